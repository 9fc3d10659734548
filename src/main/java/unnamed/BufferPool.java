package unnamed;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Packet buffers shared by the TUN reader/writer and the tunnel.
 */
public class BufferPool {
    public static final int SIZE = 16384;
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
        if (buffer == null || buffer.capacity() != SIZE) {
            return;
        }
        buffer.clear();
        pool.offer(buffer);
    }

    public static void clear() {
        pool.clear();
    }
}
