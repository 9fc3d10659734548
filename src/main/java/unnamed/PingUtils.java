package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Measures the response time of proxy nodes with a short TCP probe.
 * A node that does not answer correctly gets {@link Long#MAX_VALUE} as its latency.
 */
public abstract class PingUtils {

    public static List toList(Iterator iterator) {
        List list = new ArrayList();
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    public static Long callPing(ProxyNode proxyNode, ArrayBlockingQueue blockingQueue) {
        return PingUtils.pingServer(proxyNode, blockingQueue);
    }

    public static void addPingTask(List list, ArrayBlockingQueue blockingQueue, ProxyNode proxyNode) {
        list.add((Callable<Long>) () -> PingUtils.callPing(proxyNode, blockingQueue));

    }

    public static void pingAll(List<ProxyNode> proxyNodes, PingResultCallback callback) {
        ArrayBlockingQueue<ProxyNode> queue = new ArrayBlockingQueue<>(proxyNodes.size());

        List<Callable<Long>> taskList = new ArrayList<>();

        proxyNodes.forEach(proxyNode -> {
            addPingTask(taskList, queue, proxyNode);
        });

        ExecutorService executor = Executors.newCachedThreadPool();
        try {
            executor.invokeAll(taskList);
            callback.onPingResults(PingUtils.toList(queue.iterator()));

        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            executor.shutdown();
        }

    }

    public static long pingServer(ProxyNode proxyNode, BlockingQueue<ProxyNode> proxyNodeBlockingQueue) {
        InetSocketAddress addr;
        if (proxyNode.url.contains(StringDecoder.decode("", ""))) {
            String ip = proxyNode.url.substring(
                    proxyNode.url.indexOf(StringDecoder.decode("", "")) + 1,
                    proxyNode.url.indexOf(StringDecoder.decode("", "")));

            String port = proxyNode.url.substring(
                    proxyNode.url.lastIndexOf(StringDecoder.decode("", "")) + 1);
            addr = new InetSocketAddress(ip, Integer.parseInt(port));
        } else {
            String[] addrArr = proxyNode.url.split(StringDecoder.decode("", ""));
            String ip = addrArr[0].substring(1);
            addr = new InetSocketAddress(ip, Integer.parseInt(addrArr[1]));
        }
        long time = 0;
        Socket s = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            time = System.nanoTime();
            s = new Socket();
            // Keep the probe outside the VPN tunnel when the service is running
            if (AppContext.vpnService != null) {
                s.bind(new InetSocketAddress(0));
                AppContext.vpnService.protect(s);
            }
            s.connect(addr, 500);
            s.setSoTimeout(500);
            out = s.getOutputStream();
            byte[] bytes = new byte[7];
            AppHelper.getSecureRandom().nextBytes(bytes);
            AppHelper.writeIntBigEndian(bytes, 0, 3);
            out.write(bytes);
            s.shutdownOutput();
            in = s.getInputStream();
            if (in.read() == 0x0c) {
                byte[] tempArr = AppHelper.getNonceBuffer();
                if (in.read(tempArr) != tempArr.length) {
                    time = 0;
                }
            } else {
                time = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = 0;
        } finally {
            AppHelper.closeAll(s, in, out);
            if (time == 0) {
                proxyNode.latency = Long.MAX_VALUE;
            } else {
                proxyNode.latency = System.nanoTime() - time - proxyNode.latencyOffset;
            }
            proxyNodeBlockingQueue.add(proxyNode);
        }
        return proxyNode.latency;
    }

    public interface PingResultCallback {
        void onPingResults(List<ProxyNode> results);
    }
}
