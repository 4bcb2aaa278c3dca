/*
 * Row creation and binding callbacks for lists of CommonRowData items.
 */
package com.brivibex.ui.adapter;

import android.view.View;

@Deprecated
public interface PopulationListener
{
    public void onRowCreate(View[] views);
    public void populateFrom(View convertView, int position, CommonRowData data, View[] views);
}
