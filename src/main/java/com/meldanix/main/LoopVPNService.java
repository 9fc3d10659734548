package com.meldanix.main;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldanix.main.activity.MainActivity;
import com.xyzcloop.main.R;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.Selector;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.BufferPool;
import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.BuildFlags;
import unnamed.NotificationChannelHelper;
import unnamed.ChannelHelper;
import unnamed.Command;
import unnamed.Logger;
import unnamed.NodeKeyResolver;
import unnamed.Packet;
import unnamed.PrefsStore;
import unnamed.ProxyNodeManager;
import unnamed.RandomKeyProvider;
import unnamed.ResourcePool;
import unnamed.UdpReceiveWorker;
import unnamed.UdpSendWorker;
import unnamed.Session;
import unnamed.SocketSelectorLoop;
import unnamed.StringDecoder;
import unnamed.TunnelWorker;

public class LoopVPNService extends VpnService {
    public static final String vpnAddress = StringDecoder.decode("", "");
    public static final String vpnGateway = StringDecoder.decode("", "");
    public static final String fakeDnsServer = StringDecoder.decode("", "");
    public static final String spareDnsServer = StringDecoder.decode("", "");
    public static final String fakeDnsServerV4 = StringDecoder.decode("", "");
    public static final String fakeDnsServerV6 = StringDecoder.decode("", "");
    public static final String vpnAddressV6 = StringDecoder.decode("", "");
    public static final String defaultRoute = StringDecoder.decode("", "");
    public static final String statusBroadcastAction = StringDecoder.decode("", "");
    public static final String spareAction = StringDecoder.decode("", "");
    public static final String stopAction = StringDecoder.decode("", "");
    public static final String startAction = StringDecoder.decode("", "");
    public static final String notificationChannelId = StringDecoder.decode("", "");
    public static final String logTag = LoopVPNService.class.getSimpleName();
    public static InetAddress fallbackDnsServer;


    public static NotificationManager notificationManager;
    public static NotificationCompat.Builder notificationBuilder;
    public static ConnectivityManager connectivityManager;
    public static AtomicLong  uploadBytes = new AtomicLong(0);
    public static long lastUploadBytes = 0;
    public static long lastDownloadBytes = 0;
    public static AtomicLong  downloadBytes = new AtomicLong(0);
    public static AtomicLong spareCounter = new AtomicLong(0);

    static {
        try {
            fallbackDnsServer = InetAddress.getByName(StringDecoder.decode("", ""));
        } catch (UnknownHostException ignored) {
        }
    }

    public ParcelFileDescriptor tunInterface = null;
    public PendingIntent configurePendingIntent;
    public BlockingQueue directUdpQueue;
    public BlockingQueue tunnelQueue;
    public BlockingQueue outputQueue;
    public Queue registerQueue;
    public Queue commandQueue;
    public Selector readSelector;
    public Selector writeSelector;
    public ExecutorService executor;
    public UdpReceiveWorker udpReceiveWorker;
    public UdpSendWorker udpSendWorker;
    public SocketSelectorLoop socketSelectorLoop;
    public TunnelWorker tunnelWorker;
    public PacketReader packetReader;
    public ConnectivityManager.NetworkCallback wifiNetworkCallback, mobileNetworkCallback;
    public volatile static InetAddress currentDnsServer, wifiDnsServer, mobileDnsServer;

    public Runnable stopRunnable = this::stopVpnDelayed;

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(StringDecoder.decode("", ""))) {
                NetworkInfo networkInfo = intent.getParcelableExtra(StringDecoder.decode("", ""));
                if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    currentDnsServer = mobileDnsServer;
                } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED) && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    currentDnsServer = wifiDnsServer;
                }
            }
        }
    };

    public static void closeQuietly(Closeable... files) {
        for (Closeable file : files) {
            if (file == null) continue;
            try {
                file.close();
            } catch (IOException ignored) {
            }
        }
    }

    public final void releaseResources(){
        if(udpSendWorker!=null){
            udpSendWorker.running = false;
        }
        if(udpReceiveWorker!=null){
            udpReceiveWorker.running = false;
        }
        if(tunnelWorker!=null){
            tunnelWorker.running = false;
        }
        if(socketSelectorLoop!=null){
            socketSelectorLoop.running = false;
        }
        if(packetReader!=null){
            if(packetReader.currentWriter!=null){
                packetReader.currentWriter.running = false;
            }
        }
        Session.clearAll();
        BufferPool.clear();
        ResourcePool.clear();
        RandomKeyProvider.reset();
        Command.CommandHandler.reset();
        closeQuietly(readSelector, writeSelector, tunInterface);
        tunInterface = null;
        readSelector = null;
        writeSelector = null;
    }

    public void startVpn() {
        if (AppContext.isVpnRunning()) return;
        AppContext.setVpnRunning(true);
        establishTunnel();

        if (tunInterface == null) {
            AppContext.setVpnRunning(false);
            return;
        } else {
            AppContext.vpnService = this;
        }
        try {
            readSelector = Selector.open();
            writeSelector = Selector.open();

            directUdpQueue = new LinkedBlockingQueue<>();
            tunnelQueue = new LinkedBlockingQueue<>();
            outputQueue = new LinkedBlockingQueue<>();
            registerQueue = new LinkedBlockingQueue<>();
            commandQueue = new LinkedBlockingQueue<>();

            executor = Executors.newFixedThreadPool(6);
            udpReceiveWorker = new UdpReceiveWorker(outputQueue, registerQueue, readSelector);
            udpSendWorker = new UdpSendWorker(directUdpQueue, registerQueue, readSelector, this);
            socketSelectorLoop = new SocketSelectorLoop(outputQueue, commandQueue, this);
            tunnelWorker = new TunnelWorker(tunnelQueue, commandQueue, outputQueue, this);
            packetReader = new PacketReader(executor, tunInterface.getFileDescriptor(), directUdpQueue, tunnelQueue, outputQueue);

            executor.submit(udpReceiveWorker);
            executor.submit(udpSendWorker);
            executor.submit(socketSelectorLoop);
            executor.submit(tunnelWorker);
            executor.submit(packetReader);

            Logger.info(StringDecoder.decode("", ""));

            startForegroundNotification();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(LoopVPNService.statusBroadcastAction));
            LoopApplication.getInstance().getHandler().postDelayed(stopRunnable, AccountManager.getInstance().getValidRemaining());
        } catch (IOException e) {
            Logger.errorWithCause(StringDecoder.decode("", ""), e);
            releaseResources();
        }
    }

    public void startForegroundNotification() {
        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(StringDecoder.decode("", ""));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ChannelHelper.ensure();
            NotificationChannel notificationChannel = NotificationChannelHelper.createChannel(notificationChannelId, AppContext.getAppContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        if (notificationBuilder == null) {
            notificationBuilder = new NotificationCompat.Builder(AppContext.getAppContext(), notificationChannelId);
            notificationBuilder.setContentTitle(AppContext.getAppContext().getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(configurePendingIntent)
                    .setContentTitle(AppContext.getAppContext().getString(R.string.app_notify_title))
                    .setContentText(String.format(AppContext.getAppContext().getString(R.string.app_notify_content), StringDecoder.decode("", ""), StringDecoder.decode("", "")))
                    .setAutoCancel(false)
                    .setSilent(true)
                    .setShowWhen(false)
                    .setOngoing(true);
        }

        lastUploadBytes = 0;
        lastDownloadBytes = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            startForeground(89234, notificationBuilder.build());
        else
            startForeground(89234, notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SYSTEM_EXEMPTED);

        if (notificationManager.areNotificationsEnabled())
            LoopApplication.getInstance().getHandler().postDelayed(this::tickTrafficUpdate, 1000);
    }


    public void stopVpn() {
        if (!AppContext.isVpnRunning()) return;
        AppContext.setVpnRunning(false);
        notificationBuilder = null;
        stopForeground(true);
        if (executor != null) executor.shutdownNow();
        releaseResources();
        LoopApplication.getInstance().getHandler().removeCallbacks(stopRunnable);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(LoopVPNService.statusBroadcastAction));
        try {
            connectivityManager.unregisterNetworkCallback(wifiNetworkCallback);
            connectivityManager.unregisterNetworkCallback(mobileNetworkCallback);
            unregisterReceiver(networkReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public synchronized Selector getWriteSelector() {
        return writeSelector;
    }

    public synchronized void setWriteSelector(Selector selector) {
        writeSelector = selector;
    }

    public void registerNetworkCallbacks() {
        if (connectivityManager == null)
            connectivityManager = (ConnectivityManager) getSystemService(StringDecoder.decode("", ""));

        LinkProperties linkProperties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
        if (linkProperties != null) {
            List<InetAddress> dnsServers = linkProperties.getDnsServers();
            if (dnsServers == null || dnsServers.size() == 0) {
                currentDnsServer = fallbackDnsServer;
            } else {
                currentDnsServer = dnsServers.get(0);
            }
        } else {
            currentDnsServer = fallbackDnsServer;
        }

        NetworkRequest wifiNetworkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();

        if (wifiNetworkCallback == null) {
            wifiNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    updateDnsServer(true, network);
                }
            };
        }
        connectivityManager.registerNetworkCallback(wifiNetworkRequest, wifiNetworkCallback);

        NetworkRequest mobileNetworkRequest = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        if (mobileNetworkCallback == null) {
            mobileNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    updateDnsServer(false, network);
                }
            };
        }
        connectivityManager.registerNetworkCallback(mobileNetworkRequest, mobileNetworkCallback);
        registerNetworkReceiver(networkReceiver);
    }

    public final void tickTrafficUpdate() {
        updateTrafficNotification();
    }

    public final void stopVpnDelayed() {
        stopVpn();
    }

    public final void updateDnsServer(boolean wifi, Network network) {
        LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
        if (linkProperties != null) {
            List<InetAddress> dnsServers = linkProperties.getDnsServers();
            if (dnsServers != null && dnsServers.size() != 0) {
                if (wifi) {
                    wifiDnsServer = dnsServers.get(0);
                } else {
                    mobileDnsServer = dnsServers.get(0);
                }
            } else if (wifi) {
                wifiDnsServer = fallbackDnsServer;
            } else {
                mobileDnsServer = fallbackDnsServer;
            }
        } else if (wifi) {
            wifiDnsServer = fallbackDnsServer;
        } else {
            mobileDnsServer = fallbackDnsServer;
        }
    }

    public final void establishTunnel() {
        registerNetworkCallbacks();

        if (tunInterface != null) return;

        Builder builder = new Builder();
        builder.addAddress(vpnAddress, 32);
        if (BuildFlags.ipv6Enabled) {
            builder.addAddress(vpnAddressV6, 126);
            builder.addRoute(StringDecoder.decode("", ""), 3);
        }

        builder.setMtu(BuildFlags.mtuSize);
        builder.addRoute(defaultRoute, 0);
        if (!BuildFlags.customDnsEnabled) {
            if (ProxyNodeManager.getInstance().isFakeDnsEnabled()) {
                builder.addDnsServer(fakeDnsServerV4);
                if (BuildFlags.ipv6Enabled)
                    builder.addDnsServer(fakeDnsServerV6);
            } else {
                builder.addDnsServer(ProxyNodeManager.getInstance().getDnsServer());
                if (BuildFlags.ipv6Enabled)
                    builder.addDnsServer(fakeDnsServer);
            }
        } else {
            builder.addDnsServer(StringDecoder.decode("", ""));
        }

        try {
            //只允许列表中的应用访问VPN
            if (ProxyNodeManager.getInstance().getMode() == 3) {
                String globalPackage = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), "");
                if (!AppHelper.isBlank(globalPackage)) {
                    String[] arr = globalPackage.split(StringDecoder.decode("", ""));
                    for (int i = 0; i < arr.length; i++) {
                        builder.addAllowedApplication(arr[i]);
                    }
                }
                builder.addAllowedApplication(getPackageName()); //始终允许自身应用走VPN
            }


            tunInterface = builder.setSession(getString(R.string.app_name))
                    .setConfigureIntent(configurePendingIntent)
                    .establish();
        } catch (Throwable e) {
            AppContext.runOnUiThread(this::showStartFailure);
        }

    }

    public final void showStartFailure() {
        try {
            Toast.makeText(this, getString(R.string.vpn_start_fail), Toast.LENGTH_SHORT).show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void tickTrafficUpdateLater() {
        updateTrafficNotification();
    }

    public void registerNetworkReceiver(BroadcastReceiver networkReceiver) {
        try {
            IntentFilter networkReceiverFilter = new IntentFilter();
            networkReceiverFilter.addAction(StringDecoder.decode("", ""));
            registerReceiver(networkReceiver, networkReceiverFilter);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void updateTrafficNotification() {
        try {
            if (notificationBuilder == null) return;
            long up = uploadBytes.get();
            long down = downloadBytes.get();
            if (lastUploadBytes != up || lastDownloadBytes != down) {
                lastUploadBytes = up;
                lastDownloadBytes = down;
                notificationBuilder.setContentText(String.format(AppContext.getAppContext().getString(R.string.app_notify_content), formatBytes(up), formatBytes(down)));
                notificationManager.notify(89234, notificationBuilder.build());
                uploadBytes.addAndGet(-up);
                downloadBytes.addAndGet(-down);
            }
            LoopApplication.getInstance().getHandler().postDelayed(this::tickTrafficUpdateLater, 1000);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static String formatBytes(long bytes) {
        String sizeString;
        if (bytes > (1024 * 1024)) {
            double megaBytes = bytes / (1024.0 * 1024);
            sizeString = String.format(StringDecoder.decode("", ""), megaBytes);
        } else if (bytes > 1024) {
            double kiloBytes = bytes / 1024.0;
            sizeString = String.format(StringDecoder.decode("", ""), kiloBytes);
        } else {
            sizeString = String.format(StringDecoder.decode("", ""), bytes);
        }
        return sizeString;
    }

    public static class PacketReader implements Runnable {
        public ExecutorService executor;
        public FileDescriptor tunDescriptor;
        public BlockingQueue directUdpQueue;
        public BlockingQueue tunnelQueue;
        public BlockingQueue outputQueue;
        public PacketWriter currentWriter;

        public PacketReader(ExecutorService executor, FileDescriptor descriptor, BlockingQueue directUdpQueue, BlockingQueue tunnelQueue, BlockingQueue outputQueue) {
            super();
            this.executor = executor;
            this.tunDescriptor = descriptor;
            this.directUdpQueue = directUdpQueue;
            this.tunnelQueue = tunnelQueue;
            this.outputQueue = outputQueue;
        }

        public static class PacketWriter implements Runnable {
            public FileChannel outputChannel;
            public BlockingQueue queue;
            public volatile boolean running = true;

            public PacketWriter(FileChannel outputChannel, BlockingQueue queue) {
                super();
                this.outputChannel = outputChannel;
                this.queue = queue;
            }

            public void run() {
                while (running||queue.size()>0) {
                    ByteBuffer buffer = null;
                    try {
                        buffer = (ByteBuffer) queue.take();
                        ((Buffer) buffer).flip();
                        while (buffer.hasRemaining()){
                            int written = outputChannel.write(buffer);
                            downloadBytes.addAndGet(written);
                        }
                        BufferPool.release(buffer);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        Logger.error(StringDecoder.decode("", "") + (buffer != null ? buffer.remaining() : 0));
                    }
                }
                try {
                    outputChannel.close();
                } catch (IOException ignored) {
                }
            }

        }

        public void run() {
            Logger.info(StringDecoder.decode("", ""));
            FileChannel inputChannel = new FileInputStream(tunDescriptor).getChannel();
            FileChannel outputChannel = new FileOutputStream(tunDescriptor).getChannel();
            currentWriter = new PacketWriter(outputChannel, outputQueue);
            executor.submit(currentWriter);
            while (AppContext.isVpnRunning()) {
                try {
                    ByteBuffer buffer = BufferPool.acquire();
                    int size = inputChannel.read(buffer);
                    if (size > 0) {
                        uploadBytes.addAndGet(size);
                        ((Buffer) buffer).flip();
                        Packet packet = new Packet(buffer);
                        boolean proxied = false;
                        if (packet.isUdp() || packet.isTcp()) {
                            try {
                                if (ProxyNodeManager.getInstance().isFakeDnsEnabled()) {
                                    if (ProxyNodeManager.getInstance().isFilterEnabled()) {
                                        if ((packet.isUdp() && packet.udpHeader.destPort == 53) || (packet.isTcp() && packet.tcpHeader.destPort == 53)) {
                                            proxied = !packet.proxied;
                                        } else {
                                            proxied = !NodeKeyResolver.getInstance().matchesIp(packet.destAddress);
                                        }
                                    }
                                } else {
                                    if (ProxyNodeManager.getInstance().isFilterEnabled()) {
                                        if ((packet.isUdp() && packet.udpHeader.destPort == 53) || (packet.isTcp() && packet.tcpHeader.destPort == 53)) {
                                            proxied = packet.proxied;
                                        } else {
                                            String filterDomain = NodeKeyResolver.getInstance().resolveDomain(packet.destAddress.getHostAddress());
                                            proxied = !AppHelper.isBlank(filterDomain) && filterDomain.equals(ProxyNodeManager.getInstance().getFilterDomain());
                                        }
                                    }
                                }
                                packet.setProxied(proxied);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            if (!proxied && (packet.isUdp() || packet.isTcp())) {
                                tunnelQueue.offer(packet);
                            } else if (packet.isUdp()) {
                                directUdpQueue.offer(packet);
                            } else if (packet.isTcp()) {
                                tunnelQueue.offer(packet);
                            } else {
                                Logger.warn(StringDecoder.decode("", ""));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    BufferPool.release(buffer);
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ignored) {
                    }
                } catch (Throwable e) {
                    try {
                        inputChannel.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    Logger.errorWithCause(e.toString(), e);

                    if (AppContext.vpnService != null)
                        AppContext.vpnService.stopVpn();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.configurePendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVpn();
        AppContext.vpnService = null;
        Logger.info(StringDecoder.decode("", ""));
    }

    @Override
    public void onRevoke() {
        super.onRevoke();
        stopVpn();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null && stopAction.equals(intent.getAction())) {
            stopVpn();
            return START_NOT_STICKY;
        } else if (intent != null && startAction.equals(intent.getAction())) {
            stopVpn();
            startVpn();
            return START_STICKY;
        } else {
            startVpn();
            return START_STICKY;
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

}
