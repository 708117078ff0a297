/*
 * Value object for one bottom-sheet row, holding a drawable resource id, a title, an integer type
 * and a url, all set by the constructor and exposed only through getters.
 */
package com.teldevik.merchantapplication.order.bottomsheet;

import android.support.annotation.DrawableRes;

public class BSItem {
    private @DrawableRes  int mDrawableRes;
    private String mTitle;
    private int type;
    private String url;

    public BSItem(@DrawableRes int mDrawableRes, String mTitle, int type,String url) {
        this.mDrawableRes = mDrawableRes;
        this.mTitle = mTitle;
        this.type = type;
        this.url = url;
    }

    public int getDrawableResource() {
        return mDrawableRes;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

}
