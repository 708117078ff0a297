/*
 * Wires the eleven annotated view fields of BoostActivity to the views of its layout and clears
 * them again. bind looks up each view by resource id in the source, casts it to the field's
 * declared type and assigns it, then puts a debounced click listener on the boost button that
 * calls onBoostClick. unbind nulls the same eleven fields, so the activity stops referring to the
 * views. bind has to run after the layout is inflated, or the lookups fail.
 */
package com.teldevik.merchantapplication.order;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teldevik.merchantapplication.R;

public class BoostActivity$$ViewBinder<T extends BoostActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source instead of returning null; the
    // quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.activity_contact_rl_container, "field 'mRlContainer'");
    target.mRlContainer = finder.castView(view, R.id.activity_contact_rl_container, "field 'mRlContainer'");
    view = finder.findRequiredView(source, R.id.til_name, "field 'nameTextInputLayout'");
    target.nameTextInputLayout = finder.castView(view, R.id.til_name, "field 'nameTextInputLayout'");
    view = finder.findRequiredView(source, R.id.til_location, "field 'addressTextInputLayout'");
    target.addressTextInputLayout = finder.castView(view, R.id.til_location, "field 'addressTextInputLayout'");
    view = finder.findRequiredView(source, R.id.til_email, "field 'emailTextInputLayout'");
    target.emailTextInputLayout = finder.castView(view, R.id.til_email, "field 'emailTextInputLayout'");
    view = finder.findRequiredView(source, R.id.til_phone_number, "field 'phoneNumberTextInputLayout'");
    target.phoneNumberTextInputLayout = finder.castView(view, R.id.til_phone_number, "field 'phoneNumberTextInputLayout'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    // loadingLayout is declared as a plain View, so the found view is stored without a cast.
    target.loadingLayout = view;
    view = finder.findRequiredView(source, R.id.spinner_country_code, "field 'spinnerCountryCode'");
    target.spinnerCountryCode = finder.castView(view, R.id.spinner_country_code, "field 'spinnerCountryCode'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.checkbox_additional_setting, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.checkbox_additional_setting, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.additional_setting_layout, "field 'additionalSettingLayout'");
    target.additionalSettingLayout = finder.castView(view, R.id.additional_setting_layout, "field 'additionalSettingLayout'");
    // The description names both the field and the handler because this one view feeds both.
    view = finder.findRequiredView(source, R.id.btn_add_boost, "field 'addBoostButton' and method 'onBoostClick'");
    target.addBoostButton = finder.castView(view, R.id.btn_add_boost, "field 'addBoostButton'");
    // The debouncing listener ignores further clicks until the re-enable step it posts after a
    // click has run, so a fast double tap calls onBoostClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBoostClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRlContainer = null;
    target.nameTextInputLayout = null;
    target.addressTextInputLayout = null;
    target.emailTextInputLayout = null;
    target.phoneNumberTextInputLayout = null;
    target.loadingLayout = null;
    target.spinnerCountryCode = null;
    target.toolbar = null;
    target.mCheckBox = null;
    target.additionalSettingLayout = null;
    target.addBoostButton = null;
  }
}
