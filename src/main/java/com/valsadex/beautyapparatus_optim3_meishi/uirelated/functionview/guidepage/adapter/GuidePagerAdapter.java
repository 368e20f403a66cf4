/*
 * Serves a fixed list of guide fragments to a pager, with page index equal to list index.
 */
package com.valsadex.beautyapparatus_optim3_meishi.uirelated.functionview.guidepage.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the first-run guide, one fragment each, in list order.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public GuidePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        // With this behaviour only the visible page's fragment is resumed; the others stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept by reference, so changing it needs notifyDataSetChanged on the pager.
        mFragmentList = fragmentList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
