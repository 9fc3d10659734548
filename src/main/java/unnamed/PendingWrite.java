package unnamed;

import java.nio.ByteBuffer;

/**
 * A buffer waiting to be written to a connection; timestamp is the app's sequence number to
 * acknowledge once it is written (Connection.NO_TIME for none).
 */
public class PendingWrite {
    public ByteBuffer buffer;
    public Session session;
    public long timestamp;

    public PendingWrite(ByteBuffer buffer, Session session, long timestamp) {
        this.buffer = buffer;
        this.session = session;
        this.timestamp = timestamp;
    }
}
