package com.meldanix.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.meldanix.main.View.TopView;
import com.meldanix.main.activity.CircleAPPActivity;
import com.xyzcloop.main.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.AppInfo;
import unnamed.HttpRequest;
import unnamed.HttpTask;
import unnamed.AccountManager;
import unnamed.PrefsStore;
import unnamed.StringDecoder;

public class CircleFragment extends BaseFragment {
    // Set once the remote data has been requested, shared across instances.
    public static boolean loaded = false;

    public TopView topView;
    public ArrayList hotEntries = new ArrayList();
    public ArrayList classEntries = new ArrayList();
    public ArrayList bannerEntries = new ArrayList();

    public static final String defaultConfig = StringDecoder.decode("", "");

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.circle_fragment_layout, null);

        String sharedString = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), defaultConfig);

        try {
            JSONObject jsonObject = new JSONObject(sharedString);
            parseEntries(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        bindViews(rootView);

        if(AccountManager.getInstance().isLoggedIn() && !loaded) {
            loaded = true;

            requestCircleData();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(AccountManager.getInstance().isLoggedIn() && !loaded) {
            loaded = true;

            requestCircleData();
        }

    }

    public final LinearLayout createRow() {
        LinearLayout linear = new LinearLayout(getContext());
        linear.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linear.setOrientation(LinearLayout.HORIZONTAL);
        return linear;
    }

    public final void bindViews(ViewGroup rootView) {
        topView = rootView.findViewById(R.id.circle_view_pager);
        topView.setData(bannerEntries);
        topView.setTopViewClickListener(position -> onBannerClick(position));

        View.OnClickListener itemClickListener = v -> onItemClick(v);

        ViewGroup classGroup = rootView.findViewById(R.id.circle_class_group);
        classGroup.removeAllViews();
        addEntryViews(classGroup, 5, classEntries, itemClickListener);

        rootView.findViewById(R.id.circle_app_class_more).setOnClickListener(v -> onClassMoreClick(v));
        rootView.findViewById(R.id.circle_app_hot_more).setOnClickListener(v -> onHotMoreClick(v));

        ViewGroup hotGroup = rootView.findViewById(R.id.circle_hot_group);
        hotGroup.removeAllViews();
        addEntryViews(hotGroup, 5, hotEntries, itemClickListener);
    }

    // Lays the entries out in rows of columnCount items each.
    public final void addEntryViews(
            ViewGroup parentView,
            int columnCount,
            ArrayList list,
            View.OnClickListener clickListener) {
        LinearLayout linearLayout = null;

        for (int index = 0, itemsInRow = 0; index < list.size(); index++) {
            if (itemsInRow == 0) {
                linearLayout = createRow();
            }
            ++itemsInRow;

            AppInfo info = (AppInfo) list.get(index);
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.circle_fragment_grid_view_item, null, false);
            itemView.setTag(info);

            ImageView image = itemView.findViewById(R.id.circle_fragment_grid_item_img);
            TextView name = itemView.findViewById(R.id.circle_fragment_grid_item_name);
            name.setText(info.getName());

            linearLayout.addView(itemView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            if (itemsInRow == columnCount || index == list.size() - 1) {
                parentView.addView(linearLayout);
                itemsInRow = 0;
            }

            Glide.with(AppContext.getAppContext()).load(info.getIconUrl()).placeholder(R.drawable.circle_default).into(image);
            itemView.setOnClickListener(clickListener);
        }
    }

    public final void onItemClick(View itemView) {
        if (AppHelper.isFastClick()) {
            return;
        }

        if (!AppContext.checkNetwork(getActivity())) {
            return;
        }

        AppInfo info = (AppInfo) itemView.getTag();
        if (!TextUtils.isEmpty(info.getTitle())) {
            AppHelper.openLink(getActivity(), info.getUrl(), info.getTitle());
        } else {
            AppContext.openUrl(getActivity(), info.getUrl());
        }
    }

    public final void onBannerClick(int position) {
        if (AppHelper.isFastClick()) {
            return;
        }

        AppInfo info = (AppInfo) bannerEntries.get(position);
        if (!info.getUrl().startsWith(StringDecoder.decode("", "")) && !AppContext.checkNetwork(getActivity())) {
            return;
        }
        AppContext.openUrl(getActivity(), info.getUrl());
    }

    public final void onHotMoreClick(View itemView) {
        if (!AppContext.checkNetwork(getActivity())) {
            return;
        }

        if (AppHelper.isFastClick()) {
            return;
        }
        Intent intent = new Intent(getActivity(), CircleAPPActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), 0);
        startActivity(intent);
    }

    public final void onClassMoreClick(View itemView) {
        if (!AppContext.checkNetwork(getActivity())) {
            return;
        }

        if (AppHelper.isFastClick()) {
            return;
        }
        Intent intent = new Intent(getActivity(), CircleAPPActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), 1);
        startActivity(intent);
    }

    public final void requestCircleData() {
        String headerValue = PrefsStore.getInstance().getString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        HttpRequest request = new HttpRequest();

        request.setCallback((task, respCode, respData) -> onDataRequested(task, respCode, respData));
        request.addHeader(StringDecoder.decode("", ""), headerValue);

        request.post(ApiUrls.getConfigListUrl(), ApiUrls.buildSignedParams(new ArrayMap<>()));
    }

    public final void onDataRequested(HttpTask task, int resultCode, Object resultData) {
        switch (resultCode) {
            case 5:
                AppHelper.parseJsonResult((String) resultData, new ConfigCallback(CircleFragment.this));
                break;
        }
    }

    public final void parseEntries(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (array != null && array.length() > 0) {
            ArrayList includeList = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                includeList.add(new AppInfo(o.optString(StringDecoder.decode("", "")),
                        o.optString(StringDecoder.decode("", "")),
                        o.optString(StringDecoder.decode("", "")),
                        o.optString(StringDecoder.decode("", ""))));

                hotEntries = includeList;
            }
        }

        array = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (array != null && array.length() > 0) {
            ArrayList includeList = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                includeList.add(new AppInfo(o.optString(StringDecoder.decode("", "")),
                        o.optString(StringDecoder.decode("", "")),
                        o.optString(StringDecoder.decode("", ""))));
            }
            classEntries = includeList;
        }

        array = jsonObject.optJSONArray(StringDecoder.decode("", ""));
        if (array != null && array.length() > 0) {
            ArrayList includeList = new ArrayList();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.optJSONObject(i);
                includeList.add(new AppInfo(o.optString(StringDecoder.decode("", "")),
                        o.optString(StringDecoder.decode("", ""))));
            }
            bannerEntries = includeList;
        }

    }

    public static void loadFromJson(CircleFragment fragment, JSONObject jsonObject) {
        fragment.parseEntries(jsonObject);
    }


    public static void refreshViews(CircleFragment fragment, ViewGroup rootView) {
        fragment.bindViews(rootView);
    }

}
