/*
 * Finds R.id.recycler_view in the bound source, casts it to the recyclerView field's type and
 * assigns it, failing if the view is absent; unbind clears the field so the view is released.
 */
package com.teldevik.merchantapplication.ivr;

import android.view.View;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class IVRFragment$$ViewBinder<T extends com.teldevik.merchantapplication.ivr.IVRFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    //Injective Binding
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");


  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
