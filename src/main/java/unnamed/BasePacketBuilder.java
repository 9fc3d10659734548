/*
 * Base for frame builders: a subclass sizes its body, calls header, writes the body after it and
 * flips the buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class BasePacketBuilder {
    public short sessionId;
    public int seq;

    public abstract ByteBuffer build() throws Exception;

    public final ByteBuffer header(int bodyLength, byte type) {
        // Seven header bytes, in order: sessionId (2), type (1) and seq (4), followed by room for
        // bodyLength bytes.
        ByteBuffer buffer = ByteBuffer.allocate(7 + bodyLength);
        buffer.putShort(sessionId);
        buffer.put(type);
        buffer.putInt(seq);
        return buffer;
    }
}
