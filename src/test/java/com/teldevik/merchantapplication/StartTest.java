/*
 * Robolectric tests of the launcher. With no stored token it opens the login form, and when it is
 * left within its delay it opens nothing. With a token it opens the main screen and fetches the
 * configuration.
 */
package com.teldevik.merchantapplication;

import android.view.View;

import com.teldevik.merchantapplication.login.LoginActivity;
import com.teldevik.merchantapplication.login.SplashActivity;
import com.teldevik.merchantapplication.order.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StartTest extends AppTestCase {

    @Test
    public void withoutTokenTheLauncherOpensTheLoginScreen() {
        LoginActivity login = next(launch(), LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.emailWrapper).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordWrapper).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void leavingTheLauncherWithinItsDelayOpensNothing() {
        // Back is pressed and the launcher is destroyed at once. The main looper is then idled for
        // 2100 ms, so that any start still scheduled would have run.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void withATokenTheLauncherOpensTheMainScreenAndFetchesTheConfiguration() {
        signIn();
        // The stored login event is removed after signIn, so the waitFor below passes only when
        // this launch has fetched the configuration again.
        new com.teldevik.merchantapplication.utils.SharedPrefUtils(RuntimeEnvironment.getApplication()).remove(com.teldevik.merchantapplication.utils.SharedPrefUtils.KEY_LOGIN_EVENT);
        next(launch(), MainActivity.class);
        waitFor("the configuration", () -> new com.teldevik.merchantapplication.utils.SharedPrefUtils(
                RuntimeEnvironment.getApplication()).getLoginEvent() != null);
    }
}
