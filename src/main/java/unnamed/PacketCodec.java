/*
 * Encrypts and decrypts byte arrays and buffers with a cipher built for each call from a nonce and
 * a key. getInstance runs initialize, which checks whether a cipher can be obtained and stores
 * either the preferred or the fallback codec in a shared static. Encrypted output puts the nonce
 * ahead of the ciphertext, with either a 4-byte length or a one-byte version marker in front. The
 * decrypt methods expect the nonce first. Subclasses supply the cipher, the key spec and the
 * version byte.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public abstract class PacketCodec {
    /**
     * True when the cipher check in initialize succeeded; false means the fallback codec was
     * chosen.
     */
    public static boolean isAvailable;
    public static boolean initialized;
    public static PacketCodec instance;

    public static PacketCodec getInstance() {
        initialize();
        return instance;
    }

    public static void initialize() {
        if (!initialized) {
            // use the preferred codec when its cipher is supported, otherwise fall back
            try {
                Cipher.getInstance(StringDecoder.decode("", ""));
                instance = new PreferredPacketCodec();
                isAvailable = true;
            } catch (Throwable ignored) {
                instance = new FallbackPacketCodec();
                isAvailable = false;
            }
            // Set after either branch, so later calls reuse the chosen codec without checking
            // again.
            initialized = true;
        }
    }

    public abstract Cipher createCipher(byte[] nonce, SecretKeySpec key, int mode) throws NoSuchAlgorithmException, NoSuchPaddingException;

    public abstract SecretKeySpec createKey(byte[] keyBytes);

    public abstract byte getVersionByte();

    public void decryptBuffer(ByteBuffer input, ByteBuffer output, SecretKeySpec key) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        byte[] nonceBuffer = AppHelper.getNonceBuffer();
        // The nonce buffer's length decides how many leading input bytes are read as the nonce;
        // the input's remaining bytes after that are treated as ciphertext.
        input.get(nonceBuffer);
        // After decryption the output buffer is flipped, so it reads from its start up to the
        // bytes just written.
        createCipher(nonceBuffer, key, Cipher.DECRYPT_MODE).doFinal(input, output);
        ((Buffer) output).flip();
    }

    public byte[] decryptBytes(byte[] data, byte[] keyBytes) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        byte[] nonceBuffer = AppHelper.getNonceBuffer();
        // Data is laid out as the nonce followed by ciphertext; with a 12-byte nonce buffer and 40
        // bytes of data, 28 bytes go to the cipher.
        System.arraycopy(data, 0, nonceBuffer, 0, nonceBuffer.length);
        Cipher cipher = createCipher(nonceBuffer, createKey(keyBytes), Cipher.DECRYPT_MODE);
        // getOutputSize gives an upper bound, and the array is not trimmed, so trailing bytes may
        // go unused.
        byte[] result = new byte[cipher.getOutputSize(data.length - nonceBuffer.length)];
        cipher.doFinal(data, nonceBuffer.length, data.length - nonceBuffer.length, result);
        return result;
    }

    public int encryptBuffer(ByteBuffer input, ByteBuffer output, SecretKeySpec key) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        // Shorthand for the length-prefixed form.
        return encryptBufferWithLength(input, output, key, true);
    }

    public int encryptBufferWithLength(ByteBuffer input, ByteBuffer output, SecretKeySpec key, boolean withLength) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        int written;
        byte[] nonce = AppHelper.generateNonce();
        Cipher cipher = createCipher(nonce, key, Cipher.ENCRYPT_MODE);
        // The output size is taken before doFinal consumes the input, because input.remaining()
        // drops to zero afterwards.
        int outputSize = cipher.getOutputSize(input.remaining());
        if (withLength) {
            // The length field counts the nonce and ciphertext but not its own 4 bytes. With a
            // 12-byte nonce and an output size of 32, it writes 44 and returns 48; without the
            // prefix it returns 44.
            output.putInt(nonce.length + outputSize);
            written = outputSize + nonce.length + 4;
        } else {
            written = outputSize + nonce.length;
        }
        output.put(nonce);
        cipher.doFinal(input, output);
        return written;
    }

    /**
     * Produces a version byte, then the nonce, then the ciphertext, so the result length is 1 plus
     * the nonce length plus the cipher's output size.
     */
    public byte[] encryptWithVersionPrefix(byte[] data, byte[] keyBytes) throws NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        byte[] nonce = AppHelper.generateNonce();
        Cipher cipher = createCipher(nonce, createKey(keyBytes), Cipher.ENCRYPT_MODE);
        byte[] result = new byte[cipher.getOutputSize(data.length) + nonce.length + 1];
        result[0] = getVersionByte();
        System.arraycopy(nonce, 0, result, 1, nonce.length);
        int offset = 1 + nonce.length;
        // Ciphertext starts right after the version byte and the nonce.
        cipher.doFinal(data, 0, data.length, result, offset);
        return result;
    }
}
