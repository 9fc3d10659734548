/*
 * Packet codec built on ChaCha20-Poly1305. createKey wraps raw bytes as a ChaCha20 key,
 * createCipher builds a cipher and initialises it with a given nonce and mode, and getVersionByte
 * reports 1.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PreferredPacketCodec extends PacketCodec {
    @Override
    public Cipher createCipher(byte[] nonce, SecretKeySpec key, int mode) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Throws NoSuchAlgorithmException when no installed provider offers ChaCha20-Poly1305.
        Cipher cipher = Cipher.getInstance("ChaCha20-Poly1305");
        try {
            // The JCE expects a 12-byte nonce and a 32-byte key here; a rejected key or nonce is
            // rethrown unchecked as IllegalArgumentException.
            cipher.init(mode, key, new IvParameterSpec(nonce));
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new IllegalArgumentException(e);
        }
        return cipher;
    }

    @Override
    public SecretKeySpec createKey(byte[] keyBytes) {
        return new SecretKeySpec(keyBytes, "ChaCha20");
    }

    @Override
    public byte getVersionByte() {
        return 1;
    }
}
