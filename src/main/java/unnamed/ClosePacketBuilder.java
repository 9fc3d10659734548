package unnamed;

import java.nio.ByteBuffer;

/**
 * Control frame of a session: type 1 FIN, 2 abort, 3 close ack.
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
