/*
 * A stateless singleton exposed through INSTANCE.
 */
package unnamed;

public final class FirebaseEntry {
    public static final FirebaseEntry INSTANCE = new FirebaseEntry();
}
