package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakCachedBytes extends ByteArrayBase {

    public static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);

    public WeakReference<byte[]> cache = EMPTY_REF;

    public WeakCachedBytes(byte[] first) {
        super(first);
    }

    @Override
    public final byte[] getBytes() {
        synchronized (this) {
            byte[] data = this.cache.get();
            if (data == null) {
                data = computeBytes();
                this.cache = new WeakReference<byte[]>(data);
            }
            return data;
        }
    }

    public abstract byte[] computeBytes();
}
