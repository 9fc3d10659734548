/*
 * Immutable closed range of longs whose contains test includes both ends.
 */
package unnamed;

public final class LongInterval {
    public final long first;
    public final long last;

    public LongInterval(long first, long last) {
        this.first = first;
        this.last = last;
    }

    /**
     * If first exceeds last, no value is contained, because the constructor keeps the bounds in
     * the order given.
     */
    public boolean contains(long value) {
        return this.first <= value && value <= this.last;
    }
}
