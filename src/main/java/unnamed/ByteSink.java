package unnamed;

import java.nio.channels.WritableByteChannel;

/**
 * A buffered sink that is also a {@link WritableByteChannel}.
 */
public interface ByteSink extends DataSink, WritableByteChannel {

    /**
     * Writes a byte array to the sink.
     *
     * @param byteArray The byte array to write.
     * @return The ByteSink.
     */
    ByteSink writeByteArray(byte[] byteArray);

    /**
     * Writes all data from the source to the sink.
     *
     * @param source The data to write.
     * @return The number of bytes written.
     */
    long writeAllFrom(DataSource source);

    /**
     * Writes a UTF-8 string to the sink.
     *
     * @param utf8String The UTF-8 string to write.
     * @return The ByteSink.
     */
    ByteSink writeUtf8(String utf8String);

    /**
     * Writes a long value in decimal format to the sink.
     *
     * @param value The long value to write.
     * @return The ByteSink.
     */
    ByteSink writeDecimal(long value);

    /**
     * Writes a byte sequence to the sink.
     *
     * @param byteString The bytes to write.
     * @return The ByteSink.
     */
    ByteSink writeByteString(ByteSequence byteString);

    /**
     * Returns the buffer of this sink.
     *
     * @return The buffer.
     */
    SinkBuffer emitBuffer();

    /**
     * Writes a range of bytes from a byte array to the sink.
     *
     * @param source    The byte array containing the bytes to write.
     * @param offset    The offset in the byte array where the bytes to write start.
     * @param byteCount The number of bytes to write.
     * @return The ByteSink.
     */
    ByteSink writeRange(byte[] source, int offset, int byteCount);

    /**
     * Flushes all data written to the sink through this ByteSink.
     */
    @Override
    void flush();

    /**
     * Writes a long in hexadecimal format to the sink.
     *
     * @param value The long to write.
     * @return The ByteSink.
     */
    ByteSink writeHexLong(long value);

    /**
     * Writes an int value to the sink.
     *
     * @param value The int value to write.
     * @return The ByteSink.
     */
    ByteSink writeInt(int value);

    /**
     * Writes an int value in little-endian order to the sink.
     *
     * @param value The int value to write.
     * @return The ByteSink.
     */
    ByteSink writeIntLittleEndian(int value);

    /**
     * Writes a short value to the sink.
     *
     * @param value The short value to write.
     * @return The ByteSink.
     */
    ByteSink writeShort(int value);
}
