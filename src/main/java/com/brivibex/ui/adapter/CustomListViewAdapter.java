/*
 * Binds RowItem entries to rows inflated from custom_spinner_row, each showing an image, a small
 * gray title and a bold black description. getView inflates a row only when no recycled view is
 * passed in, caches the row's three child views in a ViewHolder stored as the view's tag, and on
 * every call reapplies text, colors, sizes and image so a reused row keeps nothing from its
 * previous item.
 */
package com.brivibex.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivibex.ui.R;

import java.util.List;

public class CustomListViewAdapter extends ArrayAdapter<RowItem>
{
    Context context;

    public CustomListViewAdapter(Context context, int resourceId, List<RowItem> items)
    {
        super(context, resourceId, items);
        this.context = context;
    }

    /* private view holder class */
    private class ViewHolder
    {
        ImageView imageView;
        TextView txtTitle;
        TextView txtDesc;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled convertView already carries the ViewHolder made when it was first inflated,
        // so the findViewById lookups run once per created row, not once per bind.
        ViewHolder holder = null;
        RowItem rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        if (convertView == null)
        {
            // With a null parent, the inflated root gets no layout parameters from the XML, so
            // sizes set on the row's root element are not applied.
            convertView = mInflater.inflate(R.layout.custom_spinner_row, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) convertView
                    .findViewById(R.id.row1Txt);
            holder.txtDesc = (TextView) convertView.findViewById(R.id.row2Txt);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.txtTitle.setText(rowItem.getTitle());
        holder.txtTitle.setTextColor(Color.GRAY);
        holder.txtTitle.setTextSize(12);
        holder.txtDesc.setText(rowItem.getDesc());
        holder.txtDesc.setTextColor(Color.BLACK);
        holder.txtDesc.setTextSize(14);
        holder.txtDesc.setTypeface(null, Typeface.BOLD);
        holder.imageView.setImageResource(rowItem.getImageId());

        return convertView;
    }
}
