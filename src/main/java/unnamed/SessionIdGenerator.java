package unnamed;

import android.os.Process;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public class SessionIdGenerator {

    public SessionIdGenerator(IdSource config) {
        byte[] sid = new byte[10];

        // Get time since epoch (6 bytes)
        setTimestamp(sid);

        // Get a global counter that is incremented whenever an ID is generated (2 bytes)
        setCounterBytes(sid);

        // Get the process ID (2 bytes)
        setProcessId(sid);

        String appIndex = EncodingUtils.hashString(config.getInstallIds().getInstallId());

        String initSessionId = EncodingUtils.toHexString(sid);

        sessionId = String.format(Locale.US, "%s%s%s%s",
                initSessionId.substring(0, 12),
                initSessionId.substring(12, 16),
                initSessionId.subSequence(16, 20),
                appIndex.substring(0, 12)).toUpperCase(Locale.US);
    }

    public static final AtomicLong counter = new AtomicLong(0);
    public static String sessionId;

    private static final int INT32_BYTES = 4;
    private static final int INT16_BYTES = 2;

    public static byte[] intToBytes(long val) {
        ByteBuffer bb = ByteBuffer.allocate(INT32_BYTES);

        bb.putInt((int) val);
        bb.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) bb).position(0);
        return bb.array();
    }

    public static byte[] shortToBytes(long val) {
        ByteBuffer bb = ByteBuffer.allocate(INT16_BYTES);

        bb.putShort((short) val);
        bb.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) bb).position(0);
        return bb.array();
    }

    public final void setProcessId(byte[] buffer) {
        byte[] processIdBytes = shortToBytes((short) Process.myPid());
        buffer[8] = processIdBytes[0];
        buffer[9] = processIdBytes[1];
    }

    public final void setCounterBytes(byte[] buffer) {
        byte[] counterBytes = shortToBytes(SessionIdGenerator.counter.incrementAndGet());
        buffer[6] = counterBytes[0];
        buffer[7] = counterBytes[1];
    }

    private static final long MILLISECONDS_IN_SECOND = 1000L;

    public final void setTimestamp(byte[] buffer) {
        long timestamp = new Date().getTime();

        long seconds = (timestamp / MILLISECONDS_IN_SECOND);
        long milliseconds = (timestamp % MILLISECONDS_IN_SECOND);

        byte[] secondsBytes = intToBytes(seconds);
        buffer[0] = secondsBytes[0];
        buffer[1] = secondsBytes[1];
        buffer[2] = secondsBytes[2];
        buffer[3] = secondsBytes[3];

        byte[] millisecondBytes = SessionIdGenerator.shortToBytes(milliseconds);
        buffer[4] = millisecondBytes[0];
        buffer[5] = millisecondBytes[1];
    }

    public String toString() {
        return sessionId;
    }

}
