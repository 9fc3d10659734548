package crypto;

import unnamed.AccountManager;
import unnamed.AppHelper;
import unnamed.Base64Codec;
import unnamed.PacketCodec;

public class CryptoHelper {
    public static byte[] randomKey() {
        return AppHelper.generateRandomKey();
    }

    public static byte[] encrypt(final byte[] chunk, final byte[] key) {
        try {
            return PacketCodec.getInstance().encryptWithVersionPrefix(chunk, key);
        } catch (Exception ex) {
            return null;
        }
    }

    public static byte[] decrypt(final byte[] encrypted, final byte[] key) {
        try {
            return PacketCodec.getInstance().decryptBytes(encrypted, key);
        } catch (Exception ex) {
            return null;
        }
    }

    public static String toBase64(final byte[] bytes) {
        return Base64Codec.encode(bytes);
    }

    public static byte[] fromBase64(final String str) {
        return Base64Codec.decode(str);
    }

    public static String deviceToken() {
        return AppHelper.getDeviceToken();
    }
}
