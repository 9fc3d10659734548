/*
 * Stores fields as two parallel lists, raw tags and values, where index i of each list describes
 * one field, and sizes or writes them in protobuf wire form. Values are either ByteData, sized as
 * a length prefix plus the bytes, or Long varints. The shared default instance is immutable.
 * newInstance and mutableCopyOf give mutable sets that storeField and mergeFrom append to until
 * makeImmutable is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class UnknownFieldSet {
    private static final UnknownFieldSet DEFAULT_INSTANCE = new UnknownFieldSet(false);

    public final List<Integer> tags = new ArrayList<>();
    public final List<Object> values = new ArrayList<>();
    public boolean isMutable;

    private UnknownFieldSet(boolean isMutable) {
        this.isMutable = isMutable;
    }

    public static UnknownFieldSet getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static UnknownFieldSet newInstance() {
        return new UnknownFieldSet(true);
    }

    /**
     * Appends first's fields, then second's, to a new mutable set; the inputs are left unchanged
     * and the value objects are shared.
     */
    public static UnknownFieldSet mutableCopyOf(UnknownFieldSet first, UnknownFieldSet second) {
        UnknownFieldSet copy = newInstance();
        copy.tags.addAll(first.tags);
        copy.values.addAll(first.values);
        copy.tags.addAll(second.tags);
        copy.values.addAll(second.values);
        return copy;
    }

    public void makeImmutable() {
        this.isMutable = false;
    }

    public void storeField(int tag, Object value) {
        if (!this.isMutable) {
            throw new UnsupportedOperationException();
        }
        this.tags.add(tag);
        this.values.add(value);
    }

    public UnknownFieldSet mergeFrom(UnknownFieldSet other) {
        // An empty other returns early, so even the immutable default instance accepts it without
        // throwing.
        if (other.tags.isEmpty()) {
            return this;
        }
        if (!this.isMutable) {
            throw new UnsupportedOperationException();
        }
        this.tags.addAll(other.tags);
        this.values.addAll(other.values);
        return this;
    }

    public int getSerializedSize() {
        int size = 0;
        for (int i = 0; i < this.tags.size(); i++) {
            // For example, tag 8 with Long 300 costs 1 + 2 = 3 bytes.
            size += varintSize(this.tags.get(i)) + valueSize(this.values.get(i));
        }
        return size;
    }

    /**
     * Size in MessageSet form: each field is an item group (tag 1 and 4) with the type id (2) and the message (3).
     */
    public int getSerializedSizeAsMessageSet() {
        int size = 0;
        for (int i = 0; i < this.tags.size(); i++) {
            // For example, tag 8 holding 5 bytes costs 2 group tags + 1 type-id tag + 1 for field
            // 1 + 1 message tag + (1 + 5) = 11 bytes.
            size += 2 * varintSize(1 << 3) + varintSize(2 << 3) + varintSize(this.tags.get(i) >>> 3)
                    + varintSize(3 << 3) + valueSize(this.values.get(i));
        }
        return size;
    }

    public void writeTo(FieldWriter writer) {
        for (int i = 0; i < this.tags.size(); i++) {
            writer.writeField(this.tags.get(i), this.values.get(i));
        }
    }

    public void writeAsMessageSetTo(FieldWriter writer) {
        for (int i = 0; i < this.tags.size(); i++) {
            // The item gets the field number, tag >>> 3, so tag 8 gives 1 and the low three
            // wire-type bits are dropped.
            writer.writeMessageSetItem(this.tags.get(i) >>> 3, this.values.get(i));
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof UnknownFieldSet)) {
            return false;
        }
        UnknownFieldSet set = (UnknownFieldSet) other;
        // Mutability is ignored, so a mutable copy equals an immutable set that holds the same
        // fields in the same order.
        return this.tags.equals(set.tags) && this.values.equals(set.values);
    }

    @Override
    public int hashCode() {
        return 31 * this.tags.hashCode() + this.values.hashCode();
    }

    private static int valueSize(Object value) {
        if (value instanceof ByteData) {
            int length = ((ByteData) value).size();
            return varintSize(length) + length;
        }
        // Anything that is not ByteData must be a Long: an Integer throws ClassCastException, and
        // null throws NullPointerException on unboxing.
        return varintSize((Long) value);
    }

    private static int varintSize(long value) {
        int size = 1;
        // Counts one byte per 7-bit group: 127 gives 1, 128 and 300 give 2, and any negative value
        // gives 10.
        while ((value & ~127L) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }
}
