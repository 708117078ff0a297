/*
 * Robolectric tests that sign in, open the settings, location settings, boost and calls screens
 * from the main screen's menu, and check each screen against its views and the backend's state.
 * Where a test needs a different case, it changes the backend's data before calling signIn, so the
 * change is in place before the app's first request. Stored preferences are read back through
 * SharedPrefUtils, and what the app sent is read from the backend's settings and its recorded
 * boosts. Loading is asynchronous, so every check that follows a request polls with waitFor
 * instead of asserting at once.
 */
package com.teldevik.merchantapplication;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import com.teldevik.merchantapplication.ivr.IVRCallsActivity;
import com.teldevik.merchantapplication.ivr.adapter.IVRRecyclerViewAdapter;
import com.teldevik.merchantapplication.login.LoginActivity;
import com.teldevik.merchantapplication.order.BoostActivity;
import com.teldevik.merchantapplication.order.MainActivity;
import com.teldevik.merchantapplication.settings.LocationSettingActivity;
import com.teldevik.merchantapplication.settings.SettingsActivity;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings, location settings, boost and calls, reached from the main screen's menu.
 */
public class SettingsScreensTest extends AppTestCase {

    /**
     * Shows the order list before clicking the menu item, then returns the activity that the click
     * started, typed as screen. Each call starts a new instance, so two calls give two separate
     * screens.
     */
    static <T extends android.app.Activity> T open(MainActivity main, int item, Class<T> screen) {
        OrderListTest.orderList(main);
        Shadows.shadowOf(main).clickMenuItem(item);
        return next(main, screen);
    }

    @Test
    public void settingsStoreTheirSwitchesAndShowTheUser() {
        MainActivity main = signIn();
        SettingsActivity settings = open(main, R.id.action_settings, SettingsActivity.class);
        assertEquals("merchant@example.com", ((TextView) settings.findViewById(R.id.text_username)).getText().toString());
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.text_version)).getText().toString());
        ((Switch) settings.findViewById(R.id.ivr_notification_switch)).performClick();
        assertFalse(new SharedPrefUtils(settings).isIvrNotification());
        // With IVR notifications off, the missed-calls switch is disabled, since it depends on the
        // first switch.
        assertFalse(settings.findViewById(R.id.ivr_missed_calls_switch).isEnabled());
        ((Switch) settings.findViewById(R.id.notification_notification_switch)).performClick();

        // The second open gives a new SettingsActivity, so both switches here are read from the
        // stored preferences and not carried over from the first screen's views.
        SettingsActivity again = open(main, R.id.action_settings, SettingsActivity.class);
        assertFalse(((Switch) again.findViewById(R.id.ivr_notification_switch)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.notification_notification_switch)).isChecked());
    }

    @Test
    public void rowsWithoutTheirPermissionAreHidden() {
        // Both permissions are turned off in the backend's account before signIn, so they are
        // already set when the app first asks. The log-out row has no permission and stays
        // visible.
        backend.account().getAsJsonObject("permissions").addProperty("location", false);
        backend.account().getAsJsonObject("permissions").addProperty("calls", false);
        MainActivity main = signIn();
        SettingsActivity settings = open(main, R.id.action_settings, SettingsActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.location_layout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.layout_ivr).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.log_out_layout).getVisibility());
    }

    @Test
    public void loggingOutBringsBackTheLoginScreen() {
        MainActivity main = signIn();
        SettingsActivity settings = open(main, R.id.action_settings, SettingsActivity.class);
        // Clicking the log-out row starts the login screen and clears both the stored token and
        // the session id, which then read as null.
        settings.findViewById(R.id.log_out_layout).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertNull(new SharedPrefUtils(settings).getToken());
        assertNull(new SharedPrefUtils(settings).getSessionId());
    }

    @Test
    public void togglingAPartnerSendsTheUpdateAndReloads() {
        MainActivity main = signIn();
        SettingsActivity settings = open(main, R.id.action_settings, SettingsActivity.class);
        settings.findViewById(R.id.location_layout).performClick();
        LocationSettingActivity locations = next(settings, LocationSettingActivity.class);
        RecyclerView list = loaded(locations);
        // Two location rows are attached to the list.
        assertEquals(2, list.getChildCount());
        View harbour = locationRow(list, "Harbour Cafe");
        CheckBox zomato = partner(harbour, "Zomato");
        assertFalse(zomato.isChecked());
        // The click sends a settings update for that partner and location. The waitFor below reads
        // the backend's settings until the entry the test expects for Zomato at Harbour Cafe has
        // turned active.
        zomato.performClick();
        waitFor("the update", () -> backend.settings().getAsJsonArray("status").get(1).getAsJsonObject()
                .getAsJsonArray("locations").get(1).getAsJsonObject().get("active").getAsBoolean());
        // After the update the screen loads the settings again. Waiting for the overlay to hide
        // means the reload has finished.
        waitFor("the reload", () -> locations.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        // The rows are looked up again after the reload, so the checkbox read here reflects the
        // reloaded settings.
        assertTrue(partner(locationRow(loaded(locations), "Harbour Cafe"), "Zomato").isChecked());
        assertTrue(((Switch) locationRow(list, "Harbour Cafe").findViewById(R.id.switch_location)).isChecked());
    }

    @Test
    public void changesAreRefusedWithoutTheUpdatePermission() {
        // With canUpdatePermission false, the settings answer tells the app it may not change
        // them. The screen then shows the insufficient-permission message and disables the partner
        // box and the location switch in the row checked here.
        backend.account().addProperty("canUpdatePermission", false);
        MainActivity main = signIn();
        SettingsActivity settings = open(main, R.id.action_settings, SettingsActivity.class);
        settings.findViewById(R.id.location_layout).performClick();
        LocationSettingActivity locations = next(settings, LocationSettingActivity.class);
        RecyclerView list = loaded(locations);
        assertEquals(locations.getString(R.string.error_insufficient_permission), snackbarText(locations));
        assertFalse(partner(locationRow(list, "Downtown Kitchen"), "Swiggy").isEnabled());
        assertFalse(locationRow(list, "Downtown Kitchen").findViewById(R.id.switch_location).isEnabled());
    }

    /**
     * Waits until the loading overlay is gone, then passes the list through layout before any of
     * its rows are read.
     */
    private static RecyclerView loaded(LocationSettingActivity locations) {
        waitFor("the settings", () -> locations.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        return layout(locations.findViewById(R.id.recycler_view));
    }

    /**
     * Searches only the rows attached to the list, matching on the location name text. A name that
     * is not found fails the test with an AssertionError that names it.
     */
    private static View locationRow(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(OrderListTest.text(list.getChildAt(i), R.id.txt_setting_location))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no location " + name);
    }

    /**
     * Each row holds a container of partner views. The view whose name text matches gives its
     * checkbox, and a missing name fails the test the same way.
     */
    private static CheckBox partner(View row, String name) {
        ViewGroup partners = row.findViewById(R.id.layout_settings_partners);
        for (int i = 0; i < partners.getChildCount(); i++) {
            if (name.equals(OrderListTest.text(partners.getChildAt(i), R.id.txt_status_name))) {
                return partners.getChildAt(i).findViewById(R.id.app_compat_checkbox);
            }
        }
        throw new AssertionError("no partner " + name);
    }

    @Test
    public void aValidBoostIsSentAndClearsTheForm() {
        MainActivity main = signIn();
        BoostActivity boost = open(main, R.id.action_boost, BoostActivity.class);
        // A name made of letters, a well-formed email and a ten-digit number pass the app's
        // checks. The backend then accepts the number because it has between 7 and 15 digits.
        fill(boost, R.id.til_name, "Farah Khan");
        fill(boost, R.id.til_email, "farah@example.com");
        fill(boost, R.id.til_phone_number, "9876500099");
        boost.findViewById(R.id.btn_add_boost).performClick();
        waitFor("the answer", () -> snackbarText(boost) != null);
        // On success the snackbar shows the backend's message and the form is emptied.
        assertEquals("Customer Boost successfully", snackbarText(boost));
        assertEquals("", field(boost, R.id.til_name).getEditText().getText().toString());
        // The app sends the number with the country code +91. The backend accepts a code only if
        // it matches a location's region.
        assertEquals("+91", backend.boosts.get(0).getAsJsonArray("customers").get(0).getAsJsonObject().get("countryCode").getAsString());
    }

    @Test
    public void anInvalidBoostShowsTheErrorsAndSendsNothing() {
        MainActivity main = signIn();
        BoostActivity boost = open(main, R.id.action_boost, BoostActivity.class);
        // The name contains a digit and the email has no domain, and both fields show their
        // errors. The app rejects the form itself, so the loading overlay stays hidden and no
        // request is made.
        fill(boost, R.id.til_name, "F4rah");
        fill(boost, R.id.til_email, "farah@");
        fill(boost, R.id.til_phone_number, "98765");
        boost.findViewById(R.id.btn_add_boost).performClick();
        waitFor("the message", () -> snackbarText(boost) != null);
        assertEquals("Enter valid details", snackbarText(boost));
        assertEquals("Enter valid email", field(boost, R.id.til_email).getError().toString());
        assertEquals("Enter valid name", field(boost, R.id.til_name).getError().toString());
        assertEquals(View.GONE, boost.findViewById(R.id.loading_layout).getVisibility());
        // Nothing reaches the backend, so its list of boosts stays empty.
        assertEquals(0, backend.boosts.size());
    }

    @Test
    public void aFailedBoostOffersRetry() {
        MainActivity main = signIn();
        BoostActivity boost = open(main, R.id.action_boost, BoostActivity.class);
        // Only the phone is filled. Stopping the backend makes the request itself fail, which
        // brings up the error snackbar with a retry action.
        fill(boost, R.id.til_phone_number, "9876500099");
        backend.stop();
        boost.findViewById(R.id.btn_add_boost).performClick();
        waitFor("the error", () -> snackbarText(boost) != null);
        assertEquals("Unable to boost the customer.", snackbarText(boost));
        // The action button is found through the window's decor view, using the design library's
        // snackbar action id.
        TextView retry = boost.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("Retry", retry.getText().toString());
    }

    private static TextInputLayout field(BoostActivity boost, int id) {
        return boost.findViewById(id);
    }

    /**
     * Sets the text of the EditText inside the TextInputLayout with that id.
     */
    private static void fill(BoostActivity boost, int id, String text) {
        field(boost, id).getEditText().setText(text);
    }

    @Test
    public void callsShowInTheirTabsAndANumberDials() {
        MainActivity main = signIn();
        // The main screen loads both call chains after the orders.
        waitFor("the calls", () -> com.teldevik.merchantapplication.order.managers.RepositoryManager.getInstance(main)
                .getIvrList().size() == 3);
        // The screen is opened only once the repository holds all three calls, so the tabs fill
        // from the full list.
        IVRCallsActivity calls = open(main, R.id.action_calls, IVRCallsActivity.class);
        waitFor("the calls", () -> calls.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        ViewPager pager = calls.findViewById(R.id.container);
        // The first tab, ALL, lists all three calls. The second tab lists the two missed ones.
        assertEquals("ALL", pager.getAdapter().getPageTitle(0));
        assertEquals(3, page(calls, 0).getAdapter().getItemCount());
        RecyclerView missed = page(calls, 1);
        assertEquals(2, missed.getAdapter().getItemCount());
        assertEquals("Missed Call", OrderListTest.text(missed.getChildAt(0), R.id.order_call_type_or_duration));
        // Clicking a customer number starts an ACTION_DIAL intent for that number, which opens the
        // dialer without placing the call.
        missed.getChildAt(0).findViewById(R.id.textView_customer_number_ivr).performClick();
        Intent dial = Shadows.shadowOf(calls).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9876500001", dial.getDataString());
        // Viewing the calls resets the stored IVR count to 0.
        assertEquals(0, new SharedPrefUtils(calls).getIvrCount());
    }

    @Test
    public void aCallWithoutDetailsIsListedFirstAndTheTabsOutliveARecreate() {
        // With entityMeta removed, the second call has no customer details. The ALL tab then shows
        // it in the first row, with "No information" as its name.
        backend.calls.get(1).remove("entityMeta");
        MainActivity main = signIn();
        waitFor("the calls", () -> com.teldevik.merchantapplication.order.managers.RepositoryManager.getInstance(main)
                .getIvrList().size() == 3);
        OrderListTest.orderList(main);
        Shadows.shadowOf(main).clickMenuItem(R.id.action_calls);
        // The screen is built with a controller from the started intent, instead of through open,
        // so that the same screen can be recreated further down.
        ActivityController<IVRCallsActivity> calls = Robolectric.buildActivity(IVRCallsActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView all = page(calls.get(), 0);
        assertEquals("No information", OrderListTest.text(all.getChildAt(0), R.id.text_view_ivr_customer_name));
        // A row that showed a call is rebound to the one without details, as a recycled row is.
        IVRRecyclerViewAdapter.IVRViewHolder row = (IVRRecyclerViewAdapter.IVRViewHolder) all.getChildViewHolder(all.getChildAt(1));
        ((IVRRecyclerViewAdapter) all.getAdapter()).bindViewHolder(row, 0);
        // Rebinding position 0 clears the number and the time and drops the click listener. No
        // value or dial action of the earlier call remains on the row.
        assertEquals("", row.customerNumber.getText().toString());
        assertFalse(row.customerNumber.hasOnClickListeners());
        assertEquals("", row.ivrCallTime.getText().toString());

        // Recreating the activity brings the tab fragments back under their tags. The counts show
        // that both tabs kept their lists.
        calls.recreate();
        assertEquals(3, page(calls.get(), 0).getAdapter().getItemCount());
        assertEquals(2, page(calls.get(), 1).getAdapter().getItemCount());
    }

    /**
     * Finds a tab's fragment by the tag FragmentPagerAdapter gives it: "android:switcher:" + pager
     * id + ":" + position. For example, position 1 is the missed-calls tab.
     */
    static RecyclerView page(IVRCallsActivity calls, int position) {
        return layout(calls.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.container + ":" + position)
                .getView().findViewById(R.id.recycler_view));
    }

    @Test
    public void noCallsSaysSo() {
        // With the backend's calls emptied, both call endpoints answer with an empty page, and the
        // screen shows a "No Calls" snackbar.
        backend.calls.clear();
        MainActivity main = signIn();
        IVRCallsActivity calls = open(main, R.id.action_calls, IVRCallsActivity.class);
        waitFor("the answer", () -> snackbarText(calls) != null);
        assertEquals("No Calls", snackbarText(calls));
    }
}
