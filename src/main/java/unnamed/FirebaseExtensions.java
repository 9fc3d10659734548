/*
 * Returns the default FirebaseApp from FirebaseApp.getInstance().
 */
package unnamed;

import com.google.firebase.FirebaseApp;

public abstract class FirebaseExtensions {
    public static FirebaseApp getApp(FirebaseEntry firebase) {
        return FirebaseApp.getInstance();
    }
}
