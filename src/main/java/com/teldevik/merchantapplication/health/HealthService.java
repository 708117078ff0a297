/*
 * Checks that two backend endpoints answer by calling each one once and reporting a single verdict
 * through HealthCallback. healthCheck() resets the shared counter and failure flag, then fires
 * both requests; the shared callback counts each reply and, on the second, calls onReady unless
 * some reply failed.
 */
package com.teldevik.merchantapplication.health;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.teldevik.merchantapplication.api.HealthCheckApi;
import com.teldevik.merchantapplication.generators.ServiceGenerator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Service class for health check
 * Checks health of the AM and base urls required by the app.
 */
public class HealthService {

  HealthCallback healthCallback;
  private HealthCheckApi baseApi = null;
  private HealthCheckApi amApi = null;
  private HealthCheckApi otherApi = null;
  public int healthCheck = 0;
  /**
   * Number of replies to wait for; it must match the number of requests healthCheck sends.
   */
  public final int MAX_COUNT = 2;
  public boolean hasFailed = false;

  public HealthService(Context context, HealthCallback healthCallback) {
    this.healthCallback = healthCallback;
    amApi = ServiceGenerator.createService(ServiceGenerator.AM_URL, HealthCheckApi.class, context);
    baseApi = ServiceGenerator.createService(ServiceGenerator.BASE_URL, HealthCheckApi.class, context);
    otherApi = ServiceGenerator.createService("http://", HealthCheckApi.class, context);
  }

  /**
   * Replies arrive on ServiceGenerator's background executor thread, so onReady and onFail run off
   * the main thread.
   */
  public void healthCheck() {
    Crashlytics.setString("api_name","health");
    healthCheck = 0;
    hasFailed = false;
    amApi.checkAMURLHealth(callback);
    baseApi.checkBaseURLHealth(callback);
  }

  public final Callback<String> callback = new Callback<String>() {

    @Override
    public void success(String s, Response response) {
      healthCheck = healthCheck + 1;
      if (healthCheck == MAX_COUNT)
        if (!hasFailed)
          healthCallback.onReady();
        else
          healthCallback.onFail();
    }

    @Override
    public void failure(RetrofitError error) {
      healthCheck = healthCheck + 1;
      boolean isConverted = (error.getKind() != null);
      // a conversion error still means the url answered
      if (error.getKind().name().contentEquals("CONVERSION") & isConverted) {
        if (healthCheck == MAX_COUNT)
          if (!hasFailed)
            healthCallback.onReady();
          else
            healthCallback.onFail();
      } else {
        // Example: the first endpoint succeeds (count 1), the second times out, which sets
        // hasFailed and makes the count 2, so onFail is called.
        hasFailed = true;
        if (healthCheck == MAX_COUNT)
          healthCallback.onFail();
      }
    }
  };

  public interface HealthCallback {
    void onReady();

    void onFail();
  }

}
