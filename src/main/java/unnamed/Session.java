/*
 * Keeps sessions in two static concurrent maps keyed by string, one for registered sessions and
 * one for pending ones, and ties each session to a Connection. Both constructors end in join,
 * which attaches the session to its connection. lookup tries the registered map first, and
 * releaseSession undoes both the map entries and the attachment. The state fields are volatile, so
 * a change made on one thread is seen by others.
 */
package unnamed;

import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class Session {
    public static ConcurrentHashMap<String, Session> sessions = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String, Session> pendingSessions = new ConcurrentHashMap<>();

    public enum SessionState {
        SYN_SENT, SYN_RECEIVED, ESTABLISHED, FIN_WAIT_1, FIN_WAIT_2, CLOSE_WAIT, LAST_ACK, CLOSED
    }

    public interface Relay {
        void onPacketDone(Session session);
    }

    public String key;
    public short sessionId;
    public long sequence;
    public long ackNum;
    public long remoteSeq;
    public Connection connection;
    public Packet packet;
    public InetAddress address;
    public int port;
    public String proxyKey;
    public BlockingQueue writeQueue;
    public boolean isDirect;
    public boolean headerSent;
    public boolean tcp;
    public boolean closedByPeer;
    public volatile boolean closing;
    public volatile boolean registered;
    public volatile SessionState state;
    public volatile SessionState pendingState;
    public Relay relay;

    /**
     * The packet must not be null, since tcp is read from packet.isOutbound(); the int sequence
     * widens into the long field.
     */
    public Session(String key, int sequence, long remoteStartSeq, long ackNum, long remoteSeq, Connection connection, Packet packet) {
        this.key = key;
        this.sequence = sequence;
        this.ackNum = ackNum;
        this.remoteSeq = remoteSeq;
        this.packet = packet;
        this.tcp = packet.isOutbound();
        join(connection);
    }

    public Session(String key, Connection connection, Packet packet, boolean isDirect) {
        this.key = key;
        this.packet = packet;
        this.isDirect = isDirect;
        this.tcp = packet.isOutbound();
        join(connection);
    }

    // a session made on an open connection takes the next id of its mux
    public final void join(Connection connection) {
        this.connection = connection;
        if (connection != null) {
            connection.attach(this);
            // The counter is narrowed to short, so a counter of 32768 gives a sessionId of -32768;
            // a null connection leaves sessionId at 0.
            this.sessionId = (short) connection.idCounter.get();
        }
    }

    public static Session lookup(String key) {
        // If both maps hold the key, the registered session wins; the result is null when neither
        // map holds it.
        Session session = sessions.get(key);
        return session != null ? session : pendingSessions.get(key);
    }

    public static void register(String key, Session session) {
        sessions.put(key, session);
    }

    public static void registerPending(String key, Session session) {
        pendingSessions.put(key, session);
    }

    public static void completeUdp(Session session) {
        // The two-argument remove deletes the entry only while it still maps to this session, so a
        // newer session stored under the same key stays.
        pendingSessions.remove(session.key, session);
    }

    // forgets the session; a direct connection goes with it
    public static void releaseSession(Session session) {
        // Removes the session from both maps, whichever one held it, with the same identity check
        // as completeUdp.
        sessions.remove(session.key, session);
        pendingSessions.remove(session.key, session);
        Connection connection = session.connection;
        if (connection != null) {
            connection.sessions.remove(session);
            // A framed connection only loses this session from its set; any other connection is
            // released as well.
            if (!connection.framed) {
                connection.release();
            }
        }
    }

    public static void clearAll() {
        sessions.clear();
        pendingSessions.clear();
    }

    /**
     * Neither dispose nor closeLocal touches closing or state; both only release the session.
     */
    public void dispose() {
        releaseSession(this);
    }

    public void closeLocal() {
        dispose();
    }
}
