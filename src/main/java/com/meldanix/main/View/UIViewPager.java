package com.meldanix.main.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 主页面的 ViewPager: 三个标签页 (应用圈, 首页, 我的)
 */
public class UIViewPager extends ViewPager {

    public UIViewPager(Context context) {
        super(context);
    }

    public UIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
