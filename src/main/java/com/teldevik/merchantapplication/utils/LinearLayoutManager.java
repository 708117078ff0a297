/*
 * Subclasses the support library's LinearLayoutManager unchanged; the one-argument constructor
 * keeps its default orientation and order.
 */
package com.teldevik.merchantapplication.utils;

import android.content.Context;

/**
 * The app's vertical list layout.
 */
public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}
