/*
 * Binds the three text views of a StateListAdapter.StateListViewHolder by resource id and releases
 * them. bind finds each required view in source and casts it to the field's type, and unbind nulls
 * the same three fields. The quoted field names appear in any lookup or cast error, and the ids
 * must exist in the status row layout.
 */
package com.teldevik.merchantapplication.order.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class StateListAdapter$StateListViewHolder$$ViewBinder<T extends StateListAdapter.StateListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status_message, "field 'statusMessage'");
    target.statusMessage = finder.castView(view, R.id.tv_status_message, "field 'statusMessage'");
    view = finder.findRequiredView(source, R.id.tv_status_name, "field 'status'");
    target.status = finder.castView(view, R.id.tv_status_name, "field 'status'");
    view = finder.findRequiredView(source, R.id.tv_status_time, "field 'statusTime'");
    target.statusTime = finder.castView(view, R.id.tv_status_time, "field 'statusTime'");
  }

  @Override public void unbind(T target) {
    target.statusMessage = null;
    target.status = null;
    target.statusTime = null;
  }
}
