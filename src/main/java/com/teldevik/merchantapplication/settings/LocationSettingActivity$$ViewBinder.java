/*
 * Connects the location settings screen's list and loading overlay to their layout views, and
 * clears both references again on unbind. Both lookups are required, so bind only succeeds once
 * the content view holding these ids has been set.
 */
package com.teldevik.merchantapplication.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class LocationSettingActivity$$ViewBinder<T extends com.teldevik.merchantapplication.settings.LocationSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    // The loading overlay is stored as a plain View with no cast, since only its visibility is
    // changed.
    target.loadingLayout = view;
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.loadingLayout = null;
  }
}
