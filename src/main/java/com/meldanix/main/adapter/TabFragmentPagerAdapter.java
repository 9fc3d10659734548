package com.meldanix.main.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.meldanix.main.fragment.BaseFragment;

import java.util.List;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    public List fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List items) {
        super(fm);
        fragments = items;
    }

    @Override
    public BaseFragment getItem(int position) {
        return (BaseFragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
