package com.meldanix.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.meldanix.main.BaseActivity;
import com.xyzcloop.main.R;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.BackgroundExecutor;
import unnamed.LauncherAppItem;
import unnamed.PrefsStore;
import unnamed.StringDecoder;

public class AppModeActivity extends BaseActivity {
    public CopyOnWriteArrayList speedUpApps = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList otherApps = new CopyOnWriteArrayList<>();
    public ViewGroup speedUpList;
    public ViewGroup noSpeedUpList;
    public View emptyView;
    public ScrollView rootScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_mode);

        rootScrollView = findViewById(R.id.app_activity_root);
        speedUpList = findViewById(R.id.speed_up_list);
        noSpeedUpList = findViewById(R.id.no_speed_up_list);
        emptyView = findViewById(R.id.app_model_no_app);

        BackgroundExecutor.execute(this::loadAppData);
    }

    public final void loadAppData() {
        loadAppLists();
        AppContext.runOnUiThread(this::refreshViews);
    }

    public final void refreshViews() {
        populateAppLists();
    }

    public void loadAppLists() {
        if (otherApps.size() > 0) {
            return;
        }

        otherApps = AppHelper.getLauncherAppList();
        if (otherApps == null) otherApps = new CopyOnWriteArrayList<>();

        PrefsStore prefs = PrefsStore.getInstance();
        String selected = prefs.getString(StringDecoder.decode("", ""), "");
        if (!AppHelper.isBlank(selected)) {
            String[] pkgs = selected.split(StringDecoder.decode("", ""));
            for (int i = 0; i < pkgs.length; ++i) {
                LauncherAppItem appItem = takeAppByPackage(otherApps, pkgs[i]);
                if (appItem != null) {
                    speedUpApps.add(appItem);
                }
            }
        }
    }

    public static LauncherAppItem takeAppByPackage(CopyOnWriteArrayList appList, String pkg) {
        for (int i = 0; i < appList.size(); ++i) {
            LauncherAppItem appItem = (LauncherAppItem) appList.get(i);
            if (pkg.equals(appItem.packageName)) {
                appList.remove(i);
                return appItem;
            }
        }

        return null;
    }

    public final void populateAppLists() {
        // 清空界面
        noSpeedUpList.removeAllViews();
        speedUpList.removeAllViews();

        if (speedUpApps != null && speedUpApps.size() > 0) {
            addAppGrid(speedUpList, 5, speedUpApps, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LauncherAppItem appItem = (LauncherAppItem) v.getTag();
                    speedUpApps.remove(appItem);
                    otherApps.add(0, appItem);

                    // 更新界面
                    populateAppLists();

                    // 重连接提示
                    if (AppContext.isConnected()) {
                        AppContext.disconnect();
                        Toast.makeText(AppModeActivity.this, AppModeActivity.this.getString(R.string.config_changed_retry_connect), Toast.LENGTH_SHORT).show();
                    }

                    // 立即保存
                    saveSelectedApps();
                }
            }, R.string.app_cancel);

            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        addAppGrid(noSpeedUpList, 5, otherApps, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LauncherAppItem appItem = (LauncherAppItem) v.getTag();
                otherApps.remove(appItem);
                speedUpApps.add(appItem);

                // 更新界面
                populateAppLists();

                // 重连接提示
                if (AppContext.isConnected()) {
                    AppContext.disconnect();
                    Toast.makeText(AppModeActivity.this, AppModeActivity.this.getString(R.string.config_changed_retry_connect), Toast.LENGTH_SHORT).show();
                }

                // 立即保存
                saveSelectedApps();
            }
        }, R.string.app_add);
    }

    public final void saveSelectedApps() {
        PrefsStore prefs = PrefsStore.getInstance();
        if (speedUpApps.size() == 0) {
            prefs.putString(StringDecoder.decode("", ""), "");
        } else {
            StringBuilder builder = new StringBuilder();
            boolean first = true;
            for (Object obj : speedUpApps) {
                LauncherAppItem appItem = (LauncherAppItem) obj;
                if (first) {
                    builder.append(appItem.packageName);
                    first = false;
                } else {
                    builder.append(StringDecoder.decode("", ""));
                    builder.append(appItem.packageName);
                }
            }

            prefs.putString(StringDecoder.decode("", ""), builder.toString());
        }
    }

    public final void addAppGrid(ViewGroup container, int colCount, CopyOnWriteArrayList appList,
                                 View.OnClickListener listener, int textResId) {
        this.getPackageManager();

        LinearLayout rowView = null;
        int colIdx = 0;

        for (int i = 0; i < appList.size(); ++i) {
            if (colIdx == 0) {
                rowView = new LinearLayout(this);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowView.setLayoutParams(rowParams);
                rowView.setOrientation(LinearLayout.HORIZONTAL);
            }

            ++colIdx;

            LauncherAppItem appItem = (LauncherAppItem) appList.get(i);
            LayoutInflater.from(this).inflate(R.layout.app_speed_item, null, false);

            LinearLayout layout = new LinearLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setPadding(0, AppHelper.dpToPx(18), 0, 0);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(params);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            layout.setTag(appItem);

            ImageView imgView = new ImageView(this);
            imgView.setImageDrawable(appItem.icon);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(AppHelper.dpToPx(38), AppHelper.dpToPx(38));
            layout.addView(imgView, iconParams);

            TextView textView = new TextView(this);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = AppHelper.dpToPx(8);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(this.getColor(R.color.black_color));
            textView.setTextSize(12.0f);
            textView.setText(appItem.label);
            layout.addView(textView, textParams);

            TextView actionView = new TextView(this);
            actionView.setText(textResId);
            LinearLayout.LayoutParams actionParams = new LinearLayout.LayoutParams(AppHelper.dpToPx(38), AppHelper.dpToPx(14));
            actionParams.topMargin = AppHelper.dpToPx(10);
            actionView.setText(textResId);
            actionView.setTextSize(10.0f);
            actionView.setGravity(Gravity.CENTER);
            actionView.setTextColor(this.getColor(R.color.white_color));
            actionView.setBackgroundResource(R.drawable.rounded_rectangle_12r_green);
            actionView.setLayoutParams(actionParams);
            layout.addView(actionView);

            LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            rowView.addView(layout, cellParams);

            if (colIdx == colCount || i == appList.size() - 1) {
                if (i == appList.size() - 1) {
                    // fill the last row with empty cells
                    int mod = appList.size() % colCount;
                    if (mod != 0) {
                        for (int j = 0; j < colCount - mod; ++j) {
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                            param.gravity = Gravity.CENTER_HORIZONTAL;
                            ImageView spacerView = new ImageView(this);
                            rowView.addView(spacerView, param);
                        }
                    }
                }

                container.addView(rowView);
                colIdx = 0;
            }
            layout.setOnClickListener(listener);
        }
    }
}
