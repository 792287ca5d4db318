/*
 * Stand-in for the maker's framework share module (com.ixdarel.android.frame.share): what a web
 * page share carries.
 */
package com.ixdarel.android.frame.share;

import android.graphics.Bitmap;

public class ShareInfo {
    private String mTitle;
    private String mText;
    private String mUrl;
    private Bitmap mImageBitmap;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public Bitmap getImageBitmap() {
        return mImageBitmap;
    }

    public void setImageBitmap(Bitmap imageBitmap) {
        mImageBitmap = imageBitmap;
    }
}
