/*
 * Wraps the Retrofit OrderApi interface so callers can start order, call, delivery and
 * acknowledgement requests without building clients themselves. The constructor makes four
 * OrderApi clients from one Context, pointing at the base URL or at AM_URL, each in a foreground
 * and a background variant. Each method picks one client, tags the request name in Crashlytics,
 * then hands the caller's Callback to Retrofit, which reports the result asynchronously. If the
 * Context was null, every client stays null and every method returns without calling the callback,
 * so callers must not wait on it in that case.
 */
package com.teldevik.merchantapplication.order.services;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.teldevik.merchantapplication.MyApplication;
import com.teldevik.merchantapplication.api.OrderApi;
import com.teldevik.merchantapplication.enums.EntityTypes;
import com.teldevik.merchantapplication.events.ApiSuccessEvent;
import com.teldevik.merchantapplication.generators.ServiceGenerator;
import com.teldevik.merchantapplication.manualdelivery.models.CustomerDetailResponse;
import com.teldevik.merchantapplication.order.models.AmEvent;
import com.teldevik.merchantapplication.order.models.BoostRequest;
import com.teldevik.merchantapplication.order.models.BoostResponse;
import com.teldevik.merchantapplication.order.models.CancelDeliveryRequest;
import com.teldevik.merchantapplication.order.models.EntityResponse;
import com.teldevik.merchantapplication.order.models.ManualOrderRequest;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.order.models.RequestDeliveryRequest;
import com.teldevik.merchantapplication.order.models.Response;
import com.teldevik.merchantapplication.order.models.UpdateStateRequest;
import com.teldevik.merchantapplication.order.models.VirtualEntityResponse;

import retrofit.Callback;

public class OrderService {

    private OrderApi orderApi = null;

    private OrderApi amApi = null;

    private OrderApi orderBackgroundApi = null;

    private OrderApi amBackgroundApi = null;

    private Context context;

    /**
     * ServiceGenerator needs the Context for all four clients, so a null Context leaves this
     * instance permanently inert.
     */
    public OrderService(Context context) {
        this.context = context;

        if (context != null) {
            orderApi = ServiceGenerator.createService(OrderApi.class, context);
            orderBackgroundApi = ServiceGenerator.createBackgroundService(ServiceGenerator.BASE_URL, OrderApi.class, context);
            amApi = ServiceGenerator.createService(ServiceGenerator.AM_URL, OrderApi.class, context);
            amBackgroundApi = ServiceGenerator.createBackgroundService(ServiceGenerator.AM_URL, OrderApi.class, context);
        }
    }

    public void getOrders(int page, int limit, Long since, String apiParam, Callback<EntityResponse> callback) {

        // Crashlytics keeps only the latest value for a key, so a crash report shows the most
        // recent request started from any method here, not necessarily the one that failed.
        Crashlytics.setString("api_name", "getOrders");

        if (orderBackgroundApi != null) {
            orderBackgroundApi.getOrders(page, limit, since, apiParam, callback);
        }
    }
    /**
     * Records the same api_name as getOrders, so Crashlytics reports cannot tell these two
     * requests apart; getEntityCalls and getCalls likewise share "getCalls".
     */
    public void getTROrders(int page, int limit, Long since, Callback<EntityResponse> callback) {

        Crashlytics.setString("api_name", "getOrders");

        if (orderBackgroundApi != null) {
            orderBackgroundApi.getTROrders(page, limit, since, callback);
        }
    }


    public void getEntityCalls(int page, int limit, Long since, Callback<VirtualEntityResponse> callback) {

        Crashlytics.setString("api_name", "getCalls");

        if (orderBackgroundApi != null) {
            orderBackgroundApi.getEntitiesCalls(page, limit, since, callback);
        }
    }

    public void getCalls(int page, int limit, Long since, Callback<VirtualEntityResponse> callback) {

        Crashlytics.setString("api_name", "getCalls");

        if (orderBackgroundApi != null) {
            orderBackgroundApi.getCalls(page, limit, since, callback);
        }
    }

    /**
     * Boost, manual order, delivery and customer detail requests go through the foreground client,
     * while listing, status updates and AM events use background clients.
     */
    public void boostCustomers(BoostRequest boostRequest, Callback<BoostResponse> callback) {

        Crashlytics.setString("api_name", "boostCustomer");

        if (orderApi != null) {
            orderApi.boostCustomers(boostRequest, callback);
        }
    }

    public void createManualOrder(ManualOrderRequest manualOrderRequest, Callback<Order> callback) {

        Crashlytics.setString("api_name", "createManualOrder");

        if (orderApi != null) {
            orderApi.createManualOrder(manualOrderRequest, callback);
        }
    }

    public void cancelDelivery(String autoCallId, CancelDeliveryRequest cancelDeliveryRequest, Callback<Order> callback) {

        Crashlytics.setString("api_name", "cancelDelivery");


        if (orderApi != null) {
            orderApi.cancelDelivery(autoCallId, cancelDeliveryRequest, callback);
        }
    }


    public void requestDelivery(String autoCallId, RequestDeliveryRequest requestDeliveryRequest, Callback<Response> callback) {

        Crashlytics.setString("api_name", "requestDelivery");

        if (orderApi != null) {
            orderApi.requestDelivery(autoCallId, requestDeliveryRequest, callback);
        }
    }

    public void updateStatus(String orderId, UpdateStateRequest updateStateRequest, Callback<Order> callback, boolean vehicleFlag, String entityType) {

        Crashlytics.setString("api_name", "updateStatus");

        // Returning before the branch means entityType is never read when the client is null. Once
        // a client exists, a null entityType makes equalsIgnoreCase throw NullPointerException.
        if (orderBackgroundApi == null) {
            return;
        }

        // The TR check comes first and wins over vehicleFlag. For example, entityType "tr" with
        // vehicleFlag true still calls updateTrStatus, and updateStatusVariant runs only for a
        // non-TR entity with vehicleFlag set.
        if (entityType.equalsIgnoreCase(EntityTypes.TR.toString())) {
            orderBackgroundApi.updateTrStatus(orderId, updateStateRequest, callback);
        } else if (vehicleFlag) {
            orderBackgroundApi.updateStatusVariant(orderId, updateStateRequest, callback);
        } else {
            orderBackgroundApi.updateStatus(orderId, updateStateRequest, callback);
        }
    }

    public void getCustomerDetails(String orderId, Callback<CustomerDetailResponse> callback) {

        Crashlytics.setString("api_name", "getCustomerDetails");

        if (orderApi != null) {
            orderApi.getCustomerDetails(orderId, callback);
        }
    }

    public void acknowledgeEntity(AmEvent amEvent, Callback<ApiSuccessEvent> callback) {

        Crashlytics.setString("api_name", "acknowledgeEntity");


        if (amBackgroundApi != null) {
            amBackgroundApi.acknowledgeEntity(amEvent, callback);
        }
    }

    public void updateAlive(AmEvent amEvent, Callback<ApiSuccessEvent> callback) {

        Crashlytics.setString("api_name", "updateAlive");
        // Records whether MyApplication reported the app as running at the time of this call, so
        // crash reports show that state alongside the request.
        Crashlytics.setBool("app_running", MyApplication.isAppRunning);

        if (amBackgroundApi != null) {
            amBackgroundApi.updateAlive(amEvent, callback);
        }
    }
}
