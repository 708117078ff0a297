/*
 * Finds each view that OrderAdapter.ViewHolder's @Bind fields name in an inflated order row, casts
 * it to the field's type and stores it on the holder; unbind later clears the same fields.
 * ButterKnife.bind, called in ViewHolder's constructor, runs bind before any onBindViewHolder call
 * reads these fields. The fields handled here must match the annotated fields one for one: an
 * annotated field with no line here stays null, and the adapter would then fail when it first
 * touches it.
 */
package com.teldevik.merchantapplication.order.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class OrderAdapter$ViewHolder$$ViewBinder<T extends OrderAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field description when the id is absent from
   * the row, so item_order must contain every id listed. castView then reports the same field if
   * the found view is not of the field's type. The local view is reused for every pair, and only
   * the typed field keeps the reference.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.customer_name, "field 'customName'");
    target.customName = (TextView) finder.castView(view, R.id.customer_name, "field 'customName'");
    view = finder.findRequiredView(source, R.id.order_id, "field 'orderID'");
    target.orderID = (TextView) finder.castView(view, R.id.order_id, "field 'orderID'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = (TextView) finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.order_type, "field 'orderType'");
    target.orderType = (TextView) finder.castView(view, R.id.order_type, "field 'orderType'");
    view = finder.findRequiredView(source, R.id.order_amount, "field 'orderAmount'");
    target.orderAmount = (TextView) finder.castView(view, R.id.order_amount, "field 'orderAmount'");
    view = finder.findRequiredView(source, R.id.order_merchant_type, "field 'merchantType'");
    target.merchantType = (TextView) finder.castView(view, R.id.order_merchant_type, "field 'merchantType'");
    view = finder.findRequiredView(source, R.id.order_rider_eta, "field 'riderEta'");
    target.riderEta = (TextView) finder.castView(view, R.id.order_rider_eta, "field 'riderEta'");
    view = finder.findRequiredView(source, R.id.rider_eta_suffix, "field 'riderEtaSuffix'");
    target.riderEtaSuffix = (TextView) finder.castView(view, R.id.rider_eta_suffix, "field 'riderEtaSuffix'");
    // Unlike most fields here this one is a RelativeLayout. The adapter hides or shows the whole
    // rider ETA block through it.
    view = finder.findRequiredView(source, R.id.relative_layout_rider_information, "field 'riderInfoLayout'");
    target.riderInfoLayout = (RelativeLayout) finder.castView(view, R.id.relative_layout_rider_information, "field 'riderInfoLayout'");
    // An ImageView, cast separately from the TextViews around it. The adapter only toggles its
    // visibility.
    view = finder.findRequiredView(source, R.id.delivered_by_icon, "field 'deliveredByIcon'");
    target.deliveredByIcon = (ImageView) finder.castView(view, R.id.delivered_by_icon, "field 'deliveredByIcon'");
    view = finder.findRequiredView(source, R.id.order_payment_mode, "field 'orderPaymentMode'");
    target.orderPaymentMode = (TextView) finder.castView(view, R.id.order_payment_mode, "field 'orderPaymentMode'");
    view = finder.findRequiredView(source, R.id.order_delivery_status, "field 'orderDeliveryStatus'");
    target.orderDeliveryStatus = (TextView) finder.castView(view, R.id.order_delivery_status, "field 'orderDeliveryStatus'");
    view = finder.findRequiredView(source, R.id.order_delivery_status_message, "field 'orderDeliveryStatusMessage'");
    target.orderDeliveryStatusMessage = (TextView) finder.castView(view, R.id.order_delivery_status_message, "field 'orderDeliveryStatusMessage'");
    // The id and the field name differ here: the lower_bullet view fills orderStatusIndicator.
    view = finder.findRequiredView(source, R.id.lower_bullet, "field 'orderStatusIndicator'");
    target.orderStatusIndicator = (TextView) finder.castView(view, R.id.lower_bullet, "field 'orderStatusIndicator'");
    view = finder.findRequiredView(source, R.id.location_name, "field 'locationName'");
    target.locationName = (TextView) finder.castView(view, R.id.location_name, "field 'locationName'");
    view = finder.findRequiredView(source, R.id.cardview_order, "field 'cardView'");
    target.cardView = (CardView) finder.castView(view, R.id.cardview_order, "field 'cardView'");
    // The footer id fills the field named relativeLayout, which OrderAdapter hands to
    // OrderStateHelper with orderDeliveryStatus.
    view = finder.findRequiredView(source, R.id.footer, "field 'relativeLayout'");
    target.relativeLayout = (RelativeLayout) finder.castView(view, R.id.footer, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.layout_call_to_action, "field 'layoutCallToAction'");
    target.layoutCallToAction = (LinearLayout) finder.castView(view, R.id.layout_call_to_action, "field 'layoutCallToAction'");
  }

  /**
   * Clears every field that bind set, in the same order. ViewHolder.mContext is not touched
   * because bind never sets it.
   */
  @Override public void unbind(T target) {
    target.customName = null;
    target.orderID = null;
    target.orderTime = null;
    target.orderType = null;
    target.orderAmount = null;
    target.merchantType = null;
    target.riderEta = null;
    target.riderEtaSuffix = null;
    target.riderInfoLayout = null;
    target.deliveredByIcon = null;
    target.orderPaymentMode = null;
    target.orderDeliveryStatus = null;
    target.orderDeliveryStatusMessage = null;
    target.orderStatusIndicator = null;
    target.locationName = null;
    target.cardView = null;
    target.relativeLayout = null;
    target.layoutCallToAction = null;
  }
}
