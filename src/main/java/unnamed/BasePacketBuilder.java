package unnamed;

import java.nio.ByteBuffer;

/**
 * Builds the plaintext of one frame sent to a node: short sessionId, byte type, int seq, then the body.
 * Types: 1 open (address + data), 2 data, 3 control (1 FIN, 2 abort, 3 close ack).
 */
public abstract class BasePacketBuilder {
    public short sessionId;
    public int seq;

    public abstract ByteBuffer build() throws Exception;

    public final ByteBuffer header(int bodyLength, byte type) {
        ByteBuffer buffer = ByteBuffer.allocate(7 + bodyLength);
        buffer.putShort(sessionId);
        buffer.put(type);
        buffer.putInt(seq);
        return buffer;
    }
}
