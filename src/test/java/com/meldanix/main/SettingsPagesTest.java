/*
 * Robolectric tests that build each settings screen, act on it by clicking views, and check the
 * outcome through the views, the intent the screen starts, a stored preference or a toast. The
 * icon choice lives in the PrefsStore singleton, which a test may fill before building
 * IconMaskActivity so that the screen shows it. The inherited backend and layOut helpers serve the
 * FAQ test, and one test turns on native graphics so a real QR bitmap can be encoded and saved.
 */
package com.meldanix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meldanix.main.View.LoopTitleBar;
import com.meldanix.main.activity.AboutActivity;
import com.meldanix.main.activity.CommonProblemActivity;
import com.meldanix.main.activity.IconMaskActivity;
import com.meldanix.main.activity.LossPreventionActivity;
import com.meldanix.main.activity.ProblemActivity;
import com.meldanix.main.activity.ServiceTermsActivity;
import com.xyzcloop.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.PrefsStore;

/**
 * Settings pages: launcher icon disguise, about, terms and privacy, FAQ and problem pages,
 * customer-service chat, loss prevention, tips and feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest extends AppTestBase {

    /**
     * Casts the view with the given id to LoopTitleBar and reads its titleView, so an id naming
     * any other view type throws ClassCastException.
     */
    static String title(android.app.Activity activity, int titleBarId) {
        return ((LoopTitleBar) activity.findViewById(titleBarId)).titleView.getText().toString();
    }

    /**
     * An item counts as checked when its check ImageView holds a drawable. findViewById searches
     * the whole subtree, so the item is found by its id even when it sits below a direct child of
     * contentLayout.
     */
    static boolean checked(IconMaskActivity activity, int itemId) {
        return ((ImageView) activity.contentLayout.findViewById(itemId).findViewById(R.id.icon_mask_grid_item_check)).getDrawable() != null;
    }

    @Test
    public void iconMaskShowsChoicesAndPickMovesTheCheck() {
        IconMaskActivity activity = Robolectric.buildActivity(IconMaskActivity.class).setup().get();
        // Counts only the direct children of contentLayout; the lookups by id below reach deeper
        // into the layout.
        assertEquals(3, activity.contentLayout.getChildCount());
        assertEquals("Files", ((TextView) activity.contentLayout.findViewById(1).findViewById(R.id.icon_mask_grid_item_name)).getText().toString());
        // With nothing saved, the first choice is checked and recovery is off because the icon is
        // already the default.
        assertTrue(checked(activity, 0));
        assertFalse(activity.recoveryButton.isClickable());

        // Clicking a choice stores its id, moves the check and enables recovery; recovery then
        // writes 0 back.
        activity.contentLayout.findViewById(3).performClick();
        assertTrue(checked(activity, 3));
        assertFalse(checked(activity, 0));
        assertEquals(3, PrefsStore.getInstance().getInt("", 0));
        assertTrue(activity.recoveryButton.isClickable());
        activity.recoveryButton.performClick();
        // The default of -1 makes a missing key fail here instead of passing on a default of 0.
        assertEquals(0, PrefsStore.getInstance().getInt("", -1));
    }

    @Test
    public void iconMaskShowsSavedChoiceAndRecovers() {
        // Saved before the activity is built, so the screen reads 4 while it is being set up.
        PrefsStore.getInstance().putInt("", 4);
        IconMaskActivity activity = Robolectric.buildActivity(IconMaskActivity.class).setup().get();
        assertTrue(checked(activity, 4));
        assertFalse(checked(activity, 0));
        assertTrue(activity.recoveryButton.isClickable());

        activity.recoveryButton.performClick();
        // The default of -1 again separates a written 0 from a key that was never written.
        assertEquals(0, PrefsStore.getInstance().getInt("", -1));
        // the default icon is the choice again: the check moves back and recovering is off
        assertTrue(checked(activity, 0));
        assertFalse(checked(activity, 4));
        assertFalse(activity.recoveryButton.isClickable());
    }

    @Test
    public void aboutOpensPrivacyPolicyAndTerms() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Each click queues one intent, and getNextStartedActivity removes the oldest, so the
        // second call below returns the terms intent.
        about.findViewById(R.id.about_privacy_policy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(ServiceTermsActivity.class.getName(), privacy.getComponent().getClassName());
        // The page is built with the received intent, so the extras it carries decide which title
        // is shown.
        ServiceTermsActivity privacyPage = Robolectric.buildActivity(ServiceTermsActivity.class, privacy).setup().get();
        assertEquals("Privacy policy", title(privacyPage, R.id.service_terms_title));

        about.findViewById(R.id.about_terms_of_service).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        ServiceTermsActivity termsPage = Robolectric.buildActivity(ServiceTermsActivity.class, terms).setup().get();
        assertEquals("Terms of service", title(termsPage, R.id.service_terms_title));
    }

    @Test
    public void faqListOpensProblemPageAndChat() {
        // Points the account at the test backend, so the problem page's address can be predicted
        // from backend.url().
        AccountManager.getInstance().setPlan(backend.url());
        CommonProblemActivity activity = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt(0) would return null.
        RecyclerView list = layOut(activity.findViewById(R.id.common_activity_recyclerview));
        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("The app cannot connect", ((TextView) first.findViewById(R.id.problem_title)).getText().toString());

        first.performClick();
        Intent problem = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProblemActivity.class.getName(), problem.getComponent().getClassName());
        ProblemActivity page = Robolectric.buildActivity(ProblemActivity.class, problem).setup().get();
        // the first question's page, under the server's base address
        assertEquals(backend.url() + "1", shadowOf(page.webView).getLastLoadedUrl());

        // The feedback entry opens the chat screen and not a problem page.
        activity.findViewById(R.id.problem_feedback_list).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lossPreventionSavesTheQrImage() throws Exception {
        // Set before the activity is built, so the QR code is made from this link.
        AccountManager.getInstance().inviteLink = "https://invite.example/1";
        LossPreventionActivity activity = Robolectric.buildActivity(LossPreventionActivity.class).setup().get();
        activity.findViewById(R.id.loss_prevention_save).performClick();
        // Polls at most 100 times at 50 ms, about 5 s, and idles the main looper on each pass so a
        // toast posted when the save finishes gets shown.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("QR code saved", ShadowToast.getTextOfLatestToast());
    }
}
