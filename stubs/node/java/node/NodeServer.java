/*
 * Accepts each loopback connection on its own daemon thread, checks the init frame against the one
 * session id and licence secret given to the constructor, then decodes frames and relays each
 * session to its target on a relay thread. For tests it records every target opened in targets,
 * every control sent or received in controls, and counts in rejected the connections that failed
 * before a connection key was read.
 */
package node;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for a proxy node (not the real service): a small server on 127.0.0.1 that speaks the
 * tunnel's wire protocol as the app writes and reads it, JDK only.
 *
 * Every frame is an int32 big-endian length and that many bytes.
 * Init (first frame of a connection): short n, n bytes session id, then version byte (1 ChaCha20-Poly1305,
 * 2 AES-GCM), 12-byte nonce and the sealed (32-byte connection key, int seq, int window) under the licence
 * secret. Every later frame both ways: 12-byte nonce + AEAD under the connection key of
 * short sessionId, byte type, then from the app int seq and the body:
 * type 1 open (byte family 1 v4/2 v6, byte direction 1 TCP/2 UDP, address, short port, data),
 * type 2 data, type 3 control (byte 1 FIN, 2 abort, 3 close ack). To the app: type 2 data, type 3 control.
 * A session opens a connection (or UDP socket) to its target and relays both ways; UDP to port 53 goes
 * to dnsPort, which tests point at a DNS socket of their own on 127.0.0.1.
 */
public class NodeServer {
    public final ServerSocket server;
    public final byte[] sessionId;
    public final byte[] secret;
    public final List<String> targets = new CopyOnWriteArrayList<>();
    public final List<String> controls = new CopyOnWriteArrayList<>();
    public volatile int rejected;
    public volatile int dnsPort = 53;
    public volatile boolean running = true;

    public NodeServer(int port, byte[] sessionId, byte[] secret) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.sessionId = sessionId;
        this.secret = secret;
        Thread t = new Thread(this::acceptLoop, "node-accept");
        t.setDaemon(true);
        t.start();
    }

    public InetSocketAddress address() {
        return new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort());
    }

    public void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> new Link(s).run(), "node-link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static Cipher cipher(int version, byte[] key, byte[] nonce, int mode) throws Exception {
        if (version == 1) {
            Cipher c = Cipher.getInstance("ChaCha20-Poly1305");
            c.init(mode, new SecretKeySpec(key, "ChaCha20"), new IvParameterSpec(nonce));
            return c;
        }
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
        return c;
    }

    /** Seals a plaintext frame body into a whole frame: int32 length, nonce, ciphertext. */
    public static byte[] seal(int version, byte[] key, byte[] plain) throws Exception {
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        byte[] ct = cipher(version, key, nonce, Cipher.ENCRYPT_MODE).doFinal(plain);
        return ByteBuffer.allocate(4 + 12 + ct.length).putInt(12 + ct.length).put(nonce).put(ct).array();
    }

    /** Opens a frame body (nonce + ciphertext, no length). */
    public static byte[] open(int version, byte[] key, byte[] body) throws Exception {
        return cipher(version, key, Arrays.copyOf(body, 12), Cipher.DECRYPT_MODE).doFinal(body, 12, body.length - 12);
    }

    class Target {
        short id;
        Socket socket;
        DatagramSocket udp;
        volatile boolean appFin;
        volatile boolean targetFin;
    }

    class Link {
        final Socket socket;
        OutputStream out;
        int version;
        byte[] key;
        final Map<Short, Target> sessions = new ConcurrentHashMap<>();

        Link(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(short id, byte type, byte[] body, int off, int len) throws Exception {
            ByteBuffer plain = ByteBuffer.allocate(3 + len).putShort(id).put(type).put(body, off, len);
            out.write(seal(version, key, plain.array()));
            out.flush();
        }

        void control(short id, int sub) {
            controls.add("out " + id + " " + sub);
            try {
                send(id, (byte) 3, new byte[]{(byte) sub}, 0, 1);
            } catch (Exception ignored) {
            }
        }

        void run() {
            try {
                out = socket.getOutputStream();
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int initLength = in.readInt();
                if (initLength < 2 || initLength > 70000) {
                    throw new IOException("not an init frame");
                }
                byte[] init = new byte[initLength];
                in.readFully(init);
                ByteBuffer b = ByteBuffer.wrap(init);
                byte[] id = new byte[b.getShort()];
                b.get(id);
                version = b.get();
                byte[] sealed = new byte[b.remaining()];
                b.get(sealed);
                if (!Arrays.equals(id, sessionId)) {
                    throw new IOException("unknown session id");
                }
                ByteBuffer hello = ByteBuffer.wrap(open(version, secret, sealed));
                key = new byte[32];
                hello.get(key);
                while (running) {
                    int length = in.readInt();
                    if (length < 12 || length > 70000) {
                        break;
                    }
                    byte[] body = new byte[length];
                    in.readFully(body);
                    handle(ByteBuffer.wrap(open(version, key, body)));
                }
            } catch (Exception e) {
                if (key == null) {
                    rejected++;
                }
            } finally {
                for (Target t : sessions.values()) {
                    closeTarget(t);
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        void handle(ByteBuffer f) throws Exception {
            short id = f.getShort();
            byte type = f.get();
            f.getInt();
            if (type == 1) {
                byte family = f.get();
                byte direction = f.get();
                byte[] address = new byte[family == 1 ? 4 : 16];
                f.get(address);
                int port = f.getShort() & 0xFFFF;
                InetSocketAddress target = new InetSocketAddress(InetAddress.getByAddress(address), direction == 2 && port == 53 ? dnsPort : port);
                targets.add((direction == 1 ? "tcp " : "udp ") + target.getAddress().getHostAddress() + ":" + port);
                Target t = new Target();
                t.id = id;
                sessions.put(id, t);
                try {
                    if (direction == 1) {
                        t.socket = new Socket();
                        t.socket.connect(target, 3000);
                    } else {
                        t.udp = new DatagramSocket();
                        t.udp.connect(target);
                    }
                } catch (IOException e) {
                    sessions.remove(id);
                    control(id, 2);
                    return;
                }
                Thread reader = new Thread(() -> relay(t), "node-relay");
                reader.setDaemon(true);
                reader.start();
                write(t, f);
            } else if (type == 2) {
                Target t = sessions.get(id);
                if (t == null) {
                    control(id, 2);
                } else {
                    write(t, f);
                }
            } else if (type == 3) {
                byte sub = f.get();
                controls.add("in " + id + " " + sub);
                Target t = sessions.get(id);
                if (t == null) {
                    return;
                }
                if (sub == 1 && t.socket != null && !t.targetFin) {
                    t.appFin = true;
                    t.socket.shutdownOutput();
                } else if (sub == 1) {
                    sessions.remove(id);
                    control(id, 3);
                    closeTarget(t);
                } else {
                    sessions.remove(id);
                    closeTarget(t);
                }
            }
        }

        void write(Target t, ByteBuffer f) throws IOException {
            if (!f.hasRemaining()) {
                return;
            }
            byte[] data = new byte[f.remaining()];
            f.get(data);
            if (t.socket != null) {
                t.socket.getOutputStream().write(data);
            } else {
                t.udp.send(new DatagramPacket(data, data.length));
            }
        }

        void relay(Target t) {
            byte[] buf = new byte[16000];
            try {
                if (t.udp != null) {
                    while (true) {
                        DatagramPacket p = new DatagramPacket(buf, buf.length);
                        t.udp.receive(p);
                        send(t.id, (byte) 2, buf, 0, p.getLength());
                    }
                }
                InputStream in = t.socket.getInputStream();
                int n;
                while ((n = in.read(buf)) > 0) {
                    send(t.id, (byte) 2, buf, 0, n);
                }
                t.targetFin = true;
                if (sessions.get(t.id) == t) {
                    if (t.appFin) {
                        sessions.remove(t.id);
                        control(t.id, 3);
                        closeTarget(t);
                    } else {
                        control(t.id, 1);
                    }
                }
            } catch (Exception e) {
                if (sessions.remove(t.id, t)) {
                    control(t.id, 2);
                }
            }
        }

        void closeTarget(Target t) {
            try {
                if (t.socket != null) t.socket.close();
                if (t.udp != null) t.udp.close();
            } catch (IOException ignored) {
            }
        }
    }
}
