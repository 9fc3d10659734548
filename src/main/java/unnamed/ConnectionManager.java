package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class ConnectionManager implements Session.Relay {
    public static ConnectionManager instance;

    /**
     * A raw map from id to Connection.
     */
    public ConcurrentHashMap connections = new ConcurrentHashMap();

    public static ConnectionManager getInstance() {
        if (instance == null) {
            // Created on the first call, under the class lock.
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    public Connection findConnection(String key) {
        Connection connection = key == null ? null : (Connection) this.connections.get(key);
        // A closed or closing entry is removed on lookup and reported as absent.
        if (connection != null && (connection.closed || connection.closing)) {
            // Removes the entry only while it still maps to this connection.
            this.connections.remove(key, connection);
            return null;
        }
        return connection;
    }

    public void registerConnection(String key, Connection connection) {
        this.connections.put(key, connection);
    }

    // the app closed or reset a session: the node hears of it unless a close was already under way
    public void queueClose(Session session) {
        Connection connection = session.connection;
        // A non-null pendingState means a close is already under way, so the listener is skipped.
        // The session is released either way.
        if (connection != null && connection.closeListener != null && session.pendingState == null) {
            connection.closeListener.accept(session);
        }
        Session.releaseSession(session);
    }

    // the node closed a session
    public void scheduleSession(Session session) {
        Session.releaseSession(session);
    }

    // a DNS session is done once its answer is delivered
    @Override
    public void onPacketDone(Session session) {
        Session.releaseSession(session);
    }

    public void reset() {
        // Only forgets the map entries; the connections are not closed here.
        this.connections.clear();
    }
}
