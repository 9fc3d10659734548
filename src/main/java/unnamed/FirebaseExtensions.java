package unnamed;

import com.google.firebase.FirebaseApp;

/**
 * Firebase.app of the firebase sessions fragments: the default FirebaseApp (firebase-common).
 */
public abstract class FirebaseExtensions {
    public static FirebaseApp getApp(FirebaseEntry firebase) {
        return FirebaseApp.getInstance();
    }
}
