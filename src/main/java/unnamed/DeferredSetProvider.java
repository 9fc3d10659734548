package unnamed;

import com.google.firebase.inject.Provider;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeferredSetProvider implements Provider<Set> {
    public volatile Set resolved = null;
    public volatile Set pending;

    public DeferredSetProvider(Collection<Provider> providers) {
        this.pending = Collections.newSetFromMap(new ConcurrentHashMap());
        this.pending.addAll(providers);
    }


    public static DeferredSetProvider fromCollection(Collection<Provider> collection) {
        return new DeferredSetProvider(collection);
    }

    public synchronized void addPending(Provider provider) {
        if (resolved == null) {
            pending.add(provider);
        } else {
            resolved.add(provider.get());
        }
    }

    @Override
    public Set get() {
        if (resolved == null) {
            synchronized (this) {
                if (resolved == null) {
                    resolve();
                }
            }
        }
        return Collections.unmodifiableSet(resolved);
    }

    public final synchronized void resolve() {
        Set set = Collections.newSetFromMap(new ConcurrentHashMap());
        for (Provider provider : (Set<Provider>) pending) {
            set.add(provider.get());
        }
        resolved = set;
        pending = null;
    }
}
