/*
 * Runs the sync service with the intent the signed-in main screen starts it with, then drives it
 * through realtime messages and backend calls. It checks what reaches the user: new orders, plain
 * or gzip-compressed, appear in the list and are acknowledged, new calls update the count, a
 * second login signs the user out, and order delivery switches between PubNub and IoT. It also
 * covers notifications for background orders and for a lost connection, the heartbeat, and what
 * the service releases when it ends. `signInAndSync` must run first in most tests, because it
 * fills `sync`, which `stopSync` destroys after each test. The private fields `pubNub` and
 * `networkStateReceiver.thread` are read by reflection through `field`.
 */
package com.teldevik.merchantapplication;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teldevik.merchantapplication.ivr.IVRCallsActivity;
import com.teldevik.merchantapplication.login.LoginActivity;
import com.teldevik.merchantapplication.order.MainActivity;
import com.teldevik.merchantapplication.order.adapter.OrderAdapter;
import com.teldevik.merchantapplication.order.managers.RepositoryManager;
import com.teldevik.merchantapplication.receivers.NetworkStateReceiver;
import com.teldevik.merchantapplication.services.SyncService;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The sync service as the main screen starts it, against the realtime and backend stand-ins.
 */
public class RealtimeTest extends AppTestCase {

    private ServiceController<SyncService> sync;

    /**
     * Signs in and starts the sync service with the intent the main screen sent.
     */
    private MainActivity signInAndSync() {
        MainActivity main = signIn();
        // Loading the order list lets the main screen reach the point where it starts the sync
        // service. Until then there is no started service to read.
        OrderListTest.orderList(main);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("startService", intent.getAction());
        sync = Robolectric.buildService(SyncService.class, intent).create().startCommand(0, 1);
        // The service counts as running only once it subscribes to the new-order channel under the
        // merchant key. Publishing before that would reach nobody.
        waitFor("the subscription", () -> realtime.hasSubscriber("sub-c-merchant", "orders-77-new"));
        return main;
    }

    private boolean pubNubSubscribed() {
        try {
            // The client is read from the service's private field. It counts as subscribed only if
            // it exists and has at least one channel.
            com.pubnub.api.PubNub pubNub = (com.pubnub.api.PubNub) field(sync.get(), SyncService.class, "pubNub");
            return pubNub != null && pubNub.getSubscribedChannels().size() > 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void stopSync() {
        if (sync != null) {
            sync.destroy();
        }
    }

    /**
     * Publishes until the app has it, since a message sent while a client is still connecting
     * is not delivered to it, as on PubNub.
     */
    private void publishUntil(String channel, com.google.gson.JsonElement message, java.util.function.BooleanSupplier arrived) {
        // Sends at most five times and gives each send up to two seconds of settling, so a message
        // is retried for about ten seconds in all. The loop stops as soon as the check passes.
        for (int i = 0; i < 5 && !arrived.getAsBoolean(); i++) {
            realtime.publish(channel, message);
            long end = System.currentTimeMillis() + 2000;
            while (!arrived.getAsBoolean() && System.currentTimeMillis() < end) {
                settle();
            }
        }
        assertTrue("never arrived", arrived.getAsBoolean());
    }

    private JsonObject newOrder(String id) {
        // The copy keeps the shared fixture order unchanged. Only the id and the displayed order
        // id change, so `newOrder("3001")` appears as ORD-3001.
        JsonObject order = backend.order("1001").deepCopy();
        order.addProperty("id", id);
        order.getAsJsonObject("entityMeta").addProperty("order_id", "ORD-" + id);
        return order;
    }

    private static int rows(MainActivity main) {
        return ((OrderAdapter) OrderListTest.orderList(main).getAdapter()).getItemCount();
    }

    @Test
    public void aPublishedOrderAppearsInTheListAndIsAcknowledged() {
        MainActivity main = signInAndSync();
        realtime.publish("orders-77-new", newOrder("3001"));
        // The signed-in list holds 11 orders, so one new order makes 12 rows.
        waitFor("the new order", () -> rows(main) == 12);
        OrderListTest.row(OrderListTest.orderList(main), "ORD-3001");
        waitFor("the acknowledgement", () -> backend.acknowledgements.stream()
                .anyMatch(ack -> ack.getAsJsonArray("entities").toString().contains("3001")));
    }

    @Test
    public void inTheBackgroundANewOrderPostsANotificationThatOpensTheMainScreen() {
        MainActivity main = signInAndSync();
        // With the flag cleared, the new order is handled as if the app were in the background, so
        // a notification with id 301 is expected.
        MyApplication.isAppRunning = false;
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        publishUntil("orders-77-new", newOrder("3005"), () -> Shadows.shadowOf(notifications).getNotification(301) != null);
        android.app.Notification notification = Shadows.shadowOf(notifications).getNotification(301);
        assertEquals("New Orders Pending", notification.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aCompressedOrderIsReadLikePlainJson() throws Exception {
        MainActivity main = signInAndSync();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before its bytes are read, so the gzip trailer is written and the
        // payload is complete.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(newOrder("3002").toString().getBytes("UTF-8"));
        }
        // The compressed bytes travel as a single Base64 JSON string with no line breaks, and must
        // end up as the same row a plain order would make.
        realtime.publish("orders-77-new", new com.google.gson.JsonPrimitive(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)));
        waitFor("the new order", () -> rows(main) == 12);
        OrderListTest.row(OrderListTest.orderList(main), "ORD-3002");
    }

    /**
     * The Calls item as the overflow shows it when opened.
     */
    private static String callsItem(MainActivity main) {
        android.support.v7.widget.Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The menu item titles are read while the overflow is open, after the looper has run, so
        // the title reflects the latest call count.
        toolbar.showOverflowMenu();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String title = toolbar.getMenu().findItem(R.id.action_calls).getTitle().toString();
        toolbar.hideOverflowMenu();
        return title;
    }

    @Test
    public void aPublishedCallIsCountedAndListed() {
        MainActivity main = signInAndSync();
        waitFor("the calls", () -> RepositoryManager.getInstance(main).getIvrList().size() == 3);
        // A message that is not a call is sent first. The valid call after it must still be
        // counted, so a bad message does not stop the channel.
        realtime.publish("calls-77-VN", new JsonParser().parse("\"#not a call#\""));
        realtime.publish("calls-77-VN", new JsonParser().parse(
                "{\"id\":\"c9\",\"entityType\":\"VN_M\",\"entityMeta\":{\"mobile\":\"9876500007\",\"duration\":\"0\",\"callTime\":"
                        + System.currentTimeMillis() / 1000 + "}}"));
        waitFor("the count", () -> callsItem(main).equals("Calls (1)"));
        assertTrue(new SharedPrefUtils(main).getLastIvrTimestamp() > 0);
        IVRCallsActivity calls = SettingsScreensTest.open(main, R.id.action_calls, IVRCallsActivity.class);
        // The first page shows the 3 loaded calls plus the published one, making 4. The second
        // page keeps its 3 entries.
        assertEquals(4, SettingsScreensTest.page(calls, 0).getAdapter().getItemCount());
        assertEquals(3, SettingsScreensTest.page(calls, 1).getAdapter().getItemCount());
    }

    @Test
    public void theCallsScreenFetchingItselfListsBothChains() {
        MainActivity main = signIn();
        waitFor("the calls", () -> RepositoryManager.getInstance(main).getIvrList().size() == 3);
        // Clearing the repository makes the calls screen fetch its own data instead of reusing
        // what sign-in loaded.
        RepositoryManager.getInstance(main).resetCalls();
        IVRCallsActivity calls = SettingsScreensTest.open(main, R.id.action_calls, IVRCallsActivity.class);
        waitFor("the calls", () -> calls.findViewById(R.id.loading_layout).getVisibility() == android.view.View.GONE);
        assertEquals(3, SettingsScreensTest.page(calls, 0).getAdapter().getItemCount());
        assertEquals(2, SettingsScreensTest.page(calls, 1).getAdapter().getItemCount());
    }

    @Test
    public void aSecondLoginOfTheAccountSignsThisOneOut() {
        MainActivity main = signInAndSync();
        // Logging in again with the same account through the backend triggers the sign-out of this
        // device.
        assertNotNull(backend.login("merchant@example.com", "merchant123"));
        waitFor("the logout", () -> new SharedPrefUtils(main).getToken() == null);
        waitFor("the login screen", () -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
        });
        waitFor("the toast", () -> "Someone else has logged with the same credentials".equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A login event of another account, which leaves this device signed in.
     */
    private static final String OTHER_LOGIN = "{\"identificationCode\":\"other@example.com\",\"sessionId\":\"s2\"}";

    @Test
    public void aLoginEventForAnotherAccountLeavesOrdersFlowing() {
        MainActivity main = signInAndSync();
        realtime.publish("login-77-u-501", new JsonParser().parse(OTHER_LOGIN));
        realtime.publish("orders-77-new", newOrder("3006"));
        waitFor("the new order", () -> rows(main) == 12);
        waitFor("the acknowledgement", () -> backend.acknowledgements.stream()
                .anyMatch(ack -> ack.getAsJsonArray("entities").toString().contains("3006")));
    }

    @Test
    public void allOnTheOutletChannelMovesDeliveryToIot() {
        MainActivity main = signInAndSync();
        // An outlet list containing ALL moves every order to IoT. The switch is complete when the
        // setting is saved, PubNub has no channels left and the IoT side has subscribed.
        realtime.publish("iot-outlets-prod", new JsonParser().parse("{\"iotOutletIds\":[\"ALL\"]}"));
        waitFor("the switch", () -> new SharedPrefUtils(main).getIotOutletIds().contains("ALL") && !pubNubSubscribed()
                && realtime.hasSubscriber("iot", "orders-77-new"));
        // The other account's login is sent before the order to check that it does not disturb IoT
        // delivery either.
        realtime.publish("login-77-u-501", new JsonParser().parse(OTHER_LOGIN));
        realtime.publish("orders-77-new", newOrder("3003"));
        waitFor("the new order", () -> rows(main) == 12);

        // The service restarts, as after its task is removed, and connects to IoT again.
        sync.destroy();
        // The restart uses an explicit intent with the same action the main screen uses. Each
        // delivered order adds one row: 12, then 13 after 3007, then 14 after 3004.
        sync = Robolectric.buildService(SyncService.class, new Intent(main, SyncService.class).setAction("startService"))
                .create().startCommand(0, 1);
        publishUntil("orders-77-new", newOrder("3007"), () -> rows(main) == 13);

        // An empty outlet list switches delivery back to PubNub on the merchant key.
        realtime.publish("iot-outlets-prod", new JsonParser().parse("{\"iotOutletIds\":[]}"));
        waitFor("the switch back", () -> pubNubSubscribed() && realtime.hasSubscriber("sub-c-merchant", "orders-77-new"));
        publishUntil("orders-77-new", newOrder("3004"), () -> rows(main) == 14);
    }

    @Test
    public void anIotBrokerOutOfReachAtFirstGetsTheSubscriptionsOnceItAnswers() {
        MainActivity main = signInAndSync();
        // The IoT origin is a static setting. Pointing it where nothing answers makes the first
        // connection fail, which shows the lost-connection notification 302.
        AWSIotMqttManager.REALTIME_ORIGIN = "127.0.0.1:1";
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        realtime.publish("iot-outlets-prod", new JsonParser().parse("{\"iotOutletIds\":[\"ALL\"]}"));
        waitFor("the lost connection", () -> Shadows.shadowOf(notifications).getNotification(302) != null);
        // Restoring the origin lets the client's later attempts connect, and the retried order
        // then arrives as the twelfth row.
        AWSIotMqttManager.REALTIME_ORIGIN = realtime.origin();
        publishUntil("orders-77-new", newOrder("3008"), () -> rows(main) == 12);
    }

    @Test
    public void anEndedServiceLetsGoOfItsClientNetworkCallbackAndWakeLocks() {
        MainActivity main = signInAndSync();
        android.os.PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
        // A second start command, as the network receiver or a restart sends.
        sync.startCommand(0, 2);
        sync.destroy();
        sync = null;
        assertFalse(first.isHeld());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No network callback may remain registered once the service is destroyed.
        assertTrue(Shadows.shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        realtime.publish("orders-77-new", newOrder("3009"));
        // For three seconds of settling, the published order must not reach the list, so the count
        // stays at 11.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            settle();
        }
        assertEquals(11, rows(main));
    }

    @Test
    public void theHeartbeatReachesTheMentorServiceEveryThirtySecondsUntilTheServiceEnds() {
        signInAndSync();
        waitFor("the first heartbeat", () -> backend.heartbeats.size() >= 2);
        int beats = backend.heartbeats.size();
        // Advancing the main looper clock by thirty seconds must produce exactly one more
        // heartbeat. After the service stops, the same advance must produce none.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor("the next heartbeat", () -> backend.heartbeats.size() == beats + 1);
        assertEquals("merchant@example.com", backend.heartbeats.get(beats).get("identificationToken").getAsString());
        stopSync();
        sync = null;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        settle();
        assertEquals(beats + 1, backend.heartbeats.size());
    }

    @Test
    public void losingTheNetworkAfterAShortDropShowsItsNotificationUntilItReturns() throws Exception {
        MainActivity main = signInAndSync();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // A short drop that recovers; its delayed check is ended early instead of waited out.
        main.sendBroadcast(connectivity(NetworkInfo.State.DISCONNECTED));
        main.sendBroadcast(connectivity(NetworkInfo.State.CONNECTED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Thread check = (Thread) field(field(sync.get(), SyncService.class, "networkStateReceiver"),
                NetworkStateReceiver.class, "thread");
        check.interrupt();
        check.join();
        main.sendBroadcast(connectivity(NetworkInfo.State.DISCONNECTED));
        // The lasting drop must post notification 302 within forty seconds. The looper is idled
        // between short sleeps so the receiver's posts run.
        long end = System.currentTimeMillis() + 40000;
        while (Shadows.shadowOf(notifications).getNotification(302) == null) {
            assertTrue("no notification 302", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        main.sendBroadcast(connectivity(NetworkInfo.State.CONNECTED));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Reconnecting removes notification 302.
        assertNull(Shadows.shadowOf(notifications).getNotification(302));
    }

    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        // `getDeclaredField` only finds fields declared on that exact class, so callers pass the
        // class that declares the field rather than a subclass.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static Intent connectivity(NetworkInfo.State state) {
        // Builds a Wi-Fi network info whose detailed state matches the given state. The test sends
        // it with the broadcast action the service listens on.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(SyncService.CONNECTIVITY_ACTION_LOLLIPOP).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
    }
}
