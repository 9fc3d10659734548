/*
 * Takes packets from inputQueue, writes each payload to a connected UDP channel chosen by address
 * and ports, and releases the payload to BufferPool. The first packet for a key opens the channel
 * and stores it in channels. It then offers the channel with that packet on registerQueue and
 * wakes the selector, so the selecting thread registers it. Interrupting the thread ends the loop,
 * and every stored channel is then closed.
 */
package unnamed;

import com.meldanix.main.LoopVPNService;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.Selector;
import java.util.AbstractMap;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

public class UdpSendWorker implements Runnable {
    public BlockingQueue inputQueue;
    public Queue registerQueue;
    public Selector selector;
    public LoopVPNService service;
    /**
     * running is read only between packets, so a thread blocked in take also needs an interrupt to
     * stop.
     */
    public volatile boolean running = true;
    public ConcurrentHashMap<String, DatagramChannel> channels = new ConcurrentHashMap<>();

    public UdpSendWorker(BlockingQueue inputQueue, Queue registerQueue, Selector selector, LoopVPNService service) {
        this.inputQueue = inputQueue;
        this.registerQueue = registerQueue;
        this.selector = selector;
        this.service = service;
    }

    @Override
    public void run() {
        while (running) {
            try {
                Packet packet = (Packet) inputQueue.take();
                ByteBuffer payload = packet.payload;
                // Host H, source port 53 and destination port 41000 give the key H:53:41000.
                String key = packet.remoteAddr.getHostAddress() + ":" + packet.ipInfo.srcPort + ":" + packet.ipInfo.destPort;
                DatagramChannel channel = channels.get(key);
                if (channel == null || !channel.isOpen()) {
                    channel = DatagramChannel.open();
                    service.protect(channel.socket());
                    channel.connect(new InetSocketAddress(packet.remoteAddr, packet.ipInfo.srcPort));
                    // The channel must be non-blocking before the selector thread registers it,
                    // because register rejects a blocking channel.
                    channel.configureBlocking(false);
                    packet.rewind();
                    channels.put(key, channel);
                    // The entry is offered before wakeup, so the woken thread finds it when it
                    // drains registerQueue.
                    registerQueue.offer(new AbstractMap.SimpleEntry<>(channel, packet));
                    selector.wakeup();
                }
                channel.write(payload);
                BufferPool.release(payload);
            } catch (InterruptedException e) {
                break;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        for (DatagramChannel channel : channels.values()) {
            AppHelper.closeAll(channel);
        }
        channels.clear();
    }
}
