/*
 * Tests LoopVPNService end to end. Raw IPv4 packets are written into one end of a socket pair, and
 * the service reads and writes the other end as its TUN descriptor. setUp clears the shared
 * singletons, starts a NodeServer, a one-connection TCP echo target and a UDP echo for DNS, points
 * ProxyNodeManager and AccountManager at them, and hands the service a TunFd. A reader thread
 * splits the service's output into packets on fromTun, and next() takes them off after checking
 * their checksums. Each test calls start() and then alternates send() and next(); tearDown stops
 * the service and closes every socket.
 */
package com.meldanix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import node.NodeServer;
import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.ConnectionManager;
import unnamed.Packet;
import unnamed.ProxyNodeManager;
import unnamed.Session;

// connect: LoopVPNService with a socket standing in for the TUN device, node stand-in and target on 127.0.0.1
@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    /**
     * The node is built with these bytes, and subscribe gives the account the same values
     * Base64-encoded.
     */
    static final byte[] SESSION_ID = {7, 1, 2, 3, 4, 5};
    static final byte[] SECRET = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    static final byte[] APP = {10, 0, 0, 2};

    NodeServer node;
    ServerSocket target;
    DatagramSocket dns;
    SocketChannel tunSide;
    SocketChannel testSide;
    LoopVPNService service;
    /**
     * Filled by the readTun thread and drained by next(), so the two threads share it without
     * locks.
     */
    final BlockingQueue<ByteBuffer> fromTun = new LinkedBlockingQueue<>();
    /**
     * Receives "eof" once the echo target sees its peer close.
     */
    final BlockingQueue<String> targetLog = new LinkedBlockingQueue<>();

    // a ParcelFileDescriptor whose descriptor is the app's end of the socket pair
    static class TunFd extends ParcelFileDescriptor {
        /**
         * The descriptor handed to the service in place of the one held by the wrapped
         * ParcelFileDescriptor.
         */
        final FileDescriptor fd;

        /**
         * The wrapped ParcelFileDescriptor only gives the superclass a real descriptor to hold;
         * the service reads and writes through fd.
         */
        TunFd(ParcelFileDescriptor wrapped, FileDescriptor fd) {
            super(wrapped);
            this.fd = fd;
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            return fd;
        }

        // the test closes its socket itself
        @Override
        public void close() {
        }
    }

    /**
     * Reads the channel class's private field named fd by its field offset through
     * sun.misc.Unsafe. It throws NoSuchFieldException if the runtime's channel class has no such
     * field.
     */
    static FileDescriptor descriptorOf(SocketChannel channel) throws Exception {
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) f.get(null);
        long offset = unsafe.objectFieldOffset(channel.getClass().getDeclaredField("fd"));
        return (FileDescriptor) unsafe.getObject(channel, offset);
    }

    @Before
    public void setUp() throws Exception {
        // Global flags and singletons carry over between tests, so they are reset before a new
        // node is created.
        AppContext.setVpnRunning(false);
        Session.clearAll();
        ConnectionManager.getInstance().reset();
        node = new NodeServer(0, SESSION_ID, SECRET);
        ProxyNodeManager.getInstance().currentAddress = node.address();
        ProxyNodeManager.getInstance().currentAddressText = null;
        // Licensed by default; a test can call subscribe(false) before start() to drop the
        // licence.
        subscribe(true);

        // echo target: answers each read with the same bytes, closes when the peer does
        target = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Accepts a single connection, so each test can open only one TCP session to the target.
        Thread echo = new Thread(() -> {
            try (Socket s = target.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                byte[] buf = new byte[4096];
                int n;
                // read returns -1 when the peer closes, which ends the loop and logs eof.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                targetLog.add("eof");
            } catch (Exception ignored) {
            }
        });
        echo.setDaemon(true);
        echo.start();

        // DNS server stand-in: answers each query with its own bytes; the node sends port 53 here
        dns = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        // The node sends its port-53 traffic to this socket and not to a real DNS server.
        node.dnsPort = dns.getLocalPort();
        Thread answer = new Thread(() -> {
            try {
                while (true) {
                    // A 512-byte buffer, so any longer query is cut short.
                    DatagramPacket q = new DatagramPacket(new byte[512], 512);
                    dns.receive(q);
                    // receive set the sender's address and port on q, so sending q returns the
                    // same bytes to the sender.
                    dns.send(q);
                }
            } catch (Exception ignored) {
            }
        });
        answer.setDaemon(true);
        answer.start();

        // A loopback listener on a free port joins two connected channels: tunSide goes to the
        // service and testSide stays with the test. The listener is closed once both ends exist.
        ServerSocketChannel pair = ServerSocketChannel.open().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        testSide = SocketChannel.open(pair.getLocalAddress());
        tunSide = pair.accept();
        pair.close();
        // A daemon thread, so a read still blocked at the end does not keep the JVM alive.
        Thread reader = new Thread(this::readTun);
        reader.setDaemon(true);
        reader.start();

        // the host's own managers stand in for what getSystemService("") cannot find
        LoopVPNService.notificationManager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        LoopVPNService.connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Only created here; onStartCommand runs in start(), after the test has adjusted the
        // setup.
        service = Robolectric.buildService(LoopVPNService.class).create().get();
        // The temporary file only supplies a real ParcelFileDescriptor to wrap.
        File file = File.createTempFile("tun", null);
        service.tunInterface = new TunFd(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE), descriptorOf(tunSide));
    }

    static void subscribe(boolean licensed) {
        AccountManager account = AccountManager.getInstance();
        account.token = "token";
        account.sessionId = Base64.encodeToString(SESSION_ID, Base64.NO_WRAP);
        account.licenseKey = licensed ? Base64.encodeToString(SECRET, Base64.NO_WRAP) : "";
        account.sessionIdBytes = null;
        account.secretBytes = null;
        // Login time is now and the session lasts one hour, so the session is valid for the whole
        // test.
        account.loginTime = System.currentTimeMillis();
        account.validDuration = 3600_000L;
    }

    @After
    public void tearDown() throws Exception {
        // The service is stopped before the sockets close, so it does not go on working on a
        // closed descriptor.
        service.stopVpn();
        AppContext.vpnService = null;
        LoopVPNService.notificationManager = null;
        LoopVPNService.connectivityManager = null;
        testSide.close();
        tunSide.close();
        node.stop();
        target.close();
        dns.close();
    }

    // splits what the app writes to the TUN side into IP packets
    void readTun() {
        // 64 KiB holds the largest IPv4 packet, whose total length is at most 65535.
        ByteBuffer buf = ByteBuffer.allocate(1 << 16);
        try {
            while (testSide.read(buf) >= 0) {
                buf.flip();
                // A packet is taken only when its 20-byte header and its full total length, the
                // unsigned field at bytes 2 and 3, are buffered. For example, with 60 bytes
                // buffered and a first length of 40, 40 bytes are taken; if the next length is 45,
                // the 20 bytes left wait. compact() keeps such a partial packet for the next read.
                while (buf.remaining() >= 20 && buf.remaining() >= (buf.getShort(buf.position() + 2) & 0xFFFF)) {
                    byte[] p = new byte[buf.getShort(buf.position() + 2) & 0xFFFF];
                    buf.get(p);
                    fromTun.add(ByteBuffer.wrap(p));
                }
                buf.compact();
            }
        } catch (Exception ignored) {
        }
    }

    // an IPv4/TCP packet from the app at 10.0.0.2:40000 to 127.0.0.1:port
    static ByteBuffer tcp(int port, int flags, long seq, long ack, String data) {
        // Builds a 20-byte IP header and a 20-byte TCP header with no options and both checksums
        // left 0. Flags follow TCP: 0x02 SYN, 0x12 SYN-ACK, 0x18 PSH-ACK, 0x11 FIN-ACK.
        byte[] payload = data.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer b = ByteBuffer.allocate(40 + payload.length);
        // 0x45 is version 4 with a five-word header; TTL is 64 and protocol 6 is TCP.
        b.put((byte) 0x45).put((byte) 0).putShort((short) (40 + payload.length)).putInt(0).put((byte) 64).put((byte) 6).putShort((short) 0);
        b.put(APP).put(new byte[]{127, 0, 0, 1});
        // The casts to int keep the low 32 bits of seq and ack, as TCP sequence numbers need.
        b.putShort((short) 40000).putShort((short) port).putInt((int) seq).putInt((int) ack);
        // 0x50 sets the data offset to five words, and 65535 is the advertised window.
        b.put((byte) 0x50).put((byte) flags).putShort((short) 65535).putInt(0);
        b.put(payload);
        b.flip();
        return b;
    }

    // an IPv4/UDP DNS query from the app at 10.0.0.2:port to 127.0.0.2:53, a DNS address the tunnel
    // hands on to the DNS server the service tracks (127.0.0.1 here)
    static ByteBuffer dnsQuery(int port, String query) {
        // 28 bytes are the IP header plus the 8-byte UDP header; a UDP checksum of 0 means no
        // checksum under IPv4.
        byte[] payload = query.getBytes(StandardCharsets.US_ASCII);
        ByteBuffer b = ByteBuffer.allocate(28 + payload.length);
        b.put((byte) 0x45).put((byte) 0).putShort((short) (28 + payload.length)).putInt(0).put((byte) 64).put((byte) 17).putShort((short) 0);
        b.put(APP).put(new byte[]{127, 0, 0, 2});
        b.putShort((short) port).putShort((short) 53).putShort((short) (8 + payload.length)).putShort((short) 0);
        b.put(payload);
        b.flip();
        return b;
    }

    void send(ByteBuffer packet) throws Exception {
        // A channel write may send only part of the packet, so the loop runs until the buffer is
        // drained. The sleep that follows gives the service time to act before the next step.
        while (packet.hasRemaining()) {
            testSide.write(packet);
        }
        Thread.sleep(200);
    }

    // next packet to the app, with its IP and TCP/UDP checksums checked
    ByteBuffer next() throws Exception {
        // Waits up to 10 s; a null means the service sent nothing back.
        ByteBuffer p = fromTun.poll(10, TimeUnit.SECONDS);
        assertNotNull("no packet came back on the TUN side", p);
        // The header is summed with its checksum field included, and the test expects the fold of
        // that sum to be 0.
        assertEquals("IP checksum", 0, Packet.fold(Packet.sum(p, 0, 20, 0)));
        // Pseudo-header: the 8 address bytes from offset 12, the protocol byte and the segment
        // length. This assumes a 20-byte IP header.
        long pseudo = Packet.sum(p, 12, 8, 0) + p.get(9) + (p.limit() - 20);
        assertEquals("TCP/UDP checksum", 0, Packet.fold(Packet.sum(p, 20, p.limit() - 20, pseudo)));
        return p;
    }

    // next packet with the given flag bits set
    ByteBuffer next(int flags) throws Exception {
        // Skips packets that lack any of the wanted bits, though each is still checksum-checked.
        // For example, next(0x12) passes over a bare ACK (0x10) and returns the SYN-ACK.
        while (true) {
            ByteBuffer p = next();
            // Byte 33 is the TCP flags byte: 20 bytes of IP header plus offset 13 in the TCP
            // header.
            if ((p.get(33) & flags) == flags) {
                return p;
            }
        }
    }

    static String payload(ByteBuffer p) {
        // Assumes 40 bytes of headers, and a backing array starting at offset 0, which holds
        // because readTun wraps a new array for each packet.
        return new String(p.array(), 40, p.limit() - 40, StandardCharsets.US_ASCII);
    }

    // a DNS answer to the app at port 50000, from port 53
    static String answer(ByteBuffer p) {
        // Requires UDP, source port 53 and destination port 50000; the payload starts after the 28
        // bytes of headers.
        assertEquals(17, p.get(9));
        assertEquals(53, p.getShort(20) & 0xFFFF);
        assertEquals(50000, p.getShort(22) & 0xFFFF);
        return new String(p.array(), 28, p.limit() - 28, StandardCharsets.US_ASCII);
    }

    void start() {
        // An empty intent with flags 0 and start id 1, checked by the running flag that follows.
        service.onStartCommand(new Intent(), 0, 1);
        assertTrue(AppContext.isVpnRunning());
    }

    // SYN from the app, SYN-ACK back; returns the tunnel's next sequence number
    long handshake(int port) throws Exception {
        // A SYN with sequence 1000 must be answered by an ACK of 1001 with the ports swapped. The
        // tunnel's own sequence number, plus one for its SYN, is what the app acknowledges next.
        send(tcp(port, 0x02, 1000, 0, ""));
        ByteBuffer synAck = next(0x12);
        assertEquals(1001, synAck.getInt(28) & 0xFFFFFFFFL);
        assertEquals(40000, synAck.getShort(22) & 0xFFFF);
        assertEquals(port, synAck.getShort(20) & 0xFFFF);
        return (synAck.getInt(24) & 0xFFFFFFFFL) + 1;
    }

    @Test
    public void connectCarriesDnsAndTcpThroughNodeAndBack() throws Exception {
        start();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(AppContext.vpnService == service);

        // each DNS answer comes back once; the finished DNS session leaves the node connection;
        // the node is asked for the tracked DNS server, on the connection's first frame as on later ones
        send(dnsQuery(50000, "query one"));
        // The UDP echo returns the query bytes unchanged, so the answer text equals the query.
        assertEquals("query one", answer(next()));
        send(dnsQuery(50000, "query two"));
        assertEquals("query two", answer(next()));

        long seq = handshake(target.getLocalPort());
        send(tcp(target.getLocalPort(), 0x18, 1001, seq, "hello"));
        ByteBuffer reply = next(0x18);
        assertEquals("hello", payload(reply));
        // The echoed reply starts right at the tunnel sequence number returned by the handshake.
        assertEquals(seq, reply.getInt(24) & 0xFFFFFFFFL);
        assertEquals("[udp 127.0.0.1:53, udp 127.0.0.1:53, tcp 127.0.0.1:" + target.getLocalPort() + "]", node.targets.toString());
        // One session remains on the node connection: the TCP one.
        assertEquals(1, ConnectionManager.getInstance().findConnection(ProxyNodeManager.getInstance().getCurrentAddressString()).sessions.size());
    }

    @Test
    public void appCloseReachesTargetAndClosesBothSides() throws Exception {
        start();
        long seq = handshake(target.getLocalPort());
        send(tcp(target.getLocalPort(), 0x18, 1001, seq, "hi"));
        assertEquals("hi", payload(next(0x18)));
        // The app acknowledges the 2 echoed bytes, and its own next sequence number is 1001 + 2 =
        // 1003.
        seq += 2;

        // FIN from the app: the node half-closes the target, which ends; the node's close ack brings FIN back
        send(tcp(target.getLocalPort(), 0x11, 1003, seq, ""));
        assertEquals("eof", targetLog.poll(10, TimeUnit.SECONDS));
        ByteBuffer fin = next(0x11);
        // The FIN from the tunnel acknowledges the app's FIN: 1003 + 1.
        assertEquals(1004, fin.getInt(28) & 0xFFFFFFFFL);
        // The node records the control frames it receives; the test needs both of these entries.
        assertTrue(node.controls.contains("in 1 1"));
        assertTrue(node.controls.contains("out 1 3"));
    }

    @Test
    public void refusedTargetResetsAppConnection() throws Exception {
        // A port expected to have no listener, so the node's connect attempt is refused.
        int port = AppTestBase.closedPort();
        start();
        long seq = handshake(port);
        send(tcp(port, 0x18, 1001, seq, "hello"));
        // Waits for an RST (0x04) to reach the app after its data is sent.
        next(0x04);
        assertTrue(node.controls.contains("out 1 2"));
    }

    @Test
    public void withoutNodeAppConnectionIsReset() throws Exception {
        // no node list loaded and no node address: the app's connection is reset at once
        ProxyNodeManager.instance = null;
        ProxyNodeManager.regionNodes = new ConcurrentHashMap();
        start();
        send(tcp(target.getLocalPort(), 0x02, 1000, 0, ""));
        ByteBuffer reset = next(0x04);
        assertEquals(40000, reset.getShort(22) & 0xFFFF);
        // The reset acknowledges the SYN: sequence 1000 + 1.
        assertEquals(1001, reset.getInt(28) & 0xFFFFFFFFL);
        assertTrue(node.targets.isEmpty());
    }

    @Test
    public void withoutSubscriptionNodeGetsNoInitFrame() throws Exception {
        // licence gate: no valid subscription, the payload goes out raw and the node turns the connection away
        subscribe(false);
        start();
        long seq = handshake(target.getLocalPort());
        send(tcp(target.getLocalPort(), 0x18, 1001, seq, "hello"));
        // The node's refusal sends nothing back to the app, so the test waits a fixed second
        // before checking.
        Thread.sleep(1000);
        assertEquals(1, node.rejected);
        assertTrue(node.targets.isEmpty());
        ByteBuffer p;
        // Drains every packet that came back; any packet longer than the 40 bytes of TCP/IP
        // headers would carry data.
        while ((p = fromTun.poll()) != null) {
            assertFalse("data came back", p.limit() > 40);
        }
    }
}
