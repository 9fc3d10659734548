/*
 * Tests host the "My" page fragment in a bare FragmentActivity and check what it shows and starts
 * for each account state. setUp clears every account field the page reads and signIn fills them
 * again, so a test starts logged out unless it signs in. tap zeroes AppHelper.lastClickTime,
 * clicks, drains the looper and returns the next activity the application started. awaitToast and
 * awaitStarted poll for results that come from a background reply.
 */
package com.meldanix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meldanix.main.activity.AboutActivity;
import com.meldanix.main.activity.ChangePasswordActivity;
import com.meldanix.main.activity.ChargeActivity;
import com.meldanix.main.activity.CommonProblemActivity;
import com.meldanix.main.activity.ForgetPasswordActivity;
import com.meldanix.main.activity.IconMaskActivity;
import com.meldanix.main.activity.InviteFriendActivity;
import com.meldanix.main.activity.LoginActivity;
import com.meldanix.main.activity.LossPreventionActivity;
import com.meldanix.main.activity.LotteryActivity;
import com.meldanix.main.activity.PromotionManagerActivity;
import com.meldanix.main.fragment.MyFragment;
import com.xyzcloop.main.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppHelper;
import unnamed.ConfirmDialog;

/**
 * "My" page: profile and VIP card, the service grid and buttons, log out, invite and update check.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest extends AppTestBase {

    /**
     * AccountManager is a singleton shared across tests, so its fields are reset by hand before
     * each one.
     */
    @Before
    public void setUp() throws Exception {
        AccountManager am = AccountManager.getInstance();
        am.token = null;
        am.userName = null;
        am.sessionId = null;
        am.licenseKey = null;
        am.loginTime = 0;
        am.validDuration = 0;
        am.mode = 0;
    }

    static MyFragment showMyPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment fragment = new MyFragment();
        // commitNow attaches the fragment at once, so rootView is ready when this method returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    static String text(MyFragment fragment, int id) {
        return ((TextView) fragment.rootView.findViewById(id)).getText().toString();
    }

    // taps a view and answers the activity it started, or null
    static Intent tap(MyFragment fragment, View view) {
        // Zeroed before each click, since the tests fire many clicks back to back.
        AppHelper.lastClickTime = 0;
        view.performClick();
        ShadowLooper.idleMainLooper();
        // Taking the intent off the shadow's queue means each tap sees only what it started
        // itself, or null when nothing started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent tap(MyFragment fragment, int id) {
        return tap(fragment, fragment.rootView.findViewById(id));
    }

    static String className(Intent intent) {
        assertNotNull("nothing started", intent);
        return intent.getComponent().getClassName();
    }

    // waits for a toast shown from a background reply
    static String awaitToast() throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds; each round drains the main looper so a
        // toast posted from a background thread gets shown.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    static void signIn(int mode, long validDuration) {
        AccountManager am = AccountManager.getInstance();
        am.token = "token";
        am.userName = "alice";
        am.licenseKey = "key";
        am.mode = mode;
        // loginTime is now, so the validity window runs from the moment of signing in.
        am.loginTime = System.currentTimeMillis();
        am.validDuration = validDuration;
    }

    @Test
    public void loggedOutPageShowsProfileNonMemberCardAndGrid() {
        MyFragment fragment = showMyPage();
        assertEquals("Not logged in", text(fragment, R.id.my_fragment_person_name));
        assertEquals("Log in", text(fragment, R.id.my_fragment_person_login));
        assertEquals("Not a member", text(fragment, R.id.my_fragment_vip_state));
        assertEquals("Join", text(fragment, R.id.my_fragment_vip_activate));
        // ten grid cells, ids 1..10, in rows of three
        assertEquals(4, fragment.moreServiceGroup.getChildCount());
        // Grid cells are found by their numeric ids, not by resource ids.
        assertEquals("Invite rewards", ((TextView) fragment.rootView.findViewById(1).findViewById(R.id.my_fragment_grid_item_name)).getText().toString());
        assertEquals("About", ((TextView) fragment.rootView.findViewById(10).findViewById(R.id.my_fragment_grid_item_name)).getText().toString());
    }

    @Test
    public void vipCardFollowsSubscriptionModeAndExpiry() {
        // 3 days plus 5 hours plus 30 minutes in milliseconds; the card shows whole days 3 and
        // whole hours 5, and the minutes do not show.
        signIn(1, 3 * 86400000L + 5 * 3600000L + 30 * 60000L);
        MyFragment fragment = showMyPage();
        assertEquals("alice", text(fragment, R.id.my_fragment_person_name));
        assertEquals("Log out", text(fragment, R.id.my_fragment_person_login));
        assertEquals("VIP", text(fragment, R.id.my_fragment_vip_state));
        assertEquals("Renew", text(fragment, R.id.my_fragment_vip_activate));
        assertEquals("3", text(fragment, R.id.my_fragment_vip_time_day));
        assertEquals("5", text(fragment, R.id.my_fragment_vip_time_hour));

        // The changed mode shows only after refreshVipInfo reads the account again.
        AccountManager.getInstance().mode = 2;
        fragment.refreshVipInfo();
        assertEquals("SVIP", text(fragment, R.id.my_fragment_vip_state));

        // the subscription runs out: back to the non-member card
        AccountManager.getInstance().validDuration = 0;
        fragment.refreshVipInfo();
        assertEquals("Not a member", text(fragment, R.id.my_fragment_vip_state));
        assertEquals("Join", text(fragment, R.id.my_fragment_vip_activate));
    }

    @Test
    public void gridAndButtonsOpenTheirPages() {
        MyFragment fragment = showMyPage();
        // Cells 3, 5 and 9 behave otherwise and are checked in the tests below.
        assertEquals(InviteFriendActivity.class.getName(), className(tap(fragment, fragment.rootView.findViewById(1))));
        assertEquals(PromotionManagerActivity.class.getName(), className(tap(fragment, fragment.rootView.findViewById(2))));
        assertEquals(LossPreventionActivity.class.getName(), className(tap(fragment, fragment.rootView.findViewById(4))));
        assertEquals(CommonProblemActivity.class.getName(), className(tap(fragment, fragment.rootView.findViewById(6))));
        assertEquals(WebActivity.class.getName(), className(tap(fragment, fragment.rootView.findViewById(7))));
        assertEquals(WebActivity.class.getName(), className(tap(fragment, fragment.rootView.findViewById(8))));
        assertEquals(AboutActivity.class.getName(), className(tap(fragment, fragment.rootView.findViewById(10))));
        assertEquals(ChargeActivity.class.getName(), className(tap(fragment, R.id.my_fragment_buy)));
        assertEquals(ChargeActivity.class.getName(), className(tap(fragment, R.id.my_fragment_vip_activate)));
        assertEquals(IconMaskActivity.class.getName(), className(tap(fragment, R.id.my_fragment_icon_mask)));
        assertEquals(LotteryActivity.class.getName(), className(tap(fragment, R.id.my_fragment_lottery)));
        assertEquals(LoginActivity.class.getName(), className(tap(fragment, R.id.my_fragment_person_login)));
        assertEquals(MQConversationActivity.class.getName(), className(tap(fragment, R.id.my_fragment_feedback)));
    }

    @Test
    public void passwordItemsNeedACompleteAccount() {
        MyFragment fragment = showMyPage();
        // Logged out, cell 3 starts nothing and shows a toast instead.
        assertNull(tap(fragment, fragment.rootView.findViewById(3)));
        assertEquals("Please register an account first", ShadowToast.getTextOfLatestToast());
        assertNull(tap(fragment, fragment.rootView.findViewById(5)));

        // Mode 0 with zero validity gives a named account with a token but no subscription, which
        // is enough for both password cells.
        signIn(0, 0);
        assertEquals(ChangePasswordActivity.class.getName(), className(tap(fragment, fragment.rootView.findViewById(3))));
        Intent security = tap(fragment, fragment.rootView.findViewById(5));
        assertEquals(ForgetPasswordActivity.class.getName(), className(security));
        // The security cell marks its intent with this extra, unlike a plain forgotten-password
        // start.
        assertTrue(security.getBooleanExtra(ForgetPasswordActivity.fromSecurityExtra, false));
    }

    @Test
    public void logoutAsksFirstThenSignsOut() {
        signIn(1, 86400000L);
        MyFragment fragment = showMyPage();
        // When logged in, the login button starts no activity and opens a confirm dialog instead.
        assertNull(tap(fragment, R.id.my_fragment_person_login));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
        ((ConfirmDialog) dialog).positiveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!AccountManager.getInstance().isLoggedIn());
    }

    // waits for an activity started from a background reply
    static Intent awaitStarted() throws InterruptedException {
        Intent intent = null;
        // The same ten-second polling as awaitToast, stopping at the first activity started.
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void shareOpensInviteWhenLoggedInElseAfterTheServerAnswers() throws Exception {
        MyFragment fragment = showMyPage();
        // logged out: the account request goes to the server first, its reply opens the invite page
        Intent invite = tap(fragment, R.id.my_fragment_share);
        // The invite page may start during the tap itself or after the reply arrives, so both
        // paths are accepted.
        assertEquals(InviteFriendActivity.class.getName(), className(invite != null ? invite : awaitStarted()));
        // Exactly one request reached the fake backend for the logged-out share.
        assertEquals(1, backend.requests.size());

        signIn(0, 0);
        assertEquals(InviteFriendActivity.class.getName(), className(tap(fragment, R.id.my_fragment_share)));
        // The count stays 1: once signed in, sharing opens the page without asking the server.
        assertEquals(1, backend.requests.size());
    }

    @Test
    public void shareWithServerDownShowsNoAccount() throws Exception {
        MyFragment fragment = showMyPage();
        // Pointing the account channel at the port closedPort returns makes the account request
        // fail.
        AccountManager.getInstance().setChannel("http://127.0.0.1:" + closedPort() + "/");
        assertNull(tap(fragment, R.id.my_fragment_share));
        assertEquals("No account yet, try again later", awaitToast());
        // After the failure only the toast appears, and no page is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shareWithApiRootLackingSchemeShowsNoAccount() throws Exception {
        MyFragment fragment = showMyPage();
        // the request can't be built, so it fails before any call exists
        AccountManager.getInstance().setChannel("127.0.0.1:" + closedPort() + "/");
        assertNull(tap(fragment, R.id.my_fragment_share));
        assertEquals("No account yet, try again later", awaitToast());
    }

    @Test
    public void updateCheckFailureIsShown() throws Exception {
        MyFragment fragment = showMyPage();
        // Cell 9 starts no activity; its result arrives as a toast.
        assertNull(tap(fragment, fragment.rootView.findViewById(9)));
        // the reply holds no "" code of 1: the failure text the update check hands on
        assertEquals(text(R.string.login_activity_fail), awaitToast());
        // One request shows the update check did reach the backend before failing.
        assertEquals(1, backend.requests.size());
    }
}
