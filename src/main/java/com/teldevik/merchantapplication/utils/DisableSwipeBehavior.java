/*
 * Snackbar behavior that refuses every swipe: canSwipeDismissView returns false, so a snackbar
 * using it cannot be swiped away.
 */
package com.teldevik.merchantapplication.utils;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.design.widget.SwipeDismissBehavior;
import android.view.View;

public class DisableSwipeBehavior extends SwipeDismissBehavior<Snackbar.SnackbarLayout> {

    @Override
    public boolean canSwipeDismissView(@NonNull View child) {
        return false;
    }
}
