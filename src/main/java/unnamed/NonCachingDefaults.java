/*
 * Passes false to the defaults base constructor and adds nothing else.
 */
package unnamed;

public final class NonCachingDefaults extends DefaultsBase {
    public NonCachingDefaults() {
        super(false);
    }
}
