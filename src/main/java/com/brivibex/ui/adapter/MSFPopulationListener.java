package com.brivibex.ui.adapter;

import android.view.View;

/**
 * Listener class for {@link MSFCommonAdapter} to populate any list view with particular layout.<br>
 * use {@link #populateFrom} to set/get data.
 */
public interface MSFPopulationListener<T>
{
    /**
     * Initialize the views which need to be populated.
     *
     * @param viewsToBind View array which needs to setup.
     */
    public void onRowCreate(View[] viewsToBind);
    
    /**
     * Call for every view to let the implementation know to put the element to populate.
     *
     * @param convertView <code>View</code> the view reference.
     * @param position <code>int</code> the position of row.
     * @param t is the <code>T</code> type data to be populate.
     * @param viewsToBind <code>View[]</code> the view array to bind view and data.
     */
    public void populateFrom(View convertView, int position, T t, View[] viewsToBind);
}
