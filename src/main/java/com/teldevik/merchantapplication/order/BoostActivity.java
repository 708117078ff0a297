/*
 * Lets a merchant enter one customer's name, address, email, phone number and country code and
 * send them as a boost request. onCreate binds the views, turns the toolbar home button into a
 * close icon, lets a checkbox show or hide the additional settings and fills the country code
 * spinner from SharedPrefHelper. A tap on the boost button runs makeBoostRequest, which validates
 * the fields and hands a one-customer BoostRequest to OrderManager while the loading overlay
 * shows. The outcome comes back as EventBus events, received only between onStart and onStop: a
 * BoostResponse clears the form, ErrorTypes hides the overlay and a LogoutEvent restarts the
 * activity.
 */
package com.teldevik.merchantapplication.order;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldevik.merchantapplication.BaseActivity;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.events.LogoutEvent;
import com.teldevik.merchantapplication.interfaces.ErrorInterface;
import com.teldevik.merchantapplication.interfaces.LoadingInterface;
import com.teldevik.merchantapplication.order.managers.OrderManager;
import com.teldevik.merchantapplication.order.models.BoostRequest;
import com.teldevik.merchantapplication.order.models.BoostResponse;
import com.teldevik.merchantapplication.order.models.Customer;
import com.teldevik.merchantapplication.utils.SharedPrefHelper;
import com.teldevik.merchantapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoostActivity extends BaseActivity implements LoadingInterface,ErrorInterface {

    @Bind(R.id.activity_contact_rl_container)
    CoordinatorLayout mRlContainer;
    @Bind(R.id.til_name)
    TextInputLayout nameTextInputLayout;
    @Bind(R.id.til_location)
    TextInputLayout addressTextInputLayout;
    @Bind(R.id.til_email)
    TextInputLayout emailTextInputLayout;
    @Bind(R.id.til_phone_number)
    TextInputLayout phoneNumberTextInputLayout;
    @Bind(R.id.loading_layout)
    View loadingLayout;
    @Bind(R.id.spinner_country_code)
    Spinner spinnerCountryCode;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.checkbox_additional_setting)
    CheckBox mCheckBox;
    @Bind(R.id.additional_setting_layout)
    RelativeLayout additionalSettingLayout;
    @Bind(R.id.btn_add_boost)
    Button addBoostButton;
    /**
     * Country code sent with the customer: set in onCreate to the first stored code, or "" when
     * none are stored, and replaced whenever the spinner selection changes.
     */
    String countryCode;
    /**
     * Assigned in onStart, so it is null before the first onStart, and onStop depends on that
     * order.
     */
    EventBus eventBus;


    /**
     * On API 21 and above this goes through onBackPressed, below that through backPressed, which
     * calls the superclass handler directly; the keyboard is hidden afterwards using the container
     * view.
     */
    public void onIvCloseClicked() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            onBackPressed();
        } else {
            backPressed();
        }
        Utils.hideKeyboardForField(getApplicationContext(), mRlContainer);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boost);
        // Binding has to follow setContentView, since each field is looked up in the inflated
        // layout; the toolbar calls below use the bound fields.
        ButterKnife.bind(this);
        initAndroidLogger();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(AppCompatDrawableManager.get().getDrawable(this, R.drawable.ic_close_white_vector));
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // The extra settings start hidden; the listener below shows them while the checkbox is
        // checked and hides them again when it is cleared.
        additionalSettingLayout.setVisibility(View.GONE);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (buttonView == mCheckBox)
                        additionalSettingLayout.setVisibility(View.VISIBLE);
                } else {
                    if (buttonView == mCheckBox)
                        additionalSettingLayout.setVisibility(View.GONE);
                }
            }
        });
        setUpLoading();

        // For focus
        Utils.showKeyboardForField(getApplicationContext(), phoneNumberTextInputLayout.getEditText());

        // For list of country code
        ArrayAdapter<String> countryCodeAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_list_item, new SharedPrefHelper(this).getCountryCodeList());
        countryCodeAdapter.setDropDownViewResource(R.layout.spinner_list_item);
        spinnerCountryCode.setAdapter(countryCodeAdapter);

        // The list is read again to pick the default code: entry 0 matches the spinner's first
        // row, and an empty list leaves the code as an empty string.
        List<String> countryCodeList = new SharedPrefHelper(this).getCountryCodeList();
        countryCode = countryCodeList.size() > 0 ? countryCodeList.get(0) : "";

        spinnerCountryCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes a freshly read list, so this depends on SharedPrefHelper
                // returning the codes in the same order the adapter holds them; with three stored
                // codes, choosing row 1 sets the second one.
                countryCode = new SharedPrefHelper(getApplicationContext()).getCountryCodeList().get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void backPressed() {
        super.onBackPressed();
    }


    private void initAndroidLogger() {
    }

    @OnClick(R.id.btn_add_boost)
    public void onBoostClick() {
        makeBoostRequest();
    }

    private void makeBoostRequest() {

        Utils.hideKeyboardForField(getApplicationContext(), mRlContainer);
        // Clears any tint left on the phone field's background before the fields are checked
        // again.
        phoneNumberTextInputLayout.getEditText().getBackground().clearColorFilter();

        String address = addressTextInputLayout.getEditText().getText().toString();
        String phoneNumber = phoneNumberTextInputLayout.getEditText().getText().toString();
        String customerName = nameTextInputLayout.getEditText().getText().toString();
        String emailId = emailTextInputLayout.getEditText().getText().toString();

        // Email and name are both checked before anything is sent, so each field shows or clears
        // its own error on every tap.
        boolean isEmailValid = true, isNameValid;
        if (Utils.validateEmail(emailTextInputLayout.getEditText())) {
            emailTextInputLayout.setError(null);
            isEmailValid = true;
        } else {
            emailTextInputLayout.setError("Enter valid email");
            isEmailValid = false;
        }

        if (Utils.validateName(nameTextInputLayout.getEditText())) {
            nameTextInputLayout.setError(null);
            isNameValid = true;
        } else {
            nameTextInputLayout.setError("Enter valid name");
            isNameValid = false;
        }


        BoostRequest boostRequest = new BoostRequest();
        List<Customer> customerList = new ArrayList<>();
        Customer customer = new Customer();

        // Empty name, email or address is left unset on the customer rather than sent as "".
        // Phone and country code are always set.
        if (customerName.length() > 0) customer.setName(customerName);
        if (emailId.length() > 0) customer.setEmail(emailId);
        if (address.length() > 0) customer.setAddress(address);
        customer.setNumber(phoneNumber);
        customer.setCountryCode(countryCode);
        customerList.add(customer);
        boostRequest.setCustomers(customerList);


        // The request is built whatever the checks return but sent only when phone, email and name
        // all pass; a valid name and email with a failing phone shows the "Enter valid details"
        // snackbar and sends nothing.
        if (Utils.validatePhone(phoneNumberTextInputLayout.getEditText()) && isEmailValid && isNameValid) {
            // The event methods below handle the outcome and hide the overlay shown next.
            OrderManager.getInstance(BoostActivity.this).boostCustomers(boostRequest);
            showLoading();
            phoneNumberTextInputLayout.setError(null);
        } else {
            Snackbar.make(findViewById(android.R.id.content), "Enter valid details", Snackbar.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits delivery to while the activity is
        // started; an event posted while it is stopped is not received here.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    /**
     * A logout restarts this activity through Utils.
     */
    @Subscribe
    public void onEvent(LogoutEvent event) {
        Utils.restartActivity(this);
    }

    /**
     * Only error type 5 gets a message and a retry snackbar; every other type just hides the
     * loading overlay. With no thread mode given, EventBus calls this on the posting thread.
     */
    @Subscribe
    public void onEvent(ErrorTypes errorTypes) {
        if (errorTypes.getType() == 5) {
            String message = Utils.getErrorMessage(BoostActivity.this, errorTypes);
            showError(message);
        }
        hideLoading();
    }

    /**
     * Delivered on the main thread; it clears name, phone and email but leaves the address and the
     * country code as they were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BoostResponse boostResponse) {
        hideLoading();
        Snackbar.make(findViewById(android.R.id.content), "Customer Boost successfully", Snackbar.LENGTH_SHORT).show();
        nameTextInputLayout.getEditText().setText("");
        phoneNumberTextInputLayout.getEditText().setText("");
        emailTextInputLayout.getEditText().setText("");
    }


    /**
     * The snackbar stays until dismissed; Retry runs makeBoostRequest again, which rereads and
     * revalidates the current field values rather than resending the earlier request.
     */
    @Override
    public void showError(String error) {
        hideLoading();
        Snackbar.make(findViewById(android.R.id.content), error, Snackbar.LENGTH_INDEFINITE)
                .setAction("Retry", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        makeBoostRequest();
                    }
                })
                .show();
    }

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

    /**
     * Hands the load_img view to Utils.showLoading once at creation; showLoading and hideLoading
     * afterwards only toggle the overlay's visibility.
     */
    @Override
    public void setUpLoading() {
        Utils.showLoading((ImageView) findViewById(R.id.load_img), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button, shown as a close icon, closes the screen the same way as
        // onIvCloseClicked does.
        if (item.getItemId() == android.R.id.home) {
            onIvCloseClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
