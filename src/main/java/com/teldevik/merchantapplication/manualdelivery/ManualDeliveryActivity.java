/*
 * Builds a manual delivery order from a form and sends it through OrderManager. onCreate fills the
 * location spinner from location JSON held by SharedPrefUtils, and each choice of location refills
 * the area spinner with the stored areas that carry that location's id. The lookup button asks
 * OrderManager for the customer behind the typed mobile number. Lookup answers, the created order
 * and errors come back as events on the default EventBus, which this screen receives only between
 * onStart and onStop. The locations and areas lists stay in step with their spinners, so a spinner
 * position indexes its list directly.
 */
package com.teldevik.merchantapplication.manualdelivery;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.teldevik.merchantapplication.BaseActivity;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.events.ManualOrderEvent;
import com.teldevik.merchantapplication.login.models.DeliveryArea;
import com.teldevik.merchantapplication.login.models.Location;
import com.teldevik.merchantapplication.manualdelivery.models.CustomerDetailResponse;
import com.teldevik.merchantapplication.manualdelivery.models.OutletDetails;
import com.teldevik.merchantapplication.order.managers.OrderManager;
import com.teldevik.merchantapplication.order.models.ManualCustomerDetails;
import com.teldevik.merchantapplication.order.models.ManualOrderRequest;
import com.teldevik.merchantapplication.order.models.OrderDetails;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A manual order for delivery: the customer, found by mobile number or typed in, the location
 * and its delivery area, and the order's amounts. Created at the backend as entity type MO.
 */
public class ManualDeliveryActivity extends BaseActivity {

    /**
     * Email, paid and comments are optional; mobile, name, address and total must pass required
     * before an order is sent.
     */
    private EditText mobile, name, email, address, total, paid, comments;
    private Spinner locationSpinner, areaSpinner;
    /**
     * Filled in onCreate in the same order as the location spinner's names, so a spinner position
     * is an index into this list.
     */
    private final List<Location> locations = new ArrayList<>();
    /**
     * Holds only the areas of the selected location, in the order of the area spinner's names;
     * showAreas rebuilds it on every location change.
     */
    private final List<DeliveryArea> areas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_delivery);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Manual order");
        mobile = (EditText) findViewById(R.id.manual_mobile);
        name = (EditText) findViewById(R.id.manual_name);
        email = (EditText) findViewById(R.id.manual_email);
        address = (EditText) findViewById(R.id.manual_address);
        total = (EditText) findViewById(R.id.manual_total);
        paid = (EditText) findViewById(R.id.manual_paid);
        comments = (EditText) findViewById(R.id.manual_comments);
        locationSpinner = (Spinner) findViewById(R.id.manual_location);
        areaSpinner = (Spinner) findViewById(R.id.manual_area);

        SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(this);
        List<String> locationNames = new ArrayList<>();
        // Each stored string is one Location as JSON; two stored strings give two entries in both
        // lists, with the names shown in stored order.
        for (String json : sharedPrefUtils.getCloudsiteLocations()) {
            Location location = new Gson().fromJson(json, Location.class);
            locations.add(location);
            locationNames.add(location.getName());
        }
        locationSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_list_item, locationNames));
        locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showAreas(locations.get(position).getLocationId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Shows the first location's areas at once, so the area spinner is filled before the user
        // touches the location spinner; with no stored locations neither spinner gets any entries.
        if (!locations.isEmpty()) {
            showAreas(locations.get(0).getLocationId());
        }

        findViewById(R.id.manual_lookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank number is flagged on the field and no lookup is sent; the number is
                // trimmed before it becomes part of the request path.
                if (mobile.getText().toString().trim().isEmpty()) {
                    mobile.setError("Enter the mobile number");
                    return;
                }
                // Nothing is returned here; the screen takes the outcome from its EventBus
                // subscribers below.
                OrderManager.getInstance(ManualDeliveryActivity.this).getCustomerDetails(mobile.getText().toString().trim());
            }
        });
        findViewById(R.id.manual_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
    }

    /**
     * Clears and rebuilds areas, and the area spinner, from every stored delivery area whose
     * location id equals locationId ignoring case. With locationId "L1", an area stored under "l1"
     * is kept and one under "L2" is dropped; an area with no location id never matches.
     */
    private void showAreas(String locationId) {
        areas.clear();
        List<String> areaNames = new ArrayList<>();
        for (String json : new SharedPrefUtils(this).getDeliveryAreas()) {
            DeliveryArea area = new Gson().fromJson(json, DeliveryArea.class);
            if (locationId.equalsIgnoreCase(area.getLocationId())) {
                areas.add(area);
                areaNames.add(area.getName());
            }
        }
        areaSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_list_item, areaNames));
    }

    /**
     * Mobile, name, address, location and total are required; nothing is sent while one is
     * missing.
     */
    private void createOrder() {
        // Uses & instead of && so every required field is checked and flagged, not only the first
        // blank one; a blank name and a blank total both get "Required".
        boolean valid = required(mobile) & required(name) & required(address) & required(total);
        // With no locations there is nothing for the spinner position to index, so the order is
        // refused as if a field were missing.
        if (!valid || locations.isEmpty()) {
            Snackbar.make(findViewById(R.id.activity_contact_rl_container), "Fill in the required details", Snackbar.LENGTH_SHORT).show();
            return;
        }
        // The spinner position indexes locations directly because both were filled in the same
        // order.
        Location location = locations.get(locationSpinner.getSelectedItemPosition());

        ManualCustomerDetails customer = new ManualCustomerDetails();
        customer.setMobile(mobile.getText().toString().trim());
        customer.setName(name.getText().toString().trim());
        customer.setEmail(email.getText().toString().trim());
        customer.setAddress(address.getText().toString().trim());
        // The area is optional: a location with no stored areas leaves the customer's area unset.
        if (!areas.isEmpty()) {
            customer.setArea(areas.get(areaSpinner.getSelectedItemPosition()).getName());
        }

        OrderDetails orderDetails = new OrderDetails();
        orderDetails.setLocationId(location.getLocationId());
        orderDetails.setOrderTotal(total.getText().toString().trim());
        orderDetails.setPaidAmount(paid.getText().toString().trim());
        // A blank paid field sets the payment method "cod"; any text, such as "250", sets "paid",
        // and the same text is sent as the paid amount.
        orderDetails.setPaymentMethod(paid.getText().toString().trim().isEmpty() ? "cod" : "paid");
        orderDetails.setComments(comments.getText().toString().trim());

        OutletDetails outletDetails = new OutletDetails();
        // The location id goes out three times: on the request, in the order details and in the
        // outlet details.
        outletDetails.setLocationId(location.getLocationId());
        outletDetails.setName(location.getName());

        ManualOrderRequest request = new ManualOrderRequest();
        request.setEntityType("MO");
        request.setLocationId(location.getLocationId());
        request.setCustomerDetails(customer);
        request.setOrderDetails(orderDetails);
        request.setOutletDetails(outletDetails);
        // The outcome arrives later as a ManualOrderEvent or an ErrorTypes event, not from this
        // call.
        OrderManager.getInstance(this).createManualOrder(request);
    }

    /**
     * Treats text that is empty or only whitespace as missing, marks the field with an error and
     * returns false.
     */
    private static boolean required(EditText field) {
        if (field.getText().toString().trim().isEmpty()) {
            field.setError("Required");
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CustomerDetailResponse response) {
        // Copies only name, email and address; the typed mobile number and the area choice are
        // left as they are.
        name.setText(response.getName());
        email.setText(response.getEmail());
        address.setText(response.getAddress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ManualOrderEvent event) {
        Toast.makeText(this, "Order created", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorTypes error) {
        // Shows only the errors this form can cause, plus loss of internet; other error types on
        // the shared bus are left to other screens.
        if (error.getType() == 4 || error.getType() == 9 || error.getType() == 1) {
            Snackbar.make(findViewById(R.id.activity_contact_rl_container), Utils.getErrorMessage(this, error),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the screen is started, so events posted while it is stopped do not
        // reach it; the matching unregister in onStop avoids a second register, which EventBus
        // rejects.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow behaves like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
