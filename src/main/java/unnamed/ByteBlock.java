package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a byte array. internalArray returns the wrapped array itself, not a copy, so a change made
 * through it shows in the ByteBlock. The Companion builds a ByteBlock from a string's UTF-8 bytes.
 */
public final class ByteBlock {
    public static final Companion Companion = new Companion();

    private final byte[] data;

    public ByteBlock(byte[] data) {
        this.data = data;
    }

    public byte[] internalArray() {
        return this.data;
    }

    public static final class Companion {
        public ByteBlock encodeUtf8(String text) {
            return new ByteBlock(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
