package unnamed;

import android.util.Log;

import com.meldanix.main.LoopVPNService;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.BlockingQueue;

public class TunnelWorker implements Runnable {
    public static final String TAG = "w91";
    public BlockingQueue writeQueue;
    public BlockingQueue requestQueue;
    public Queue eventQueue;
    public LoopVPNService vpnService;
    public volatile boolean running = true;
    public Random random = new Random();

    public TunnelWorker(
            BlockingQueue requestQueue,
            Queue eventQueue,
            BlockingQueue writeQueue,
            LoopVPNService vpnService
    ) {
        this.requestQueue = requestQueue;
        this.eventQueue = eventQueue;
        this.writeQueue = writeQueue;
        this.vpnService = vpnService;

    }

    public static void updateStateAndSend(Session session, TunnelWorker worker, byte flags) {
        if (session.pendingState != Session.SessionState.CLOSE_WAIT && session.pendingState != null && flags != 2) {
            return;
        }
        if (!session.connection.closed && !session.isDirect && session.connection.established
                && session.headerSent) {
            if (!session.connection.canWrite() || session.connection.socket().isOutputShutdown()) {
                return;
            }
            if ((BuildFlags.debugEnabled && session.tcp) || (BuildFlags.verboseEnabled && !session.tcp)) {
                Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", "") +
                        (int) flags);
            }


            ByteBuffer buffer;
            var packetBuilder = new ClosePacketBuilder();
            packetBuilder.sessionId = session.sessionId;
            packetBuilder.type = flags;
            packetBuilder.seq = session.connection.getNextSeq();
            try {
                buffer = packetBuilder.build();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            session.connection.send(buffer, Connection.NO_TIME, null);
            if (!session.connection.closed)
                worker.postEvent(session, 5);
            else worker.postEvent(session, SelectionKey.OP_WRITE);


            if (flags == 3) {
                session.pendingState = Session.SessionState.LAST_ACK;
            } else if (flags == 1) {
                session.pendingState = Session.SessionState.FIN_WAIT_2;
            } else if (flags == 2) {
                session.pendingState = Session.SessionState.CLOSED;
            }
        }
    }

    public static void sendAndRelease(BlockingQueue writeQueue, Session session, ByteBuffer data) {
        queuePacket(writeQueue, session, (byte) 4, data, 0);
        Session.releaseSession(session);
    }


    public static void sendAndFinish(BlockingQueue writeQueue, Session session, ByteBuffer data) {
        queuePacket(writeQueue, session, (byte) 4, data, 0);
        if (session.isDirect)
            session.dispose();
        else ConnectionManager.getInstance().queueClose(session);

    }

    public static void queuePacket(BlockingQueue writeQueue, Session session, byte flags, ByteBuffer receiveBuffer, int payloadSize) {
        queuePacketAt(writeQueue, session, 0, flags, receiveBuffer, payloadSize);
    }

    public static void queuePacketAt(BlockingQueue writeQueue, Session session, long ack, byte flags, ByteBuffer receiveBuffer, int payloadSize) {
        session.packet.write(receiveBuffer, flags, session.sequence, ack == 0 ? session.ackNum : ack, payloadSize);
        receiveBuffer.position((session.packet.ipv6 ? 60 : 40) + payloadSize);

        if (!writeQueue.offer(receiveBuffer))
            Logger.log("", StringDecoder.decode("", ""));

        if ((flags & 2) != 0)
            session.sequence++; // SYN counts as a byte
        if ((flags & 1) != 0)
            session.sequence++; // FIN counts as a byte
        if ((flags & 0x10) != 0)
            session.sequence += payloadSize;

    }

    public static void prepareAndQueue(BlockingQueue writeQueue, Session session, ByteBuffer receiveBuffer, int payloadSize) {
        session.packet.prepare(receiveBuffer, payloadSize);
        int headerLength = session.packet.ipv6 ? 48 : 28;
        receiveBuffer.position(headerLength + payloadSize);
        writeQueue.offer(receiveBuffer);
    }

    public final Selector getSelector() {
        return vpnService.getWriteSelector();
    }

    public final void createSession(String key, InetSocketAddress addr, Packet packet, Packet.PacketInfo info, ByteBuffer buffer) throws IOException {
        String proxyKey = key;
        packet.rewind();
        if (info.isHandshake()) {
            if (BuildFlags.debugEnabled)
                Logger.log(TAG, key + StringDecoder.decode("",
                        ""));

            Connection dstConn = null;
            if (!packet.isDirect()) {
                proxyKey = ProxyNodeManager.getInstance().getCurrentAddressString();
                dstConn = ConnectionManager.getInstance().findConnection(proxyKey);
            }
            Session session = new Session(
                    key,
                    random.nextInt(Short.MAX_VALUE + 1),
                    info.seqNum,
                    info.seqNum + 1L,
                    info.ackNum,
                    dstConn,
                    packet
            );

            session.isDirect = packet.isDirect();
            session.address = packet.destAddr;
            session.port = info.destPort;
            session.proxyKey = proxyKey;
            session.writeQueue = writeQueue;

            Session.register(key, session);

            if (dstConn == null) {
                if (BuildFlags.debugEnabled)
                    Logger.log(TAG, key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));


                dstConn = new Connection(proxyKey, !packet.isDirect());

                session.connection = dstConn;
                dstConn.attach(session);
                session.sessionId = (short) dstConn.idCounter.get();

                vpnService.protect(dstConn.channel.socket());

                try {
                    dstConn.connect(addr);
                    ConnectionManager.getInstance().registerConnection(session.proxyKey, session.connection);
                    boolean connected = dstConn.finishConnect();
                    if (!connected) {
                        session.state = Session.SessionState.SYN_SENT;
                        postEvent(session, SelectionKey.OP_CONNECT);
                        BufferPool.release(buffer);
                        return;
                    }

                    session.state = Session.SessionState.SYN_RECEIVED;

                    if (BuildFlags.debugEnabled)
                        Logger.log(TAG, key + StringDecoder.decode("", "") + (int) session.sessionId +
                                StringDecoder.decode("", "")
                        );

                    postEvent(session, SelectionKey.OP_READ);

                    queuePacket(writeQueue, session, (byte) 18, buffer, 0);
                } catch (Throwable e) {
                    if (BuildFlags.debugEnabled)
                        Logger.error(TAG, StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", "") + key, e);
                    SocketSelectorLoop.closeSession(session.connection, writeQueue);
                    BufferPool.release(buffer);
                }
            } else {

                if (BuildFlags.debugEnabled)
                    Logger.log(TAG, key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", "") + (int) session.sessionId);
                session.state = Session.SessionState.SYN_RECEIVED;
                queuePacket(writeQueue, session, (byte) 18, buffer, 0);
            }
        } else {
            if (info.isData()) {
                Logger.log(TAG, key + StringDecoder.decode("", "") +
                        (int) info.flags +
                        StringDecoder.decode("", "") +
                        info.seqNum + StringDecoder.decode("", "") + info.ackNum);

                packet.write(buffer, (byte) 4, info.ackNum, 0, 0);
            } else if (!info.isReset()) {
                Logger.log(TAG, key + StringDecoder.decode("", "") +
                        (int) info.flags +
                        StringDecoder.decode("", "") +
                        info.seqNum + StringDecoder.decode("", "") + info.ackNum);


                packet.write(buffer, (byte) 20, 0, info.seqNum + 1, 0);
            } else {
                BufferPool.release(buffer);
                return;
            }
            writeQueue.offer(buffer);
        }
    }


    public final void onSessionClosed(Session owner, Session closing) {
        Log.e(TAG, StringDecoder.decode("", "") + (int) owner.sessionId + StringDecoder.decode("", ""));
        updateStateAndSend(closing, this, (byte) 2);
    }

    public final void handleData(Session session, Packet.PacketInfo info, ByteBuffer payload, ByteBuffer buffer) {
        int dataLength = payload.limit() - payload.position();

        if (session.state == Session.SessionState.SYN_RECEIVED) {
            session.state = Session.SessionState.ESTABLISHED;
            if (BuildFlags.debugEnabled)
                Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));
            session.closedByPeer = true;
        } else if (session.state == Session.SessionState.LAST_ACK) {
            if (BuildFlags.debugEnabled) {
                Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));
            }
            releaseAndClose(session, buffer);
            return;
        } else if (session.state == Session.SessionState.FIN_WAIT_1) {
            session.state = Session.SessionState.FIN_WAIT_2;
            if (BuildFlags.debugEnabled) {
                Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));
            }
            BufferPool.release(buffer);
            return;
        }

        if (dataLength == 0) {
            if (BuildFlags.debugEnabled)
                Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));
            BufferPool.release(buffer);
            return;
        }

        if (BuildFlags.debugEnabled)
            Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("",
                "") + dataLength + StringDecoder.decode("", "") + info.seqNum);

        sendPacket(session, info.seqNum + dataLength, payload);

        if (!session.isDirect && session.connection.closeListener == null) {
            session.connection.setOnClientCloseListener(closing -> onSessionClosed(session, closing));
        }

        if (session.connection.closed)
            postEvent(session, SelectionKey.OP_WRITE);
        else postEvent(session, 5);

        session.remoteSeq = info.ackNum;

        BufferPool.release(buffer);
        return;
    }

    public final void sendPacket(Session session, long seq, ByteBuffer payload) {
        if (!session.isDirect && AccountManager.getInstance().hasValidSubscription()) {
            BasePacketBuilder packetBuilder;

            if (!session.connection.established) {
                InitPacketBuilder initPacketBuilder = new InitPacketBuilder();
                packetBuilder = initPacketBuilder;
                session.connection.established = true;
                initPacketBuilder.sessionIdBytes = AccountManager.getInstance().getSessionIdBytes();
                initPacketBuilder.secretBytes = AccountManager.getInstance().getSecretBytes();
                session.connection.setKey(AppHelper.generateRandomKey());
                initPacketBuilder.seq = session.connection.getNextSeq();
                initPacketBuilder.window = session.connection.getWindow();
                DataPacketBuilder dataPacketBuilder = new DataPacketBuilder();
                dataPacketBuilder.sessionId = session.sessionId;
                dataPacketBuilder.seq = session.connection.getNextSeq();
                if (session.port == 53 && !session.packet.useFallbackDns) {
                    dataPacketBuilder.addressInfo.family = (byte) (LoopVPNService.currentDnsServer instanceof Inet4Address ? 1 : 2);
                    dataPacketBuilder.addressInfo.address = LoopVPNService.currentDnsServer;
                } else {
                    dataPacketBuilder.addressInfo.family = (byte) (session.address instanceof Inet4Address ? 1 : 2);
                    dataPacketBuilder.addressInfo.address = session.address;
                }
                dataPacketBuilder.addressInfo.direction = (byte) (session.packet.isOutbound() ? 1 : 2);
                dataPacketBuilder.addressInfo.port = session.port;
                dataPacketBuilder.payload = payload;
                initPacketBuilder.dataPacket = dataPacketBuilder;
                session.headerSent = true;
            } else if (!session.headerSent) {
                DataPacketBuilder dataPacketBuilder = new DataPacketBuilder();
                packetBuilder = dataPacketBuilder;
                dataPacketBuilder.sessionId = session.sessionId;
                dataPacketBuilder.seq = session.connection.getNextSeq();
                dataPacketBuilder.addressInfo.direction = (byte) (session.packet.isOutbound() ? 1 : 2);
                if (session.port == 53 && !session.packet.useFallbackDns) {
                    dataPacketBuilder.addressInfo.family = (byte) (LoopVPNService.currentDnsServer instanceof Inet4Address ? 1 : 2);
                    dataPacketBuilder.addressInfo.address = LoopVPNService.currentDnsServer;
                } else {
                    dataPacketBuilder.addressInfo.family = (byte) (session.address instanceof Inet4Address ? 1 : 2);
                    dataPacketBuilder.addressInfo.address = session.address;
                }
                dataPacketBuilder.addressInfo.port = session.port;
                dataPacketBuilder.payload = payload;
                session.headerSent = true;
            } else {
                AckPacketBuilder ackPacketBuilder = new AckPacketBuilder();
                packetBuilder = ackPacketBuilder;
                ackPacketBuilder.sessionId = session.sessionId;
                ackPacketBuilder.seq = session.connection.getNextSeq();
                ackPacketBuilder.payload = payload;
            }

            ByteBuffer buffer;
            try {
                buffer = packetBuilder.build();
            } catch (Exception e) {
                e.printStackTrace();
                if (packetBuilder instanceof InitPacketBuilder) {
                    session.connection.established = false;
                }
                session.headerSent = packetBuilder instanceof AckPacketBuilder;
                if (session.tcp) {
                    sendAndRelease(writeQueue, session, BufferPool.acquire());
                }
                return;
            }

            session.connection.send(buffer, seq, session);
        } else {
            ByteBuffer response = BufferPool.acquire();
            response.put(payload);
            response.flip();
            session.connection.send(response, seq, session);
        }


    }

    public final void handleHandshake(Session session, Packet.PacketInfo info, ByteBuffer buffer) {
        if (session.state == Session.SessionState.SYN_SENT) {
            if (BuildFlags.debugEnabled)
                Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));
            session.ackNum = info.seqNum + 1;
            BufferPool.release(buffer);
            return;
        }

        if (BuildFlags.debugEnabled)
            Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));
        sendAndFinish(writeQueue, session, buffer);
    }

    public final void releaseAndClose(Session session, ByteBuffer buffer) {
        BufferPool.release(buffer);
        if (session.isDirect)
            session.dispose();
        else ConnectionManager.getInstance().queueClose(session);
    }

    public final void handleClose(Session session, Packet.PacketInfo info, ByteBuffer buffer) {
        session.ackNum = info.seqNum + 1;

        session.remoteSeq = info.ackNum;
        if (session.state == Session.SessionState.FIN_WAIT_2 || (session.state == Session.SessionState.FIN_WAIT_1 && info.isData())) {
            if (BuildFlags.debugEnabled)
                Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("",
                    ""));

            queuePacket(writeQueue, session, (byte) 16, buffer, 0);
            session.closing = true;
            updateStateAndSend(session, this, (byte) 3);

            if (session.isDirect) {
                session.dispose();
            } else {
                ConnectionManager.getInstance().queueClose(session);
            }

        } else if (session.closedByPeer) {
            if (BuildFlags.debugEnabled)
                Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));

            session.state = Session.SessionState.CLOSE_WAIT;
            queuePacket(writeQueue, session, (byte) 16, buffer, 0);
            updateStateAndSend(session, this, (byte) 1);
        }  else if (session.state != Session.SessionState.LAST_ACK) {
            if (BuildFlags.debugEnabled)
                Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));

            session.state = Session.SessionState.LAST_ACK;
            queuePacket(writeQueue, session, (byte) 17, buffer, 0);
        }


    }

    public void postEvent(Session session, int interestOps) {
        Command command = Command.CommandHandler.obtain();
        command.session = session;
        command.interestOps = interestOps;
        eventQueue.offer(command);
        getSelector().wakeup();
    }

    @Override
    public void run() {
        Log.i(TAG, StringDecoder.decode("", ""));
        while (running || requestQueue.size() > 0) {
            try {
                Packet packet = (Packet) requestQueue.take();
                ByteBuffer payload = packet.payload;
                packet.payload = null;

                Packet.PacketInfo info = packet.info;
                // address, ports, direction flag and direct flag make up the session key
                String key = new StringBuilder(packet.remoteAddr.getHostAddress())
                        .append(StringDecoder.decode("", ""))
                        .append(packet.isOutbound() ? packet.info.srcPort : packet.ipInfo.srcPort)
                        .append(StringDecoder.decode("", ""))
                        .append(packet.isOutbound() ? packet.info.destPort : packet.ipInfo.destPort)
                        .append(packet.isOutbound() ? 0 : 1).append(!packet.isDirect() ? 1 : 0)
                        .toString();
                Session session = Session.lookup(key);

                if (!packet.isDirect() && packet.isPending()) {
                    boolean createdNew = false;
                    if (session == null) {
                        if (BuildFlags.verboseEnabled)
                            Logger.log(TAG, key + StringDecoder.decode("", ""));

                        Connection dstConn = ConnectionManager.getInstance().findConnection(ProxyNodeManager.getInstance().getCurrentAddressString());

                        if (dstConn == null) {
                            dstConn = new Connection(ProxyNodeManager.getInstance().getCurrentAddressString(), !packet.isDirect());

                            vpnService.protect(dstConn.channel.socket());
                            try {
                                dstConn.connect(ProxyNodeManager.getInstance().getCurrentAddress());
                            } catch (Throwable e) {
                                AppHelper.closeAll(dstConn.channel);
                                throw e;
                            }
                            createdNew = true;

                            if (BuildFlags.verboseEnabled)
                                Logger.log(TAG, key + StringDecoder.decode("", ""));
                        }

                        session = new Session(
                                key,
                                dstConn,
                                packet,
                                packet.isDirect()
                        );

                        session.port = packet.ipInfo.srcPort;
                        session.address = packet.remoteAddr;
                        session.proxyKey = packet.isDirect() ? key : ProxyNodeManager.getInstance().getCurrentAddressString();
                        session.tcp = packet.isOutbound();
                        session.writeQueue = writeQueue;
                        session.relay = ConnectionManager.getInstance();
                        Session.registerPending(key, session);

                        packet.rewind();

                        if (createdNew) {
                            sendPacket(session, Connection.NO_TIME, payload);
                            if (BuildFlags.verboseEnabled)
                                Logger.log(TAG, key + StringDecoder.decode("", ""));

                            postEvent(session, SelectionKey.OP_CONNECT);
                            ConnectionManager.getInstance().registerConnection(session.proxyKey, session.connection);
                        }
                    }


                    if (!createdNew) {
                        sendPacket(session, Connection.NO_TIME, payload);
                        if (BuildFlags.verboseEnabled)
                            Logger.log(TAG, key + StringDecoder.decode("", ""));

                        postEvent(session, 5);
                    }
                } else {
                    ByteBuffer buffer = BufferPool.acquire();
                    if (session == null) {
                        createSession(
                                key,
                                packet.isDirect() ? new InetSocketAddress(packet.remoteAddr, info.srcPort) : ProxyNodeManager.getInstance().getCurrentAddress(),
                                packet,
                                info,
                                buffer);

                    } else if (info.isHandshake()) {
                        handleHandshake(session, info, buffer);
                    } else if (info.isReset()) {

                        if (BuildFlags.debugEnabled)
                            Logger.log(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));

                        releaseAndClose(session, buffer);
                    } else if (info.isClose()) {
                        handleClose(session, info, buffer);

                    } else if (info.isData()) {
                        handleData(session, info, payload, buffer);
                    }
                }
                BufferPool.release(payload);


            } catch (Throwable e) {

                e.printStackTrace();
            }

        }
    }


}
