package unnamed;

/**
 * Immutable bytes of a protobuf field (UnknownFieldSchema, UnknownFieldSet).
 */
public final class ByteData {
    public final byte[] bytes;

    public ByteData(byte[] bytes) {
        this.bytes = bytes;
    }

    public int size() {
        return this.bytes.length;
    }
}
