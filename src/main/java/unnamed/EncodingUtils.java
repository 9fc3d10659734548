/*
 * Turns bytes into lowercase hex, and hashes strings with SHA-1 over their UTF-8 bytes, returning
 * the digest in that hex form.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class EncodingUtils {
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 255 keeps negative bytes at two digits, e.g. -1 prints as ff rather
            // than a sign-extended value.
            sb.append(String.format("%02x", b & 255));
        }
        return sb.toString();
    }

    /**
     * SHA-1 of the string, in hex.
     */
    public static String hashString(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            return toHexString(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // An empty string stands for an unavailable digest.
            return "";
        }
    }
}
