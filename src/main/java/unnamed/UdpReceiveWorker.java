/*
 * Reads datagrams from registered UDP channels into pooled buffers and offers each filled buffer
 * to outputQueue. Channels arrive on registerQueue as entries pairing a DatagramChannel with the
 * Packet to attach. They are registered on this thread after each select, so whoever offers one
 * must also wake the selector. The loop ends when the selector is closed, or when running is false
 * at the top of a pass.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;

public class UdpReceiveWorker implements Runnable {
    public BlockingQueue outputQueue;
    public Queue registerQueue;
    public Selector selector;
    public volatile boolean running = true;

    public UdpReceiveWorker(BlockingQueue outputQueue, Queue registerQueue, Selector selector) {
        this.outputQueue = outputQueue;
        this.registerQueue = registerQueue;
        this.selector = selector;
    }

    @Override
    public void run() {
        while (running) {
            try {
                // A bare wakeup returns 0, so the queue is drained before the ready check; a
                // wakeup sent for registration still registers.
                int ready = selector.select();
                Map.Entry entry;
                // register can block while another thread sits in select on this selector, which
                // is why channels are registered here.
                while ((entry = (Map.Entry) registerQueue.poll()) != null) {
                    ((DatagramChannel) entry.getKey()).register(selector, SelectionKey.OP_READ, entry.getValue());
                }
                if (ready == 0) {
                    continue;
                }
                Iterator<SelectionKey> it = selector.selectedKeys().iterator();
                while (it.hasNext()) {
                    SelectionKey key = it.next();
                    // The selector never clears handled keys itself, so without this removal the
                    // key would be handled again on the next pass.
                    it.remove();
                    // isReadable throws on a cancelled key, so validity is checked first.
                    if (!key.isValid() || !key.isReadable()) {
                        continue;
                    }
                    Packet packet = (Packet) key.attachment();
                    ByteBuffer buffer = BufferPool.acquire();
                    buffer.position(packet.ipv6 ? 48 : 28);
                    int read = ((DatagramChannel) key.channel()).read(buffer);
                    if (read > 0) {
                        packet.prepare(buffer, read);
                        outputQueue.offer(buffer);
                    } else {
                        BufferPool.release(buffer);
                    }
                }
            } catch (ClosedSelectorException e) {
                break;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
