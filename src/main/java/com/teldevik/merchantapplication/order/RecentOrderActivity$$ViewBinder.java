/*
 * Finds the toolbar and recycler view of RecentOrderActivity in its layout, casts them into the
 * target's fields, and clears both fields on unbind. findRequiredView throws with the quoted field
 * name if either id is missing.
 */
package com.teldevik.merchantapplication.order;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class RecentOrderActivity$$ViewBinder<T extends RecentOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
  }
}
