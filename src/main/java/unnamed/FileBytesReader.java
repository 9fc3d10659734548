/*
 * Finds a block stored just before the archive's central directory and returns the value kept
 * under a given id, or null when anything is missing or reading fails. readBytes checks a fixed
 * signature in the last 22 bytes, takes the central directory offset from there, and checks a
 * 24-byte footer ending in two fixed magic words. It then walks length-prefixed id/value pairs,
 * and read supplies each slice as a little-endian buffer.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileBytesReader {
    public static final long MAGIC_LO = 0x20676953204b5041L;
    public static final long MAGIC_HI = 0x3234206b636f6c42L;

    public static byte[] readBytes(File apk, int id) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            ByteBuffer eocd = read(file, file.length() - 22, 22);
            if (eocd.getInt(0) != 0x06054b50) {
                return null;
            }
            long centralDirectory = eocd.getInt(16) & 0xffffffffL;
            ByteBuffer footer = read(file, centralDirectory - 24, 24);
            if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
                return null;
            }
            long blockSize = footer.getLong(0);
            // Reads from centralDirectory minus blockSize up to the footer, so blockSize covers
            // the pairs plus the 24-byte footer.
            ByteBuffer pairs = read(file, centralDirectory - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long length = pairs.getLong();
                int pairId = pairs.getInt();
                if (pairId == id) {
                    // length includes the 4-byte id, so the value has length - 4 bytes; e.g.
                    // length 36 gives a 32-byte value.
                    byte[] value = new byte[(int) length - 4];
                    pairs.get(value);
                    return value;
                }
                // Skips over this pair's value to reach the next length field.
                pairs.position(pairs.position() + (int) length - 4);
            }
        } catch (IOException | RuntimeException e) {
            // Corrupt sizes that cause negative arrays or buffer underflow are logged here and end
            // in null.
            Logger.logError(e);
        }
        return null;
    }

    public static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
