/*
 * Base for a callable reference that stores its receiver, owner class, name, signature and flags,
 * and builds its reflected form lazily through the subclass's computeReflected.
 */
package unnamed;

public abstract class CallableRef implements ReflectedCallable {
    public static final Object NO_RECEIVER = new Object();

    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final int flags;
    private ReflectedCallable reflected;

    public CallableRef(Object receiver, Class owner, String name, String signature, int flags) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.flags = flags;
    }

    public abstract ReflectedCallable computeReflected();

    public ReflectedCallable getReflected() {
        // Computed on the first call and cached after that; if computeReflected returns null,
        // nothing is cached and the next call computes it again.
        if (this.reflected == null) {
            this.reflected = computeReflected();
        }
        return this.reflected;
    }
}
