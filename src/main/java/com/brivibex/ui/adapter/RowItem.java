package com.brivibex.ui.adapter;

/**
 * One row of {@link CustomListViewAdapter}: an image, a title and a description.
 */
public class RowItem
{
    private int imageId;
    private String title;
    private String desc;

    /**
     * There are no setters, so a changed row needs a new item.
     */
    public RowItem(int imageId, String title, String desc)
    {
        this.imageId = imageId;
        this.title = title;
        this.desc = desc;
    }

    public int getImageId()
    {
        return imageId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getDesc()
    {
        return desc;
    }
}
