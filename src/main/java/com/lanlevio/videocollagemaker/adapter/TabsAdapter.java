/*
 * Backs a ViewPager with fragments and titles registered through addFragment, kept in two lists
 * that stay aligned because each call appends to both. Page order is the order of the addFragment
 * calls. Tab icons are fixed by index for positions 0 to 2, with a plain version and a colored
 * version for the selected tab.
 */
package com.lanlevio.videocollagemaker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanlevio.videocollagemaker.R;

import java.util.ArrayList;
import java.util.List;

public class TabsAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();

    public TabsAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Call order fixes the page index: the first call becomes page 0, the same index that
     * getPageIconUnselected and getPageIconSelected use.
     */
    public void addFragment(Fragment fragment, String title) {
        this.mFragmentList.add(fragment);
        this.mFragmentTitleList.add(title);
    }

    public Fragment getItem(int position) {
        return this.mFragmentList.get(position);
    }

    public int getCount() {
        return this.mFragmentList.size();
    }

    public CharSequence getPageTitle(int position) {
        return this.mFragmentTitleList.get(position);
    }

    /**
     * Positions beyond 2 return 0 rather than a drawable id, so a fourth added fragment gets no
     * icon from either method.
     */
    public int getPageIconUnselected(int position) {
        int pageIcon = 0;
        switch (position) {
            case 0:
                pageIcon = R.drawable.tab_icon2;
                break;
            case 1:
                pageIcon = R.drawable.tab_icon3;
                break;
            case 2:
                pageIcon = R.drawable.tab_icon4;
                break;
        }
        return pageIcon;
    }

    public int getPageIconSelected(int position) {
        int pageIcon = 0;
        switch (position) {
            case 0:
                pageIcon = R.drawable.tab_icon2_color;
                break;
            case 1:
                pageIcon = R.drawable.tab_icon3_color;
                break;
            case 2:
                pageIcon = R.drawable.tab_icon4_color;
                break;
        }
        return pageIcon;
    }
}
