/*
 * Screen listing apps on two pages: a hot list, and a class page with categories on one side and
 * the chosen category's apps on the other. At creation it parses a JSON config stored in
 * PrefsStore into hotList, classNames and classApps, builds the pages and jumps to the page named
 * in an intent extra. It then registers a download receiver and requests a fresh list from the
 * server, whose response goes through CircleAppConfigCallback. Download updates arrive as message
 * 1002 and are routed to the matching rows of the app list.
 */
package com.meldanix.main.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldanix.main.BaseActivity;
import com.meldanix.main.adapter.CircleAppClassRecyclerAdapter;
import com.meldanix.main.adapter.CircleAppHotListRecyclerAdapter;
import com.meldanix.main.adapter.CircleAppListRecyclerAdapter;
import com.meldanix.main.adapter.CircleAppViewPagerAdapter;
import com.meldanix.main.adapter.holder.AppClassHolder;
import com.meldanix.main.adapter.holder.CircleAppViewHolder;
import com.xyzcloop.main.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import unnamed.ApiUrls;
import unnamed.AppHelper;
import unnamed.AppInfo;
import unnamed.DownloadTask;
import unnamed.HttpRequest;
import unnamed.PrefsStore;
import unnamed.StringDecoder;

public class CircleAPPActivity extends BaseActivity {
    public ViewPager viewPager;
    // 0 热门页, 1 分类页, 2 分类页里的应用列表
    public ArrayList pageViews = new ArrayList();
    public ArrayList hotList = new ArrayList();
    public ArrayList classNames = new ArrayList();
    // 每个分类一个 AppInfo 列表
    public ArrayList classApps = new ArrayList();
    /**
     * Registered in onCreate and unregistered in onDestroy, with a filter of two actions and one
     * data scheme, all taken from decoded strings.
     */
    public CircleAppDownloadReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_app);
        viewPager = findViewById(R.id.circle_app_view_pager);

        // The key and the default both come from StringDecoder. If the stored text is not valid
        // JSON, the error is printed and the lists keep their empty initial values, so the pages
        // are still built.
        String config = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        try {
            applyConfig(this, new JSONObject(config));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The pages are built before setCurrentItem because the pager has no adapter until
        // rebuildPages sets one.
        rebuildPages(this);
        // The start page comes from an intent extra and defaults to 0, the hot list.
        viewPager.setCurrentItem(getIntent().getIntExtra(StringDecoder.decode("", ""), 0));

        receiver = new CircleAppDownloadReceiver(this);
        IntentFilter filter = new IntentFilter(StringDecoder.decode("", ""));
        filter.addAction(StringDecoder.decode("", ""));
        filter.addDataScheme(StringDecoder.decode("", ""));
        registerReceiver(receiver, filter);

        // The network request starts last, after the stored config is already on screen.
        requestConfig();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1002:
                // msg.obj is taken to be a DownloadTask. Every visible row whose holder's
                // downloadUrl equals task.key is updated, so several rows with the same URL all
                // refresh.
                DownloadTask task = (DownloadTask) msg.obj;
                // Index 2 holds the app-list RecyclerView itself, kept in pageViews so it can be
                // reached here without searching the class page.
                ViewGroup appView = (ViewGroup) pageViews.get(2);
                for (int i = 0; i < appView.getChildCount(); i++) {
                    CircleAppViewHolder holder = (CircleAppViewHolder) appView.getChildAt(i).getTag();
                    if (holder != null && task.key.equals(holder.downloadUrl)) {
                        holder.updateAppStatus(task);
                    }
                }
                break;
        }
        // This falls through to the base class, which returns false, so the result is false even
        // after handling 1002.
        return super.handleMessage(msg);
    }

    public void requestConfig() {
        HttpRequest request = new HttpRequest();
        // Only code 5 is acted on, and other callback codes are ignored.
        request.setCallback((task, code, data) -> {
            if (code == 5) {
                AppHelper.parseJsonResult((String) data, new CircleAppConfigCallback(this));
            }
        });
        // Posts to the list URL with signed parameters built from an empty map.
        request.post(ApiUrls.getListUrl(), ApiUrls.buildSignedParams(new ArrayMap<>()));
    }

    /**
     * Builds an AppInfo from one JSON object. The opt getters give empty strings, false or 0 for
     * missing keys, so a sparse entry yields default values instead of throwing.
     */
    public static AppInfo parseApp(JSONObject o) {
        AppInfo info = new AppInfo(o.optString(StringDecoder.decode("", "")),
                o.optString(StringDecoder.decode("", "")),
                o.optString(StringDecoder.decode("", "")),
                o.optString(StringDecoder.decode("", "")));
        info.packageName = o.optString(StringDecoder.decode("", ""));
        info.hits = o.optString(StringDecoder.decode("", ""));
        info.downloadable = o.optBoolean(StringDecoder.decode("", ""));
        info.status = o.optInt(StringDecoder.decode("", ""));
        info.groupId = o.optInt(StringDecoder.decode("", ""));
        return info;
    }

    /**
     * Parses into new lists and assigns them to the activity only at the end, so each old list is
     * replaced whole. A missing array leaves its list empty. Each category adds one name and one
     * app list at the same index, so classNames and classApps stay the same length: two categories
     * with 3 and 0 apps give 2 names and app lists of sizes 3 and 0.
     */
    public static void applyConfig(CircleAPPActivity act, JSONObject config) {
        ArrayList hot = new ArrayList();
        JSONArray array = config.optJSONArray(StringDecoder.decode("", ""));
        for (int i = 0; array != null && i < array.length(); i++) {
            hot.add(parseApp(array.optJSONObject(i)));
        }

        ArrayList names = new ArrayList();
        ArrayList apps = new ArrayList();
        array = config.optJSONArray(StringDecoder.decode("", ""));
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            names.add(o.optString(StringDecoder.decode("", "")));
            ArrayList list = new ArrayList();
            JSONArray appArray = o.optJSONArray(StringDecoder.decode("", ""));
            for (int j = 0; appArray != null && j < appArray.length(); j++) {
                list.add(parseApp(appArray.optJSONObject(j)));
            }
            apps.add(list);
        }

        act.hotList = hot;
        act.classNames = names;
        act.classApps = apps;
    }

    /**
     * Recreates every page view from the current lists and installs a new pager adapter, dropping
     * the old views; viewPager must already be set.
     */
    public static void rebuildPages(CircleAPPActivity act) {
        act.pageViews.clear();

        RecyclerView hotView = new RecyclerView(act);
        hotView.setLayoutManager(new LinearLayoutManager(act));
        hotView.setAdapter(new CircleAppHotListRecyclerAdapter(act, act.hotList));
        act.pageViews.add(hotView);

        View classPage = LayoutInflater.from(act).inflate(R.layout.circle_app_class_page, null);
        RecyclerView classView = classPage.findViewById(R.id.circle_app_class_list);
        RecyclerView appView = classPage.findViewById(R.id.circle_app_list);
        classView.setLayoutManager(new LinearLayoutManager(act));
        appView.setLayoutManager(new LinearLayoutManager(act));
        // The app list starts on category 0. Clicking a category row reads its position from the
        // row's AppClassHolder tag, switches the adapter to that group and refreshes the list.
        CircleAppListRecyclerAdapter appAdapter = new CircleAppListRecyclerAdapter(act, act.classApps, 0);
        classView.setAdapter(new CircleAppClassRecyclerAdapter(act, act.classNames, classView, 0, v -> {
            appAdapter.setGroupIndex(((AppClassHolder) v.getTag()).position);
            appAdapter.notifyDataSetChanged();
        }));
        // 没有分类时右边留空
        if (!act.classApps.isEmpty()) {
            appView.setAdapter(appAdapter);
        }
        act.pageViews.add(classPage);
        // appView is stored as a third entry even though it already lives inside classPage; the
        // pager never gets it, but handleMessage reaches it at index 2.
        act.pageViews.add(appView);

        // The current page is saved before the adapter is swapped and set again afterwards,
        // because setting a new adapter on a ViewPager starts it again from page 0.
        int current = act.viewPager.getCurrentItem();
        // Only the hot list and the class page become pager pages. The subList is copied into a
        // new list so the adapter does not hold a view of pageViews, which the next rebuild
        // clears.
        act.viewPager.setAdapter(new CircleAppViewPagerAdapter(new ArrayList(act.pageViews.subList(0, 2))));
        act.viewPager.setCurrentItem(current);
    }

    public static ViewPager getViewPager(CircleAPPActivity act) {
        return act.viewPager;
    }

    public static ArrayList getPageViews(CircleAPPActivity act) {
        return act.pageViews;
    }
}
