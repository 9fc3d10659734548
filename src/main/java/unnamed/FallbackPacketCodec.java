/*
 * Supplies PacketCodec with AES in GCM mode without padding, using a 128-bit tag and the caller's
 * nonce as IV. Its output is marked with version byte 2.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FallbackPacketCodec extends PacketCodec {
    @Override
    public Cipher createCipher(byte[] nonce, SecretKeySpec key, int mode) throws NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        try {
            // Key and parameter errors are rethrown as unchecked IllegalArgumentException, so
            // callers handle only the algorithm and padding lookup exceptions declared above.
            cipher.init(mode, key, new GCMParameterSpec(128, nonce));
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new IllegalArgumentException(e);
        }
        return cipher;
    }

    @Override
    public SecretKeySpec createKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, "AES");
    }

    @Override
    public byte getVersionByte() {
        return 2;
    }
}
