package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Static pool of 16384-byte ByteBuffers shared across threads through a lock-free queue. acquire
 * and release pass the queue and SIZE to ResourcePool, and clear drops every pooled buffer.
 */
public class BufferPool {
    public static final int SIZE = 16384;
    public static ConcurrentLinkedQueue<ByteBuffer> pool = new ConcurrentLinkedQueue<>();

    public static ByteBuffer acquire() {
        return ResourcePool.acquire(pool, SIZE);
    }

    public static void release(ByteBuffer buffer) {
        ResourcePool.release(pool, buffer, SIZE);
    }

    public static void clear() {
        pool.clear();
    }
}
