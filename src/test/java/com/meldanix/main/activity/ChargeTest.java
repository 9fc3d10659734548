package com.meldanix.main.activity;

import com.meldanix.main.AppTestBase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import com.xyzcloop.main.R;

import org.junit.After;
import org.junit.Before;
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

/**
 * Buying a subscription: plan and pay method go to the backend stand-in, which never reports paid.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // the charge request goes to ApiUrls.getServerUrl(): the account's plan host
        AccountManager.getInstance().setPlan(backend.url());
    }

    @Test
    public void planAndPayMethodPostToBackendAndUnpaidReplyShowsBuyFail() throws Exception {
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        activity.findViewById(R.id.charge_item_month).performClick();
        activity.findViewById(R.id.charge_alipay_group).performClick();
        assertEquals("35", ((TextView) activity.findViewById(R.id.charge_activity_total_price)).getText().toString());
        assertEquals(12, activity.selectedDuration);
        assertEquals(2, activity.payType);

        activity.findViewById(R.id.charge_activity_charge).performClick();
        waitFor(() -> text(R.string.charge_activity_buy_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, backend.requests.size());
        assertTrue(backend.requests.get(0).startsWith("POST /"));
        // nothing opens the payment page or the paid state
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(AppContext.retryPending);
        assertFalse(AccountManager.getInstance().hasValidSubscription());
    }

    @Test
    public void unreachableServerShowsBuyFail() throws Exception {
        AccountManager.getInstance().setPlan("http://127.0.0.1:" + closedPort() + "/");
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        activity.findViewById(R.id.charge_activity_charge).performClick();
        waitFor(() -> text(R.string.charge_activity_buy_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(AppContext.retryPending);
    }

    @Test
    public void superVipSubscriberIsStoppedFromBuyingVipPlan() throws Exception {
        AccountManager account = AccountManager.getInstance();
        account.setToken("token");
        account.setLicenseKey("key");
        account.setLoginTime(System.currentTimeMillis());
        account.setValidDuration(3600000L);
        account.setMode(2);
        ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class).setup().get();

        activity.findViewById(R.id.charge_item_week).performClick();
        activity.findViewById(R.id.charge_activity_charge).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertEquals(text(R.string.charge_vip_wrong_content), dialog.messageView.getText().toString());
        ShadowLooper.idleMainLooper();
        assertEquals(0, backend.requests.size());

        // a Super VIP plan goes on to the backend
        dialog.dismiss();
        activity.findViewById(R.id.charge_item_super_week).performClick();
        activity.findViewById(R.id.charge_activity_charge).performClick();
        waitFor(() -> backend.requests.size() == 1);
    }

    @Test
    public void limitedOfferShowsOnlyDuringTrial() throws Exception {
        ChargeActivity plain = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        assertEquals(View.GONE, plain.findViewById(R.id.charge_limited).getVisibility());
        assertEquals(View.INVISIBLE, plain.findViewById(R.id.charge_item_week).findViewById(R.id.charge_item_hit).getVisibility());

        AccountManager account = AccountManager.getInstance();
        account.setLoginTime(System.currentTimeMillis());
        account.setTrialMode(true);
        account.setRemainingTime(3600000L);
        ChargeActivity trial = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView limited = trial.findViewById(R.id.charge_limited);
        assertEquals(View.VISIBLE, limited.getVisibility());
        assertTrue(limited.getText().toString().startsWith(text(R.string.limited_time)));
        TextView weekHit = trial.findViewById(R.id.charge_item_week).findViewById(R.id.charge_item_hit);
        assertEquals(View.VISIBLE, weekHit.getVisibility());
        assertEquals(String.format(text(R.string.limited_price), 3), weekHit.getText().toString());
    }
}
