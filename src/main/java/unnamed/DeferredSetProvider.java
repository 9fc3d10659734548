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
        return new DeferredSetProvider((Set)collection);
    }

    public synchronized void addPending(Provider obj) {
        if (resolved == null)  {
            pending.add(obj);
        } else {
            resolved.add(obj.get());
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
        for (Provider computer : (Set<Provider>) pending) {
            set.add(computer.get());
        }
        resolved = set;
        pending = null;
    }
}
