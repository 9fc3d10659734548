/*
 * Forwards to FirebaseExtensions to obtain the default FirebaseApp.
 */
package unnamed;

import com.google.firebase.FirebaseApp;

public abstract class FirebaseAccess {
    public static FirebaseApp getApp(FirebaseEntry firebase) {
        return FirebaseExtensions.getApp(firebase);
    }
}
