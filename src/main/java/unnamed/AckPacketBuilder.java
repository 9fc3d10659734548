/*
 * Builds a frame with type byte 2: the seven-byte header, then the payload's remaining bytes, read
 * through a duplicate so the payload's own position is left unchanged.
 */
package unnamed;

import java.nio.ByteBuffer;

public class AckPacketBuilder extends BasePacketBuilder {
    public ByteBuffer payload;

    @Override
    public ByteBuffer build() throws Exception {
        ByteBuffer data = payload.duplicate();
        ByteBuffer buffer = header(data.remaining(), (byte) 2);
        buffer.put(data);
        buffer.flip();
        return buffer;
    }
}
