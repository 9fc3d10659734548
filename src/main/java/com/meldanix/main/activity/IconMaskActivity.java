package com.meldanix.main.activity;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldanix.main.BaseActivity;
import com.xyzcloop.main.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.AppHelper;
import unnamed.IconItem;
import unnamed.PrefsStore;
import unnamed.StringDecoder;

public class IconMaskActivity extends BaseActivity {
    public LinearLayout contentLayout;

    public ViewGroup recoveryButton;

    public ImageView selectedCheckView;

    public PackageManager packageManager;

    // 当前选中的图标
    public IconItem selectedItem;

    // 上一个
    public IconItem previousItem;

    // 当前选择的图标字段id, 用于回显
    public int selectedIconId;

    // 每行项目的数量
    public static int itemsPerRow = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_mask);

        contentLayout = findViewById(R.id.icon_mask_content);
        recoveryButton = findViewById(R.id.icon_mask_recovery_button);

        selectedIconId = PrefsStore.getInstance().getInt(StringDecoder.decode("", ""), 0);

        packageManager = this.getApplicationContext().getPackageManager();
        ComponentName componentName = new ComponentName(getBaseContext(), StringDecoder.decode("", ""));

        List<IconItem> list = new ArrayList<>();
        list.add(new IconItem(this, 0, R.drawable.loop_icon, R.string.app_name, StringDecoder.decode("", "")));
        list.add(new IconItem(this, 1, R.drawable.icon_mask_file, R.string.icon_mask_file, StringDecoder.decode("", "")));
        list.add(new IconItem(this, 2, R.drawable.icon_mask_safe, R.string.icon_mask_safe, StringDecoder.decode("", "")));
        list.add(new IconItem(this, 3, R.drawable.icon_mask_email, R.string.icon_mask_email, StringDecoder.decode("", "")));
        list.add(new IconItem(this, 4, R.drawable.icon_mask_favorites, R.string.icon_mask_favorites, StringDecoder.decode("", "")));
        list.add(new IconItem(this, 5, R.drawable.icon_mask_read, R.string.icon_mask_read, StringDecoder.decode("", "")));
        list.add(new IconItem(this, 6, R.drawable.icon_mask_banner, R.string.icon_mask_banner, StringDecoder.decode("", "")));
        list.add(new IconItem(this, 7, R.drawable.icon_mask_oder, R.string.icon_mask_oder, StringDecoder.decode("", "")));
        list.add(new IconItem(this, 8, R.drawable.icon_mask_map, R.string.icon_mask_map, StringDecoder.decode("", "")));

        LinearLayout rowView = null;
        for (int i = 0, column = 0; i < list.size(); i++) {
            if (column == 0) rowView = createRowLayout();
            column++;
            IconItem item = list.get(i);
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.icon_mask_grid_view_item, null, false);
            viewGroup.setId(item.id);
            ImageView itemCheckView = viewGroup.findViewById(R.id.icon_mask_grid_item_check);
            if (item.id == selectedIconId) {
                itemCheckView.setImageResource(R.drawable.node_background);
                this.selectedCheckView = itemCheckView;
                this.selectedItem = item;
                if (selectedIconId != 0) {
                    recoveryButton.setClickable(true);
                    recoveryButton.setBackgroundResource(R.drawable.rounded_rectangle_blue);
                }
            } else {
                itemCheckView.setImageResource(0);
            }
            ImageView iconImageView = viewGroup.findViewById(R.id.icon_mask_grid_item_img);
            iconImageView.setBackgroundResource(item.iconRes);
            TextView textView = viewGroup.findViewById(R.id.icon_mask_grid_item_name);
            textView.setText(item.nameRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            rowView.addView(viewGroup, layoutParams);
            if (column == itemsPerRow || i == list.size() - 1) {
                contentLayout.addView(rowView);
                column = 0;
            }
            viewGroup.setTag(item);
            viewGroup.setOnClickListener(v -> onIconSelected(componentName, v));
        }
        // 当前处于默认状态时, 恢复按键不可以使用
        if (recoveryButton.isClickable())
            recoveryButton.setOnClickListener(v -> onRecoverClicked(componentName, v));
    }

    // 禁用当前的, 启用选中的
    public final void onIconSelected(ComponentName componentName, View view) {
        /*
        启用该组件并且不要杀死应用程序

        android中的PackageManager是用来对一个应用程序包进行管理，我们来对它的flag进行具体的说明。
         DONT_KILL_APP:设置组件的启用状态是不需要销毁应用程序。
        */

        previousItem = selectedItem;

        // 获取该控件绑定的实体类的引用
        selectedItem = (IconItem) view.getTag();

        // 自己点自己, 无效
        if (selectedItem == previousItem) return;
        // 控件对应的ImageView = 自定义view的id，选中对号的id
        ImageView checkView = view.findViewById(R.id.icon_mask_grid_item_check);
        checkView.setImageResource(R.drawable.node_background);
        if (selectedCheckView != null) {
            selectedCheckView.setImageResource(0);
        }
        selectedCheckView = checkView;

        // 记录下修改过的值
        PrefsStore.getInstance().putInt(StringDecoder.decode("", ""), selectedItem.id);
        selectedIconId = selectedItem.id;
        updateRecoveryButton(componentName);

        enableComponent(selectedItem.component);
        // 至少是默认状态
        if (previousItem != null) disableComponent(previousItem.component);
        else disableComponent(componentName);
        AppContext.refresh();
    }

    public final void onRecoverClicked(ComponentName componentName, View view) {
        // null 时肯定是没这么操作过, 或清除数据了, 这两种情况都是默认图标
        if (selectedItem == null) return;
        // 恢复默认
        PrefsStore.getInstance().putInt(StringDecoder.decode("", ""), 0);
        selectedIconId = 0;
        enableComponent(componentName);
        disableComponent(selectedItem.component);
        // 选中项和对号回到默认图标
        View defaultView = contentLayout.findViewById(0);
        selectedItem = (IconItem) defaultView.getTag();
        selectedCheckView.setImageResource(0);
        selectedCheckView = defaultView.findViewById(R.id.icon_mask_grid_item_check);
        selectedCheckView.setImageResource(R.drawable.node_background);
        updateRecoveryButton(componentName);
        AppContext.refresh();
    }

    // 当前处于默认状态时, 恢复按键不可以使用
    public final void updateRecoveryButton(ComponentName componentName) {
        boolean custom = selectedIconId != 0;
        recoveryButton.setOnClickListener(custom ? v -> onRecoverClicked(componentName, v) : null);
        recoveryButton.setClickable(custom);
        recoveryButton.setBackgroundResource(custom ? R.drawable.rounded_rectangle_blue : R.drawable.rounded_rectangle_4r_g_c4);
    }

    // 禁用组件
    public final void disableComponent(ComponentName componentName) {
        // 获取组件或组件的应用程序的启用设置。
        // 检查这个状态查看当前系统的图标状态
        if (packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            // 过
        } else {
            packageManager.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    // 启用组件
    public final void enableComponent(ComponentName componentName) {
        if (packageManager.getComponentEnabledSetting(componentName) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            // 过
        } else {
            packageManager.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    private LinearLayout createRowLayout() {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setWeightSum(3);
        layoutParams.topMargin = AppHelper.dpToPx(21);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }
}
