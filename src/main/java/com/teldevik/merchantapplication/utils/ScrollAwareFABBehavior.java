/*
 * Hides a floating action button while content scrolls down and shows it again when content
 * scrolls back up or can no longer scroll. CoordinatorLayout creates it from layout attributes
 * through the two-argument constructor. It then asks onStartNestedScroll whether to follow a
 * nested scroll and passes each scroll step to onNestedScroll.
 */
package com.teldevik.merchantapplication.utils;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    // That's the mandatory constructor, the behavior will not be instantiated if missing.
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {}

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout,
                                       FloatingActionButton child,
                                       View directTargetChild,
                                       View target, int axes) {
        // Ensure we react to vertical scrolling
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout,
                               FloatingActionButton child,
                               View target,
                               int dxConsumed,
                               int dyConsumed,
                               int dxUnconsumed,
                               int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target,
                dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed);

        // A positive direction asks whether the target can still scroll down. Once it reaches the
        // bottom, the button is shown regardless of direction, so it stays reachable there.
        if(target.canScrollVertically(2)){
            // Positive dyConsumed means the content moved down. The visibility checks keep hide or
            // show from being called when the button is already in that state.
            if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
                child.hide();
            } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
                child.show();
            }
        }else{
            child.show();
        }

    }
}
