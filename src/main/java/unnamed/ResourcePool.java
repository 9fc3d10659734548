/*
 * Recycles 131072-byte heap ByteBuffers through a static concurrent queue: acquire reuses a queued
 * buffer after clearing it, or allocates a new one, and release clears a buffer and queues it
 * again. The overloads that take a queue and a size do the same for any other pool.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ResourcePool {
    public static final int SIZE = 131072;
    public static ConcurrentLinkedQueue<ByteBuffer> pool = new ConcurrentLinkedQueue<>();

    public static ByteBuffer acquire() {
        return acquire(pool, SIZE);
    }

    public static void release(ByteBuffer buffer) {
        release(pool, buffer, SIZE);
    }

    public static void clear() {
        pool.clear();
    }

    public static ByteBuffer acquire(Queue<ByteBuffer> pool, int size) {
        ByteBuffer buffer = pool.poll();
        if (buffer == null) {
            return ByteBuffer.allocate(size);
        }
        buffer.clear();
        return buffer;
    }

    public static void release(Queue<ByteBuffer> pool, ByteBuffer buffer, int size) {
        // A null buffer, or one of another size (for example 4096 bytes against 131072), is
        // dropped, so release never puts a wrongly sized buffer into the queue.
        if (buffer == null || buffer.capacity() != size) {
            return;
        }
        buffer.clear();
        pool.offer(buffer);
    }
}
