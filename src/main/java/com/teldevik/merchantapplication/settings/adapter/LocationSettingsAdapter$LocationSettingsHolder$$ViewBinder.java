/*
 * Looks up the three views a location row needs by resource id, assigns them to the holder's
 * fields, and clears those fields again on unbind. The holder's constructor calls
 * ButterKnife.bind, so these fields are set before any adapter code reads them.
 */
package com.teldevik.merchantapplication.settings.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;

public class LocationSettingsAdapter$LocationSettingsHolder$$ViewBinder<T extends LocationSettingsAdapter.LocationSettingsHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The quoted field name only labels the error raised when the id is missing from the
        // inflated row or the view has a different type.
        view = (View) finder.findRequiredView(source, R.id.txt_setting_location, "field 'txtSettingsLocation'");
        target.txtSettingsLocation = (TextView) finder.castView(view, R.id.txt_setting_location, "field 'txtSettingsLocation'");
        view = (View) finder.findRequiredView(source, R.id.switch_location, "field 'locationSwitch'");
        target.locationSwitch = (Switch) finder.castView(view, R.id.switch_location, "field 'locationSwitch'");
        view = (View) finder.findRequiredView(source, R.id.layout_settings_partners, "field 'layoutPartners'");
        target.layoutPartners = (LinearLayout) finder.castView(view, R.id.layout_settings_partners, "field 'layoutPartners'");
    }

    @Override
    public void unbind(T target) {
        target.txtSettingsLocation = null;
        target.locationSwitch = null;
        target.layoutPartners = null;
    }
}
