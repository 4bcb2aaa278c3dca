/*
 * ViewPager adapter over a fixed list of fragments: the page count and each page come straight
 * from fragmentList by index. Titles come from a parallel pageTitles array, which can be replaced
 * later.
 */
package com.brivibex.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MSFFragmentPagerAdapter extends FragmentStatePagerAdapter
{

    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private String[]            pageTitles;

    public MSFFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList, String[] pageTitles)
    {
        super(fm);
        this.fragmentList = fragmentList;
        this.pageTitles = pageTitles;
    }

    @Override
    public int getCount()
    {
        return fragmentList.size();
    }

    @Override
    public Fragment getItem(int index)
    {
        return fragmentList.get(index);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // A null title array gives empty titles; a non-null array shorter than the fragment list
        // throws for the extra positions.
        return pageTitles != null ? pageTitles[position] : "";
    }

    public void setPageTitles(String[] pageTitles)
    {
        this.pageTitles = pageTitles;
    }

}
