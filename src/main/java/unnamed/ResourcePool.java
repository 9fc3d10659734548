package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Read buffers of node connections, large enough for the biggest frame.
 */
public class ResourcePool {
    public static final int SIZE = 131072;
    public static ConcurrentLinkedQueue<ByteBuffer> pool = new ConcurrentLinkedQueue<>();

    public static ByteBuffer acquire() {
        ByteBuffer buffer = pool.poll();
        if (buffer == null) {
            return ByteBuffer.allocate(SIZE);
        }
        buffer.clear();
        return buffer;
    }

    public static void release(ByteBuffer buffer) {
        if (buffer != null) {
            buffer.clear();
            pool.offer(buffer);
        }
    }

    public static void clear() {
        pool.clear();
    }
}
