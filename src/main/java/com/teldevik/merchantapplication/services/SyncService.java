/*
 * Keeps a long-running foreground service listening for order, call, login and configuration
 * messages over one of two push transports, PubNub or AWS IoT MQTT, chosen from the stored
 * outlet-id list. onStartCommand calls init, which takes a wake lock, posts the foreground
 * notification, picks the transport in setSQS and restarts a 30-second keep-alive. Both
 * transports' message callbacks dispatch the same way: session messages may force a logout, the
 * configuration channel can switch transports, channel names containing "VN" carry call records,
 * and all other messages are orders that are stored, posted on EventBus, notified and
 * acknowledged. Static flags isPubnubAlreadySetup and isIOTAlreadySetup stop repeated setup, and
 * onDestroy and onTaskRemoved schedule a restart through AlarmManager.
 */
package com.teldevik.merchantapplication.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobile.client.Callback;
import com.amazonaws.mobile.client.UserStateDetails;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.google.gson.Gson;
import com.teldevik.merchantapplication.MyApplication;
import com.teldevik.merchantapplication.enums.EntityTypes;
import com.teldevik.merchantapplication.events.LogoutEvent;
import com.teldevik.merchantapplication.events.VirtualCallEvent;
import com.teldevik.merchantapplication.login.LoginActivity;
import com.teldevik.merchantapplication.login.models.SessionModel;
import com.teldevik.merchantapplication.order.MainActivity;
import com.teldevik.merchantapplication.order.managers.OrderManager;
import com.teldevik.merchantapplication.order.managers.OrderStateHelper;
import com.teldevik.merchantapplication.order.managers.RepositoryManager;
import com.teldevik.merchantapplication.order.models.AmEvent;
import com.teldevik.merchantapplication.order.models.IOTOrder;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.order.models.VirtualOrder;
import com.teldevik.merchantapplication.receivers.NetworkStateReceiver;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNLogVerbosity;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.zip.GZIPInputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * onCreate stores the newest instance in the static syncService, so getService and the static
 * publishAMEvent reach it without a binding.
 */
public class SyncService extends Service {


    public static final String TAG = "SyncService";


    /**
     * Set true whenever a PubNub client is built. setUpPubnub skips only when this is true and the
     * current client has subscribed channels. It is cleared after a switch to IoT. Being static,
     * it lives as long as the process, not just one service instance.
     */
    private static volatile boolean isPubnubAlreadySetup=false;

    /**
     * Makes setUpIot return at once. It is set before connecting and cleared on ConnectionLost,
     * after a switch back to PubNub, and in onDestroy.
     */
    private static volatile boolean isIOTAlreadySetup=false;


    private SharedPrefUtils sharedPrefUtils;


   /**
    * Current PubNub client. setUpPubnub destroys it and builds a new one on each rebuild.
    */
   private  PubNub pubNub;

    /**
     * One configuration object is reused across rebuilds. Each rebuild overwrites key, uuid,
     * verbosity and reconnection policy. Origin and TLS are changed only when PUBNUB_ORIGIN is
     * set, so values from an earlier build stay otherwise.
     */
    private  PNConfiguration pnConfiguration=new PNConfiguration();

    /**
     * Set in onCreate, so it is null until the first instance in this process has been created.
     */
    private static SyncService syncService;

    /**
     * Delay of 30 000 ms between keep-alive runs of mStatusChecker.
     */
    private final int mInterval = 1000 * 30; // 30 seconds

    /**
     * Created in onCreate with the Looper of the thread running onCreate, which for a service is
     * the main thread, so the repeated keep-alive runs there.
     */
    private  Handler mHandler;


    /**
     * Non-null only while the IoT transport is set up; distroyMqtt sets it back to null.
     */
    private AWSIotMqttManager mqttManager;

  /**
   * Endpoint handed to every AWSIotMqttManager that setUpIot creates.
   */
  private static final String CUSTOMER_SPECIFIC_IOT_ENDPOINT = "iot-endpoint.example";

    /**
     * host:port of the PubNub origin, over plain HTTP; null keeps the client's default.
     */
    public static String PUBNUB_ORIGIN = null;


/**
 * Partial wake lock taken in init; a later init releases the old one before taking a new one, and
 * onDestroy releases the last one.
 */
PowerManager.WakeLock  wl=null;

    /**
     * Broadcast action used to relay connectivity changes on Lollipop and above.
     */
    public static final String CONNECTIVITY_ACTION_LOLLIPOP = "com.teldevik.merge.CONNECTIVITY_CHANGE";

    /**
     * Action that stopReceiver reacts to; sending it makes the service leave the foreground and
     * stop itself.
     */
    public static String STOP_SERVICE = "com.teldevik.SEND_STOP_SERVICE";
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
     * the service exists.
     */
    private final BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onIntent");
            if (intent.getAction().equals(STOP_SERVICE)) {
                stopForeground(true);
                stopSelf();
            }
        }
    };

    /**
     * Stays null below Lollipop, because the registration method returns before creating it.
     */
    private BroadcastReceiver networkStateReceiver = null;
    /**
     * Created only on Lollipop and above; unregisterNetworkBroadcastForNougat checks it for null.
     */
    private ConnectivityManager.NetworkCallback networkCallback = null;
    @Override
    public void onCreate() {
        super.onCreate();
        sharedPrefUtils=new SharedPrefUtils(this);
        syncService = this;
        mHandler = new Handler();
        IntentFilter filter = new IntentFilter();
        filter.addAction(STOP_SERVICE);
        registerReceiver(stopReceiver, filter);
        // Registers a receiver for the relayed connectivity action and a platform network callback
        // that sends that action.
        registerNetworkBroadcastForNougat();

        // Initialize the AWS Mobile Client
        initializeAwsCredProvider();
    }

    /**
     * Initializes the AWS Mobile Client and blocks until it reports a result or an error.
     */
    private void initializeAwsCredProvider() {
        // A count of one is released by whichever callback fires, so await returns after the first
        // result or error. A later call to countDown does nothing.
        final CountDownLatch latch = new CountDownLatch(1);

        AWSMobileClient.getInstance().initialize(getApplicationContext(), new Callback<UserStateDetails>() {
            @Override
            public void onResult(final UserStateDetails userStateDetails) {
                latch.countDown();
            }

            @Override
            public void onError(final Exception e) {
                latch.countDown();
                Log.e(TAG, "[AWSMobileClient] onError: ", e);
            }
        });
        try {
            // Waits with no timeout on the thread running onCreate. If the wait is interrupted,
            // the stack trace is printed and creation goes on.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the most recently created instance, or null if none has been created yet in this
     * process.
     */
    public static SyncService getService(){
        return syncService;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null)
        {
            if(intent == null || intent.getAction() == null || !intent.getAction().equalsIgnoreCase("stopService")) {
                init();
            } else {
                 // distroyMqtt also drops PubNub subscriptions through unsubscribeAllChannels
                 // before disconnecting MQTT.
                 if(mqttManager != null) {
                     Log.i("SyncDebug", "unsubscribing from all channels");
                     distroyMqtt();
                 }
                stopForeground(true);
                stopSelf();
            }
        } else {
            init();

            Log.d(TAG, "intent is null");
        }

       // START_STICKY asks the platform to recreate the service after it is killed, delivering a
       // null intent.
       return Service.START_STICKY;
    }

    /**
     * Runs on every start command that is not a stop, so each step here must tolerate being
     * repeated.
     */
    public void init() {

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The partial wake lock keeps the CPU running while the screen is off. It is released in
        // onDestroy, or here when a later start command takes a new one.
        if(wl!=null && wl.isHeld()){
            wl.release();
        }
        wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"SubscribeAtBoot");


        if(wl!=null){
            // Acquired with no timeout, so the CPU stays awake until the lock is released.
            wl.acquire();
            Log.i("PUBNUB","Partial Wake Lock : "+wl.isHeld());
        }

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // The two flags open MainActivity in a fresh task that replaces any existing one when the
        // notification is tapped.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        // The second argument is the notification channel id. The notification is marked ongoing,
        // so the user cannot swipe it away.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.teldevik.merge.MainActivity")
                .setContentTitle("Merge App")
                .setTicker("Merge App")
                .setContentText("Running")
                .setSmallIcon(com.teldevik.merchantapplication.R.drawable.ic_launcher)
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        Notification notification = notificationBuilder.build();
        // Id 300 identifies this foreground notification; running in the foreground makes the
        // platform less likely to kill the service.
        startForeground(300, notification);

        // Chooses and connects the transport before the keep-alive starts.
        setSQS();
        // The heartbeat restarts with the transports, so one start command runs one heartbeat.
        stopRepeatingTask();
        startRepeatingTask();

    }

    /**
     * IoT is used only when the stored list contains the exact, case-sensitive string "ALL". For
     * example, ["A12","ALL"] selects IoT, while ["A12"] or an empty list selects PubNub. It is
     * synchronized on this instance, like both setup methods, so setups never overlap.
     */
    public synchronized void setSQS() {

        ArrayList<String> iotOutletList = sharedPrefUtils.getIotOutletIds();

        if(iotOutletList.size()>0 && iotOutletList.indexOf("ALL")>-1) {
            setUpIot();
        }else {
            setUpPubnub();
        }

    }

    /**
     * Drops PubNub subscriptions, disconnects MQTT and clears the manager. Any exception is only
     * logged, so callers always carry on.
     */
    public void distroyMqtt(){
        try{
            if(mqttManager!=null) {
                unsubscribeAllChannels();
                mqttManager.disconnect();
                mqttManager = null;
            }
        } catch (Exception e){
            Log.e("SyncDebug","Disconnect error.",e);
        }
    }

    /**
     * The token stored as TlToken is used as the PubNub subscribe key. Nothing is subscribed when
     * it is missing.
     */
    public synchronized void setUpPubnub() {

        // All three conditions must hold to skip. A client that exists but has no subscribed
        // channels is rebuilt even when the flag is set.
        if(isPubnubAlreadySetup && pubNub !=null &&  pubNub.getSubscribedChannels().size()>0) {
            Log.w("SyncDebug","pubnub is already setup");
            return;
        }

        // The device's ANDROID_ID is used as the PubNub uuid, so it stays the same across service
        // restarts on this device.
        final String uuid = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

        // A token of length one or less counts as missing. For example, "" or "x" only logs an
        // event and subscribes to nothing.
        if (sharedPrefUtils.getTlToken() != null && sharedPrefUtils.getTlToken().length()>1) {
            // The channel list is every new-order channel, every updated-order channel, the
            // login-event channel and the configuration channel. Duplicates are kept as they are.
            List<String> subscribedChannelList = new ArrayList<>();
            for(String channel: sharedPrefUtils.getNewOrderChannels()) {
                subscribedChannelList.add(channel);
            }
            for(String channel: sharedPrefUtils.getUpdatedOrderChannels()) {
                subscribedChannelList.add(channel);
            }
            subscribedChannelList.add(sharedPrefUtils.getLoginEvent());
            subscribedChannelList.add(sharedPrefUtils.getOrderChannelProd());

            // The old client is destroyed before the new one is built, so two listeners never
            // deliver the same message.
            if(pubNub != null) {
                Log.i("SyncDebug", "destroying pubnub");
                pubNub.destroy();
            }

            // The flag is set before subscribing finishes; subscribe runs asynchronously, and
            // status reports arrive later through subscribeCallback.
            isPubnubAlreadySetup=true;

            String subscribeKey=sharedPrefUtils.getTlToken();
            String UUID=String.valueOf(uuid);
            Log.i("SyncDebug","setting up pubnub for uuid: " + UUID);
            // BODY verbosity logs full request and response bodies.
            pnConfiguration.setLogVerbosity(PNLogVerbosity.BODY);
            pnConfiguration.setSubscribeKey(subscribeKey);
            pnConfiguration.setUuid(UUID);
            // LINEAR makes the client retry at fixed intervals after an unexpected disconnect.
            pnConfiguration.setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
            // An origin override also switches off TLS, so traffic to that origin goes over plain
            // HTTP.
            if (PUBNUB_ORIGIN != null) {
                pnConfiguration.setOrigin(PUBNUB_ORIGIN);
                pnConfiguration.setSecure(false);
            }

            pubNub=new PubNub(pnConfiguration);
            // The listener is attached before subscribe, so the first messages and status reports
            // are not missed.
            pubNub.addListener(subscribeCallback);
            Log.d("SyncDebug","subscribing to channels: " + Arrays.toString(subscribedChannelList.toArray()));
            pubNub.subscribe().channels(subscribedChannelList).execute();
            Log.d("SyncDebug","should subscribe in a while");
        }else{
            Utils.logEvent(getApplicationContext(), "Invalid shared preference", "Shared pref is null");
        }
    }

    /**
     * Rebuilds the same channel list that setUpPubnub subscribes to and unsubscribes each name as
     * an MQTT topic. It does nothing when no manager exists.
     */
    public void unsubscribeIOT() {

        if(mqttManager != null) {
            List<String> subscribedChannelList = new ArrayList<>();
            for(String channel: sharedPrefUtils.getNewOrderChannels()) {
                subscribedChannelList.add(channel);
            }
            for(String channel: sharedPrefUtils.getUpdatedOrderChannels()) {
                subscribedChannelList.add(channel);
            }
            subscribedChannelList.add(sharedPrefUtils.getLoginEvent());
            subscribedChannelList.add(sharedPrefUtils.getOrderChannelProd());

            for(String channel: subscribedChannelList) {
                unSubscribeToAwsPubSub(channel);
            }
        }
    }

    /**
     * Failures are logged per topic, so one failing topic does not stop the others.
     */
    public void unSubscribeToAwsPubSub(String topic){
        Log.d(TAG, "topic = " + topic);
        try{
            mqttManager.unsubscribeTopic(topic);
        }
        catch (Exception e){
            Log.e(TAG,"UnSubscription error.",e);
        }
    }

    /**
     * This blocks the calling thread until the MQTT client first reports Connected or
     * ConnectionLost, or connect throws. The subscriptions below are then made either way.
     */
    public synchronized void setUpIot() {

        // While the flag is set, repeated calls return here even if a manager is already present.
        if(isIOTAlreadySetup) {
            Log.w("SyncDebug","IOT is already setup");
            return;
        }

        if (sharedPrefUtils.getTlToken() != null && sharedPrefUtils.getTlToken().length()>1) {
            // Any previous manager is torn down before the new one is created, so only one MQTT
            // client exists at a time.
            if(mqttManager != null) {
                Log.i("SyncDebug", "destroying pubnub");
                distroyMqtt();
            }

            // Set before connecting; only ConnectionLost, a switch back to PubNub or onDestroy
            // clears it again.
            isIOTAlreadySetup = true;

            // A random client id makes each setup a new MQTT client identity.
            String UUID = java.util.UUID.randomUUID().toString();
            mqttManager = new AWSIotMqttManager(UUID, CUSTOMER_SPECIFIC_IOT_ENDPOINT);

            // Released by the first Connected or ConnectionLost status, or at once if connect
            // throws.
            CountDownLatch latchConnect = new CountDownLatch(1);
            try {
                // This callback keeps firing after the latch opens. Each later ConnectionLost
                // clears the flag and shows notice 302 again, and each Connected cancels that
                // notice.
                mqttManager.connect(AWSMobileClient.getInstance(), new AWSIotMqttClientStatusCallback() {
                    @Override
                    public void onStatusChanged(final AWSIotMqttClientStatus status,
                                                final Throwable throwable) {
                        Log.d(TAG, "Status = " + status);
                        if (status.equals(AWSIotMqttClientStatus.ConnectionLost)) {
                            // Clearing the flag lets the next setSQS or setUpIot build a fresh
                            // connection.
                            isIOTAlreadySetup = false;
                            latchConnect.countDown();
                            Log.d(TAG, "disconnected");
                            try {
                                // Exceptions from the notification are swallowed so the status
                                // callback always completes.
                                Utils.createInternetNotification(getApplicationContext(), "Check Internet connectivity ..", "", 302, false);
                            }catch (Exception e){

                            }

                        }else if (status.equals(AWSIotMqttClientStatus.Connected)){
                            Log.d(TAG, "connected");
                            latchConnect.countDown();
                            Utils.cancelNotification(getApplicationContext(), 302);
                        }
                    }
                });
            } catch(Exception e) {
                Log.e(TAG, "Connection error.", e);
                latchConnect.countDown();
            }

            try {
                // Waits with no timeout. When called from init this is the main thread, and the
                // synchronized lock stays held, so other setup calls wait too.
                latchConnect.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Subscribes to the fixed outlet topic and every stored order channel, even after
            // ConnectionLost; each failure is only logged.
            subscribeToAwsPubSub("iot-outlets-prod");
            for(String channel : sharedPrefUtils.getAllOrderChannels()) {
                subscribeToAwsPubSub(channel);
            }
            Log.d("SyncDebug","should subscribe in a while");
        }else{
            Utils.logEvent(getApplicationContext(), "Invalid shared preference", "Shared pref is null");
        }
    }

    public void subscribeToAwsPubSub(String topic){
        Log.d(TAG, "topic = " + topic);
    try{
        // QOS0 gives at-most-once delivery, and every topic shares awsSubscribeCallback. If no
        // manager exists, the resulting exception is caught and logged.
        mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0,
                awsSubscribeCallback);
    }
    catch (Exception e){
        Log.e(TAG,"Subscription error.",e);
    }
    }

    /**
     * Acts on the PubNub client only and does nothing when no client exists.
     */
    public void unsubscribeAllChannels(){
        if(pubNub !=null)
            pubNub.unsubscribeAll();
    }

    @Override
    public void onTaskRemoved(Intent intent) {

        Log.d("Sync","on task removed");

        Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
        restartServiceIntent.setAction("startService");
        restartServiceIntent.setPackage(getPackageName());
        int requestCode = 1;
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), requestCode,
                restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake a sleeping device; the alarm fires at the next wake-up
        // after the time has passed.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);

        Intent restartIntent = new Intent(getApplicationContext(),SyncService.class);
        restartIntent.setAction("startService");

        startService(restartIntent);
    }

    /**
     * PubNub listener. Status reports toggle connectivity notice 302, and messages go through the
     * shared dispatch below.
     */
    public SubscribeCallback subscribeCallback = new SubscribeCallback() {
        @Override
        public void status(PubNub pubnub, PNStatus status) {
            Log.d(TAG, "status fired" + status.toString());
            // An unexpected disconnect shows notice 302 and a connect cancels it, so the notice
            // tracks the latest state.
            if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
                Log.d(TAG, "disconnected");
                try {
                    Utils.createInternetNotification(getApplicationContext(), "Check Internet connectivity ..", "", 302, false);
                }catch (Exception e){

                }

            }else if (status.getCategory() == PNStatusCategory.PNConnectedCategory){
                Log.d(TAG, "connected");
                Utils.cancelNotification(getApplicationContext(), 302);
            }
        }

        @Override
        public void message(PubNub pubnub, PNMessageResult message) {
            String channelName=message.getChannel();
            // getJsonStringFromPayload accepts both plain JSON and compressed Base64 payloads; a
            // compressed payload arrives as a JSON string, read without its quotes.
            String object=getJsonStringFromPayload(message.getMessage().isJsonPrimitive()
                    ? message.getMessage().getAsString() : message.getMessage().toString());

            // A message without a channel is dropped.
            if(channelName==null || object==null) {
                return;
            }

            try {

                // Logs the raw payload with the app's running state; any logging failure is
                // ignored.
                Utils.logEvent(SyncService.this.getApplicationContext(), "Pubnub Message app running status "+MyApplication.isAppRunning, object);

            }catch (Exception e){

            }

            // The channel name is compared to the login-event channel ignoring case.
            if(sharedPrefUtils!=null && channelName.equalsIgnoreCase(sharedPrefUtils.getLoginEvent())){

                try {

                    // Serializing a String with Gson yields a quoted, escaped JSON string of the
                    // payload.
                    Utils.logEvent(SyncService.this.getApplicationContext(), "Login/Logout event", new Gson().toJson(object));

                }catch (Exception e){
                    e.printStackTrace();
                }


                try {

                    // A logout happens only when the identification code matches this merchant,
                    // ignoring case, and the session id differs from the stored one. For example,
                    // stored "s1" with incoming "s2" logs out, while incoming "S1" does not.
                    SessionModel sessionModel=new Gson().fromJson(object,SessionModel.class);

                    if(sessionModel != null && sessionModel.getIdentificationCode().equalsIgnoreCase(sharedPrefUtils.getIdentificationCode())) {

                        String sessionId = sessionModel.getSessionId();
                        if (sessionId != null && !sessionId.equalsIgnoreCase(sharedPrefUtils.getSessionId())) {

                            // Subscribers are told first, then the local session is cleared. The
                            // user sees a toast if the app is running, otherwise notification 304,
                            // which opens LoginActivity.
                            EventBus.getDefault().post(new LogoutEvent());
                            Utils.handleLogout(getApplicationContext());
                            if(MyApplication.isAppRunning){
                                showLoggedOutToast();
                            }else{
                                Utils.createNotification(getApplicationContext(), "Logout", "Someone else has logged with the same credentials", 304, true, LoginActivity.class, Uri.parse("android.resource://" + getPackageName() + "/raw/" + "notification"));
                            }

                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                // Returning here keeps session messages away from order parsing.
                return;
            }

            // The configuration channel always stores the new outlet list. A list lacking "ALL" is
            // stored, but the service stays on PubNub until the next setSQS.
            if(sharedPrefUtils!=null &&  channelName.equalsIgnoreCase(sharedPrefUtils.getOrderChannelProd())) {

                try {

                    IOTOrder iotOrderModel=new Gson().fromJson(object,IOTOrder.class);
                    ArrayList<String> iotOutletIdsRes=iotOrderModel.getIotOutletIds();
                    // If the parsed list is null, this line throws before anything is stored, and
                    // the message is silently ignored.
                    Log.d("Pubnub",iotOutletIdsRes.toString());
                    sharedPrefUtils.setIotOutletIds(iotOrderModel.getIotOutletIds());
                    // Order matters here. PubNub subscriptions are dropped first, then IoT is
                    // connected, which blocks until the connection succeeds or is lost. Only then
                    // is the PubNub flag cleared, so a later switch back rebuilds the client.
                    if(iotOutletIdsRes.size()>0 && iotOutletIdsRes.indexOf("ALL")>-1) {
                        unsubscribeAllChannels();
                        setUpIot();
                        isPubnubAlreadySetup=false;
                    }

                }catch (Exception e){

                }
                return;
            }

            // A case-sensitive "VN" anywhere in the channel name routes the message as a call
            // record instead of an order.
            if(channelName.contains("VN")) {

                try {

                    VirtualOrder order = new Gson().fromJson(object, VirtualOrder.class);
                    // Every call record is stored before any filtering by entity type.
                    RepositoryManager.getInstance(getApplicationContext()).updateCall(order);


                    // Only VNC and VNM records count as calls. The last-call timestamp is updated
                    // for either type, even when call notifications are off.
                    if (order.getEntityType().equalsIgnoreCase(EntityTypes.VNC.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.VNM.toString())) {
                        sharedPrefUtils.setLastIvrTimeTimestamp(System.currentTimeMillis());
                        // With call notifications off, no event is posted and no count is added.
                        // With only-missed-calls on, a VNC record is stored and timestamped, but
                        // nothing is posted.
                        if (sharedPrefUtils.isIvrNotification()) {
                            if (sharedPrefUtils.isOnlyMissedCalls()) {
                                if (order.getEntityType().equalsIgnoreCase(EntityTypes.VNM.toString())) {
                                    if (!MyApplication.isAppRunning) {
                                        // The system notification appears only when the app is not
                                        // running; the EventBus posts and count increase happen
                                        // either way.
                                        Utils.createNotification(getApplicationContext(), "New Missed Call", "Please have a look", 301, true, MainActivity.class, Uri.parse("android.resource://" + getPackageName() + "/raw/" + "ivr"));
                                    }

                                    EventBus.getDefault().post(order);
                                    EventBus.getDefault().post(new VirtualCallEvent(order));
                                    sharedPrefUtils.addIvrCount();
                                }
                            } else {
                                if (!MyApplication.isAppRunning) {
                                    Utils.createNotification(getApplicationContext(), "New Calls", "Please have a look", 301, true, MainActivity.class, Uri.parse("android.resource://" + getPackageName() + "/raw/" + "ivr"));
                                }

                                EventBus.getDefault().post(order);
                                EventBus.getDefault().post(new VirtualCallEvent(order));
                                sharedPrefUtils.addIvrCount();
                            }

                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            } else {
                try {
                    // Every order is stored. Only the six entity types OO, OS, OOPRE, AG, MO and
                    // TR go on to be posted, sounded and acknowledged.
                    Order order = new Gson().fromJson(object, Order.class);
                    RepositoryManager.getInstance(getApplicationContext()).updateOrder(order);
                    Log.d(TAG,"Order received");
                    if (order.getEntityType().equalsIgnoreCase(EntityTypes.OO.toString()) ||
                            order.getEntityType().equalsIgnoreCase(EntityTypes.OS.toString()) ||
                            order.getEntityType().equalsIgnoreCase(EntityTypes.OOPRE.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.AG.toString())
                            || order.getEntityType().equalsIgnoreCase(EntityTypes.MO.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.TR.toString())){

                        EventBus.getDefault().post(order);
                        // When the app is not running, an action-required order plays a sound and
                        // shows notification 301. When it is running, only the sound plays.
                        if (!MyApplication.isAppRunning) {
                            Log.d(TAG, "isAppRunning is false");
                            if(OrderStateHelper.isActionRequiredOrder(order)) {
                                Log.d(TAG, "isActionRequired is true");
                                Utils.playSound(getApplicationContext());
                                Utils.createNotification(getApplicationContext(), "New Orders Pending", "Some orders are pending.Please have a look", 301, true, MainActivity.class, Uri.parse("android.resource://" + getPackageName() + "/raw/" + "notification8"));
                            } else {
                                Log.d(TAG, "isActionRequired is false");
                            }
                        }else{
                            if(OrderStateHelper.isActionRequiredOrder(order)) {
                                Utils.playSound(getApplicationContext());
                            }
                            Log.d(TAG,"isAppRunning is true");
                        }
                        // Ids are compared as strings, so the order is lexicographic. For example,
                        // "99" counts as newer than "100" because '9' sorts after '1'. Only a
                        // newer id sends an acknowledgement.
                        if(order.getId().compareTo(sharedPrefUtils.getLastOrderId())>0){

                            AmEvent amEvent=new AmEvent();
                            amEvent.setIdentificationToken(sharedPrefUtils.getIdentificationCode());
                            ArrayList<String> entityIds=new ArrayList<String>();
                            entityIds.add(order.getId());
                            amEvent.setEntities(entityIds);
                            amEvent.setEntityType(order.getEntityType());
                            amEvent.setTimestamp(System.currentTimeMillis());
                            try {
                                // The app's versionName goes with the event; if the lookup fails,
                                // the version stays unset.
                                amEvent.setAppVersion(String.valueOf(SyncService.this.getPackageManager().getPackageInfo(SyncService.this.getPackageName(), 0).versionName));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            publishAMEvent(amEvent);
                        }

                    }

                }catch (Exception e){
                    // Any failure while parsing, storing or notifying is logged to the event log
                    // with the exception message.
                    e.printStackTrace();
                    Log.e("Error in Sync Service", "Syncing Error");
                    try {

                        Utils.logEvent(SyncService.this.getApplicationContext(), "Sync Error app running status "+MyApplication.isAppRunning, String.valueOf(e.getMessage()));

                    }catch (Exception eA){

                    }

                }

            }


        }

        @Override
        public void presence(PubNub pubnub, PNPresenceEventResult presence) {


        }
    };

    public AWSIotMqttClientStatusCallback awsIotMqttClientStatusCallback = new AWSIotMqttClientStatusCallback() {
        @Override
        public void onStatusChanged(final AWSIotMqttClientStatus status,
                                    final Throwable throwable) {
        }
    };

    /**
     * MQTT message handler with the same dispatch as the PubNub one. The bytes are read as UTF-8
     * and used as JSON directly.
     */
    public AWSIotMqttNewMessageCallback awsSubscribeCallback = new AWSIotMqttNewMessageCallback() {
        @Override
        public void onMessageArrived(final String topic, final byte[] data) {
            String object;
            try {
                object = new String(data, "UTF-8");

            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "Message encoding error: ", e);
                return;
            }
            // A message without a topic is dropped.
            if(topic==null) {
                return;
            }

            try {

                Utils.logEvent(SyncService.this.getApplicationContext(), "IOT Message app running status "+MyApplication.isAppRunning, object);

            }catch (Exception e){

            }


            // The topic is compared to the login-event channel ignoring case.
            if (sharedPrefUtils != null && topic.equalsIgnoreCase(sharedPrefUtils.getLoginEvent())){

                try {

                    Utils.logEvent(SyncService.this.getApplicationContext(), "Login/Logout event", new Gson().toJson(object));

                }catch (Exception e){
                    e.printStackTrace();
                }


                try {

                    // The logout rule is the same as on PubNub: same identification code,
                    // different session id.
                    SessionModel sessionModel=new Gson().fromJson(object,SessionModel.class);

                    if(sessionModel != null && sessionModel.getIdentificationCode().equalsIgnoreCase(sharedPrefUtils.getIdentificationCode())) {

                        String sessionId = sessionModel.getSessionId();
                        if (sessionId != null && !sessionId.equalsIgnoreCase(sharedPrefUtils.getSessionId())) {

                            EventBus.getDefault().post(new LogoutEvent());
                            Utils.handleLogout(getApplicationContext());
                            if(MyApplication.isAppRunning){
                                showLoggedOutToast();
                            }else{
                                Utils.createNotification(getApplicationContext(), "Logout", "Someone else has logged with the same credentials", 304, true, LoginActivity.class, Uri.parse("android.resource://" + getPackageName() + "/raw/" + "notification"));
                            }

                        }
                    }

                }catch (Exception e){

                    Log.d(TAG, e.toString());

                }
                // Returning here keeps session messages away from order parsing.
                return;
            }


            // Matching uses contains, so any topic whose name includes the configuration channel
            // name counts. An empty list switches back to PubNub. A list such as ["A1"] is stored,
            // but the service stays on IoT until the next setSQS picks PubNub.
            if(sharedPrefUtils!=null && topic.contains(sharedPrefUtils.getOrderChannelProd())) {

                try {

                    IOTOrder iotOrderModel=new Gson().fromJson(object,IOTOrder.class);
                    ArrayList<String> iotOutletIdsRes=iotOrderModel.getIotOutletIds();
                    Log.d("IOT",iotOutletIdsRes.toString());
                    sharedPrefUtils.setIotOutletIds(iotOrderModel.getIotOutletIds());
                    if(iotOutletIdsRes.size()==0) {
                        unsubscribeIOT();
                        // PubNub is set up before the IoT flag is cleared, so a later setUpIot
                        // will rebuild MQTT.
                        setUpPubnub();
                        isIOTAlreadySetup=false;
                    }

                }catch (Exception e){
                    Log.e("Error with IOT", e.toString());
                }
                return;
            }



            // A case-sensitive "VN" in the topic routes the message as a call record, as on
            // PubNub.
            if(topic.contains("VN")) {

                try {

                    VirtualOrder order = new Gson().fromJson(object, VirtualOrder.class);
                    // Every call record is stored before filtering by entity type.
                    RepositoryManager.getInstance(getApplicationContext()).updateCall(order);



                    if (order.getEntityType().equalsIgnoreCase(EntityTypes.VNC.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.VNM.toString())) {
                        sharedPrefUtils.setLastIvrTimeTimestamp(System.currentTimeMillis());
                        if (sharedPrefUtils.isIvrNotification()) {
                            // Same filtering as on PubNub: only-missed-calls passes VNM alone, and
                            // notifications off passes nothing.
                            if (sharedPrefUtils.isOnlyMissedCalls()) {
                                if (order.getEntityType().equalsIgnoreCase(EntityTypes.VNM.toString())) {
                                    if (!MyApplication.isAppRunning) {
                                        Utils.createNotification(getApplicationContext(), "New Missed Call", "Please have a look", 301, true, MainActivity.class, Uri.parse("android.resource://" + getPackageName() + "/raw/" + "ivr"));
                                    }

                                    EventBus.getDefault().post(order);
                                    EventBus.getDefault().post(new VirtualCallEvent(order));
                                    sharedPrefUtils.addIvrCount();
                                }
                            } else {
                                if (!MyApplication.isAppRunning) {
                                    Utils.createNotification(getApplicationContext(), "New Calls", "Please have a look", 301, true, MainActivity.class, Uri.parse("android.resource://" + getPackageName() + "/raw/" + "ivr"));
                                }

                                EventBus.getDefault().post(order);
                                EventBus.getDefault().post(new VirtualCallEvent(order));
                                sharedPrefUtils.addIvrCount();
                            }

                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            } else {
                try {
                    // Every order is stored; only the six listed entity types are posted, sounded
                    // and acknowledged.
                    Order order = new Gson().fromJson(object, Order.class);
                    RepositoryManager.getInstance(getApplicationContext()).updateOrder(order);
                    Log.d(TAG,"Order received");
                    if (order.getEntityType().equalsIgnoreCase(EntityTypes.OO.toString()) ||
                            order.getEntityType().equalsIgnoreCase(EntityTypes.OS.toString()) ||
                            order.getEntityType().equalsIgnoreCase(EntityTypes.OOPRE.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.AG.toString())
                            || order.getEntityType().equalsIgnoreCase(EntityTypes.MO.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.TR.toString())){

                        EventBus.getDefault().post(order);
                        if (!MyApplication.isAppRunning) {
                            Log.d(TAG, "isAppRunning is false");
                            if(OrderStateHelper.isActionRequiredOrder(order)) {
                                Log.d(TAG, "isActionRequired is true");
                                Utils.playSound(getApplicationContext());
                                Utils.createNotification(getApplicationContext(), "New Orders Pending", "Some orders are pending.Please have a look", 301, true, MainActivity.class, Uri.parse("android.resource://" + getPackageName() + "/raw/" + "notification8"));
                            } else {
                                Log.d(TAG, "isActionRequired is false");
                            }
                        }else{
                            if(OrderStateHelper.isActionRequiredOrder(order)) {
                                Utils.playSound(getApplicationContext());
                            }
                            Log.d(TAG,"isAppRunning is true");
                        }
                        // Lexicographic string comparison, as on PubNub: "99" counts as newer than
                        // "100".
                        if(order.getId().compareTo(sharedPrefUtils.getLastOrderId())>0){

                            AmEvent amEvent=new AmEvent();
                            amEvent.setIdentificationToken(sharedPrefUtils.getIdentificationCode());
                            ArrayList<String> entityIds=new ArrayList<String>();
                            entityIds.add(order.getId());
                            amEvent.setEntities(entityIds);
                            amEvent.setEntityType(order.getEntityType());
                            amEvent.setTimestamp(System.currentTimeMillis());
                            try {
                                amEvent.setAppVersion(String.valueOf(SyncService.this.getPackageManager().getPackageInfo(SyncService.this.getPackageName(), 0).versionName));
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            publishAMEvent(amEvent);
                        }

                    }

                }catch (Exception e){
                    // Failures are logged to the event log with the exception message.
                    e.printStackTrace();
                    Log.e("Error in Sync Service", "Syncing Error");
                    try {

                        Utils.logEvent(SyncService.this.getApplicationContext(), "Sync Error app running status "+MyApplication.isAppRunning, String.valueOf(e.getMessage()));

                    }catch (Exception eA){

                    }

                }

            }
        }
    };


    /**
     * Undoes both registrations made in onCreate; the network callback is unregistered only if one
     * was created.
     */
    private void unregisterNetworkBroadcastForNougat() {
        unregisterReceiver(networkStateReceiver);
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }
    }


    private void registerNetworkBroadcastForNougat() {
        // NetworkCallback needs Lollipop, so older releases register neither the receiver nor the
        // callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        IntentFilter filter = new IntentFilter();
        // The receiver listens only for the action this service relays itself from the network
        // callback.
        filter.addAction(CONNECTIVITY_ACTION_LOLLIPOP);

        //initializing the BroadcastReceiver
        networkStateReceiver = new NetworkStateReceiver();
        //registering the BroadcastRecevier
        registerReceiver(networkStateReceiver, filter);

        //initializing and registering the NetworkCallback
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The request is built with no added settings and is passed to the platform as it is.
        NetworkRequest networkRequest = builder.build();

        // The callback is kept in the field as it is registered, so it can be unregistered later.
        connManager.registerNetworkCallback(networkRequest, networkCallback = new ConnectivityManager.NetworkCallback() {
            //broadcasts the current network state when a network becomes available
            @Override
            public void onAvailable(Network network) {
                Log.d(TAG, "Network available");

                try {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo can return null when no network is active, in which
                    // case the extra is null.
                    NetworkInfo itsNetworkInfo = cm.getActiveNetworkInfo();
                    Intent intent = new Intent(CONNECTIVITY_ACTION_LOLLIPOP);
                    intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, itsNetworkInfo);
                    sendBroadcast(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //broadcasts the current network state when a network is lost
            @Override
            public void onLost(Network network) {
                Log.d("Sync", "Lost Network");
                try {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // At the moment of loss the active network may already be a different one, or
                    // none at all.
                    NetworkInfo itsNetworkInfo = cm.getActiveNetworkInfo();
                    Intent intent = new Intent(CONNECTIVITY_ACTION_LOLLIPOP);
                    intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, itsNetworkInfo);
                    sendBroadcast(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Messages arrive on the transport's own thread; a toast needs the main one.
     */
    private void showLoggedOutToast() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),"Someone else has logged with the same credentials",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the static service reference as the context for acknowledgement; any exception is
     * printed and dropped.
     */
    public static void publishAMEvent(AmEvent amEvent){
        try {
            OrderManager.getInstance(getService()).acknowledgeEntity(amEvent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }


    @Override
    public void onDestroy() {

        if(mqttManager != null) {
            distroyMqtt();
        }
        // The next instance sets up its own transport.
        isIOTAlreadySetup = false;
        if(pubNub != null) {
            pubNub.destroy();
        }

        Log.i(TAG,"destroy called");
        stopRepeatingTask();
        // The field is set to null after release so that later code sees no lock.
        if(wl!=null){
            wl.release();
            Log.i("PUBNUB","Partial Wake Lock : "+wl.isHeld());
            wl=null;
        }
        Intent intent = new Intent(getApplicationContext(),this.getClass());
        intent.setAction("startService");
        intent.setPackage(getPackageName());
        int requestCode = 1;
        // The same request code and an equal intent to onTaskRemoved give the same PendingIntent.
        // Setting an alarm for it replaces any pending one, so at most one restart alarm remains.
        PendingIntent restartPendingIntent = PendingIntent.getService(getApplicationContext(), requestCode, intent,    PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.ELAPSED_REALTIME,
               SystemClock.elapsedRealtime() + 1000,  restartPendingIntent);
         unregisterReceiver(stopReceiver);
        unregisterNetworkBroadcastForNougat();
        super.onDestroy();
    }

    /**
     * Each run sends a keep-alive with the stored identification code, if present. The finally
     * block always schedules the next run 30 seconds later, so failures do not stop the cycle.
     * Prefs are read fresh on each run.
     */
    Runnable mStatusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                String identificationCode=new SharedPrefUtils(getApplicationContext()).getIdentificationCode();

                if(identificationCode!=null) {

                    OrderManager.getInstance(getApplicationContext()).updateAlive(new AmEvent(identificationCode));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                //also call the same runnable to call it at regular interval
                mHandler.postDelayed(mStatusChecker, mInterval);
            }
        }
    };

    void startRepeatingTask() {
        // The first beat runs at once on the caller's thread; later ones run on mHandler's thread.
        mStatusChecker.run();
    }

    void stopRepeatingTask() {
        // Removes the pending run. init calls this before starting, so only one chain of runs
        // exists.
        mHandler.removeCallbacks(mStatusChecker);
    }

    /**
     * After trimming, a leading '{' or '[' means JSON, which is returned as it is. Any other text
     * is Base64-decoded and gunzipped, and any failure returns the trimmed input. For example, "
     * {\"a\":1}" becomes "{\"a\":1}", while "hello" is not gzip data and comes back unchanged.
     */
    public static String getJsonStringFromPayload(String payload) {
        payload = payload.trim();
        if (payload.charAt(0) == '{' || payload.charAt(0) == '[')
            return payload;
        try {
            byte[] data = Base64.decode(payload, Base64.DEFAULT);
            return decompress(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;

    }
    /**
     * Reads the gzip stream in 1024-byte chunks and turns the whole of it into text with the
     * platform default charset. Both streams are closed only when the read finishes normally.
     */
    private static String decompress(byte[] input) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(input);
        // The gzip header is read here, so input without a gzip header throws IOException at this
        // point.
        GZIPInputStream gis = new GZIPInputStream(bis, 1024);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int sz;
        // read returns -1 at the end of the compressed data, so everything decompressed is
        // collected in out.
        while ((sz = gis.read(buf)) != -1) {
            out.write(buf, 0, sz);
        }
        gis.close();
        bis.close();
        return out.toString();
    }
}
