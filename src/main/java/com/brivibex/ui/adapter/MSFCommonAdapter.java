/*
 * Generic list adapter that keeps a caller-supplied list and hands row binding to callbacks.
 * setLayoutTextViews must be called before rows are shown: getView inflates layoutID, a RowHolder
 * looks up viewIds once per created row, and that view array goes to the create callbacks and
 * then, on every bind, to MSFPopulationListener.populateFrom. Background styling is decided on
 * each bind from the alternating colors and the selected position. The mutators change the list
 * directly and do not call notifyDataSetChanged, so callers refresh the view themselves.
 */
package com.brivibex.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Generic adapter which populates any list of objects with a layout.
 * It saves from writing BaseAdapter class for every new ListView.
 */
public class MSFCommonAdapter<T> extends BaseAdapter
{

    /**
     * Fires once per newly inflated row, with the item at the position that caused the inflation;
     * rows reused later for other positions do not fire it again.
     */
    public interface OnRowCreateListener<T>
    {
        void onRowCreate(View convertView, int position, T item, View[] views);
    }

    private Context                 mContext;
    private List<T>                 elements;
    private int                     layoutID                   = 0;
    /**
     * The color and resource fields use -1 as the not-set marker, which getView tests before
     * applying them.
     */
    private int                     selectedRowBGColor         = -1;
    private int                     unSelectedRowBGColor       = Color.parseColor("#00000000");
    private int                     selectedRowBGResource      = -1;
    private int                     unSelectedRowBGResource    = -1;
    /**
     * Defaults to 0, so once selection colors or resources are set, the first row is drawn as
     * selected until this is changed.
     */
    private int                     lastSelectedPosition;
    private int[]                   viewIds;
    private MSFPopulationListener<T> listener;
    private int                     oddRowColor                = -1;
    private int                     evenRowColor               = -1;
    private OnRowCreateListener<T>  rowListener;

    /**
     * Public constructor to initialize {@linkplain MSFCommonAdapter}
     *
     * @param mContext is reference of Context.
     * @param elements list of DataObjects.
     */
    public MSFCommonAdapter(Context mContext, List<T> elements)
    {
        this.mContext = mContext;
        this.elements = elements;
    }

    public void add(int index, T object)
    {
        elements.add(index, object);
    }

    public void add(T object)
    {
        elements.add(object);
    }

    public void addAll(List<T> elements)
    {
        this.elements.addAll(elements);
    }

    public void clear()
    {
        elements.clear();
    }

    @Override
    public int getCount()
    {
        return elements.size();
    }

    @Override
    public T getItem(int position)
    {
        // An empty list yields null instead of an exception; a non-empty list with an out-of-range
        // position still throws from List.get.
        return getCount() > 0 ? elements.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public List<T> getItems()
    {
        return elements;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RowHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(layoutID, parent, false);
            holder = new RowHolder(convertView, viewIds);
            if (listener != null)
                listener.onRowCreate(holder.getViews());
            if (rowListener != null)
                rowListener.onRowCreate(convertView, position, elements.get(position), holder.getViews());
            convertView.setTag(holder);
        }
        else
            holder = (RowHolder) convertView.getTag();
        if (convertView != null)
        {
            if (oddRowColor != -1)
            {
                // Only oddRowColor is tested; once it is set, rows 1, 3 and 5 get it and rows 0, 2
                // and 4 get evenRowColor.
                convertView.setBackgroundColor(position % 2 == 1 ? oddRowColor : evenRowColor);
            }
            // Selection styling runs after the alternating colors and replaces them, and color
            // wins over resource: with both set, only the color branch applies.
            if (selectedRowBGColor != -1)
            {
                convertView.setBackgroundColor(lastSelectedPosition == position ? selectedRowBGColor : unSelectedRowBGColor);
            }
            else if (selectedRowBGResource != -1)
            {
                convertView.setBackgroundResource(lastSelectedPosition == position ? selectedRowBGResource : unSelectedRowBGResource);
            }
        }
        // Stores the current position under the layoutID key, apart from the RowHolder kept in the
        // untagged slot.
        convertView.setTag(layoutID, position);
        if (listener != null)
            listener.populateFrom(convertView, position, elements.get(position), holder.getViews());
        return convertView;
    }

    public void remove(int index)
    {
        elements.remove(index);
    }

    public void remove(T object)
    {
        elements.remove(object);
    }

    public void set(int position, T object)
    {
        elements.set(position, object);
    }

    /**
     * Swaps the list reference, so the caller's list is used directly from then on.
     */
    public void set(List<T> list)
    {
        this.elements = list;
    }

    public void setAlternativeRowColor(int oddRow, int evenRow)
    {
        oddRowColor = oddRow;
        evenRowColor = evenRow;
    }

    public void setLastSelectedPosition(int lastSelectedPosition)
    {
        this.lastSelectedPosition = lastSelectedPosition;
    }

    public void setLayoutTextViews(int layoutID, int[] viewIds)
    {
        this.layoutID = layoutID;
        this.viewIds = viewIds;
    }

    public void setOnRowCreateListener(OnRowCreateListener<T> rowListener)
    {
        this.rowListener = rowListener;
    }

    public void setPopulationListener(MSFPopulationListener<T> listener)
    {
        this.listener = listener;
    }

    /**
     * Change selected and unselected row background color on Item Selection.
     */
    public void setRowBackgroundColor(int selectedRowColor, int unSelectedRowColor)
    {
        this.selectedRowBGColor = selectedRowColor;
        this.unSelectedRowBGColor = unSelectedRowColor;
    }

    public void setRowBackgroundResource(int selectedRowBGResource, int unSelectedRowBGResource)
    {
        this.selectedRowBGResource = selectedRowBGResource;
        this.unSelectedRowBGResource = unSelectedRowBGResource;
    }
}
