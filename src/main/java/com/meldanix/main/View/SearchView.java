package com.meldanix.main.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页的搜索栏: 是否在首页, 是否正在显示搜索结果, 复位
 */
public class SearchView extends LinearLayout {
    public boolean inMainFragment;
    public boolean showing;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInMainFragment(boolean inMainFragment) {
        this.inMainFragment = inMainFragment;
    }

    public boolean isShowing() {
        return showing;
    }

    public void reset() {
        showing = false;
    }
}
