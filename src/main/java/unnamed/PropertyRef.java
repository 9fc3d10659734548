/*
 * Abstract property reference that passes receiver, owner, name, signature and flags straight to
 * its superclass.
 */
package unnamed;

public abstract class PropertyRef extends CallableRef {
    public PropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
