package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeLruCache {
    public final long originalMaxSize;
    public final Map map = new LinkedHashMap(100, 0.75f, true);
    public long maxSize;
    public long size;

    public SizeLruCache(long maxSize) {
        this.originalMaxSize = maxSize;
        this.maxSize = maxSize;
    }

    public void evictAll() {
        trimToSize(0L);
    }

    public synchronized void setSizeMultiplier(float multiplier) {
        if (multiplier < 0.0f) {
            throw new IllegalArgumentException("Multiplier must be >= 0");
        }
        this.maxSize = Math.round(multiplier * this.originalMaxSize);
        trimToMaxSize();
    }

    public synchronized long getMaxSize() {
        return this.maxSize;
    }

    public synchronized long getSize() {
        return this.size;
    }

    public final void trimToMaxSize() {
        trimToSize(this.maxSize);
    }

    public synchronized Object get(Object key) {
        Entry entry = (Entry) this.map.get(key);
        return entry != null ? entry.value : null;
    }

    public synchronized Object put(Object key, Object item) {
        long itemSize = sizeOf(item);
        if (itemSize >= this.maxSize) {
            onItemEvicted(key, item);
            return null;
        }
        if (item != null) {
            this.size += itemSize;
        }
        Entry entry = (Entry) this.map.put(key, item == null ? null : new Entry(item, (int) itemSize));
        if (entry != null) {
            this.size -= entry.size;
            if (!entry.value.equals(item)) {
                onItemEvicted(key, entry.value);
            }
        }
        trimToMaxSize();
        return entry != null ? entry.value : null;
    }

    public synchronized Object remove(Object key) {
        Entry entry = (Entry) this.map.remove(key);
        if (entry == null) {
            return null;
        }
        this.size -= entry.size;
        return entry.value;
    }

    public synchronized void trimToSize(long targetSize) {
        while (this.size > targetSize) {
            Iterator it = this.map.entrySet().iterator();
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            Entry evicted = (Entry) entry.getValue();
            this.size -= evicted.size;
            Object key = entry.getKey();
            it.remove();
            onItemEvicted(key, evicted.value);
        }
    }

    public int sizeOf(Object item) {
        return 1;
    }

    public void onItemEvicted(Object key, Object item) {
    }

    public static final class Entry {
        public final Object value;
        public final int size;

        public Entry(Object value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
