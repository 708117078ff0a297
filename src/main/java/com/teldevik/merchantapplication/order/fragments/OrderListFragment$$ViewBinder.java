/*
 * Connects OrderListFragment's recycler view, loading layout and loading image to views looked up
 * by id in the bound source, and nulls those three fields again on unbind.
 */
package com.teldevik.merchantapplication.order.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of the ids fails here with an error that
   * names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = view;
    view = finder.findRequiredView(source, R.id.load_img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.load_img, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.loadingLayout = null;
    target.imageView = null;
  }
}
