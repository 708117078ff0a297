/*
 * Retrofit 1 calls for reading orders, calls and customers and for changing an order's state; each
 * method returns at once and hands its result or a RetrofitError to its Callback.
 */
package com.teldevik.merchantapplication.api;

import com.teldevik.merchantapplication.events.ApiSuccessEvent;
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
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Orders, calls and customers at the app backend; acknowledgements and heartbeats at the mentor
 * service. The list calls take the page size, the offset and the start of the window in epoch
 * seconds.
 */
public interface OrderApi {

    /**
     * apiParam becomes the last path segment, so one method serves any entity list; with apiParam
     * "orders" the request goes to /entities/orders. Retrofit leaves out a query parameter whose
     * value is null, so a null since sends no window start.
     */
    @GET("/entities/{apiParam}")
    void getOrders(@Query("limit") int limit, @Query("offset") int offset, @Query("since") Long since,
                   @Path("apiParam") String apiParam, Callback<EntityResponse> callback);

    @GET("/entities/tr-orders")
    void getTROrders(@Query("limit") int limit, @Query("offset") int offset, @Query("since") Long since,
                     Callback<EntityResponse> callback);

    @GET("/entities/calls")
    void getEntitiesCalls(@Query("limit") int limit, @Query("offset") int offset, @Query("since") Long since,
                          Callback<VirtualEntityResponse> callback);

    @GET("/calls")
    void getCalls(@Query("limit") int limit, @Query("offset") int offset, @Query("since") Long since,
                  Callback<VirtualEntityResponse> callback);

    /**
     * orderId fills the {id} segment, and the server returns the order after the change.
     */
    @POST("/orders/{id}/state")
    void updateStatus(@Path("id") String orderId, @Body UpdateStateRequest updateStateRequest, Callback<Order> callback);

    /**
     * Same body and answer as updateStatus, but the request goes to the order's state/vehicle
     * sub-path.
     */
    @POST("/orders/{id}/state/vehicle")
    void updateStatusVariant(@Path("id") String orderId, @Body UpdateStateRequest updateStateRequest, Callback<Order> callback);

    /**
     * Changes state on the tr-orders path rather than the orders path.
     */
    @POST("/tr-orders/{id}/state")
    void updateTrStatus(@Path("id") String orderId, @Body UpdateStateRequest updateStateRequest, Callback<Order> callback);

    /**
     * The answer type is the app's own order Response model, not Retrofit's client Response.
     */
    @POST("/orders/{id}/delivery")
    void requestDelivery(@Path("id") String orderId, @Body RequestDeliveryRequest requestDeliveryRequest,
                         Callback<Response> callback);

    /**
     * The body carries the cancellation details, and the answer is the order as it stands after
     * the cancel.
     */
    @POST("/orders/{id}/delivery/cancel")
    void cancelDelivery(@Path("id") String orderId, @Body CancelDeliveryRequest cancelDeliveryRequest,
                        Callback<Order> callback);

    @POST("/orders/manual")
    void createManualOrder(@Body ManualOrderRequest manualOrderRequest, Callback<Order> callback);

    /**
     * The mobile number goes into the path, so it must be a single path segment.
     */
    @GET("/customers/{mobile}")
    void getCustomerDetails(@Path("mobile") String mobile, Callback<CustomerDetailResponse> callback);

    @POST("/customers/boost")
    void boostCustomers(@Body BoostRequest boostRequest, Callback<BoostResponse> callback);

    /**
     * Both this call and updateAlive post an AmEvent and read the answer as an ApiSuccessEvent.
     */
    @POST("/acknowledge")
    void acknowledgeEntity(@Body AmEvent amEvent, Callback<ApiSuccessEvent> callback);

    @POST("/alive")
    void updateAlive(@Body AmEvent amEvent, Callback<ApiSuccessEvent> callback);
}
