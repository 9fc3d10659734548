package unnamed;

public final class UnknownFieldSchema extends AbstractUnknownFieldSchema {
    public UnknownFieldSchema() {
    }

    @Override
    public final void setFieldsFromMessage(Object message, Object fields) {
        setUnknownFields(message, (UnknownFieldSet) fields);
    }

    @Override
    public final void setBuilderFields(Object builder, Object fields) {
        setUnknownFields(builder, (UnknownFieldSet) fields);
    }

    @Override
    public final Object toImmutableFields(Object message) {
        return ((LiteMessage) message).unknownFields;
    }

    @Override
    public final void makeImmutable(Object message) {
        ((LiteMessage) message).unknownFields.makeImmutable();
    }

    @Override
    public final Object getMutableFields(Object message) {
        UnknownFieldSet fields = ((LiteMessage) message).unknownFields;
        if (fields != UnknownFieldSet.getDefaultInstance()) {
            return fields;
        }
        UnknownFieldSet created = UnknownFieldSet.newInstance();
        setUnknownFields(message, created);
        return created;
    }

    @Override
    public final int getSerializedSize(Object fields) {
        return ((UnknownFieldSet) fields).getSerializedSize();
    }

    @Override
    public final int getSerializedSizeAsMessageSet(Object fields) {
        return ((UnknownFieldSet) fields).getSerializedSizeAsMessageSet();
    }

    public static void setUnknownFields(Object message, UnknownFieldSet fields) {
        ((LiteMessage) message).unknownFields = fields;
    }

    @Override
    public final void writeBytesField(Object fields, int number, ByteData bytes) {
        ((UnknownFieldSet) fields).storeField(number << 3 | 2, bytes);
    }

    @Override
    public final void writeTo(Object fields, FieldWriter writer) {
        ((UnknownFieldSet) fields).writeTo(writer);
    }

    @Override
    public final void writeAsMessageSet(Object fields, FieldWriter writer) {
        ((UnknownFieldSet) fields).writeAsMessageSetTo(writer);
    }

    @Override
    public final void writeVarintField(Object fields, int number, long value) {
        ((UnknownFieldSet) fields).storeField(number << 3, value);
    }

    @Override
    public final Object mergeFields(Object firstFields, Object secondFields) {
        UnknownFieldSet first = (UnknownFieldSet) firstFields;
        UnknownFieldSet second = (UnknownFieldSet) secondFields;
        return UnknownFieldSet.getDefaultInstance().equals(second) ? first
                : UnknownFieldSet.getDefaultInstance().equals(first) ? UnknownFieldSet.mutableCopyOf(first, second)
                : first.mergeFrom(second);
    }
}
