/*
 * Gives each test freshly reset app statics and newly started backend and realtime servers. Before
 * each test, startBackend clears static singletons and setup flags by reflection, starts the
 * realtime server first so the backend can publish to it, and points the app's static URLs at
 * both. After each test, stopBackend drains the calls still under way and then stops both servers.
 * Tests drive screens through launch, next and signIn, and use waitFor and settle to pump the main
 * looper, because Robolectric runs the app's main-thread work only when a test idles it.
 */
package com.teldevik.merchantapplication;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.teldevik.merchantapplication.generators.ServiceGenerator;
import com.teldevik.merchantapplication.login.SplashActivity;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.teldevik.merchantapplication.services.SyncService;
import com.teldevik.stubs.BackendServer;
import com.teldevik.stubs.RealtimeServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs the app under Robolectric against a fresh backend stand-in, with the app's process-wide
 * singletons reset as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Replaced in startBackend for every test. A test may swap in a new instance, and stopBackend
     * stops whichever instance the field holds at the end.
     */
    protected BackendServer backend;
    protected RealtimeServer realtime;

    @Before
    public void startBackend() throws Exception {
        // Each reset nulls a static field. Robolectric runs the tests in one JVM, so static
        // instances left by the previous test would otherwise carry its state into this one.
        reset("com.teldevik.merchantapplication.login.managers.LoginManager", "_instance");
        reset("com.teldevik.merchantapplication.order.managers.RepositoryManager", "_instance");
        reset("com.teldevik.merchantapplication.order.managers.OrderStateHelper", "_instance");
        reset("com.teldevik.merchantapplication.settings.manager.SettingsManager", "_instance");
        reset("org.greenrobot.eventbus.EventBus", "defaultInstance");
        reset("android.support.design.widget.SnackbarManager", "snackbarManager");
        // ButterKnife ignores clicks until a runnable a click posted has run; a test can end first.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        // The field is private and static, hence setAccessible and the null target.
        clicks.setAccessible(true);
        clicks.set(null, true);
        ServiceGenerator.okClient = null;
        com.teldevik.merchantapplication.utils.SharedPrefHelper._locationIDCache.clear();
        reset("com.teldevik.merchantapplication.services.SyncService", "syncService");
        // Both flags are cleared as well, so nothing still marks the connections as already set up
        // by an earlier test.
        for (String flag : new String[]{"isPubnubAlreadySetup", "isIOTAlreadySetup"}) {
            Field f = SyncService.class.getDeclaredField(flag);
            f.setAccessible(true);
            f.set(null, false);
        }
        // Port 0 lets the server take any free port. Its real address is therefore read from
        // origin() only after start().
        realtime = new RealtimeServer(0);
        realtime.start();
        SyncService.PUBNUB_ORIGIN = realtime.origin();
        AWSIotMqttManager.REALTIME_ORIGIN = realtime.origin();
        // The backend is handed the realtime server before it starts, so whatever it publishes
        // goes to this test's realtime server.
        backend = new BackendServer(0);
        backend.setPublisher(realtime);
        backend.start();
        // Both base URLs point at the same server.
        ServiceGenerator.BASE_URL = backend.url();
        ServiceGenerator.AM_URL = backend.url();
    }

    /**
     * Lets the requests still under way finish and their answers land while this test's app is
     * still there, so that none reaches the next test.
     */
    @After
    public void stopBackend() {
        // Drains first, then stops the backend before the realtime server it publishes to.
        settle();
        backend.stop();
        realtime.stop();
    }

    /**
     * Runs the main looper until no request is under way and no answer is waiting.
     */
    protected static void settle() {
        // Gives up quietly after five seconds: the loop ends and the final idle still runs, with
        // no failure raised.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // A thread whose name starts with Retrofit- counts as a call under way unless it
                // is named Retrofit-Idle. One busy thread is enough to keep looping.
                busy |= thread.getName().startsWith("Retrofit-") && !thread.getName().equals("Retrofit-Idle");
            }
            if (!busy) {
                break;
            }
            try {
                // The pause lets worker threads progress and post their callbacks before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle delivers callbacks posted after the final check found no busy thread.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Works only on static fields, since the target is null. A renamed class or field throws here
     * and fails the setup.
     */
    private static void reset(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Runs the main looper until the condition holds, failing after ten seconds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The condition is tested before the deadline, so one that already holds returns at once
        // without idling. Otherwise each pass asserts the deadline, idles, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The screen the given one started last, launched as Android would.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue. signIn waits with
        // peekNextStartedActivity, which leaves it queued, so this call can still take it.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        // Compares class names, so a different screen fails with the started component in the
        // message.
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
        // Building from the started intent hands the new activity its extras, and setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /**
     * The README's account typed into the login screen and sent.
     */
    protected static void typeAndLogin(android.app.Activity login, String email, String password) {
        ((android.support.design.widget.TextInputLayout) login.findViewById(R.id.emailWrapper)).getEditText().setText(email);
        ((android.support.design.widget.TextInputLayout) login.findViewById(R.id.passwordWrapper)).getEditText().setText(password);
        // Nothing is awaited here; the caller idles or waits for the outcome itself.
        login.findViewById(R.id.login).performClick();
    }

    /**
     * Signs in from the launcher as a new user would, and returns the main screen.
     */
    protected com.teldevik.merchantapplication.order.MainActivity signIn() {
        // The wait below ends once the login screen starts any activity; next then checks that it
        // is the main screen.
        com.teldevik.merchantapplication.login.LoginActivity login =
                next(launch(), com.teldevik.merchantapplication.login.LoginActivity.class);
        typeAndLogin(login, "merchant@example.com", "merchant123");
        waitFor("the main screen", () -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return next(login, com.teldevik.merchantapplication.order.MainActivity.class);
    }

    /**
     * The text of the snackbar shown in the activity's window, or null.
     */
    protected static String snackbarText(Activity activity) {
        // Searches the whole window's view tree and returns null until a snackbar has been shown.
        android.view.View text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : ((android.widget.TextView) text).getText().toString();
    }

    /**
     * The launcher screen, run for its two seconds.
     */
    protected static SplashActivity launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // idleFor advances the looper clock as well as running tasks, so runnables delayed up to
        // 2.1 s run now, just past the two seconds.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        return splash.get();
    }

    /**
     * Fixed 1080 by 20000 pixel bounds. The tall height lets the RecyclerView create child views
     * for rows far down, and row and tapAction can only find rows among those children.
     */
    static android.support.v7.widget.RecyclerView layout(android.support.v7.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /**
     * Depth-first, parent before children. Returns the view itself if it matches, else the first
     * match in child order, or null when there is none.
     */
    static <T extends android.view.View> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
