/*
 * Builds Retrofit service proxies whose requests carry app, device and user headers plus the
 * stored token. The three factory methods differ only in endpoint and executor:
 * createService(Class, Context) targets BASE_URL with Retrofit's default executors, while the
 * URL-taking variants accept any endpoint and run asynchronous calls on the one shared
 * single-thread executor. All three share one lazily built OkHttp client, so its timeouts and
 * dispatcher limits apply across every service. Headers are computed inside the interceptor for
 * each request, so a user id or token stored after a service is built is still sent.
 */
package com.teldevik.merchantapplication.generators;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.android.AndroidLog;
import retrofit.client.Client;
import retrofit.client.OkClient;

/**
 * Instantiates a retrofit service with the domain URL.
 * Every request carries the app, device and user headers.
 */
public class ServiceGenerator {

    /**
     * Public and not final, so code can repoint it; a service already built keeps the endpoint it
     * was created with, and only later services see the new value.
     */
    public static String AM_URL = "http://mentor-service.example";

    /**
     * Read by createService(Class, Context) at each call, so the same reassignment rule as for
     * AM_URL applies.
     */
    public static String BASE_URL = "http://app-backend-service.example";

    public static final int NUMBER_OF_CORES =
            Runtime.getRuntime().availableProcessors();
    /**
     * Twice the processor count, for example 8 on a four-core device.
     */
    public static final int POOL_SIZE = NUMBER_OF_CORES * 2;


    /**
     * Cached by createOkHttpClient; stays null until the first call with a non-null context.
     */
    public static OkClient okClient = null;
    public static Executor executor = null;

    // BASIC keeps the Authorization header out of the logs
    public static RestAdapter.LogLevel logLevel = RestAdapter.LogLevel.BASIC;


    static {
        // One worker thread, so asynchronous calls from the URL-taking factories run one at a time
        // in submission order.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Leaves executors at Retrofit's defaults, so on Android callbacks from this service arrive on
     * the main thread.
     */
    public static <S> S createService(Class<S> serviceClass, final Context context) {

        final SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(context);
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                try
                {
                    // If the package lookup throws, the catch skips every header, Authorization
                    // included, and the request still goes out without them.
                    PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
                    request.addHeader("X-LT-User-Id", String.valueOf(sharedPrefUtils.getUserId()));
                    request.addHeader("X-LT-App-Type","android-app");
                    request.addHeader("X-LT-App-Version",String.valueOf(pinfo.versionName));
                    request.addHeader("X-LT-User-Device-Name",Build.MANUFACTURER +" "+Build.MODEL);
                    request.addHeader("X-LT-User-Device-Version",String.valueOf(Build.VERSION.RELEASE));
                    request.addHeader("X-LT-User-Type","Android");
                    request.addHeader("versionCode",String.valueOf(pinfo.versionCode));
                    request.addHeader("versionName",String.valueOf(pinfo.versionName));
                    request.addHeader("appType","1");

                    // Authorization is sent only when a token is stored; without one the request
                    // carries just the other headers.
                    if (new SharedPrefUtils(context).getToken() != null)
                        request.addHeader("Authorization", new SharedPrefUtils(context).getToken());
                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        };
        // Create a very simple REST adapter which points the API endpoint.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(ServiceGenerator.BASE_URL)
                .setLogLevel(logLevel)
                .setLog(new AndroidLog("Merchant App"))
                .setRequestInterceptor(requestInterceptor)
                .setClient(createOkHttpClient(context))
                .build();

        // Create an instance of our API interface.
        S service = adapter.create(serviceClass);

        return service;
    }


    /**
     * Same headers, client and logging as the other factories, but with any endpoint and the
     * shared single-thread executor. Passing null as the callback executor makes Retrofit run
     * callbacks on that same background thread rather than the main thread, so callback code must
     * not touch views directly.
     */
    public static <S> S createBackgroundService(String URL, Class<S> serviceClass, final Context context) {

        final SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(context);
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                try
                {
                    PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
                    request.addHeader("X-LT-User-Id", String.valueOf(sharedPrefUtils.getUserId()));
                    request.addHeader("X-LT-App-Type","android-app");
                    request.addHeader("X-LT-App-Version",String.valueOf(pinfo.versionName));
                    request.addHeader("X-LT-User-Device-Name",Build.MANUFACTURER +" "+Build.MODEL);
                    request.addHeader("X-LT-User-Device-Version",String.valueOf(Build.VERSION.RELEASE));
                    request.addHeader("X-LT-User-Type","Android");
                    request.addHeader("versionCode",String.valueOf(pinfo.versionCode));
                    request.addHeader("versionName",String.valueOf(pinfo.versionName));
                    request.addHeader("appType","1");

                    if (new SharedPrefUtils(context).getToken() != null)
                        request.addHeader("Authorization", new SharedPrefUtils(context).getToken());
                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        };
        // Create a very simple REST adapter which points the API endpoint.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(URL)
                .setExecutors(ServiceGenerator.getExecutor(), null)
                .setLogLevel(logLevel)
                .setLog(new AndroidLog("Merchant App"))
                .setRequestInterceptor(requestInterceptor)
                .setClient(createOkHttpClient(context))
                .build();

        // Create an instance of our API interface.
        S service = adapter.create(serviceClass);

        return service;
    }

    /**
     * Returns the single-thread executor made in the static block, unless the public field has
     * since been replaced.
     */
    public static Executor getExecutor() {
        return executor;
    }


    /**
     * Builds the same adapter as createBackgroundService; only the order of builder calls differs,
     * which does not change the result, so callbacks also run on the background thread.
     */
    public static <S> S createService(String URL, Class<S> serviceClass, final Context context) {

        final SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(context);
        RequestInterceptor requestInterceptor = new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                try
                {
                    PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
                    request.addHeader("X-LT-User-Id", String.valueOf(sharedPrefUtils.getUserId()));
                    request.addHeader("X-LT-App-Type","android-app");
                    request.addHeader("X-LT-App-Version",String.valueOf(pinfo.versionName));
                    request.addHeader("X-LT-User-Device-Name",Build.MANUFACTURER +" "+Build.MODEL);
                    request.addHeader("X-LT-User-Device-Version",String.valueOf(Build.VERSION.RELEASE));
                    request.addHeader("X-LT-User-Type","Android");
                    request.addHeader("versionCode",String.valueOf(pinfo.versionCode));
                    request.addHeader("versionName",String.valueOf(pinfo.versionName));
                    request.addHeader("appType","1");

                    if (new SharedPrefUtils(context).getToken() != null)
                        request.addHeader("Authorization", new SharedPrefUtils(context).getToken());
                }
                catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        };
        // Create a very simple REST adapter which points the API endpoint.
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(URL)
                .setLogLevel(logLevel)
                .setExecutors(ServiceGenerator.getExecutor(), null)
                .setLog(new AndroidLog("Merchant App"))
                .setRequestInterceptor(requestInterceptor)
                .setClient(createOkHttpClient(context))
                .build();

        // Create an instance of our API interface.
        S service = adapter.create(serviceClass);

        return service;
    }


    /**
     * Returns the cached OkClient, building it on the first call with a non-null context; the
     * timeouts come from that first context's resources, and later contexts do not change them.
     */
    private static Client createOkHttpClient(Context context) {
        // A null context cannot read the timeout resources, so each such call gets a fresh client
        // with OkHttp's default timeouts, and it is not cached.
        if (context == null)
            return new OkClient();
        if (okClient == null) {
            OkHttpClient client = new OkHttpClient();
            int connectionTimeout = context.getResources().getInteger(R.integer.http_client_connection_timeout);
            int readTimeout = context.getResources().getInteger(R.integer.http_client_read_timeout);
            // Resource values are taken as seconds: a value of 30 gives a 30-second timeout.
            client.setConnectTimeout(connectionTimeout, TimeUnit.SECONDS);
            client.setReadTimeout(readTimeout, TimeUnit.SECONDS);
            // OkHttp's dispatcher applies these caps of five to the calls it queues
            // asynchronously.
            client.getDispatcher().setMaxRequests(5);
            client.getDispatcher().setMaxRequestsPerHost(5);
            okClient = new OkClient(client);

        }
        return okClient;
    }


}
