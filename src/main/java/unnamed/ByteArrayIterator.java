/*
 * Hands out the bytes of a sequence one per call, from index zero up to the size read at
 * construction, and throws once they are used up.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ByteArrayIterator extends ByteIteratorBase {
    public final ByteSequence source;
    public int position = 0;
    public final int size;

    public ByteArrayIterator(ByteSequence source) {
        this.source = source;
        // The size is read only once, so a later change in the source's size is not seen here.
        this.size = source.size();
    }

    @Override
    public final byte nextByte() {
        int current = this.position;
        // With size 3, positions 0, 1 and 2 are returned, and the fourth call throws.
        if (current >= this.size) {
            throw new NoSuchElementException();
        }
        this.position = current + 1;
        return this.source.byteAt(current);
    }

    @Override
    public final boolean hasNext() {
        return this.position < this.size;
    }
}
