package unnamed;

public abstract class Base64 {
    public static final byte[] STANDARD_ALPHABET = ByteBlock.Companion.encodeUtf8(
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").internalArray();
    public static final byte[] URL_SAFE_ALPHABET = ByteBlock.Companion.encodeUtf8(
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_").internalArray();

    /**
     * Encodes the bytes with the given 64-character alphabet, padding with '='.
     */
    public static final String encode(byte[] data, byte[] alphabet) {
        byte[] base64 = new byte[((data.length + 2) / 3) * 4];
        int src = 0;
        int dest = 0;
        int end3 = data.length - data.length % 3;
        int second;
        int third;
        while (src < end3) {
            int first = data[src++] & 255;
            second = data[src++] & 255;
            third = data[src++] & 255;
            base64[dest] = alphabet[first >> 2];
            base64[dest + 1] = alphabet[(first & 3) << 4 | second >> 4];
            base64[dest + 2] = alphabet[(second & 15) << 2 | third >> 6];
            base64[dest + 3] = alphabet[third & 63];
            dest += 4;
        }
        int remainder = data.length - end3;
        if (remainder != 1) {
            if (remainder == 2) {
                int first = data[src] & 255;
                second = data[src + 1] & 255;
                base64[dest] = alphabet[first >> 2];
                base64[dest + 1] = alphabet[(first & 3) << 4 | second >> 4];
                base64[dest + 2] = alphabet[(second & 15) << 2];
                base64[dest + 3] = 61;
            }
        }
        else {
            int first = data[src] & 255;
            base64[dest] = alphabet[first >> 2];
            base64[dest + 1] = alphabet[(first & 3) << 4];
            base64[dest + 2] = 61;
            base64[dest + 3] = 61;
        }

        return Utf8Strings.fromBytes(base64);
    }

    /**
     * Uses the standard alphabet when bit 0 of the mask is set.
     */
    public static String encodeDefault(byte[] data, byte[] alphabet, int mask, Object unused) {
        if ((mask & 1) != 0) {
            alphabet = STANDARD_ALPHABET;
        }
        return encode(data, alphabet);
    }
}
