/*
 * Builds a frame with type byte 1: the seven-byte header, then family, direction, the raw address
 * bytes and the port, followed by the payload's remaining bytes.
 */
package unnamed;

import java.net.InetAddress;
import java.nio.ByteBuffer;

public class DataPacketBuilder extends BasePacketBuilder {
    public AddressInfo addressInfo = new AddressInfo();
    public ByteBuffer payload;

    public static class AddressInfo {
        public byte family;
        public byte direction;
        public InetAddress address;
        public int port;
    }

    @Override
    public ByteBuffer build() throws Exception {
        byte[] address = addressInfo.address.getAddress();
        // Reading through a duplicate leaves the payload's own position and limit unchanged.
        ByteBuffer data = payload.duplicate();
        // Body length is 4 fixed bytes (family, direction, two port bytes) plus 4 or 16 address
        // bytes plus the payload; for example, IPv4 with a 100-byte payload gives 108, or 115 with
        // the header.
        ByteBuffer buffer = header(4 + address.length + data.remaining(), (byte) 1);
        buffer.put(addressInfo.family);
        buffer.put(addressInfo.direction);
        buffer.put(address);
        // The cast keeps the low 16 bits, so ports up to 65535 fit even though the short reads as
        // negative above 32767.
        buffer.putShort((short) addressInfo.port);
        buffer.put(data);
        buffer.flip();
        return buffer;
    }
}
