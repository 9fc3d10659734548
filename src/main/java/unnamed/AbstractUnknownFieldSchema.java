/*
 * Abstract set of operations on an opaque unknown-fields object and on the message or builder that
 * owns it, all typed as Object. The operations move fields between message and builder, make them
 * immutable, merge two sets, and size them either plainly or as a message set. They also write
 * whole sets, or single varint and bytes fields by field number, through a FieldWriter.
 */
package unnamed;

public abstract class AbstractUnknownFieldSchema {
    public abstract void setFieldsFromMessage(Object message, Object fields);

    public abstract void setBuilderFields(Object builder, Object fields);

    public abstract Object toImmutableFields(Object fields);

    public abstract void makeImmutable(Object message);

    public abstract Object getMutableFields(Object message);

    public abstract int getSerializedSize(Object fields);

    public abstract int getSerializedSizeAsMessageSet(Object fields);

    public abstract void writeBytesField(Object fields, int number, ByteData bytes);

    public abstract void writeTo(Object fields, FieldWriter writer);

    public abstract void writeAsMessageSet(Object fields, FieldWriter writer);

    public abstract void writeVarintField(Object fields, int number, long value);

    public abstract Object mergeFields(Object first, Object second);
}
