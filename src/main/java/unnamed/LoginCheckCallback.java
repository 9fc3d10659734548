/*
 * Callback with one method for a successful login check and one for a failed check.
 */
package unnamed;

public interface LoginCheckCallback {
    void onLoginSucceeded();

    void onLoginFailed();
}
