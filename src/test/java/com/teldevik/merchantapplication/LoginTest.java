/*
 * Login screen tests. They cover a good sign-in and the settings it stores, each way a sign-in can
 * stop short (an empty field, a wrong password, no network, a forced update, an unreachable
 * server), and a later refused call that returns to login. Most tests start at the launcher with
 * launch and next, then watch the login screen's snackbars, toasts and dialogs. The backend's
 * account data is edited before the click to steer the answer.
 */
package com.teldevik.merchantapplication;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.teldevik.merchantapplication.login.LoginActivity;
import com.teldevik.merchantapplication.order.MainActivity;
import com.teldevik.merchantapplication.order.managers.OrderManager;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

    @Test
    public void signingInStoresTheConfigurationAndOpensTheMainScreen() {
        MainActivity main = signIn();
        SharedPrefUtils prefs = new SharedPrefUtils(main);
        // The values below come from the backend's account answer; the identification code is the
        // email that was typed.
        assertNotNull(prefs.getToken());
        assertEquals("sub-c-merchant", prefs.getTlToken());
        assertEquals("merchant@example.com", prefs.getIdentificationCode());
        assertEquals(2, prefs.getCloudsiteLocations().size());
        // The channels are compared in their stored order, as one string.
        assertEquals("[orders-77-new, calls-77-VN]", prefs.getNewOrderChannels().toString());
        assertEquals(3, prefs.getDeclineReasons().size());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndBringsTheButtonBack() {
        LoginActivity login = next(launch(), LoginActivity.class);
        typeAndLogin(login, "merchant@example.com", "wrong");
        waitFor("the error", () -> snackbarText(login) != null);
        assertEquals("Invalid email or password", snackbarText(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        // peek leaves the queue untouched, so null means no screen was started.
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void anEmptyFieldShowsTheToastAndSendsNothing() {
        LoginActivity login = next(launch(), LoginActivity.class);
        typeAndLogin(login, "merchant@example.com", "");
        // No waitFor here: the toast must already be up straight after the click, before the
        // looper has run, so the refusal needs no network answer.
        assertEquals(login.getString(R.string.error_incomplete_information), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_loading).getVisibility());
    }

    @Test
    public void offlineTheLoginSaysSo() {
        LoginActivity login = next(launch(), LoginActivity.class);
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager)
                login.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports being offline.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        typeAndLogin(login, "merchant@example.com", "merchant123");
        waitFor("the message", () -> snackbarText(login) != null);
        assertEquals(login.getString(R.string.no_internet), snackbarText(login));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void aForcedUpdateKeepsTheAppAtItsDialog() {
        backend.account().getAsJsonObject("updateStatus").addProperty("forceUpdate", true);
        LoginActivity login = next(launch(), LoginActivity.class);
        typeAndLogin(login, "merchant@example.com", "merchant123");
        waitFor("the dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // Settling lets the calls still under way finish before the dialog is checked.
        settle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // A dialog that can't be cancelled keeps the user from dismissing it.
        assertFalse(Shadows.shadowOf(dialog).isCancelable());
        assertEquals("Update available", Shadows.shadowOf(dialog).getTitle().toString());
        assertNull(Shadows.shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheAlertWhoseRetrySignsIn() throws Exception {
        LoginActivity login = next(launch(), LoginActivity.class);
        String url = backend.url();
        // The URL is kept so that a new server can take the same port, which the app still points
        // at.
        backend.stop();
        typeAndLogin(login, "merchant@example.com", "merchant123");
        // The fragment is looked up again on each check, since its dialog field is set only once
        // the failure arrives.
        waitFor("the alert", () -> fragment(login).dialog != null && fragment(login).dialog.isShowing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());

        // The port is the text after the last colon, so ":5123" gives 5123. Assigning the field
        // makes stopBackend stop this new server.
        backend = new com.teldevik.stubs.BackendServer(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        backend.start();
        // Tapping the retry button signs in again against the restarted backend.
        fragment(login).dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the main screen", () -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
    }

    @Test
    public void aLaterUnauthorizedCallBringsBackTheLoginScreen() {
        MainActivity main = signIn();
        waitFor("the orders", () -> main.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        // The stored token is replaced, so the orders call below goes out with a token the backend
        // did not issue.
        new SharedPrefUtils(main).setToken("expired");
        OrderManager.getInstance(main).getOrders();
        waitFor("the logout", () -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logging out finishes the main screen and clears both stored tokens.
        assertTrue(main.isFinishing());
        assertNull(new SharedPrefUtils(main).getToken());
        assertFalse(new SharedPrefUtils(main).getTlToken() != null);
    }

    private static com.teldevik.merchantapplication.login.fragments.LoginActivityFragment fragment(LoginActivity login) {
        return (com.teldevik.merchantapplication.login.fragments.LoginActivityFragment)
                login.getSupportFragmentManager().findFragmentById(R.id.main_frame);
    }
}
