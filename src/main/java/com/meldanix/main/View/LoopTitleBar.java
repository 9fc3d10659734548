/*
 * Title bar that inflates its own layout into itself and exposes a back button, a title and a
 * right-side button group. By default the back button finishes the hosting activity. An
 * android:title attribute in XML fills and shows the title, and setTitle and setRightButton change
 * the title and the right group from code.
 */
package com.meldanix.main.View;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xyzcloop.main.R;

public class LoopTitleBar extends RelativeLayout {

    public View backButton;
    public ImageView backImage;
    public TextView titleView;
    public View rightGroup;
    public ImageView rightIcon;
    public TextView rightText;

    public LoopTitleBar(Context context) {
        this(context, null);
    }

    public LoopTitleBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as parent, so the children found below live inside
        // the bar.
        LayoutInflater.from(context).inflate(R.layout.loop_title_bar, this);
        backButton = findViewById(R.id.title_bar_back);
        backImage = findViewById(R.id.title_bar_back_image);
        titleView = findViewById(R.id.tittle_bar_title);
        rightGroup = findViewById(R.id.title_bar_right_group);
        rightIcon = findViewById(R.id.title_bar_right_icon);
        rightText = findViewById(R.id.title_bar_right_text);

        // 返回按钮默认关闭当前页面
        backButton.setOnClickListener(v -> {
            // The activity is finished only when the view's context is an Activity itself, so with
            // a wrapped context the click does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });

        // Reads the platform title attribute, and the title's visibility changes only when the
        // attribute is present, so without it the layout's default visibility stays.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        CharSequence title = a.getText(0);
        a.recycle();
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    // 0 表示没有标题
    public void setTitle(int titleId) {
        // Resource id 0 is never a valid resource, so here it means "hide the title".
        if (titleId == 0) {
            titleView.setVisibility(View.GONE);
            return;
        }
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
    }

    // icon 或 text 为 0 时不显示那一项; 点击回调收到的 view id 是 title_bar_right_group
    public void setRightButton(int icon, int text, OnClickListener listener) {
        if (icon != 0) {
            rightIcon.setImageResource(icon);
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        if (text != 0) {
            rightText.setText(text);
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
        // The listener and visibility are set on every call, so a later call replaces the earlier
        // listener, and the group stays visible even when icon and text are both 0.
        rightGroup.setOnClickListener(listener);
        rightGroup.setVisibility(View.VISIBLE);
    }
}
