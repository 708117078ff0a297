/*
 * Support-library AlertDialog subclass that adds no behavior of its own: each protected
 * constructor just forwards its arguments to the matching parent constructor.
 */
package com.teldevik.merchantapplication.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

public class AlertHandler extends AlertDialog {
    protected AlertHandler(Context context) {
        super(context);
    }

    protected AlertHandler(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlertHandler(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
