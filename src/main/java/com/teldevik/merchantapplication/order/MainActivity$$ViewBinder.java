/*
 * Looks up each annotated view of MainActivity in the inflated layout, casts it and stores it in
 * the matching field of the target. It also attaches click handlers to the order history, chat and
 * search icons. findRequiredView throws if an id is absent, and the quoted description names the
 * field in that error. unbind clears the same six fields.
 */
package com.teldevik.merchantapplication.order;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldevik.merchantapplication.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_contact_rl_container, "field 'mRlContainer'");
    target.mRlContainer = finder.castView(view, R.id.activity_contact_rl_container, "field 'mRlContainer'");
    view = finder.findRequiredView(source, R.id.fab_main, "field 'mFab'");
    target.mFab = finder.castView(view, R.id.fab_main, "field 'mFab'");
    // One lookup serves both the field and the click handler, so the description names both; the
    // cast below uses the field name alone.
    view = finder.findRequiredView(source, R.id.order_history_icon, "field 'orderHistoryButton' and method 'openRecentOrder'");
    target.orderHistoryButton = finder.castView(view, R.id.order_history_icon, "field 'orderHistoryButton'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap opens the screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openRecentOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.intercom_chat_icon, "field 'intercomChatButton' and method 'openIntercomMessenger'");
    target.intercomChatButton = finder.castView(view, R.id.intercom_chat_icon, "field 'intercomChatButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openIntercomMessenger();
      }
    });
    view = finder.findRequiredView(source, R.id.search_activity_icon, "field 'searchActivityButton' and method 'openSearchActivity'");
    target.searchActivityButton = finder.castView(view, R.id.search_activity_icon, "field 'searchActivityButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openSearchActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    // No cast is needed because the field is declared as a plain View.
    target.loadingLayout = view;
  }

  /**
   * Nulling every bound field drops the activity's references to its views; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.mRlContainer = null;
    target.mFab = null;
    target.orderHistoryButton = null;
    target.intercomChatButton = null;
    target.searchActivityButton = null;
    target.loadingLayout = null;
  }
}
