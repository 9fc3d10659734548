/*
 * Decodes bytes as UTF-8; malformed input turns into replacement characters instead of throwing.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public abstract class Utf8Strings {
    public static String fromBytes(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
