/*
 * Fills IVRCallsActivity's loadingLayout from R.id.loading_layout on bind, failing if the layout
 * lacks that view, and clears it on unbind so the activity no longer holds the view.
 */
package com.teldevik.merchantapplication.ivr;

import android.view.View;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class IVRCallsActivity$$ViewBinder<T extends com.teldevik.merchantapplication.ivr.IVRCallsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    //Injective Binding
    target.loadingLayout = (View) finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");


  }

  @Override public void unbind(T target) {
    target.loadingLayout = null;
  }
}
