package com.meldanix.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class GuidePagerAdapter extends PagerAdapter {
    public ArrayList pages;

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ViewGroup) object);
    }

    @Override
    public ViewGroup instantiateItem(ViewGroup container, int position) {
        ViewGroup group = (ViewGroup) pages.get(position);
        container.addView(group);
        return group;
    }
}
