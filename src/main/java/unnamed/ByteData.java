package unnamed;

/**
 * Wraps a byte array; size reports that array's length.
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
