package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the open node connections by node key.
 */
public class ConnectionManager {
    public static ConnectionManager instance;

    public ConcurrentHashMap connections = new ConcurrentHashMap();

    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (ConnectionManager.class) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        this.connections.clear();
    }
}
