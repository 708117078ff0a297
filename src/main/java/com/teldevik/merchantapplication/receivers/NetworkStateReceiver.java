/*
 * Reacts to connectivity broadcasts. When a network is connected it removes notification 302,
 * makes sure SyncService runs by calling setSQS on the live instance or starting it, posts an
 * ErrorTypes event of type 15 and sets the static flag. When the network is lost it starts one
 * background check that waits 30 seconds and then, if no connection has come back, shows
 * notification 302 and posts type 1. It also starts SyncService if the service is not running. The
 * static flag links the two paths, because it tells the delayed check whether a connection arrived
 * in the meantime.
 */
package com.teldevik.merchantapplication.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.services.SyncService;
import com.teldevik.merchantapplication.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * It is static, so the delayed check reads the value set by any later broadcast.
     */
    static boolean isInterConect=false;
    /**
     * While this is non-null, further loss broadcasts start no new check and do not start the
     * service.
     */
    Thread thread=null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Log.d("NetworkState","On Network Changes");

        // Broadcasts without extras are ignored. A missing NetworkInfo is handled as a loss by the
        // else branch.
        if (intent.getExtras() != null) {

            NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);

            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                Log.d("app", "Network " + ni.getTypeName() + " connected");
                // 302 is the same id the loss path uses for its notification, so this removes it.
                Utils.cancelNotification(context,302);
                // Any exception from the service lookup or start is printed and swallowed, so the
                // event and the flag below are still set.
                try {
                    SyncService syncService=SyncService.getService();
                    if (syncService!=null){
                        syncService.setSQS();
                    }else {

                        Intent serviceIntent = new Intent(context, SyncService.class);
                        serviceIntent.setAction("startService");
                        context.startService(serviceIntent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                ErrorTypes errorTypes=new ErrorTypes();
                errorTypes.setType(15);
                EventBus.getDefault().post(errorTypes);
                // Setting the flag lets a pending check skip its notification. For example, with a
                // loss at 0 s and a reconnect at 10 s, the check at 30 s sees true and posts
                // nothing.
                isInterConect=true;
            }
            else{
                Log.d("Network","Lost");

                if (thread==null){

                    // The flag is reset when the window opens, so only a reconnect inside the next
                    // 30 seconds cancels the alert.
                    isInterConect=false;
                    thread =new Thread(){
                        @Override
                        public void run() {
                            try {
                                // wait needs the thread's own monitor. Nothing here notifies it,
                                // so this acts as a 30,000 ms pause unless the thread is
                                // interrupted.
                                synchronized (this) {
                                    wait(30000);
                                }
                            } catch (InterruptedException e) {
                                // An interrupt only ends the wait early, and the check still runs.
                                e.printStackTrace();
                            }

                            if (!isInterConect) {
                                Utils.createInternetNotification(context, "No Internet connectivity", "", 302,false);
                                ErrorTypes errorTypes=new ErrorTypes();
                                errorTypes.setType(1);
                                EventBus.getDefault().post(errorTypes);
                            }
                            // The check is over either way, so the next loss starts a new one.
                            thread=null;
                        }
                    };
                    thread.start();

                    // Unlike the connected path, a running service is left alone here.
                    try {
                        SyncService syncService = SyncService.getService();
                        if (syncService == null) {
                            Intent serviceIntent = new Intent(context, SyncService.class);
                            serviceIntent.setAction("startService");
                            context.startService(serviceIntent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
