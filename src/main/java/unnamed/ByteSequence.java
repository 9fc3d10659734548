package unnamed;

/**
 * A sequence of bytes (okio's ByteString as ByteArrayIterator and ByteSink use it).
 */
public interface ByteSequence {
    int size();

    byte byteAt(int index);
}
