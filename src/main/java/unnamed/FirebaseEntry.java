package unnamed;

/**
 * The Firebase entry object the firebase sessions fragments start from (SessionBinder, SessionDatastore).
 */
public final class FirebaseEntry {
    public static final FirebaseEntry INSTANCE = new FirebaseEntry();
}
