/*
 * Holds an image resource id and a title, set once in the constructor and read back through two
 * getters.
 */
package com.norlara.main_activity;

class RowItem
{
    private int imageId;
    private String title;

    RowItem(int imageId, String title)
    {
        this.imageId = imageId;
        this.title = title;
    }

    int getImageId()
    {
        return imageId;
    }

    String getTitle()
    {
        return title;
    }
}
