/*
 * A ViewPager subclass that keeps the standard paging and drawing behaviour and adds one shared
 * swipe-distance value that other code can read.
 */
package com.meldanix.main.View;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import unnamed.AppHelper;

public class ADViewPager extends ViewPager {
    /**
     * Computed once when the class loads, from the value AppHelper.floatDpToPx returns for 2.3. It
     * is static and not final, so a write changes it for every pager.
     */
    public static float swipeDistance = AppHelper.floatDpToPx(2.3f);

    public ADViewPager(@NonNull Context context) {
        super(context);
    }

    public ADViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() > 0) {
            getCurrentItem();
        }
    }
}
