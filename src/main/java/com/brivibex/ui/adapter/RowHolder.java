package com.brivibex.ui.adapter;

import android.view.View;

/**
 * Holder class to hold the views of a row. It is used by {@link MSFCommonAdapter}
 */
public class RowHolder
{
    private View[] views;

    public RowHolder(View parentView, int[] viewIds)
    {
        // With a null parent or null viewIds, views stays null, and getViews then returns null.
        if (parentView != null && viewIds != null)
        {
            this.views = new View[viewIds.length];
            for (int i = 0; i < viewIds.length; i++)
            {
                // An entry is null when its ID is not in the row layout. The array order follows
                // viewIds, so binders index views in that order.
                this.views[i] = parentView.findViewById(viewIds[i]);
            }
        }
    }

    public View[] getViews()
    {
        return this.views;
    }
}
