/*
 * Shows one row of partner settings per stored location and sends changes back through
 * SettingsManager. onCreate binds the views, builds the adapter over a shared list, shows the
 * loading overlay and requests the settings. The answer arrives as a SettingsResponse event on the
 * main thread, which rebuilds the rows from the manager's map. Error events raise an indefinite
 * snackbar whose Refresh action repeats the request. Events reach the activity only between
 * onStart and onStop, while it is registered on the default EventBus.
 */
package com.teldevik.merchantapplication.settings;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldevik.merchantapplication.BaseActivity;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.interfaces.ErrorInterface;
import com.teldevik.merchantapplication.interfaces.LoadingInterface;
import com.teldevik.merchantapplication.login.models.Location;
import com.teldevik.merchantapplication.settings.adapter.LocationSettingsAdapter;
import com.teldevik.merchantapplication.settings.manager.SettingsManager;
import com.teldevik.merchantapplication.settings.models.LocationSettingModel;
import com.teldevik.merchantapplication.settings.models.Partners;
import com.teldevik.merchantapplication.settings.models.SettingsResponse;
import com.teldevik.merchantapplication.settings.models.UpdateSettingsRequest;
import com.teldevik.merchantapplication.utils.LinearLayoutManager;
import com.teldevik.merchantapplication.utils.SharedPrefHelper;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import eu.davidea.flexibleadapter.common.DividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationSettingActivity extends BaseActivity implements LoadingInterface, ErrorInterface, LocationSettingsAdapter.OnChangeSetting {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    EventBus eventBus;
    @Bind(R.id.loading_layout)
    View loadingLayout;
    ProgressDialog progressDialog;
    /**
     * The adapter is given this exact list, so it is cleared and refilled in place and never
     * replaced; the adapter sees new rows after notifyDataSetChanged.
     */
    List<LocationSettingModel> locationSettingModels;
    private LocationSettingsAdapter locationSettingsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_setting);
        // Binding must come after setContentView, because recyclerView and loadingLayout are used
        // right below and in every loading call.
        ButterKnife.bind(this);
        initAndroidLogger();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        locationSettingModels = new ArrayList<>();
        locationSettingsAdapter = new LocationSettingsAdapter(getApplicationContext(), locationSettingModels, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(locationSettingsAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext()));
        // The overlay image is prepared once, then the overlay stays visible until a
        // SettingsResponse or a handled error event hides it.
        setUpLoading();
        showLoading();
        SettingsManager.getInstance(this).getSettings();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop; the eventBus field is assigned here,
        // so onStop depends on onStart having run first.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingsResponse settingsResponse) {

        // Clearing first means each response replaces the rows instead of appending duplicates,
        // for example after a Refresh or a settings change.
        locationSettingModels.clear();
        SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(getApplicationContext());
        // The event payload itself is not read; the rows come from the manager's map, keyed by
        // location id, with the partner list as its value.
        HashMap<String, List<Partners>> result = SettingsManager.getInstance(getApplicationContext()).getSettingMap();

        // Ids with no Location stored in preferences are skipped; with map keys "A" and "B" and
        // only "A" stored, one row is shown. Row order follows HashMap iteration, so it is not
        // fixed.
        for (String item : result.keySet()) {
            Location location = sharedPrefHelper.getLocationById(item);
            if (location != null) {
                LocationSettingModel locationSettingModel = new LocationSettingModel();
                locationSettingModel.setLocationid(item);
                locationSettingModel.setLocationName(location.getName());
                locationSettingModel.setStatus(result.get(item));
                locationSettingModels.add(locationSettingModel);
            }
        }


        locationSettingsAdapter.notifyDataSetChanged();
        hideLoading();
        SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(this);
        // The list is still shown when the user may not update permissions; a snackbar only warns
        // about it.
        if (!sharedPrefUtils.canUpdatePermission()) {
            Utils.showSnackbar(findViewById(R.id.activity_contact_rl_container), getResources().getString(R.string.error_insufficient_permission));
        }
    }


    // Types 10 and 11 carry a server message, type 1 means no connection
    @Subscribe
    public void onEvent(ErrorTypes types) {
        if (types.getType() == 10 || types.getType() == 11) {
            showError(Utils.getErrorMessage(this,types));
        } else if (types.getType() == 1) {
            showError(getResources().getString(R.string.no_internet));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @Override
    public void showError(String error) {
        hideLoading();

        View parentLayout = this.findViewById(android.R.id.content);
        Snackbar snackbar = Snackbar.make(parentLayout, error, Snackbar.LENGTH_INDEFINITE)
                .setAction("Refresh", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        SettingsManager.getInstance(getApplicationContext()).getSettings();
                    }
                });
        snackbar.show();
    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoading() {
        hideError();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void setUpLoading() {
        Utils.showLoading((ImageView) findViewById(R.id.load_img), this);
    }

    @Override
    public void onChangeSetting(UpdateSettingsRequest request) {
        SettingsManager.getInstance(this).updateSettings(request);
        showLoading();
    }

    private void initAndroidLogger() {

    }
}
