/*
 * Base64 without line breaks (NO_WRAP); null input gives null output instead of an exception.
 */
package unnamed;

import android.util.Base64;

public class Base64Codec {
    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }
}
