/*
 * Tests walk from the launcher to the main activity and its three tabs, then through the connect
 * button, the mode and region screen and the per-app list. Each test first sets the singletons it
 * needs, such as the account fields through subscribe, the static regionNodes map and the stored
 * mode, and only then builds the activity, since screens read that state while they are set up.
 * startFromLauncher builds MainActivity from the intent the welcome screen fired, so main-page
 * tests begin as a launch does. Results that come from background replies are awaited with
 * waitFor, then read from Robolectric's records of started activities, services and toasts.
 */
package com.meldanix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.activity.AppModeActivity;
import com.meldanix.main.activity.ChangeModelActivity;
import com.meldanix.main.activity.MainActivity;
import com.meldanix.main.activity.WelcomeActivity;
import com.meldanix.main.fragment.MainFragment;
import com.xyzcloop.main.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import unnamed.AccountManager;
import unnamed.AppContext;
import unnamed.PrefsStore;
import unnamed.ProxyNode;
import unnamed.ProxyNodeManager;
import unnamed.RegionNodes;

/**
 * Launcher and the three tabs, connect from the main page, VPN mode and region, per-app VPN.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest extends AppTestBase {

    /**
     * Gives the account a token, a key and one hour of validity from now, at the given mode; the
     * tests pass 1 for a VIP account and 2 for an SVIP one.
     */
    static void subscribe(int mode) {
        AccountManager am = AccountManager.getInstance();
        am.token = "token";
        am.licenseKey = "key";
        am.loginTime = System.currentTimeMillis();
        // 3600000 ms is one hour, which is ample for a single test.
        am.validDuration = 3600000L;
        am.mode = mode;
    }

    static MainActivity startFromLauncher() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen must have fired its next intent during setup; reading it takes it off
        // the shadow's queue.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Building from the recorded intent keeps any extras the welcome screen put on it.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherOpensMainPageAndTabsSwitch() {
        MainActivity main = startFromLauncher();
        assertEquals(3, main.viewPager.getAdapter().getCount());
        // Index 1 is the middle of the three tabs, the main page.
        assertEquals(1, main.viewPager.getCurrentItem());
        assertTrue(main.mainButton.isChecked());
        assertNotNull(main.mainFragment.getView());

        // Clicking the group that holds the loop button, not the button itself, must switch tabs
        // too.
        main.findViewById(R.id.loop_button_group).performClick();
        assertEquals(0, main.viewPager.getCurrentItem());
        assertTrue(main.loopButton.isChecked());
        assertFalse(main.mainButton.isChecked());
        assertNotNull(main.circleFragment.getView());

        main.myButton.performClick();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue(main.myButton.isChecked());
        assertNotNull(main.myFragment.getView());

        // back on another tab returns to the main page, the first back there only warns
        main.onBackPressed();
        assertEquals(1, main.viewPager.getCurrentItem());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.app_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectWithoutAccountAsksServerThenConsentThenStartsVpnService() throws Exception {
        MainActivity main = startFromLauncher();
        // Clears services started during launch, so the null check below sees only what the click
        // caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        main.mainFragment.getView().findViewById(R.id.main_fragment_start_button).performClick();

        // the account is fetched twice (by the click, then by checkAndStartVpn), then the VPN consent opens
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(2, backend.requests.size());
        Intent consent = shadowOf(main).getNextStartedActivity();
        // No service may start before the user grants the VPN consent.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

        // Answering the consent intent with RESULT_OK lets the activity go on; draining the looper
        // runs the service start it posts.
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoopVPNService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void connectWithAccountButNoSubscriptionOpensLogin() {
        // A token alone, with no key or validity, counts as an account without a subscription.
        AccountManager.getInstance().token = "token";
        MainActivity main = startFromLauncher();
        main.mainFragment.getView().findViewById(R.id.main_fragment_start_button).performClick();
        assertEquals("com.meldanix.main.activity.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void connectWhenNodeListFailsShowsNodeFailure() throws Exception {
        // the server's reply to the node list request is no success: the loading ends with the node failure text
        subscribe(1);
        MainActivity main = startFromLauncher();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        main.mainFragment.getView().findViewById(R.id.main_fragment_start_button).performClick();
        waitFor(() -> main.getString(R.string.node_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());
    }

    /**
     * Registers a one-region entry holding a single node under regionId and returns that node, so
     * a test can change its latency later; its latency starts finite, unlike the Long.MAX_VALUE
     * used later.
     */
    static ProxyNode node(int regionId, String url) {
        RegionNodes region = new RegionNodes();
        region.id = regionId;
        ProxyNode node = new ProxyNode();
        node.regionId = regionId;
        node.url = url;
        node.latency = 50000000L;
        region.nodes.add(node);
        // put replaces any region already stored under the id, so repeated calls with one id do
        // not stack up nodes.
        ProxyNodeManager.regionNodes.put(regionId, region);
        return node;
    }

    @Test
    public void speedTestWithNoGoodNodeKeepsTheSavedNodesStillListed() {
        ProxyNode tokyo = node(7, "127.0.0.1:7001");
        ProxyNode paris = node(8, "127.0.0.1:8001");
        ProxyNodeManager manager = ProxyNodeManager.getInstance();
        manager.selectBestNode(Arrays.asList(tokyo, paris));
        // With both latencies finite, both nodes stay listed in the order given.
        assertEquals(Arrays.asList(tokyo, paris), manager.getNodeList());

        // a new node list drops Paris, and no node answers the next speed test
        ProxyNodeManager.regionNodes.remove(8);
        // Long.MAX_VALUE as latency is how this test makes the node give no good answer.
        tokyo.latency = Long.MAX_VALUE;
        manager.selectBestNode(Arrays.asList(tokyo));
        // Tokyo stays listed though it failed the test, while Paris is gone because its region
        // left the map.
        assertEquals(Arrays.asList(tokyo), manager.getNodeList());
    }

    @Test
    public void modeSwitchNeedsSvip() {
        subscribe(1);
        ChangeModelActivity vip = Robolectric.buildActivity(ChangeModelActivity.class).setup().get();
        vip.safeModeText.performClick();
        vip.appModeText.performClick();
        // As VIP both clicks are refused, and the stored mode stays 1.
        assertEquals(1, ProxyNodeManager.getInstance().getMode());

        subscribe(2);
        ChangeModelActivity svip = Robolectric.buildActivity(ChangeModelActivity.class).setup().get();
        svip.safeModeText.performClick();
        assertEquals(2, ProxyNodeManager.getInstance().getMode());
        svip.appModeText.performClick();
        assertEquals(3, ProxyNodeManager.getInstance().getMode());
        // The arrow shows once app mode, stored as 3, is chosen.
        assertEquals(View.VISIBLE, svip.downArrowView.getVisibility());
        svip.speedModeText.performClick();
        assertEquals(1, ProxyNodeManager.getInstance().getMode());
        assertEquals(svip.getString(R.string.speed_model_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingAppModeWhileConnectedDisconnects() {
        subscribe(2);
        // App mode is stored and the VPN marked running before the screen opens, so the screen
        // starts as connected in app mode.
        ProxyNodeManager.getInstance().setMode(3);
        AppContext.setVpnRunning(true);
        ChangeModelActivity activity = Robolectric.buildActivity(ChangeModelActivity.class).setup().get();
        // Cleared after setup, so the next started service below is the one the click sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.speedModeText.performClick();
        assertEquals(1, ProxyNodeManager.getInstance().getMode());
        assertEquals(activity.getString(R.string.config_changed_retry_connect), ShadowToast.getTextOfLatestToast());
        // the VPN service is told to stop
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LoopVPNService.class.getName(), stop.getComponent().getClassName());
        assertEquals(LoopVPNService.stopAction, stop.getAction());
    }

    @Test
    public void regionChoiceNeedsSvip() {
        // One region in the static map gives the list two rows, with this region's row at index 1.
        RegionNodes tokyo = new RegionNodes();
        tokyo.id = 7;
        tokyo.displayName = "Tokyo";
        ProxyNodeManager.regionNodes.put(7, tokyo);

        subscribe(1);
        ChangeModelActivity vip = Robolectric.buildActivity(ChangeModelActivity.class).setup().get();
        // layOut gives the list child views, so a row can be clicked.
        RecyclerView list = layOut(vip.findViewById(R.id.change_model_recycle_view));
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        // As VIP the click is refused and the region id stays 0.
        assertEquals(0, ProxyNodeManager.getInstance().getRegionId());

        subscribe(2);
        ChangeModelActivity svip = Robolectric.buildActivity(ChangeModelActivity.class).setup().get();
        list = layOut(svip.findViewById(R.id.change_model_recycle_view));
        list.getChildAt(1).performClick();
        assertEquals(7, ProxyNodeManager.getInstance().getRegionId());
        // A drawable on the row's select image marks it as the chosen region.
        assertNotNull(((android.widget.ImageView) list.getChildAt(1).findViewById(R.id.change_model_item_select)).getDrawable());
    }

    @Test
    public void appModeListsAppsAndSavesChoice() throws Exception {
        // with no app answering the launcher query the page still opens, empty
        AppModeActivity empty = Robolectric.buildActivity(AppModeActivity.class).setup().get();
        // Apps are loaded off the main thread, hence waitFor instead of an immediate check.
        waitFor(() -> empty.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, empty.noSpeedUpList.getChildCount());

        // Robolectric answers only an intent equal to the one the activity queries, so this action
        // and category must match the activity's launcher query.
        Intent launcherQuery = new Intent();
        launcherQuery.setAction("");
        launcherQuery.addCategory("");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.maps";
        app.activityInfo.name = "com.example.maps.Main";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.example.maps";
        app.nonLocalizedLabel = "Maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcherQuery, app);

        AppModeActivity activity = Robolectric.buildActivity(AppModeActivity.class).setup().get();
        waitFor(() -> activity.noSpeedUpList.getChildCount() == 1);
        // Each row wraps its cell in a group, so the click goes to the group's first child.
        View cell = ((ViewGroup) activity.noSpeedUpList.getChildAt(0)).getChildAt(0);
        cell.performClick();
        assertEquals(1, activity.speedUpList.getChildCount());
        assertEquals(0, activity.noSpeedUpList.getChildCount());
        assertEquals(View.GONE, activity.emptyView.getVisibility());
        // The choice is written to PrefsStore at once, as the chosen package name.
        assertEquals("com.example.maps", PrefsStore.getInstance().getString("", null));

        ((ViewGroup) activity.speedUpList.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, activity.speedUpList.getChildCount());
        // Taking the app back out rewrites the stored value, with no package left in it.
        assertEquals("", PrefsStore.getInstance().getString("", null));
    }
}
