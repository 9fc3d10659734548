package unnamed;

public final class UnknownFieldSchema extends AbstractUnknownFieldSchema {
    public UnknownFieldSchema() {
    }

    @Override
    public final void setFieldsFromMessage(Object obj, Object obj2) {
        setUnknownFields(obj, (UnknownFieldSet) obj2);
    }

    @Override
    public final void setBuilderFields(Object obj, Object obj2) {
        setUnknownFields(obj, (UnknownFieldSet) obj2);
    }

    @Override
    public final Object toImmutableFields(Object obj) {
        return ((LiteMessage) obj).unknownFields;
    }

    @Override
    public final void makeImmutable(Object obj) {
        ((LiteMessage) obj).unknownFields
                .makeImmutable();
    }

    @Override
    public final Object getMutableFields(Object obj) {
        UnknownFieldSet fields = ((LiteMessage) obj).unknownFields;
        if (fields != UnknownFieldSet
                .getDefaultInstance()) {
            return fields;
        }
        UnknownFieldSet created = UnknownFieldSet.newInstance();
        setUnknownFields(obj, created);
        return created;
    }

    @Override
    public final int getSerializedSize(Object obj) {
        return ((UnknownFieldSet) obj).getSerializedSize();
    }

    @Override
    public final int getSerializedSizeAsMessageSet(Object obj) {
        return ((UnknownFieldSet) obj).getSerializedSizeAsMessageSet();
    }

    public static void setUnknownFields(Object obj, UnknownFieldSet fields) {
        ((LiteMessage) obj).unknownFields = fields;
    }

    @Override
    public final void writeBytesField(Object obj, int i, ByteData bytes) {
        ((UnknownFieldSet) obj).storeField(i << 3 | 2, bytes);
    }

    @Override
    public final void writeTo(Object obj, FieldWriter writer) {
        ((UnknownFieldSet) obj).writeTo(writer);
    }

    @Override
    public final void writeAsMessageSet(Object obj, FieldWriter writer) {
        ((UnknownFieldSet) obj).writeAsMessageSetTo(writer);
    }

    @Override
    public final void writeVarintField(Object obj, int i, long j) {
        ((UnknownFieldSet) obj).storeField(i << 3, j);
    }

    @Override
    public final Object mergeFields(Object obj, Object obj2) {
        UnknownFieldSet first = (UnknownFieldSet) obj;
        UnknownFieldSet second = (UnknownFieldSet) obj2;
        return UnknownFieldSet.getDefaultInstance().equals(second) ? first : UnknownFieldSet
                .getDefaultInstance().equals(first) ? UnknownFieldSet
                .mutableCopyOf(first,
                        second) : first.mergeFrom(second);
    }
}
