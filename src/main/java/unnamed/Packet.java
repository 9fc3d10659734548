/*
 * Parses a raw IPv4 or IPv6 packet held in a ByteBuffer and writes new packet headers for the same
 * flow. The constructor reads the addresses and the TCP or UDP ports, stores the ports swapped in
 * info (TCP) or ipInfo (UDP), and leaves the buffer at the payload with its limit trimmed to the
 * IP length. write and prepare build IP plus TCP or UDP headers at the start of a buffer from the
 * stored addresses and ports, with checksums from sum and fold. rewind reverses direction between
 * these steps.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

public class Packet {
    public static final int TCP = 6;
    public static final int UDP = 17;

    /**
     * The caller's buffer itself; the constructor moves its position and limit.
     */
    public ByteBuffer payload;
    public boolean ipv6;
    public int protocol;
    public boolean proxied;
    public boolean useFallbackDns;
    /**
     * destAddress keeps the parsed destination. remoteAddr and destAddr start as destination and
     * source and are the ones rewind swaps.
     */
    public InetAddress destAddress;
    public InetAddress remoteAddr;
    public InetAddress destAddr;
    public PacketInfo tcpHeader;
    public PacketInfo udpHeader;
    public PacketInfo info = new PacketInfo();
    public PacketInfo ipInfo = new PacketInfo();

    /**
     * Ports and sequence numbers with the TCP flag byte; the bit tests below follow TCP's layout:
     * 1 FIN, 2 SYN, 4 RST, 0x10 ACK.
     */
    public static class PacketInfo {
        public int srcPort;
        public int destPort;
        public long seqNum;
        public long ackNum;
        public byte flags;

        public boolean isHandshake() {
            return (flags & 2) != 0;
        }

        public boolean isData() {
            return (flags & 0x10) != 0;
        }

        public boolean isReset() {
            return (flags & 4) != 0;
        }

        public boolean isClose() {
            return (flags & 1) != 0;
        }
    }

    public Packet(ByteBuffer buffer) throws UnknownHostException {
        payload = buffer;
        int start = buffer.position();
        // The IP version is the high nibble of the first byte, so 0x45 gives 4 and 0x60 gives 6.
        int version = (buffer.get(start) & 0xFF) >> 4;
        int headerLength;
        byte[] src;
        byte[] dst;
        if (version == 6) {
            ipv6 = true;
            protocol = buffer.get(start + 6) & 0xFF;
            headerLength = 40;
            src = new byte[16];
            dst = new byte[16];
            buffer.position(start + 8);
            buffer.get(src);
            buffer.get(dst);
            // The payload length at offset 4 excludes the 40-byte fixed header, so the limit
            // becomes start + 40 + that length, never raised above the current limit.
            buffer.limit(Math.min(buffer.limit(), start + 40 + (buffer.getShort(start + 4) & 0xFFFF)));
        } else if (version == 4) {
            protocol = buffer.get(start + 9) & 0xFF;
            // IHL is the low nibble, counted in 32-bit words; 0x45 gives 5 * 4 = 20 bytes.
            headerLength = (buffer.get(start) & 0x0F) * 4;
            src = new byte[4];
            dst = new byte[4];
            buffer.position(start + 12);
            buffer.get(src);
            buffer.get(dst);
            // The total length at offset 2 includes the header, so the limit becomes start + total
            // length, capped at the current limit.
            buffer.limit(Math.min(buffer.limit(), start + (buffer.getShort(start + 2) & 0xFFFF)));
        } else {
            // Other versions leave the addresses and headers null and protocol 0, so isTcp and
            // isUdp are false, and the buffer position stays unchanged.
            return;
        }
        destAddress = InetAddress.getByAddress(dst);
        remoteAddr = destAddress;
        destAddr = InetAddress.getByAddress(src);
        int t = start + headerLength;
        if (protocol == TCP) {
            tcpHeader = new PacketInfo();
            tcpHeader.srcPort = buffer.getShort(t) & 0xFFFF;
            tcpHeader.destPort = buffer.getShort(t + 2) & 0xFFFF;
            // The mask keeps the 32-bit sequence number unsigned in a long, so 0xFFFFFFFF becomes
            // 4294967295 rather than -1.
            tcpHeader.seqNum = buffer.getInt(t + 4) & 0xFFFFFFFFL;
            tcpHeader.ackNum = buffer.getInt(t + 8) & 0xFFFFFFFFL;
            tcpHeader.flags = buffer.get(t + 13);
            // The ports are stored swapped; write swaps them back when it fills in a header.
            info.srcPort = tcpHeader.destPort;
            info.destPort = tcpHeader.srcPort;
            info.seqNum = tcpHeader.seqNum;
            info.ackNum = tcpHeader.ackNum;
            info.flags = tcpHeader.flags;
            // Data offset is the high nibble of byte 12 in 32-bit words; masking and shifting
            // right by 2 equals nibble * 4, so 0x50 gives 20 and the position lands on the
            // payload.
            buffer.position(t + ((buffer.get(t + 12) & 0xF0) >> 2));
        } else if (protocol == UDP) {
            udpHeader = new PacketInfo();
            udpHeader.srcPort = buffer.getShort(t) & 0xFFFF;
            udpHeader.destPort = buffer.getShort(t + 2) & 0xFFFF;
            ipInfo.srcPort = udpHeader.destPort;
            ipInfo.destPort = udpHeader.srcPort;
            // The UDP header is always 8 bytes.
            buffer.position(t + 8);
        }
    }

    public boolean isTcp() {
        return protocol == TCP;
    }

    public boolean isUdp() {
        return protocol == UDP;
    }

    public boolean isOutbound() {
        return isTcp();
    }

    public boolean isPending() {
        return isUdp();
    }

    public boolean isDirect() {
        return proxied;
    }

    public void setProxied(boolean proxied) {
        this.proxied = proxied;
    }

    /**
     * Swaps both addresses and both port pairs, and a second call restores them. Without rewind,
     * write and prepare reproduce the original direction; after one rewind they emit source and
     * destination reversed.
     */
    public void rewind() {
        InetAddress a = remoteAddr;
        remoteAddr = destAddr;
        destAddr = a;
        int p = info.srcPort;
        info.srcPort = info.destPort;
        info.destPort = p;
        p = ipInfo.srcPort;
        ipInfo.srcPort = ipInfo.destPort;
        ipInfo.destPort = p;
    }

    // writes IP + TCP headers (40 or 60 bytes) before the payload already in buffer at that offset
    public void write(ByteBuffer buffer, byte flags, long seq, long ack, int len) {
        // Writes at absolute offsets from 0, so the len payload bytes must already sit right after
        // the IP and TCP headers; the TCP length passed on is 20 + len.
        int ipLength = writeIp(buffer, TCP, 20 + len);
        int t = ipLength;
        // info.destPort holds the parsed source port, so the fields end up back in the original
        // order unless rewind ran.
        buffer.putShort(t, (short) info.destPort);
        buffer.putShort(t + 2, (short) info.srcPort);
        // The int cast keeps the low 32 bits, so 4294967296 wraps to 0.
        buffer.putInt(t + 4, (int) seq);
        buffer.putInt(t + 8, (int) ack);
        // 0x50 is a data offset of 5 words, a 20-byte header with no options; the window is set to
        // 0xFFFF.
        buffer.put(t + 12, (byte) 0x50);
        buffer.put(t + 13, flags);
        buffer.putShort(t + 14, (short) 0xFFFF);
        // The checksum and urgent fields are zeroed before the checksum pass, so the checksum
        // field adds nothing to its own sum.
        buffer.putShort(t + 16, (short) 0);
        buffer.putShort(t + 18, (short) 0);
        buffer.putShort(t + 16, checksum(buffer, t, 20 + len, TCP));
        // Leaves the position at the end of the payload, ready for flip or for reading the length.
        buffer.position(ipLength + 20 + len);
    }

    // writes IP + UDP headers (28 or 48 bytes) before the payload already in buffer at that offset
    public void prepare(ByteBuffer buffer, int len) {
        int ipLength = writeIp(buffer, UDP, 8 + len);
        int t = ipLength;
        buffer.putShort(t, (short) ipInfo.destPort);
        buffer.putShort(t + 2, (short) ipInfo.srcPort);
        // UDP length counts the 8-byte header plus the payload, so len 100 gives 108.
        buffer.putShort(t + 4, (short) (8 + len));
        buffer.putShort(t + 6, (short) 0);
        // The checksum field is zeroed just before it is summed.
        buffer.putShort(t + 6, checksum(buffer, t, 8 + len, UDP));
        buffer.position(ipLength + 8 + len);
    }

    /**
     * Fills the IP header at offset 0 and returns its size, 40 for IPv6 or 20 for IPv4. length is
     * the transport length: it is stored as is in the IPv6 payload length, and plus 20 as the IPv4
     * total length. The hop limit or TTL is 64.
     */
    public final int writeIp(ByteBuffer buffer, int proto, int length) {
        byte[] src = destAddr.getAddress();
        byte[] dst = remoteAddr.getAddress();
        if (ipv6) {
            // Version 6, with zero traffic class and flow label.
            buffer.putInt(0, 0x60000000);
            buffer.putShort(4, (short) length);
            buffer.put(6, (byte) proto);
            buffer.put(7, (byte) 64);
            for (int i = 0; i < 16; i++) {
                buffer.put(8 + i, src[i]);
                buffer.put(24 + i, dst[i]);
            }
            return 40;
        }
        // 0x45 means version 4 with a 20-byte header and no options.
        buffer.put(0, (byte) 0x45);
        buffer.put(1, (byte) 0);
        buffer.putShort(2, (short) (20 + length));
        // Identification 0, and a flags word of 0x4000 that sets Don't Fragment.
        buffer.putInt(4, 0x4000);
        buffer.put(8, (byte) 64);
        buffer.put(9, (byte) proto);
        buffer.putShort(10, (short) 0);
        for (int i = 0; i < 4; i++) {
            buffer.put(12 + i, src[i]);
            buffer.put(16 + i, dst[i]);
        }
        // Sums all 20 header bytes with the checksum field already zero.
        buffer.putShort(10, fold(sum(buffer, 0, 20, 0)));
        return 20;
    }

    // transport checksum over the pseudo header and the segment at offset t
    public final short checksum(ByteBuffer buffer, int t, int length, int proto) {
        // The pseudo header uses both 16-byte addresses at offset 8 for IPv6, or both 4-byte
        // addresses at offset 12 for IPv4; protocol and length are then added as plain numbers.
        long sum = ipv6 ? sum(buffer, 8, 32, 0) : sum(buffer, 12, 8, 0);
        sum += proto + length;
        return fold(sum(buffer, t, length, sum));
    }

    /**
     * Adds 16-bit words, big-endian unless the buffer's order was changed. An odd trailing byte
     * counts as a high byte padded with zero, so a last byte 0xAB adds 0xAB00.
     */
    public static long sum(ByteBuffer buffer, int offset, int length, long sum) {
        int i = 0;
        for (; i + 1 < length; i += 2) {
            sum += buffer.getShort(offset + i) & 0xFFFF;
        }
        if (i < length) {
            sum += (buffer.get(offset + i) & 0xFF) << 8;
        }
        return sum;
    }

    /**
     * Folds carries above bit 16 back into the low 16 bits until none remain, then returns the
     * one's complement; 0x1FFFE folds to 0xFFFF and returns 0.
     */
    public static short fold(long sum) {
        while ((sum >> 16) != 0) {
            sum = (sum & 0xFFFF) + (sum >> 16);
        }
        return (short) ~sum;
    }
}
