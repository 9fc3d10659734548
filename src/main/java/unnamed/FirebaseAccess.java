package unnamed;

import com.google.firebase.FirebaseApp;

/**
 * Firebase.app as SessionDatastore reaches it: the default FirebaseApp (firebase-common).
 */
public abstract class FirebaseAccess {
    public static FirebaseApp getApp(FirebaseEntry firebase) {
        return FirebaseExtensions.getApp(firebase);
    }
}
