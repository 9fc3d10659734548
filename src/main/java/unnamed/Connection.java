/*
 * One non-blocking socket channel to a node, shared by many sessions. A caller connects, polls
 * finishConnect if needed, and registers the channel with a selector. send queues PendingWrite
 * entries that a caller drains through pendingWrites and write. In framed mode with a key set,
 * frames after the first are encrypted by PacketCodec. release tears the connection down once,
 * releases its sessions and drops it from ConnectionManager.
 */
package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.crypto.spec.SecretKeySpec;

public class Connection {
    public static final long NO_TIME = -1L;

    public String id;
    public boolean framed;
    public SocketChannel channel;
    /**
     * closed, closing and established are volatile because they are read across threads; canWrite
     * refuses once either closed or closing is set.
     */
    public volatile boolean closed;
    public volatile boolean closing;
    public volatile boolean established;
    /**
     * Counts attached sessions; attach increments it and nothing in this class decrements it.
     */
    public AtomicInteger idCounter = new AtomicInteger();
    public AtomicInteger seqCounter = new AtomicInteger();
    /**
     * A copy-on-write list lets findSession and release iterate while another thread attaches a
     * session.
     */
    public CopyOnWriteArrayList<Session> sessions = new CopyOnWriteArrayList<>();
    public SelectionKey selectionKey;
    public Consumer<Session> closeListener;
    public SecretKeySpec keySpec;
    public boolean keySent;
    public long lastActive;
    public ByteBuffer readBuf;
    public Queue<PendingWrite> writes = new ConcurrentLinkedQueue<>();

    public Connection(String id, boolean framed) throws IOException {
        this.id = id;
        this.framed = framed;
        this.channel = SocketChannel.open();
        // Because the channel is non-blocking, connect may return before the handshake completes,
        // and finishConnect then has to be called later.
        this.channel.configureBlocking(false);
    }

    public boolean connect(InetSocketAddress address) throws IOException {
        // Returns true only if the connection completed immediately; otherwise it returns false
        // and finishConnect completes it.
        return channel.connect(address);
    }

    public boolean finishConnect() throws IOException {
        return channel.finishConnect();
    }

    public boolean isConnected() {
        return channel.isConnected();
    }

    public boolean canWrite() {
        return !closed && !closing && channel.isConnected();
    }

    public Socket socket() {
        return channel.socket();
    }

    public SelectionKey register(Selector selector, int ops, Object attachment) throws IOException {
        return channel.register(selector, ops, attachment);
    }

    public void attach(Session session) {
        sessions.add(session);
        idCounter.incrementAndGet();
    }

    public Session findSession(short sessionId) {
        // Linear scan where the first match wins if ids repeat; returns null when no session has
        // the id.
        for (Session session : sessions) {
            if (session.sessionId == sessionId) {
                return session;
            }
        }
        return null;
    }

    public void setKey(byte[] key) {
        keySpec = PacketCodec.getInstance().createKey(key);
    }

    public int getWindow() {
        // A fixed window of 65535 that does not depend on any state.
        return 65535;
    }

    public int getNextSeq() {
        // The first call returns 1; after Integer.MAX_VALUE the counter wraps to negative values.
        return seqCounter.incrementAndGet();
    }

    public void setOnClientCloseListener(Consumer<Session> listener) {
        closeListener = listener;
    }

    // queues a frame (sealed under the key once the init frame is out) or raw bytes
    public void send(ByteBuffer buffer, long timestamp, Session session) {
        if (framed && keySpec != null) {
            if (keySent) {
                try {
                    // The output buffer has 64 bytes beyond the input for whatever encryptBuffer
                    // adds; for example, a 100-byte frame gets a 164-byte buffer.
                    ByteBuffer sealed = ByteBuffer.allocate(buffer.remaining() + 64);
                    PacketCodec.getInstance().encryptBuffer(buffer, sealed, keySpec);
                    sealed.flip();
                    // The plain buffer goes back to the pool only after encryption succeeds; on an
                    // exception the frame is logged and dropped, and nothing is queued.
                    BufferPool.release(buffer);
                    buffer = sealed;
                } catch (Exception e) {
                    Logger.logException(e);
                    return;
                }
            } else {
                // setKey never resets keySent, so only the first framed send after a key exists
                // goes out unencrypted, even if the key changes later.
                keySent = true;
            }
        }
        // The session and timestamp travel with the bytes so the writer can attribute each write.
        writes.offer(new PendingWrite(buffer, session, timestamp));
    }

    public Queue<PendingWrite> pendingWrites() {
        return writes;
    }

    public int write(ByteBuffer buffer) throws IOException {
        return channel.write(buffer);
    }

    // the buffer frames are read into; partial frames stay in it between reads
    public ByteBuffer readBuffer() {
        if (readBuf == null) {
            // Taken lazily from ResourcePool; releaseReadBuffer returns it and clears the field,
            // so the next call takes a fresh buffer.
            readBuf = ResourcePool.acquire();
        }
        return readBuf;
    }

    public void releaseReadBuffer() {
        ResourcePool.release(readBuf);
        readBuf = null;
    }

    public void touch(long time) {
        lastActive = time;
    }

    public void release() {
        // Safe to call twice: closed is set before any cleanup, so a second call returns at once.
        if (closed) {
            return;
        }
        closed = true;
        if (selectionKey != null) {
            // Cancelling the key stops the selector from reporting this channel.
            selectionKey.cancel();
        }
        AppHelper.closeAll(channel);
        if (id != null) {
            // remove(id, this) removes the entry only while it still maps to this instance, so a
            // newer connection registered under the same id survives.
            ConnectionManager.getInstance().connections.remove(id, this);
        }
        for (Session session : sessions) {
            // Each session is released, but the sessions list itself is not cleared.
            Session.releaseSession(session);
        }
    }
}
