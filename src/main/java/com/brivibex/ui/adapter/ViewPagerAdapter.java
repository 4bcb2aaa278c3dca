package com.brivibex.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over prebuilt page views. Each page's view is added and removed directly rather than
 * created per position.
 */
public class ViewPagerAdapter extends PagerAdapter
{

    private Context                mContext;
    private List<View>             screens;
    private List<String>           heading;

    public ViewPagerAdapter(List<View> screens, List<String> heading, Context mContext)
    {
        this.mContext = mContext;
        this.screens = screens;
        this.heading = heading;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);

    }

    /**
     * Return the number of views available.
     */
    @Override
    public int getCount()
    {
        // The count comes from the headings, not from the screens. Both lists must be the same
        // length, or instantiateItem throws when there are fewer screens.
        return heading.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        return heading.get(position);
    }

    /**
     * Create the page for the given position. The adapter is responsible for
     * adding the view to the container given here, although it only must ensure
     * this is done by the time it returns from
     * {@link #finishUpdate(ViewGroup)}.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ((ViewPager) container).addView(screens.get(position));
        // The view itself is the page key. isViewFromObject therefore compares by identity, and
        // destroyItem removes that same view.
        return screens.get(position);

    }

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by instantiateItem(ViewGroup, int). This method is required
     * for a PagerAdapter to function properly.
     */
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == ((View) object);
    }

}
