/*
 * Shows one row per location: a switch with a list of partner status checkboxes under it, which
 * are built by hand into a LinearLayout. Each toggle, from either the location switch or a partner
 * checkbox, becomes an UpdateSettingsRequest and goes to the OnChangeSetting callback given at
 * construction. The adapter never changes its own models. The update-permission flag read from
 * SharedPrefUtils decides whether those controls are enabled. Partner rows are inflated again on
 * every bind rather than recycled.
 */
package com.teldevik.merchantapplication.settings.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.settings.models.LocationSettingModel;
import com.teldevik.merchantapplication.settings.models.Partners;
import com.teldevik.merchantapplication.settings.models.UpdateSettingsRequest;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;

import java.util.List;

public class LocationSettingsAdapter extends RecyclerView.Adapter<LocationSettingsAdapter.LocationSettingsHolder> {

    private Context context;
    /**
     * The list is stored by reference, not copied, and getItemCount reads its current size, so any
     * change the caller makes to it needs a RecyclerView notify call to be shown.
     */
    List<LocationSettingModel> locationSettingModels;
    private OnChangeSetting onChangeSetting;
    private SharedPrefUtils sharedPrefUtils;


    public LocationSettingsAdapter(Context context, List<LocationSettingModel> locationSettingModels,OnChangeSetting onChangeSetting){
        this.context = context;
        this.locationSettingModels = locationSettingModels;
        this.onChangeSetting = onChangeSetting;
        sharedPrefUtils = new SharedPrefUtils(context);
    }

    @Override
    public LocationSettingsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings_location, parent, false);
        return new LocationSettingsHolder(view);
    }

    @Override
    public void onBindViewHolder(LocationSettingsHolder holder, int position) {
        final LocationSettingModel locationSettingModel = locationSettingModels.get(position);
        holder.txtSettingsLocation.setText(locationSettingModel.getLocationName());
        // A recycled holder still has the partner rows of the location it showed before, so
        // without this step the rows would pile up.
        holder.layoutPartners.removeAllViews();
        // The switch shows on when at least one partner at this location is active, and off for an
        // empty list. For example, statuses [inactive, active, inactive] give active = true.
        boolean active = false;

        for (int i=0; i<locationSettingModel.getStatus().size();i++){
            boolean showDiv = true;
            // Only the last partner row hides its divider: with three partners, i = 2 gets showDiv
            // false.
            if (i==(locationSettingModel.getStatus().size() -1)){
                showDiv = false;
            }
            View view = createLocationSettingsView(locationSettingModel,locationSettingModel.getStatus().get(i),showDiv);
            holder.layoutPartners.addView(view);
            if (locationSettingModel.getStatus().get(i).isActive()){
                active = true;
            }
        }
        holder.locationSwitch.setChecked(active);
        // A click listener is used rather than a checked-change listener, so the setChecked call
        // above sends no request. By the time onClick runs, the switch already holds its new
        // state. The request carries -1 where the checkbox rows pass a partner source id.
        holder.locationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Switch s = (Switch) view;
                final UpdateSettingsRequest updateSettingsRequest = new UpdateSettingsRequest(-1,locationSettingModel.getLocationid(),s.isChecked());
                onChangeSetting.onChangeSetting(updateSettingsRequest);
            }
        });
        // This runs on every bind, and both states are set, because a reused holder may still show
        // the state it had for another location.
        if (!sharedPrefUtils.canUpdatePermission()){
            holder.locationSwitch.setEnabled(false);
        } else {
            holder.locationSwitch.setEnabled(true);
        }
    }

    /**
     * The row is inflated with a null parent, so the root's layout params from XML are not used
     * when it is later added to layoutPartners.
     */
    public View createLocationSettingsView(final LocationSettingModel locationSettingModel, final Partners status, boolean showDiv){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view =inflater.inflate(R.layout.item_status,null,false);

        ChildViewHolder childViewHolder = new ChildViewHolder();
        childViewHolder.statusName = (TextView) view.findViewById(R.id.txt_status_name);
        childViewHolder.checkbox = (CheckBox) view.findViewById(R.id.app_compat_checkbox);
        childViewHolder.divider = view.findViewById(R.id.bottom_bar);

        view.setTag(childViewHolder);

        childViewHolder.statusName.setText(status.getIdentifier());

        // The checked state is set before the listener is attached, so showing the initial value
        // sends no update.
        childViewHolder.checkbox.setChecked(status.isActive());
        childViewHolder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UpdateSettingsRequest updateSettingsRequest = new UpdateSettingsRequest(status.getSourceId(),locationSettingModel.getLocationid(), isChecked);
                onChangeSetting.onChangeSetting(updateSettingsRequest);
            }
        });
        if (!sharedPrefUtils.canUpdatePermission()){
            childViewHolder.checkbox.setEnabled(false);
        }

        if (showDiv){
            childViewHolder.divider.setVisibility(View.VISIBLE);
        }else {
            childViewHolder.divider.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int getItemCount() {
        return locationSettingModels.size();
    }

    /**
     * The three fields are filled by ButterKnife.bind in the constructor, so they are ready as
     * soon as onCreateViewHolder returns.
     */
    public class LocationSettingsHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.txt_setting_location)TextView txtSettingsLocation;
        @Bind(R.id.switch_location)Switch locationSwitch;
        @Bind(R.id.layout_settings_partners)LinearLayout layoutPartners;

        public LocationSettingsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }

    }

    /**
     * Groups the views of one partner row, found once right after inflation.
     */
    static class ChildViewHolder {
        TextView statusName;
        CheckBox checkbox;
        View divider;
    }

    /**
     * Receives each request built from a location switch click or a partner checkbox change.
     */
    public interface OnChangeSetting{
        public void onChangeSetting(UpdateSettingsRequest updateSettingsRequest);
    }

}
