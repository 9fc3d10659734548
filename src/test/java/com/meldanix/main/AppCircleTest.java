/*
 * Robolectric tests of the circle tab and its more page, run against the local BackendServer that
 * AppTestBase starts. Each test writes the cached config into PrefsStore before building the
 * fragment or activity. It then idles the main looper, so work queued during start-up has run
 * before anything is asserted. Logged-in paths set a token and poll the backend's request list,
 * because the config request is answered off the main thread. Tap tests reset
 * AppHelper.lastClickTime between taps so the click throttle does not swallow them.
 */
package com.meldanix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meldanix.main.activity.CircleAPPActivity;
import com.meldanix.main.adapter.holder.CircleAppViewHolder;
import com.meldanix.main.fragment.CircleFragment;
import com.meldanix.main.fragment.ConfigCallback;
import com.xyzcloop.main.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.AccountManager;
import unnamed.AppHelper;
import unnamed.AppInfo;
import unnamed.DownloadManager;
import unnamed.DownloadTask;
import unnamed.PrefsStore;

/**
 * App circle: the circle tab (banner, class and hot groups), its taps, the "more" page and app download.
 * Every key of the code is "": the cached config lives under "" and every JSON field the code reads is "".
 */
@RunWith(RobolectricTestRunner.class)
public class AppCircleTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        // Runs after AppTestBase.startApp, since JUnit runs superclass @Before methods first, so
        // it logs out the AccountManager set up there.
        AccountManager.getInstance().token = null;
    }

    // a config whose "" array holds count entries, each {"": "App<i>"}
    static String config(int count) throws Exception {
        // For example, config(2) gives an object whose "" array holds {"": "App0"} and {"":
        // "App1"}.
        JSONArray array = new JSONArray();
        for (int i = 0; i < count; i++) {
            array.put(new JSONObject().put("", "App" + i));
        }
        return new JSONObject().put("", array).toString();
    }

    static CircleFragment showCircleTab() {
        // setup drives the bare host activity to resumed, so commitNow creates the fragment's view
        // at once, and the idle then runs whatever the fragment posted.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CircleFragment fragment = new CircleFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    static ViewGroup group(CircleFragment fragment, int id) {
        // Needs the fragment's view; once the fragment is removed, getView is null and this
        // throws.
        return fragment.getView().findViewById(id);
    }

    @Test
    public void circleTabWithEmptyConfigShowsItsGroups() {
        CircleFragment fragment = showCircleTab();
        View root = fragment.getView();

        assertEquals(View.VISIBLE, root.findViewById(R.id.circle_app_class_more).getVisibility());
        assertEquals("All classes", ((TextView) root.findViewById(R.id.circle_app_class_more)).getText().toString());
        assertEquals("All hot apps", ((TextView) root.findViewById(R.id.circle_app_hot_more)).getText().toString());
        // With nothing cached, both groups have no rows and the banner has no pages.
        assertEquals(0, group(fragment, R.id.circle_class_group).getChildCount());
        assertEquals(0, group(fragment, R.id.circle_hot_group).getChildCount());
        assertEquals(0, fragment.topView.getAdapter().getCount());
        // not logged in: nothing is asked of the backend
        assertEquals(0, backend.requests.size());
    }

    @Test
    public void cachedConfigFillsBannerAndGroupsInRowsOfFive() throws Exception {
        // Seven entries fill the banner and both groups from the same array.
        PrefsStore.getInstance().putString("", config(7));
        CircleFragment fragment = showCircleTab();

        assertEquals(7, fragment.topView.getAdapter().getCount());
        for (int id : new int[]{R.id.circle_class_group, R.id.circle_hot_group}) {
            ViewGroup rows = group(fragment, id);
            // Rows hold at most five items: 7 = 5 + 2, so there are two rows, with App6 at row 1,
            // position 1.
            assertEquals(2, rows.getChildCount());
            assertEquals(5, ((ViewGroup) rows.getChildAt(0)).getChildCount());
            assertEquals(2, ((ViewGroup) rows.getChildAt(1)).getChildCount());
            TextView last = ((ViewGroup) rows.getChildAt(1)).getChildAt(1).findViewById(R.id.circle_fragment_grid_item_name);
            assertEquals("App6", last.getText().toString());
        }
    }

    @Test
    public void tapsOpenTheLinkOrTheMorePage() throws Exception {
        PrefsStore.getInstance().putString("", config(2));
        CircleFragment fragment = showCircleTab();
        FragmentActivity activity = fragment.getActivity();

        // Row 0, position 1 is the second entry, App1, and the started Intent carries that same
        // value as its data.
        View item = ((ViewGroup) group(fragment, R.id.circle_hot_group).getChildAt(0)).getChildAt(1);
        item.performClick();
        Intent link = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("App1", link.getDataString());

        // Reset so this tap is not taken as a repeat of the item tap just before it.
        AppHelper.lastClickTime = 0;
        fragment.getView().findViewById(R.id.circle_app_class_more).performClick();
        Intent more = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleAPPActivity.class.getName(), more.getComponent().getClassName());
        // The class more button passes the int extra 1; the hot one below passes 0.
        assertEquals(1, more.getIntExtra("", -1));

        AppHelper.lastClickTime = 0;
        fragment.getView().findViewById(R.id.circle_app_hot_more).performClick();
        assertEquals(0, Shadows.shadowOf(activity).getNextStartedActivity().getIntExtra("", -1));

        // a second tap within 500 ms is ignored
        fragment.getView().findViewById(R.id.circle_app_hot_more).performClick();
        // getNextStartedActivity consumes each recorded start, so null here means this tap started
        // nothing.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loggedInStartAsksBackendAndItsReplyTakesConfigCallbacksFailureBranch() throws Exception {
        String cached = config(3);
        PrefsStore.getInstance().putString("", cached);
        // With a token set, the tab's start sends one POST to the backend.
        AccountManager.getInstance().token = "token";
        CircleFragment fragment = showCircleTab();

        long end = System.currentTimeMillis() + 20000;
        // The request is sent off the main thread, so the test polls for up to 20 seconds.
        while (backend.requests.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, backend.requests.size());
        assertTrue(backend.requests.get(0).startsWith("POST /"));
        // The sleep lets the reply arrive, and the idle then runs any main-thread work it queued.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();

        // the reply has no "" code of 1: onFailure does nothing, the cache and the groups stay
        assertEquals(cached, PrefsStore.getInstance().getString("", null));
        assertEquals(1, group(fragment, R.id.circle_hot_group).getChildCount());
        // Three cached entries are fewer than five, so the hot group keeps one row of three.
        assertEquals(3, ((ViewGroup) group(fragment, R.id.circle_hot_group).getChildAt(0)).getChildCount());

        // asked once per process: a new circle tab doesn't ask again
        showCircleTab();
        // The wait gives any second request time to reach the backend before the count is checked.
        Thread.sleep(300);
        assertEquals(1, backend.requests.size());
    }

    @Test
    public void morePageOpensOnTheAskedPageWithTheCachedApps() throws Exception {
        PrefsStore.getInstance().putString("", config(4));
        // Extra 1 makes the two-page pager open on its second page.
        Intent intent = new Intent().putExtra("", 1);
        CircleAPPActivity activity = Robolectric.buildActivity(CircleAPPActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        // Page view 0 is the hot list, with one row per cached entry.
        RecyclerView hot = (RecyclerView) CircleAPPActivity.getPageViews(activity).get(0);
        assertEquals(4, hot.getAdapter().getItemCount());
        // each "" entry also reads as one class (with no "" app array)
        RecyclerView classes = activity.findViewById(R.id.circle_app_class_list);
        assertEquals(4, classes.getAdapter().getItemCount());
        RecyclerView apps = (RecyclerView) CircleAPPActivity.getPageViews(activity).get(2);
        // Page view 2 exists, with an adapter that holds no apps.
        assertEquals(0, apps.getAdapter().getItemCount());
    }

    @Test
    public void morePageWithEmptyConfigOpens() {
        CircleAPPActivity activity = Robolectric.buildActivity(CircleAPPActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Without the int extra, the pager opens on page 0.
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        // With no cached entries, page view 2 gets no adapter at all rather than an empty one.
        assertNull(((RecyclerView) CircleAPPActivity.getPageViews(activity).get(2)).getAdapter());
    }

    @Test
    public void configReplyAfterTheTabsViewIsGoneKeepsTheApps() throws Exception {
        CircleFragment fragment = showCircleTab();
        // Removing the fragment first means its view is gone when the reply comes in.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The reply object nests config(2) under "", and the fragment still fills hotEntries with
        // both entries.
        new ConfigCallback(fragment).onSuccess(new JSONObject().put("", new JSONObject(config(2))));
        ShadowLooper.idleMainLooper();
        assertEquals(2, fragment.hotEntries.size());
    }

    // the more page on a class "Tools" that holds the apps
    static RecyclerView classAppsPage(AppInfo... apps) {
        CircleAPPActivity activity = Robolectric.buildActivity(CircleAPPActivity.class, new Intent().putExtra("", 1)).setup().get();
        // classNames and classApps are parallel lists, with index 0 of each holding Tools and its
        // apps; rebuildPages then redraws the pages from them.
        activity.classNames.add("Tools");
        activity.classApps.add(new ArrayList<>(Arrays.asList(apps)));
        CircleAPPActivity.rebuildPages(activity);
        ShadowLooper.idleMainLooper();
        return (RecyclerView) CircleAPPActivity.getPageViews(activity).get(2);
    }

    static AppInfo downloadableApp(String url) {
        // The third constructor argument is the url that the download test later uses to look up
        // its task.
        AppInfo app = new AppInfo("Maps", "", url, "");
        app.packageName = "com.example.maps";
        app.downloadable = true;
        return app;
    }

    @Test
    public void rowOfALinkReusedForADownloadableAppShowsItsButtonAndNoLinkTap() {
        RecyclerView list = classAppsPage(new AppInfo("News", "", "http://127.0.0.1/news", ""), downloadableApp(backend.url() + "app.apk"));
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound to row 0 and then to row 1, as happens when a row view is reused.
        CircleAppViewHolder holder = (CircleAppViewHolder) adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.downloadButton.getVisibility());
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.downloadButton.getVisibility());
        // The downloadable binding leaves no click listener on the row itself.
        assertFalse(holder.itemView.hasOnClickListeners());
    }

    @Test
    public void installButtonDownloadsTheApp() throws Exception {
        String url = backend.url() + "app.apk";
        // layOut gives the list a size so its first row exists, and the holder is read from that
        // row's tag.
        RecyclerView list = layOut(classAppsPage(downloadableApp(url)));
        CircleAppViewHolder holder = (CircleAppViewHolder) list.getChildAt(0).getTag();
        assertEquals("Install", holder.goFrontView.getText().toString());

        holder.downloadButton.performClick();
        // The tap creates a task keyed by the app's url.
        DownloadTask task = DownloadManager.getInstance().getTask(url);
        assertNotNull(task);
        long end = System.currentTimeMillis() + 20000;
        // Waits while status is 1, idling the main looper so messages reach the row, for up to 20
        // seconds; the task must end at status 4 with its file on disk.
        while (task.status == 1 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(4, task.status);
        assertTrue(new File(task.path).isFile());
        // the finished task reached the row through message 1002: the button shows "Install" again
        assertEquals(1.0, holder.downloadButton.progress, 0.0);
        assertEquals("Install", holder.goFrontView.getText().toString());
    }
}
