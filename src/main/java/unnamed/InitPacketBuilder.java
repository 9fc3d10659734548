/*
 * Builds the first packet: a length-prefixed session id and a sealed hello, followed by the
 * encrypted data packet.
 */
package unnamed;

import java.nio.ByteBuffer;

public class InitPacketBuilder extends BasePacketBuilder {
    public byte[] sessionIdBytes;
    public byte[] secretBytes;
    public int window;
    public DataPacketBuilder dataPacket;

    @Override
    public ByteBuffer build() throws Exception {
        PacketCodec codec = PacketCodec.getInstance();
        byte[] key = RandomKeyProvider.key;
        // The hello is the key followed by seq and window, at 4 bytes each, hence 8 extra bytes.
        ByteBuffer hello = ByteBuffer.allocate(key.length + 8);
        hello.put(key);
        hello.putInt(seq);
        hello.putInt(window);
        byte[] sealed = codec.encryptWithVersionPrefix(hello.array(), secretBytes);
        ByteBuffer data = dataPacket.build();
        // Capacity covers the header, session id, sealed hello and data, plus 64 bytes of slack.
        ByteBuffer buffer = ByteBuffer.allocate(4 + 2 + sessionIdBytes.length + sealed.length + data.remaining() + 64);
        // The prefix counts the 2-byte id length, the id and the sealed hello, but not itself or
        // the data; e.g. an 8-byte id and a 40-byte sealed hello give 50.
        buffer.putInt(2 + sessionIdBytes.length + sealed.length);
        buffer.putShort((short) sessionIdBytes.length);
        buffer.put(sessionIdBytes);
        buffer.put(sealed);
        codec.encryptBuffer(data, buffer, codec.createKey(key));
        // Flips the buffer so reading starts at the length prefix and stops after the last written
        // byte.
        buffer.flip();
        return buffer;
    }
}
