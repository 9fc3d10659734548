package unnamed;

/**
 * Access to a sequence of bytes by its size and by index.
 */
public interface ByteSequence {
    int size();

    byte byteAt(int index);
}
