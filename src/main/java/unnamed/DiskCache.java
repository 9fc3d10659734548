package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.meldanix.main.LoopApplication;

import java.io.File;

public class DiskCache implements CacheWriter {
    public String cacheKey = null;

    public static DiskLruCache cacheStore;
    public final long maxSize = 30 * 1024 * 1024;
    public final int valueCount = 1;
    public long lastTime = 0;

    public DiskCache(String key) {
        this.cacheKey = String.valueOf(key.hashCode());
        this.openCache();
    }

    @Override
    public boolean write(String value) {
        if (cacheStore != null) {
            if (!TextUtils.isEmpty(value)) {
                boolean written;
                writeBlock: {
                    try {
                        DiskLruCache.Editor editor = cacheStore.edit(this.cacheKey);
                        if (editor != null) {
                            editor.set(0, String.valueOf(value.hashCode()) + this.separator + value);
                            editor.commit();
                            cacheStore.flush();
                        } else {
                            written = false;
                            break writeBlock;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();

                        written = false;
                        break writeBlock;
                    } finally {
                        this.close();
                    }

                    written = true;
                }

                return written;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public final void openCache() {
        try {
            synchronized(DiskCache.class) {
                if (cacheStore == null) {
                    File dir = this.getDirectory(LoopApplication.getAppContext(), StringDecoder.decode("", ""));
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    cacheStore = DiskLruCache.open(dir, 1, valueCount, maxSize);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public final String separator = StringDecoder.decode("", "");

    public File getDirectory(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    @Override
    public void close() {
    }
}
