package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizeLruCache {
    public final long originalMaxSize;
    public final Map map = new LinkedHashMap(100, 0.75f, true);
    public long maxSize;
    public long size;

    public SizeLruCache(long l) {
        this.originalMaxSize = l;
        this.maxSize = l;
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

    public synchronized Object get(Object obj) {
        Object v;
        Entry entry = (Entry) this.map.get(obj);
        v = entry != null ? entry.value
                : null;
        return v;
    }

    public synchronized Object put(Object obj, Object obj2) {
        Object obj3;
        long sizeOf = sizeOf(obj2);
        if (sizeOf >= this.maxSize) {
            onItemEvicted(obj, obj2);
            return null;
        }
        if (obj2 != null) {
            this.size += sizeOf;
        }
        Entry entry = (Entry) this.map.put(obj,
                obj2 == null ? null
                        : new Entry(
                        obj2, (int) sizeOf));
        if (entry != null) {
            this.size -= (long) entry.size;
            if (!entry.value.equals(obj2)) {
                onItemEvicted(obj, entry.value);
            }
        }
        trimToMaxSize();
        obj3 = entry != null ? entry.value
                : null;
        return obj3;
    }

    public synchronized Object remove(Object obj) {
        Entry entry;
        entry = (Entry) this.map.remove(obj);
        if (entry == null) {
            return null;
        }
        this.size -= (long) entry.size;
        return entry.value;
    }

    public synchronized void trimToSize(long j) {
        while (this.size > j) {
            Iterator it = this.map.entrySet().iterator();
            java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
            Entry entry2 = (Entry) entry.getValue();
            this.size -= (long) entry2.size;
            Object key = entry.getKey();
            it.remove();
            onItemEvicted(key, entry2.value);
        }
    }

    public int sizeOf(Object obj) {
        return 1;
    }

    public void onItemEvicted(Object obj, Object obj2) {
    }

    public static final class Entry {
        public final Object value;
        public final int size;

        public Entry(Object obj, int i) {
            this.value = obj;
            this.size = i;
        }
    }
}
