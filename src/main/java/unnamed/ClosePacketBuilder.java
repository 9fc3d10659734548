package unnamed;

import java.nio.ByteBuffer;

/**
 * Builds a frame with type byte 3, after the seven-byte header, whose one-byte body is the type
 * field.
 */
public class ClosePacketBuilder extends BasePacketBuilder {
    public byte type;

    @Override
    public ByteBuffer build() throws Exception {
        ByteBuffer buffer = header(1, (byte) 3);
        buffer.put(type);
        buffer.flip();
        return buffer;
    }
}
