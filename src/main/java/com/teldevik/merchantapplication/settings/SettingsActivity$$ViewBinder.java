/*
 * Connects the settings screen's fields to their layout views and wires the location and logout
 * rows to their click handlers. Each lookup is required and is cast to the field's type; the
 * quoted field name only appears in the error raised when a view is missing or has the wrong type.
 * unbind clears all twelve field references but leaves the click listeners on the views.
 */
package com.teldevik.merchantapplication.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldevik.merchantapplication.R;

public class SettingsActivity$$ViewBinder<T extends com.teldevik.merchantapplication.settings.SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.reports_switch, "field 'reportsSwitch'");
    target.reportsSwitch = finder.castView(view, R.id.reports_switch, "field 'reportsSwitch'");
    view = finder.findRequiredView(source, R.id.ivr_notification_switch, "field 'ivrNotificationSwitch'");
    target.ivrNotificationSwitch = finder.castView(view, R.id.ivr_notification_switch, "field 'ivrNotificationSwitch'");
    view = finder.findRequiredView(source, R.id.ivr_missed_calls_switch, "field 'ivrMissedCallsSwitch'");
    target.ivrMissedCallsSwitch = finder.castView(view, R.id.ivr_missed_calls_switch, "field 'ivrMissedCallsSwitch'");
    // The id notification_notification_switch is bound to the field internetNotificationSwitch.
    view = finder.findRequiredView(source, R.id.notification_notification_switch, "field 'internetNotificationSwitch'");
    target.internetNotificationSwitch = finder.castView(view, R.id.notification_notification_switch, "field 'internetNotificationSwitch'");
    view = finder.findRequiredView(source, R.id.layout_ivr, "field 'layoutIvr'");
    target.layoutIvr = finder.castView(view, R.id.layout_ivr, "field 'layoutIvr'");
    // The location row is used twice: its reference goes into locationLayout, and it gets a click
    // listener that calls onLocationClicked.
    view = finder.findRequiredView(source, R.id.location_layout, "field 'locationLayout' and method 'onLocationClicked'");
    target.locationLayout = finder.castView(view, R.id.location_layout, "field 'locationLayout'");
    // A debouncing listener drops repeated taps that arrive in quick succession, so one tap opens
    // the location screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLocationClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.text_username, "field 'textUserName'");
    target.textUserName = finder.castView(view, R.id.text_username, "field 'textUserName'");
    view = finder.findRequiredView(source, R.id.text_version, "field 'textVersion'");
    target.textVersion = finder.castView(view, R.id.text_version, "field 'textVersion'");
    // The logout row follows the same pattern: it is stored in logOutLayout and given a debounced
    // listener that calls onLogout.
    view = finder.findRequiredView(source, R.id.log_out_layout, "field 'logOutLayout' and method 'onLogout'");
    target.logOutLayout = finder.castView(view, R.id.log_out_layout, "field 'logOutLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onLogout();
      }
    });
    view = finder.findRequiredView(source, R.id.reports_edit, "field 'EditButton'");
    target.EditButton = finder.castView(view, R.id.reports_edit, "field 'EditButton'");
    view = finder.findRequiredView(source, R.id.reports_send_to_value, "field 'sendToEmail'");
    target.sendToEmail = finder.castView(view, R.id.reports_send_to_value, "field 'sendToEmail'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.reportsSwitch = null;
    target.ivrNotificationSwitch = null;
    target.ivrMissedCallsSwitch = null;
    target.internetNotificationSwitch = null;
    target.layoutIvr = null;
    target.locationLayout = null;
    target.textUserName = null;
    target.textVersion = null;
    target.logOutLayout = null;
    target.EditButton = null;
    target.sendToEmail = null;
  }
}
