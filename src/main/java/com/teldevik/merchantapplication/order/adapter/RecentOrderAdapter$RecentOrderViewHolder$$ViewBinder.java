/*
 * Fills the fourteen view fields of a RecentOrderAdapter.RecentOrderViewHolder from an inflated
 * recent-order row, and clears them again. bind looks up each view by resource id in source, casts
 * it to the field's declared type and assigns it. unbind sets the same fields back to null.
 * ButterKnife.bind in the holder's constructor reaches this binder, so every id listed here must
 * exist in the row layout and match the type of the holder field it feeds.
 */
package com.teldevik.merchantapplication.order.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class RecentOrderAdapter$RecentOrderViewHolder$$ViewBinder<T extends RecentOrderAdapter.RecentOrderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The view local is reused for each lookup. findRequiredView resolves the id against source, and
   * castView converts that result to the target field's type. The quoted string names the field so
   * a failed lookup or cast can report which binding broke. The order of the pairs does not
   * matter, but each castView must use the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customer_name, "field 'customName'");
    target.customName = finder.castView(view, R.id.customer_name, "field 'customName'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderID'");
    target.orderID = finder.castView(view, R.id.order_id, "field 'orderID'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_type, "field 'orderType'");
    target.orderType = finder.castView(view, R.id.order_type, "field 'orderType'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'");
    target.orderAmount = finder.castView(view, R.id.order_amount, "field 'orderAmount'");
    view = finder.findRequiredView(source, R.id.order_merchant_type, "field 'merchantType'");
    target.merchantType = finder.castView(view, R.id.order_merchant_type, "field 'merchantType'");
    view = finder.findRequiredView(source, R.id.delivered_by_icon, "field 'deliveredByIcon'");
    target.deliveredByIcon = finder.castView(view, R.id.delivered_by_icon, "field 'deliveredByIcon'");
    view = finder.findRequiredView(source, R.id.order_payment_mode, "field 'orderPaymentMode'");
    target.orderPaymentMode = finder.castView(view, R.id.order_payment_mode, "field 'orderPaymentMode'");
    view = finder.findRequiredView(source, R.id.order_delivery_status, "field 'orderDeliveryStatus'");
    target.orderDeliveryStatus = finder.castView(view, R.id.order_delivery_status, "field 'orderDeliveryStatus'");
    view = finder.findRequiredView(source, R.id.order_delivery_status_message, "field 'orderDeliveryStatusMessage'");
    target.orderDeliveryStatusMessage = finder.castView(view, R.id.order_delivery_status_message, "field 'orderDeliveryStatusMessage'");
    // Field names and ids differ here: lower_bullet feeds orderStatusIndicator, and further down
    // the footer id feeds relativeLayout. Renaming either side needs the other kept in step.
    view = finder.findRequiredView(source, R.id.lower_bullet, "field 'orderStatusIndicator'");
    target.orderStatusIndicator = finder.castView(view, R.id.lower_bullet, "field 'orderStatusIndicator'");
    view = finder.findRequiredView(source, R.id.cardview_order, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardview_order, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.footer, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.footer, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.location_name, "field 'locationName'");
    target.locationName = finder.castView(view, R.id.location_name, "field 'locationName'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the holder keeps no references to the row's
   * views afterwards.
   */
  @Override public void unbind(T target) {
    target.customName = null;
    target.orderID = null;
    target.orderTime = null;
    target.orderType = null;
    target.orderAmount = null;
    target.merchantType = null;
    target.deliveredByIcon = null;
    target.orderPaymentMode = null;
    target.orderDeliveryStatus = null;
    target.orderDeliveryStatusMessage = null;
    target.orderStatusIndicator = null;
    target.cardView = null;
    target.relativeLayout = null;
    target.locationName = null;
  }
}
