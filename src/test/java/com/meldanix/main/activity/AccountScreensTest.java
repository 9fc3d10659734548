/*
 * Robolectric tests for the login, register, password reset and password change screens, and for
 * the dialog RetryCallback shows to ask for a new login. Each test types into fields, checks
 * whether the submit button is enabled, and, when a request goes out, waits until LoadingDialog is
 * gone and exactly one toast was shown before checking the requests the inherited backend
 * recorded. The first group follows user flows; the second pins the input rules: six characters
 * after trimming, an exact match between new passwords, and a second hint that must not be blank.
 */
package com.meldanix.main.activity;

import com.meldanix.main.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.xyzcloop.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.RetryCallback;

/**
 * Account screens: log in, register, reset password (from login and from "account security"),
 * change password, and the "log in again" dialog. Requests go to the backend stand-in, whose replies
 * carry no code the app accepts (the key is a hidden ""), so every reply takes the failure branch.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestBase {

    /**
     * LoadingDialog.dialog is static and null when no dialog is shown, so this is only called
     * right after a click has opened the dialog.
     */
    static String loadingText() {
        return ((TextView) LoadingDialog.dialog.findViewById(R.id.loading_dialog_text)).getText().toString();
    }

    /**
     * setText notifies the field's TextWatchers, so the button state can be checked right after
     * each call.
     */
    static void type(TextView field, String value) {
        field.setText(value);
    }

    // the reply came back: the loading dialog is gone and the screen toasted once
    static void waitForReplyToast() throws InterruptedException {
        // Requires exactly one toast, so a second toast keeps the condition false until waitFor
        // gives up.
        waitFor(() -> LoadingDialog.dialog == null && ShadowToast.shownToastCount() == 1);
    }

    // ---- jobs ----

    @Test
    public void loginButtonStaysOffAndDoneSendsNothing() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The password hint row is hidden in login mode.
        assertEquals(View.GONE, activity.passwordHintGroup.getVisibility());
        type(activity.usernameEdit, "user@example.com");
        type(activity.passwordEdit, "secret1");
        // the username rule's pattern is a hidden "": no username passes, so neither tap nor Done sends
        assertFalse(activity.loginButton.isEnabled());
        activity.passwordEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        // No request was recorded, so neither the button nor the Done key sent anything.
        assertEquals(0, backend.requests.size());
        assertNull(LoadingDialog.dialog);
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void registerTabShowsHintFieldAndItsButtonStaysOff() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity.usernameEdit, "typed before");
        // Switching tabs sets mode 2, clears the username typed before, shows the hint row and
        // hides the forgot-password link.
        activity.registerTab.performClick();
        assertEquals(2, activity.loginMode);
        assertEquals("", activity.usernameEdit.getText().toString());
        assertEquals(View.VISIBLE, activity.passwordHintGroup.getVisibility());
        assertEquals(View.GONE, activity.forgetPasswordView.getVisibility());

        type(activity.usernameEdit, "user@example.com");
        type(activity.passwordEdit, "secret1");
        type(activity.passwordHintEdit, "my hint");
        assertFalse(activity.loginButton.isEnabled()); // same username rule as login
        activity.passwordHintEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertEquals(0, backend.requests.size());
    }

    @Test
    public void forgetPasswordFromLoginOpensResetWhoseButtonStaysOff() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.forgetPasswordView.performClick();
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());

        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        // Without the extra, the screen opens in plain reset mode: the username field is shown and
        // both tip fields are hidden.
        assertFalse(activity.fromAccountSecurity);
        assertEquals(View.VISIBLE, activity.userNameInput.getVisibility());
        assertEquals(View.GONE, activity.firstTipInput.getVisibility());
        assertEquals(View.GONE, activity.secondTipInput.getVisibility());
        type(activity.userNameInput, "user@example.com");
        type(activity.passwordHintInput, "my hint");
        type(activity.newPasswordInput, "newpass1");
        assertFalse(activity.confirmButton.isEnabled()); // the username rule again
    }

    @Test
    public void forgetPasswordFromAccountSecuritySendsChangeAndShowsBackendError() throws Exception {
        // as MyFragment opens it
        Intent intent = new Intent(AppContext.getAppContext(), ForgetPasswordActivity.class)
                .putExtra(ForgetPasswordActivity.fromSecurityExtra, true);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        // In account-security mode, the title and the password hint change, and the username and
        // hint fields give way to the two tip fields.
        assertTrue(activity.fromAccountSecurity);
        assertEquals(text(R.string.my_fragment_account_security),
                ((TextView) activity.findViewById(R.id.forget_password_activity_name)).getText().toString());
        assertEquals(text(R.string.change_password_password), activity.newPasswordInput.getHint().toString());
        assertEquals(View.GONE, activity.userNameInput.getVisibility());
        assertEquals(View.GONE, activity.passwordHintInput.getVisibility());

        type(activity.firstTipInput, "old hint");
        type(activity.secondTipInput, "new hint");
        type(activity.newPasswordInput, "newpass1");
        // With the username field hidden, the button turns on from the tips and the new password
        // alone.
        assertTrue(activity.confirmButton.isEnabled());
        activity.confirmButton.performClick();
        // Read at once, while the request is still in flight and the dialog is still up.
        assertEquals(text(R.string.change_password_activity_loading), loadingText());
        waitForReplyToast();
        assertTrue(backend.requests.get(0).startsWith("POST /"));
        assertEquals("", ShadowToast.getTextOfLatestToast());
        // On a failed reply the screen shows the message in a toast and stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changePasswordSendsRequestAndShowsBackendError() throws Exception {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // With every field empty, the button starts off.
        assertFalse(activity.changeButton.isEnabled());
        type(activity.oldPasswordInput, "oldpass1");
        type(activity.newPasswordInput, "newpass1");
        type(activity.confirmPasswordInput, "newpass1");
        assertTrue(activity.changeButton.isEnabled());

        activity.changeButton.performClick();
        assertEquals(text(R.string.change_password_activity_loading), loadingText());
        waitForReplyToast();
        assertEquals(1, backend.requests.size());
        assertTrue(backend.requests.get(0).startsWith("POST /"));
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sessionEndedAsksToLogInAgainLogsOutAndOpensLogin() throws Exception {
        AccountManager account = AccountManager.getInstance();
        account.setToken("token");
        account.setUserName("user");
        Activity front = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();

        // the server's "session ended" code handed to the callback the status check uses
        new RetryCallback(account).onFailure(15, "expired");
        // Idling the main looper lets the posted dialog show before it is read back.
        ShadowLooper.idleMainLooper();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(text(R.string.login_again), dialog.titleView.getText().toString());
        assertEquals(text(R.string.login_again_content), dialog.messageView.getText().toString());
        assertEquals(text(R.string.app_make_sure), dialog.positiveButton.getText().toString());
        // logged out, and the logout's refresh goes to the backend
        assertFalse(account.isLoggedIn());
        assertTrue(AppContext.loginStateChanged);
        // Exactly one request reaches the backend: the refresh the logout starts.
        waitFor(() -> backend.requests.size() == 1);

        dialog.positiveButton.performClick();
        // The positive button starts LoginActivity from the activity in front and closes the
        // dialog.
        Intent started = Shadows.shadowOf(front).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(dialog.isShowing());

        // a visitor (a token, no user name) is logged out too
        account.setToken("token");
        new RetryCallback(account).onFailure(15, "expired");
        ShadowLooper.idleMainLooper();
        // Having a token is enough for the session-ended code to log out again.
        assertFalse(account.isLoggedIn());
    }

    // ---- rules ----

    @Test
    public void passwordNeedsSixCharactersAfterTrimming() {
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change.newPasswordInput, "newpass1");
        type(change.confirmPasswordInput, "newpass1");
        // 5 characters: off.
        type(change.oldPasswordInput, "12345");
        assertFalse(change.changeButton.isEnabled());
        // Nine characters in all, but 5 after trimming, so still off.
        type(change.oldPasswordInput, "  12345  ");
        assertFalse(change.changeButton.isEnabled());
        type(change.oldPasswordInput, "123456");
        assertTrue(change.changeButton.isEnabled());
        // The new password follows the same six-character rule, so "abcde" in both new fields
        // turns the button off.
        type(change.newPasswordInput, "abcde");
        type(change.confirmPasswordInput, "abcde");
        assertFalse(change.changeButton.isEnabled());

        // the login screen colours its password tip by the same rule
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.passwordEdit, "12345");
        // Below six characters the tip takes tips_high; at six it turns tips_right.
        assertEquals(login.getColor(R.color.tips_high), login.passwordTipsView.getCurrentTextColor());
        type(login.passwordEdit, "123456");
        assertEquals(login.getColor(R.color.tips_right), login.passwordTipsView.getCurrentTextColor());

        Intent intent = new Intent(AppContext.getAppContext(), ForgetPasswordActivity.class)
                .putExtra(ForgetPasswordActivity.fromSecurityExtra, true);
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        type(forget.secondTipInput, "new hint");
        // The new password on the reset screen follows the same six-character rule.
        type(forget.newPasswordInput, "12345");
        assertFalse(forget.confirmButton.isEnabled());
        type(forget.newPasswordInput, "123456");
        assertTrue(forget.confirmButton.isEnabled());
    }

    @Test
    public void newPasswordsMustMatchExactlyAndDoneKeyObeysTheButton() throws Exception {
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity.oldPasswordInput, "oldpass1");
        type(activity.newPasswordInput, "newpass1");
        // A match that differs only in letter case is refused.
        type(activity.confirmPasswordInput, "Newpass1");
        assertFalse(activity.changeButton.isEnabled());
        // A trailing space also breaks the match, so the new and confirm fields are compared
        // without trimming, though the length rule trims.
        type(activity.confirmPasswordInput, "newpass1 ");
        assertFalse(activity.changeButton.isEnabled());
        // Done while the button is off sends nothing; Done while it is on sends, just as the
        // button would.
        activity.confirmPasswordInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
        assertNull(LoadingDialog.dialog);
        assertEquals(0, backend.requests.size());

        type(activity.confirmPasswordInput, "newpass1");
        assertTrue(activity.changeButton.isEnabled());
        activity.confirmPasswordInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForReplyToast();
        assertEquals(1, backend.requests.size());
    }

    @Test
    public void accountSecurityResetNeedsTheSecondHintOnly() {
        Intent intent = new Intent(AppContext.getAppContext(), ForgetPasswordActivity.class)
                .putExtra(ForgetPasswordActivity.fromSecurityExtra, true);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        type(activity.newPasswordInput, "newpass1");
        type(activity.firstTipInput, "old hint");
        // The first tip alone is not enough.
        assertFalse(activity.confirmButton.isEnabled());
        // A second tip made only of spaces counts as blank.
        type(activity.secondTipInput, "   ");
        assertFalse(activity.confirmButton.isEnabled());
        type(activity.secondTipInput, "new hint");
        // Once the second tip is filled, the first may be empty and the button stays on.
        type(activity.firstTipInput, "");
        assertTrue(activity.confirmButton.isEnabled());
    }

    @Test
    public void onlySessionEndedCodeAsksToLogInAgain() throws Exception {
        AccountManager account = AccountManager.getInstance();
        account.setToken("token");
        account.setUserName("user");
        Robolectric.buildActivity(ChangePasswordActivity.class).setup();

        // the status check reaches the backend; its reply has no code (-1)
        account.requestLoginStatus();
        waitFor(() -> backend.requests.size() == 1);
        RetryCallback callback = new RetryCallback(account);
        // The codes on either side of the session-ended code, plus -1, are fed in directly.
        for (int code : new int[]{-1, 2, 14, 16}) {
            callback.onFailure(code, "failed");
        }
        // Idles the main looper for half a second so any dialog or logout these calls post would
        // have time to run.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(account.isLoggedIn());
        // The count is still 1, so no logout refresh was sent.
        assertEquals(1, backend.requests.size());
    }
}
