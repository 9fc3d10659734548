/*
 * ViewPager subclass that passes both constructors to the base class and adds no behavior of its
 * own.
 */
package com.meldanix.main.View;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class UIViewPager extends ViewPager {

    public UIViewPager(Context context) {
        super(context);
    }

    public UIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
