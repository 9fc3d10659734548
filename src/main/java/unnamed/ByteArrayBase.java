package unnamed;

/**
 * Abstract holder of a final byte array; subclasses supply getBytes.
 */
public abstract class ByteArrayBase {
    public final byte[] first;

    public ByteArrayBase(byte[] first) {
        this.first = first;
    }

    public abstract byte[] getBytes();
}
