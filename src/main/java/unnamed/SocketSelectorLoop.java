package unnamed;

import android.util.Log;

import com.meldanix.main.LoopVPNService;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketSelectorLoop implements Runnable{
    public final BlockingQueue outputQueue;
    public volatile boolean running = true;
    public LoopVPNService service;
    public final Queue<Command> commandQueue;
    public static final String TAG = "u91";

    public SocketSelectorLoop(BlockingQueue outputQueue, Queue<Command> commandQueue, LoopVPNService service) {
        this.outputQueue = outputQueue;
        this.commandQueue = commandQueue;
        this.service = service;
    }

    public static void closeSession(Connection connection, BlockingQueue queue) {
        finishSession(true, connection, queue);
    }

    public static void finishSession(boolean triggeredLocally, Connection connection, BlockingQueue queue) {
        if (connection.framed) {
            Logger.debug(TAG, StringDecoder.decode("", ""));
            if (triggeredLocally && AppContext.nodeFailureCount.incrementAndGet() >= 2) {
                ProxyNodeManager.getInstance().scheduleCheck(connection.id);
            }
            connection.closing = triggeredLocally;
            CopyOnWriteArrayList<Session> connectionSessions = connection.sessions;
            if (connectionSessions != null && connectionSessions.size() != 0) {
                for (int i = 0; i < connection.sessions.size(); ++i) {
                    Session session = connection.sessions.get(i);
                    if (session.tcp) {
                        TunnelWorker.sendAndRelease(queue, session, BufferPool.acquire());
                    }
                }
            }
        } else {
            CopyOnWriteArrayList<Session> connectionSessions = connection.sessions;
            if (connectionSessions != null && connectionSessions.size() > 0) {
                Session firstSession = connection.sessions.get(0);
                if (firstSession.tcp) {
                    TunnelWorker.sendAndRelease(queue, firstSession, BufferPool.acquire());
                }
            }
        }
        connection.release();
    }

    public static void sendControlPacket(Connection connection, SelectionKey selectionKey, short sessionId, byte type) {
        if (!connection.closing && connection.established && connection.isConnected() && !connection.socket().isOutputShutdown()) {
            if (BuildFlags.debugEnabled || BuildFlags.traceEnabled)
                Logger.debug(TAG, connection.id + StringDecoder.decode("", "") + (int) sessionId + StringDecoder.decode("", "") + (int) type);
            ClosePacketBuilder builder = new ClosePacketBuilder();
            builder.sessionId = sessionId;
            builder.type = type;
            builder.seq = connection.getNextSeq();
            ByteBuffer packet = null;
            try {
                packet = builder.build();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            connection.send(packet, Connection.NO_TIME, null);
            selectionKey.interestOps(selectionKey.interestOps() | SelectionKey.OP_WRITE);
            Session connectionSession = connection.findSession(sessionId);
            if (connectionSession != null) {
                if (type == 3) {
                    connectionSession.pendingState = Session.SessionState.LAST_ACK;
                } else if (type == 1) {
                    connectionSession.pendingState = Session.SessionState.FIN_WAIT_2;
                } else if (type == 2) {
                    connectionSession.pendingState = Session.SessionState.CLOSED;
                }
            }
            SelectionKey connectionKey = connection.selectionKey;
            if (connectionKey != null && connectionKey.isValid()) {
                SelectionKey currentKey = connection.selectionKey;
                currentKey.interestOps(currentKey.interestOps() | SelectionKey.OP_WRITE);
            }
        }
    }

    public final ByteBuffer getReadBuffer() {
        ByteBuffer buffer = threadBuffer.get();
        if(buffer == null) {
            buffer = ByteBuffer.allocate(67584);
            threadBuffer.set(buffer);
        } else {
            buffer.clear();
        }
        return buffer;
    }

    public int idleCount = 0;
    public int idleThreshold = 50;

    public final Selector getSelector() {
        return service.getWriteSelector();
    }

    public final void updateInterestOps(Connection connection, Integer interestOps) {
        try {
            if (connection!=null && !connection.closed) {
                SelectionKey key = connection.selectionKey;
                if (key == null) {
                    connection.selectionKey = connection.register(getSelector(), interestOps, connection);
                } else {
                    if (key.isValid())  {
                        if ((connection.selectionKey.interestOps() & interestOps) != interestOps) {
                            connection.selectionKey.interestOps(connection.selectionKey.interestOps() | interestOps);
                        }
                    } else {
                        connection.selectionKey.cancel();
                        connection.selectionKey = connection.register(getSelector(), interestOps, connection);
                    }
                }
            }
        } catch (IOException e) {
            Logger.warn(StringDecoder.decode("", "") + interestOps);
            closeSession(connection, outputQueue);
            Log.d(TAG, StringDecoder.decode("", ""), e);
        }
    }

    public void handleConnect(SelectionKey selectionKey, Iterator<SelectionKey> iterator) {
        Connection connection = (Connection) selectionKey.attachment();
        Logger.debug(StringDecoder.decode("", ""), connection.id + StringDecoder.decode("", ""));
        try {
            if (connection.finishConnect()) {
                if (connection.framed) {
                    AppContext.nodeFailureCount.set(0);
                }
                for (Session session : connection.sessions) {
                    session.state = Session.SessionState.SYN_RECEIVED;
                    if (BuildFlags.debugEnabled && session.tcp) {
                        Logger.debug(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));
                    }
                    if (BuildFlags.traceEnabled && !session.tcp) {
                        Logger.debug(TAG, session.key + StringDecoder.decode("", "") + (int) session.sessionId + StringDecoder.decode("", ""));
                    }
                    if (session.tcp) {
                        TunnelWorker.queuePacket(outputQueue, session, (byte) 18, BufferPool.acquire(), 0);
                    }
                }
                connection.touch(Clock.now());
                connection.selectionKey.interestOps(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeSession(connection, outputQueue);
        }
    }

    public void handleRead(SelectionKey selectionKey) {
        ByteBuffer buffer;
        Connection connection = (Connection) selectionKey.attachment();
        if (connection.closed) {
            return;
        }
        if (connection.framed) {
            buffer = connection.readBuffer();
        } else {
            buffer = BufferPool.acquire();
            buffer.position(((connection.sessions.get(0).packet).ipv6 ? 40 : 20) + (connection.sessions.get(0).tcp ? 20 : 8));
        }
        SocketChannel socketChannel = connection.channel;
        int read;
        try {
            read = socketChannel.read(buffer);
            connection.touch(Clock.now());
            if (BuildFlags.debugEnabled) {
                Logger.debug(TAG, StringDecoder.decode("", "") + read);
            }
            if (read > 0 && connection.framed) {
                AppContext.nodeFailureCount.set(0);
            }
        } catch (Throwable e) {
            selectionKey.cancel();
            e.printStackTrace();
            if (connection.framed) {
                closeSession(connection, outputQueue);
            } else {
                TunnelWorker.sendAndRelease(outputQueue, connection.sessions.get(0), buffer);
            }
            return;
        }
        if (read == -1) {
            selectionKey.cancel();
            if (connection.framed) {
                if (BuildFlags.debugEnabled) {
                    Logger.debug(TAG, StringDecoder.decode("", ""));
                }
                connection.closing = true;
                closeSession(connection, outputQueue);
                return;
            }
            Session connectionSession = connection.sessions.get(0);
            connectionSession.closedByPeer = false;
            if (connectionSession.state == Session.SessionState.ESTABLISHED) {
                if (BuildFlags.debugEnabled) {
                    Logger.debug(TAG, connectionSession.key + StringDecoder.decode("", "") + (int) connectionSession.sessionId + StringDecoder.decode("", ""));
                }
                connectionSession.state = Session.SessionState.FIN_WAIT_1;
            } else if (connectionSession.state != Session.SessionState.CLOSE_WAIT) {
                BufferPool.release(buffer);
                return;
            } else {
                if (BuildFlags.debugEnabled) {
                    Logger.debug(TAG, connectionSession.key + StringDecoder.decode("", "") + (int) connectionSession.sessionId + StringDecoder.decode("", ""));
                }
                connectionSession.state = Session.SessionState.LAST_ACK;
            }
            int flags;
            if (connectionSession.state == Session.SessionState.LAST_ACK) {
                flags = 17;
            } else {
                flags = 1;
            }
            TunnelWorker.queuePacket(outputQueue, connectionSession, (byte) flags, buffer, 0);
            return;
        } else if (connection.framed) {
            buffer.flip();
            // each frame is a 4-byte length followed by an encoded payload
            while (buffer.remaining() >= 4) {
                buffer.mark();
                int length = buffer.getInt();
                if (length > 70000) {
                    buffer.clear();
                    finishSession(false, connection, outputQueue);
                    return;
                }
                if (buffer.remaining() < length) {
                    buffer.reset();
                    break;
                }
                if (length < 0) {
                    Logger.debug(TAG, StringDecoder.decode("", ""));
                    buffer.reset();
                    finishSession(false, connection, outputQueue);
                    return;
                }
                int limit = buffer.limit();
                buffer.limit(buffer.position() + length);
                ByteBuffer readBuffer = getReadBuffer();
                try {
                    PacketCodec.getInstance().decryptBuffer(buffer, readBuffer, connection.keySpec);
                } catch (Exception e) {
                    Logger.logException(e);
                    buffer.clear();
                    finishSession(false, connection, outputQueue);
                    break;
                }
                buffer.limit(limit);
                short sessionId = readBuffer.getShort();
                byte type = readBuffer.get();
                Session frameSession = connection.findSession(sessionId);
                if (frameSession == null) {
                    if (type == 2) {
                        sendControlPacket(connection, selectionKey, sessionId,  (byte) 2);
                    }
                } else if (type == 2) {
                    int headerLength = ((frameSession.packet).ipv6 ? 40 : 20) + (frameSession.tcp ? 20 : 8);
                    int remaining = readBuffer.remaining();
                    int originalLimit = readBuffer.limit();
                    if ((BuildFlags.debugEnabled && frameSession.tcp) || (BuildFlags.traceEnabled && !frameSession.tcp)) {
                        Logger.debug(TAG, frameSession.key + StringDecoder.decode("", "") + (int) sessionId + StringDecoder.decode("", "") + remaining + StringDecoder.decode("", "") + !frameSession.tcp);
                    }
                    // payloads over 1400 bytes are split into packets of at most 1400 bytes
                    if (remaining > 1400) {
                        for (int offset = 1400; offset < remaining + 1400; offset += 1400) {
                            int chunkSize;
                            if (offset > remaining) {
                                chunkSize = remaining % 1400;
                            } else {
                                chunkSize = 1400;
                            }
                            ByteBuffer chunk = BufferPool.acquire();
                            chunk.position(headerLength);
                            int position = readBuffer.position() + chunkSize;
                            readBuffer.limit(position);
                            chunk.put(readBuffer);
                            readBuffer.position(position);
                            readBuffer.limit(originalLimit);
                            if (frameSession.tcp) {
                                TunnelWorker.queuePacket(outputQueue, frameSession, (byte) 24, chunk, chunkSize);
                            } else {
                                TunnelWorker.prepareAndQueue(outputQueue, frameSession, chunk, chunkSize);
                            }
                        }
                    } else {
                        ByteBuffer packet = BufferPool.acquire();
                        packet.position(headerLength);
                        packet.put(readBuffer);
                        if (frameSession.tcp) {
                            TunnelWorker.queuePacket(outputQueue, frameSession, (byte) 24, packet, remaining);
                        } else {
                            TunnelWorker.prepareAndQueue(outputQueue, frameSession, packet, remaining);
                        }
                    }
                    if (!frameSession.tcp && frameSession.port == 53) {
                        Session.completeUdp(frameSession);
                        frameSession.relay.onPacketDone(frameSession);
                    }
                } else if (type == 3) {
                    byte subType = readBuffer.get();
                    if ((BuildFlags.debugEnabled && frameSession.tcp) || (BuildFlags.traceEnabled && !frameSession.tcp)) {
                        Logger.debug(TAG, frameSession.key + StringDecoder.decode("", "") + (int) sessionId + StringDecoder.decode("", "") + !frameSession.tcp + StringDecoder.decode("", "") + frameSession.state + StringDecoder.decode("", "") + (int) subType);
                    }
                    frameSession.closedByPeer = false;
                    if (subType == 1 && ((frameSession.pendingState == null || frameSession.pendingState == Session.SessionState.FIN_WAIT_2))) {
                        if (frameSession.tcp) {
                            frameSession.pendingState = Session.SessionState.CLOSE_WAIT;
                            if (frameSession.state == Session.SessionState.ESTABLISHED) {
                                if (BuildFlags.debugEnabled) {
                                    Logger.debug(TAG, frameSession.key + StringDecoder.decode("", "") + (int) frameSession.sessionId + StringDecoder.decode("", ""));
                                }
                                frameSession.state = Session.SessionState.FIN_WAIT_1;
                                TunnelWorker.queuePacket(outputQueue, frameSession, (byte) 1, BufferPool.acquire(), 0);
                            }
                        } else {
                            if (BuildFlags.traceEnabled) {
                                Logger.debug(TAG, frameSession.key + StringDecoder.decode("", "") + (int) frameSession.sessionId + StringDecoder.decode("", ""));
                            }
                            sendControlPacket(connection, selectionKey, sessionId, (byte) 3);
                            frameSession.registered = true;
                            ConnectionManager.getInstance().scheduleSession(frameSession);
                        }
                    } else if (subType == 3 && (frameSession.pendingState == Session.SessionState.FIN_WAIT_2 || frameSession.pendingState == Session.SessionState.CLOSE_WAIT)) {
                        Session.SessionState sessionState = Session.SessionState.LAST_ACK;
                        frameSession.pendingState = sessionState;
                        frameSession.registered = true;
                        if (!frameSession.tcp) {
                            frameSession.registered = true;
                            ConnectionManager.getInstance().scheduleSession(frameSession);
                        } else {
                            if (BuildFlags.debugEnabled) {
                                Logger.debug(TAG, frameSession.key + StringDecoder.decode("", "") + (int) frameSession.sessionId + StringDecoder.decode("", ""));
                            }
                            frameSession.state = sessionState;
                            TunnelWorker.queuePacket(outputQueue, frameSession, (byte) 17, BufferPool.acquire(), 0);
                        }
                    } else if (subType == 2) {
                        frameSession.pendingState = Session.SessionState.CLOSED;
                        frameSession.registered = true;
                        if (frameSession.tcp) {
                            TunnelWorker.queuePacket(outputQueue, frameSession, (byte) 4, BufferPool.acquire(), 0);
                        }
                        frameSession.registered = true;
                        ConnectionManager.getInstance().scheduleSession(frameSession);
                    }
                }
            }
            if (connection.framed && buffer.remaining() == 0) {
                connection.releaseReadBuffer();
            } else {
                buffer.compact();
            }
        } else {
            Session firstSession = connection.sessions.get(0);
            if (!firstSession.tcp) {
                BufferPool.release(buffer);
                return;
            }
            TunnelWorker.queuePacket(outputQueue, firstSession, (byte) 24, buffer, read);
        }
    }

    public static ThreadLocal<ByteBuffer> threadBuffer = new ThreadLocal<>();

    // moves all live registrations to a fresh selector after repeated empty selects
    public final void rebuildSelector() {
        Logger.debug(TAG, StringDecoder.decode("", ""));
        Selector oldSelector = getSelector();
        if (oldSelector == null) {
            return;
        }
        Selector newSelector;
        try {
            newSelector = Selector.open();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        for (SelectionKey sk: oldSelector.keys()) {
            Connection connection = (Connection) sk.attachment();
            try {
                if (!sk.isValid() ||   sk.channel().keyFor(newSelector) != null) {
                    continue;
                }
                int interestOps = sk.interestOps();
                sk.cancel();
                if(!(interestOps != 0 && !connection.closed && connection.isConnected() && connection.socket().isConnected() && !connection.socket().isClosed() && connection.channel.isOpen())) {
                    continue;
                }
                connection.register(newSelector, interestOps, connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            oldSelector.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            newSelector.selectNow();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.service.setWriteSelector(newSelector);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {}
    }

    public boolean flushWriteQueue(boolean isServer, SelectionKey selectionKey, Iterator<SelectionKey> iterator) {
        Connection connection= (Connection) selectionKey.attachment();
        Queue<PendingWrite> pendingWrites = connection.pendingWrites();
        if (pendingWrites.isEmpty()) {
            return true;
        }
        if (connection.socket().isOutputShutdown()) {
            if (BuildFlags.debugEnabled) {
                Logger.debug(TAG, StringDecoder.decode("", ""));
            }
            connection.closing = true;
            if (connection.framed) {
                closeSession(connection, outputQueue);
            } else {
                Session connectionSession = connection.sessions.get(0);
                if (connectionSession != null) {
                    if (connectionSession.tcp) {
                        TunnelWorker.queuePacket(outputQueue, connectionSession, (byte) 17, BufferPool.acquire(), 0);
                    } else {
                        connectionSession.closeLocal();
                    }
                    return true;
                }
            }
            return true;
        }
        while (true) {
            PendingWrite pendingWrite = pendingWrites.peek();
            if (pendingWrite == null) {
                if (BuildFlags.debugEnabled || BuildFlags.traceEnabled) {
                    Logger.debug(TAG, StringDecoder.decode("", ""));
                }
                return true;
            }
            ByteBuffer byteBuffer = pendingWrite.buffer;
            int remaining = byteBuffer.remaining();
            try {
                while (byteBuffer.hasRemaining()) {
                    int write = connection.write(byteBuffer);
                    if (write <= 0) {
                        if (BuildFlags.debugEnabled) {
                            Log.i(TAG, StringDecoder.decode("", ""));
                        }
                        int remainingAfter = byteBuffer.remaining();
                        if (BuildFlags.debugEnabled) {
                            Logger.debug(TAG, StringDecoder.decode("", "") + (remaining - remainingAfter));
                        }
                        return false;
                    }
                }
                pendingWrites.poll();
                BufferPool.release(pendingWrite.buffer);
                connection.touch(Clock.now());
                if (BuildFlags.debugEnabled) {
                    Session session = pendingWrite.session;
                    Logger.warn(session != null ? session.key : StringDecoder.decode("", "") + remaining);
                }
                long timestamp = pendingWrite.timestamp;
                if (timestamp != Connection.NO_TIME) {
                    Session ackSession = pendingWrite.session;
                    ackSession.ackNum = timestamp;
                    TunnelWorker.queuePacket(outputQueue, ackSession, (byte) 16, BufferPool.acquire(), 0);
                }
            } catch (IOException e) {
                e.printStackTrace();
                closeSession(connection, outputQueue);
                return true;
            }
        }
    }

    @Override
    public void run() {
        Log.d(TAG, StringDecoder.decode("", ""));
        while (running) {
            try {
                int select = getSelector().select();
                Map<Connection, Integer> map = new HashMap<>();
                while (true)  {
                    Command command = commandQueue.poll();
                    if(command == null) {
                        break;
                    }
                    Integer interestOps = map.get(command.session.connection);
                    if (interestOps == null) {
                        interestOps = 0;
                    }
                    map.put(command.session.connection, interestOps | command.interestOps);
                    Command.Dispatcher.handle(command);
                }
                if (map.size() > 0) {
                    map.forEach((connection, interestOps) -> updateInterestOps(connection, interestOps));
                }
                if (select == 0) {
                    idleCount++;
                    getSelector().selectedKeys().clear();
                    if (idleCount > idleThreshold) {
                        rebuildSelector();
                        idleCount = 0;
                    }
                } else {
                    idleCount = 0;
                    Iterator<SelectionKey> it = getSelector().selectedKeys().iterator();
                    while (it.hasNext() && !Thread.interrupted()) {
                        SelectionKey next = it.next();
                        it.remove();
                        if (next.isValid()) {
                            if (next.isConnectable()) {
                                handleConnect(next, it);
                            } else if (next.isReadable()) {
                                handleRead(next);
                            } else if (next.isWritable()) {
                                if (BuildFlags.debugEnabled) {
                                    Logger.warn(StringDecoder.decode("", "") + ((Connection) next.attachment()).id);
                                }
                                if (flushWriteQueue(false, next, it) && next.isValid() && next.channel().isOpen()) {
                                    next.interestOps(next.interestOps() & -5);
                                }
                            }
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }
}
