/*
 * Binds the seven views of one IVR call row to the public fields of
 * IVRRecyclerViewAdapter.IVRViewHolder, and clears them again. bind looks each view up by resource
 * id in the source through the ButterKnife Finder as a required view, then casts it to the field's
 * type. unbind sets the same seven fields back to null. The quoted field name passed with each id
 * is only the text the Finder uses to describe that field in its errors.
 */
package com.teldevik.merchantapplication.ivr.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class IVRRecyclerViewAdapter$IVRViewHolder$$ViewBinder<T extends IVRRecyclerViewAdapter.IVRViewHolder>
  implements ButterKnife.ViewBinder<T>
{
  /**
   * Each step uses the same id twice: once to find the view and once in the cast, so an error
   * names the id and the field. The order of the steps does not matter, because no lookup depends
   * on another.
   */
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View view;
    view = (View)finder.findRequiredView(source, R.id.textView_customer_number_ivr, "field 'customerNumber'");
    target.customerNumber = ((TextView)finder.castView(view, R.id.textView_customer_number_ivr, "field 'customerNumber'"));

    view = (View)finder.findRequiredView(source, R.id.text_view_ivr_customer_name, "field 'customerName'");
    target.customerName = ((TextView)finder.castView(view, R.id.text_view_ivr_customer_name, "field 'customerName'"));

    view = (View)finder.findRequiredView(source, R.id.order_call_type_or_duration, "field 'callTypeOrDuration'");
    target.callTypeOrDuration = ((TextView)finder.castView(view, R.id.order_call_type_or_duration, "field 'callTypeOrDuration'"));

    view = (View)finder.findRequiredView(source, R.id.order_call_time, "field 'ivrCallTime'");
    target.ivrCallTime = ((TextView)finder.castView(view, R.id.order_call_time, "field 'ivrCallTime'"));

    view = (View)finder.findRequiredView(source, R.id.textView_order_button, "field 'orderButton'");
    target.orderButton = ((TextView)finder.castView(view, R.id.textView_order_button, "field 'orderButton'"));

    view = (View)finder.findRequiredView(source, R.id.textView_ignore_button, "field 'ignoreButton'");
    target.ignoreButton = ((TextView)finder.castView(view, R.id.textView_ignore_button, "field 'ignoreButton'"));

    view = (View)finder.findRequiredView(source, R.id.img_icon_miss, "field 'imgIconMiss'");
    target.imgIconMiss = ((ImageView)finder.castView(view, R.id.img_icon_miss, "field 'imgIconMiss'"));
  }

  /**
   * Clears every field that bind set, so the holder keeps no reference to the row's views after
   * unbinding.
   */
  public void unbind(T target)
  {
    target.customerNumber = null;
    target.customerName = null;
    target.callTypeOrDuration = null;
    target.ivrCallTime = null;
    target.orderButton = null;
    target.ignoreButton = null;
    target.imgIconMiss = null;
  }
}
