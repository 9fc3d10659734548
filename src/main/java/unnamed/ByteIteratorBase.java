package unnamed;

import java.util.Iterator;

/**
 * Byte iterator whose next boxes the primitive value that nextByte returns.
 */
public abstract class ByteIteratorBase implements Iterator<Byte> {
    public abstract byte nextByte();

    @Override
    public final Byte next() {
        return nextByte();
    }
}
