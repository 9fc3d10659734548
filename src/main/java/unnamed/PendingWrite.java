/*
 * Pairs a buffer awaiting a write with its session and a timestamp given at construction; all
 * three fields stay public and mutable.
 */
package unnamed;

import java.nio.ByteBuffer;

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
