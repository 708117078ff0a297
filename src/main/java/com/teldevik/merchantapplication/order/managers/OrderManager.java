/*
 * Downloads orders and calls from the backend through OrderService, stores them in
 * RepositoryManager, and reports every outcome as an EventBus post rather than a return value.
 * getOrders starts two paged chains, plain orders and TR orders, over a window reaching back 24
 * hours. Each page's callback clears its store on the first page, appends the entities, and asks
 * for the next offset while the server reports items remaining. When the TR chain ends and calls
 * are enabled in preferences, a two-stage call download follows. The one-shot actions (boost,
 * manual order, cancel, request delivery, status update, customer details) each check connectivity
 * first, then map 401 to LogoutEvent and other failures to ErrorTypes or ApiFailEvent.
 */
package com.teldevik.merchantapplication.order.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.events.ApiFailEvent;
import com.teldevik.merchantapplication.events.ApiSuccessEvent;
import com.teldevik.merchantapplication.events.LogoutEvent;
import com.teldevik.merchantapplication.events.ManualOrderEvent;
import com.teldevik.merchantapplication.events.ToastEvent;
import com.teldevik.merchantapplication.manualdelivery.models.CustomerDetailResponse;
import com.teldevik.merchantapplication.order.models.AmEvent;
import com.teldevik.merchantapplication.order.models.BoostRequest;
import com.teldevik.merchantapplication.order.models.BoostResponse;
import com.teldevik.merchantapplication.order.models.CancelDeliveryRequest;
import com.teldevik.merchantapplication.order.models.EntityResponse;
import com.teldevik.merchantapplication.order.models.ManualOrderRequest;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.order.models.RequestDeliveryRequest;
import com.teldevik.merchantapplication.order.models.UpdateStateRequest;
import com.teldevik.merchantapplication.order.models.VirtualEntityResponse;
import com.teldevik.merchantapplication.order.services.OrderService;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Paged requests pass the same callback field back to OrderService for the next page, so each
 * chain keeps calling the same handler until its last page. The page state lives in the startTime
 * and startCallTime fields.
 */
public class OrderManager {
    public final static String TAG = "OrderManager";
    /**
     * Holds the manager built most recently; both the constructor and getInstance write it, and no
     * code here reads it back to reuse an earlier manager.
     */
    private static OrderManager _instance;
    private Context context = null;
    private OrderService orderService = null;

    /**
     * Lower bound of the order window, in epoch seconds. getOrders sets it once, and every
     * follow-up page in both order chains reuses it, so all pages query the same window even if
     * paging spans several seconds.
     */
    private Long startTime = 0L;
    /**
     * Lower bound, in epoch seconds, for both stages of the call download. getCalls sets it and
     * every later call page reuses it.
     */
    private Long startCallTime = 0L;

    /**
     * The callback fields are built by their field initializers before this body runs, so by the
     * time a request is sent, context, orderService and repositoryManager are all set.
     */
    private OrderManager(Context ctx) {
        context = ctx;
        _instance = this;
        orderService = new OrderService(ctx);
        Log.d(TAG, "order service is " + orderService);
        // repositoryManager is declared near the end of the class with no initializer, so this
        // assignment is the only one and nothing overwrites it afterwards.
        this.repositoryManager = RepositoryManager.getInstance(ctx);
    }

    // Always builds a fresh manager bound to the given context
    public static OrderManager getInstance(Context ctx) {
        _instance = new OrderManager(ctx);
        return _instance;
    }

    /**
     * Starts the order and TR order chains back to back without waiting. Their callbacks can
     * therefore arrive in either order, and each chain posts the combined downloaded orders when
     * it ends.
     */
    public void getOrders() {
        // When offline, posts an ErrorTypes of type 1 and returns before touching startTime or
        // sending any request.
        if (!Utils.isConnectedToInternet(context)) {
            ErrorTypes _errorType = new ErrorTypes();
            _errorType.setType(1);
            EventBus.getDefault().post(_errorType);
            return;
        }

        // Subtracts one day (60*60*24 = 86400 seconds) from the current time in seconds. For
        // example, 1,000,000,000 ms becomes 1,000,000 s, and the result is 913,600.
        startTime = System.currentTimeMillis() / 1000L - (60 * 60 * 24) *  1L;
        // The first page uses offset 0 and a size of 100. The callback reads "offset=0" in the
        // request URL as the signal to clear the stored orders before appending.
        orderService.getOrders(100, 0, this.startTime, "orders",  entityResponseCallback);
        // The TR chain is the one whose last page goes on to start the call download.
        orderService.getTROrders(100, 0, this.startTime, trEntityResponseCallback);
    }

    /**
     * limit sets only the size of the first entity-call page; later pages in both call stages use
     * a fixed size of 50.
     */
    public void getCalls(int limit) {
        if (!Utils.isConnectedToInternet(context)) {
            ErrorTypes _errorType = new ErrorTypes();
            _errorType.setType(1);
            EventBus.getDefault().post(_errorType);
            return;
        }
        // Same one-day window as getOrders, kept in its own field, so a call download started
        // later does not move the order window.
        this.startCallTime = System.currentTimeMillis() / 1000L - (60 * 60 * 24) * 1L;
        // Clears stored calls before the first request, so a failed first page leaves an empty
        // call list rather than stale entries.
        repositoryManager.resetCalls();
        // Only the first stage is requested here. ivrEntityResponseCallback starts the second
        // stage, orderService.getCalls, once this stage has no pages left.
        orderService.getEntityCalls(limit, 0, startCallTime, ivrEntityResponseCallback);
    }

    /**
     * Handles each page of the plain order chain. The work is handed to the main looper, so
     * repository changes and EventBus posts run on the main thread.
     */
    private Callback<EntityResponse> entityResponseCallback = new Callback<EntityResponse>() {
        @Override
        public void success(final EntityResponse entityResponse, final Response response) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                public void run() {
                    Log.d(TAG, "success orders "+response);
                    try{
                        // Logging sits in its own try, so a serialization or logging failure is
                        // printed and the page is still processed.
                        Utils.logEvent(context,"Order List Success", new Gson().toJson(entityResponse));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // When isSuccess is false, nothing is stored or posted, and the chain stops
                    // without an event.
                    if (entityResponse.isSuccess()){
                        // Only the first page clears the order store; every later page appends to
                        // what is already there.
                        if(response.getUrl().contains("offset=0")){
                            repositoryManager.resetEntityOrders();
                        }
                        repositoryManager.addEntityOrders(entityResponse.getEntities());
                        // For example, with 250 matching orders the first page returns 100 with
                        // 150 remaining. The next request uses the server's nextOffset and the
                        // same startTime, and this repeats until remaining is 0.
                        if(entityResponse.getRemaining()> 0){
                            orderService.getOrders(100, entityResponse.getNextOffset(),startTime, "orders", entityResponseCallback);
                        }else{
                            // Posts the repository's downloaded orders, which may also include TR
                            // orders the other chain has stored so far. Subscribers can therefore
                            // receive this object twice, once from each chain.
                            EventBus.getDefault().post(repositoryManager.getDownloadedOrders());
                        }

                    }

                }
            };
            mainHandler.post(myRunnable);

        }
        // Failures of any order page are handled here, on the main thread. No further pages are
        // requested, so the store keeps whatever earlier pages added.
        @Override
        public void failure(final RetrofitError error) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                public void run() {
                    Log.d(TAG, "order list failure"+error);
                    try{
                        // error.getBody() is read inside the try, so any exception from reading or
                        // serializing the body is printed and does not stop the status handling
                        // below.
                        Utils.logEvent(context,"Order List Failure", new Gson().toJson(error.getBody()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // A 401 status triggers a logout. Every other failure, with or without an HTTP
                    // response, posts an ErrorTypes of type 8 carrying the RetrofitError.
                    if(error!=null && error.getResponse()!=null){
                        if(error.getResponse().getStatus() == 401){
                            EventBus.getDefault().post(new LogoutEvent());
                        }else{
                            ErrorTypes _errorType = new ErrorTypes();
                            _errorType.setError(error);
                            _errorType.setType(8);
                            EventBus.getDefault().post(_errorType);
                        }

                    }else{
                        ErrorTypes _errorType = new ErrorTypes();
                        _errorType.setError(error);
                        _errorType.setType(8);
                        EventBus.getDefault().post(_errorType);
                    }
                }
            };
            mainHandler.post(myRunnable);

        }
    };

    /**
     * Same paging shape as entityResponseCallback, but it fills the TR store. Its final page also
     * decides whether calls are downloaded.
     */
    private Callback<EntityResponse> trEntityResponseCallback = new Callback<EntityResponse>() {
        @Override
        public void success(final EntityResponse entityResponse, final Response response) {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                public void run() {
                    Log.d(TAG, "success orders "+response);
                    try{
                        Utils.logEvent(context,"Order List Success", new Gson().toJson(entityResponse));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (entityResponse.isSuccess()){
                        // The first TR page clears only the TR store, so it does not wipe plain
                        // orders that the other chain may already have stored.
                        if(response.getUrl().contains("offset=0")){
                            repositoryManager.resetTrOrders();
                        }
                        repositoryManager.addTrOrders(entityResponse.getEntities());
                        if(entityResponse.getRemaining()> 0){
                            // Follow-up TR pages reuse startTime from getOrders, so both order
                            // chains cover the same window.
                            orderService.getTROrders(100, entityResponse.getNextOffset(),startTime,  trEntityResponseCallback);
                        }else {
                            // The same combined orders object posted by the plain chain's final
                            // page.
                            EventBus.getDefault().post(repositoryManager.getDownloadedOrders());
                            SharedPrefUtils prefUtils = new SharedPrefUtils(context);
                            // Calls are fetched only when the preference allows it. getCalls
                            // checks connectivity again and resets startCallTime to one day before
                            // the current moment.
                            if(prefUtils.isCallsEnable()){
                                getCalls(50);
                            }


                        }

                    }

                }
            };
            mainHandler.post(myRunnable);

        }
        @Override
        public void failure(final RetrofitError error) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                public void run() {
                    Log.d(TAG, "order list failure"+error);
                    try{
                        Utils.logEvent(context,"Order List Failure", new Gson().toJson(error.getBody()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Same mapping as the plain order chain: 401 leads to a logout, and everything
                    // else posts ErrorTypes type 8.
                    if(error!=null && error.getResponse()!=null){
                        if(error.getResponse().getStatus() == 401){
                            EventBus.getDefault().post(new LogoutEvent());
                        }else{
                            ErrorTypes _errorType = new ErrorTypes();
                            _errorType.setError(error);
                            _errorType.setType(8);
                            EventBus.getDefault().post(_errorType);
                        }

                    }else{
                        ErrorTypes _errorType = new ErrorTypes();
                        _errorType.setError(error);
                        _errorType.setType(8);
                        EventBus.getDefault().post(_errorType);
                    }
                }
            };
            mainHandler.post(myRunnable);

        }
    };


    /**
     * First stage of the call download. It pages through entity calls 50 at a time after the first
     * page, then hands over to the second stage.
     */
    private Callback<VirtualEntityResponse> ivrEntityResponseCallback = new Callback<VirtualEntityResponse>() {
        @Override
        public void success(final VirtualEntityResponse entityResponse, final Response response) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                public void run() {

                    try{
                        Utils.logEvent(context,"Call list success", new Gson().toJson(entityResponse));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if (entityResponse.isSuccess()){
                        // getCalls has already cleared the store, but this first-page check clears
                        // it again when the offset-0 response arrives.
                        if(response.getUrl().contains("offset=0")){
                            repositoryManager.resetCalls();
                        }
                        repositoryManager.addCalls(entityResponse.getEntities());
                        if(entityResponse.getRemaining()> 0){
                            // Follow-up pages are fixed at 50 items, whatever limit was given to
                            // getCalls.
                            orderService.getEntityCalls(50, entityResponse.getNextOffset(),startCallTime, ivrEntityResponseCallback);
                        }else{
                            // The second stage starts at offset 0 with the same startCallTime. Its
                            // callback never clears the store, so its entities are appended after
                            // the entity calls already stored.
                            orderService.getCalls(50, 0, startCallTime,ivrResponseCallback);
                        }
                    }
                }
            };
            mainHandler.post(myRunnable);

        }
        @Override
        public void failure(final RetrofitError error) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                public void run() {

                    try{
                        Utils.logEvent(context,"call list failure", new Gson().toJson(error.getBody()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Failures in either call stage post ErrorTypes type 12 unless the status is
                    // 401.
                    if(error!=null && error.getResponse()!=null){
                        if(error.getResponse().getStatus() == 401){
                            EventBus.getDefault().post(new LogoutEvent());
                        }else{
                            ErrorTypes _errorType = new ErrorTypes();
                            _errorType.setError(error);
                            _errorType.setType(12);
                            EventBus.getDefault().post(_errorType);
                        }

                    }else{
                        ErrorTypes _errorType = new ErrorTypes();
                        _errorType.setError(error);
                        _errorType.setType(12);
                        EventBus.getDefault().post(_errorType);
                    }
                }
            };
            mainHandler.post(myRunnable);

        }
    };

    /**
     * Second stage of the call download. It appends each page to the same call store and requests
     * the next offset until none remain.
     */
    private Callback<VirtualEntityResponse> ivrResponseCallback = new Callback<VirtualEntityResponse>() {
            @Override
            public void success(final VirtualEntityResponse entityResponse, final Response response) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {

                        try{
                            Utils.logEvent(context,"Call list success", new Gson().toJson(entityResponse));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if (entityResponse.isSuccess()){
                            // No reset here: the store still holds the first stage's results, and
                            // they have to stay.
                            repositoryManager.addCalls(entityResponse.getEntities());
                            if(entityResponse.getRemaining()> 0){
                                orderService.getCalls(50, entityResponse.getNextOffset(),startCallTime, ivrResponseCallback);
                            }else{
                                // Posts the last page's response object, not the repository
                                // contents. Subscribers see only that page's entities in it; the
                                // full call list is in RepositoryManager.
                                EventBus.getDefault().post(entityResponse);
                            }
                        }


                    }
                };
                mainHandler.post(myRunnable);

            }
            @Override
            public void failure(final RetrofitError error) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {

                        try{
                            Utils.logEvent(context,"call list failure", new Gson().toJson(error.getBody()));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if(error!=null && error.getResponse()!=null){
                            if(error.getResponse().getStatus() == 401){
                                EventBus.getDefault().post(new LogoutEvent());
                            }else{
                                ErrorTypes _errorType = new ErrorTypes();
                                _errorType.setError(error);
                                _errorType.setType(12);
                                EventBus.getDefault().post(_errorType);
                            }

                        }else{
                            ErrorTypes _errorType = new ErrorTypes();
                            _errorType.setError(error);
                            _errorType.setType(12);
                            EventBus.getDefault().post(_errorType);
                        }
                    }
                };
                mainHandler.post(myRunnable);

            }
        };


    /**
     * Unlike the list callbacks, this one posts directly from inside the callback, without the
     * main-looper Handler step.
     */
    private Callback<BoostResponse> boostResponseCallback = new Callback<BoostResponse>() {
        @Override
        public void success(BoostResponse response, Response response2) {
            // The response is posted before logging, so a logging failure cannot stop subscribers
            // from receiving it.
            EventBus.getDefault().post(response);
            try{
                Utils.logEvent(context,"Boost success", new Gson().toJson(response));
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void failure(RetrofitError error) {

            try {
                Utils.logEvent(context,"Boost failure", new Gson().toJson(error.getBody()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 401 leads to a logout; any other failure posts ErrorTypes type 5.
            if(error!=null && error.getResponse()!=null){
                if(error.getResponse().getStatus() == 401){
                    EventBus.getDefault().post(new LogoutEvent());
                }else{
                    ErrorTypes _errorType = new ErrorTypes();
                    _errorType.setError(error);
                    _errorType.setType(5);
                    EventBus.getDefault().post(_errorType);
                }

            }else{
                ErrorTypes _errorType = new ErrorTypes();
                _errorType.setError(error);
                _errorType.setType(5);
                EventBus.getDefault().post(_errorType);
            }
        }
    };

    /**
     * The boost request is passed through unchanged. The outcome arrives only as a BoostResponse
     * post or as an error or logout event.
     */
    public void boostCustomers(BoostRequest boostRequest){
        if (!Utils.isConnectedToInternet(context)){
            ErrorTypes _errorType = new ErrorTypes();
            _errorType.setType(1);
            EventBus.getDefault().post(_errorType);
            return;
        }
        orderService.boostCustomers(boostRequest,boostResponseCallback);
    }

    /**
     * Wraps the created order in a ManualOrderEvent, so subscribers can tell it apart from the
     * plain Order posted after a status update.
     */
    private Callback<Order> manualOrderResponseCallback = new Callback<Order>() {
        @Override
        public void success(Order order, Response response) {
            EventBus.getDefault().post(new ManualOrderEvent(order));
            try{
                Utils.logEvent(context,"manual order success", new Gson().toJson(order));
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void failure(RetrofitError error) {

            try{
                Utils.logEvent(context,"manual order failure", new Gson().toJson(error.getBody()));
            }catch (Exception e){
                e.printStackTrace();
            }
            // 401 leads to a logout; any other failure posts ErrorTypes type 4.
            if(error!=null && error.getResponse()!=null){
                if(error.getResponse().getStatus() == 401){
                    EventBus.getDefault().post(new LogoutEvent());
                }else {
                    ErrorTypes _errorType = new ErrorTypes();
                    _errorType.setError(error);
                    _errorType.setType(4);
                    EventBus.getDefault().post(_errorType);
                }
            }else{
                ErrorTypes _errorType = new ErrorTypes();
                _errorType.setError(error);
                _errorType.setType(4);
                EventBus.getDefault().post(_errorType);
            }
        }
    };

    /**
     * Offline calls post ErrorTypes type 1 and send nothing; otherwise the request goes out
     * unchanged.
     */
    public void createManualOrder(final ManualOrderRequest manualOrderRequest){
        if (!Utils.isConnectedToInternet(context)){
            ErrorTypes _errorType = new ErrorTypes();
            _errorType.setType(1);
            EventBus.getDefault().post(_errorType);
            return;
        }
        orderService.createManualOrder(manualOrderRequest,manualOrderResponseCallback);
    }

    /**
     * The request body carries only shipmentId, and orderId goes to the service separately. On
     * success this only logs and posts nothing, so subscribers learn of a cancellation only
     * through failures or later order refreshes.
     */
    public void cancelDelivery(final String orderId,final String shipmentId){
        if (!Utils.isConnectedToInternet(context)){
            ErrorTypes _errorType = new ErrorTypes();
            _errorType.setType(1);
            EventBus.getDefault().post(_errorType);
            return;
        }
        CancelDeliveryRequest cancelDeliveryRequest = new CancelDeliveryRequest();
        cancelDeliveryRequest.setShipmentId(shipmentId);
        orderService.cancelDelivery(orderId,cancelDeliveryRequest,new Callback<Order>() {
            @Override
            public void success(Order order, Response response) {
                try{
                    Utils.logEvent(context,"Cancel Delivery Success", new Gson().toJson(order));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                try{
                    Utils.logEvent(context,"Cancel Delivery Failure", new Gson().toJson(error.getBody()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Every failure except 401 posts an ApiFailEvent carrying orderId, including
                // failures with no HTTP response. This lets subscribers match the failure to one
                // order; 403 gets the same event as any other status.
                if(error!=null && error.getResponse()!=null){
                    if(error.getResponse().getStatus() == 401){
                        EventBus.getDefault().post(new LogoutEvent());
                    }else if(error.getResponse().getStatus() == 403){
                        EventBus.getDefault().post(new ApiFailEvent(orderId,error));
                    }else{
                        EventBus.getDefault().post(new ApiFailEvent(orderId,error));
                    }

                }else{
                    EventBus.getDefault().post(new ApiFailEvent(orderId,error));
                }

            }
        });
    }

    /**
     * Like cancelDelivery: success only logs, and failures other than 401 become an ApiFailEvent
     * tied to orderId.
     */
    public void requestDelivery(final String orderId,final RequestDeliveryRequest requestDeliveryRequest){
        if (!Utils.isConnectedToInternet(context)){
            ErrorTypes _errorType = new ErrorTypes();
            _errorType.setType(1);
            EventBus.getDefault().post(_errorType);
            return;
        }
        orderService.requestDelivery(orderId, requestDeliveryRequest, new Callback<com.teldevik.merchantapplication.order.models.Response>() {
            @Override
            public void success(com.teldevik.merchantapplication.order.models.Response response, Response response2) {
                try{
                    Utils.logEvent(context,"Request delivery success", new Gson().toJson(response));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                try{
                    Utils.logEvent(context,"Request delivery failed", new Gson().toJson(error.getBody()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // 403, other statuses and failures with no response all produce the same
                // ApiFailEvent for orderId.
                if(error!=null && error.getResponse()!=null){
                    if(error.getResponse().getStatus() == 401){
                        EventBus.getDefault().post(new LogoutEvent());
                    }else if(error.getResponse().getStatus() == 403){
                        EventBus.getDefault().post(new ApiFailEvent(orderId,error));
                    }else{
                        EventBus.getDefault().post(new ApiFailEvent(orderId,error));
                    }
                }else{
                    EventBus.getDefault().post(new ApiFailEvent(orderId,error));
                }

            }
        });
    }

    /**
     * Handles failures only: 401 leads to a logout, and anything else posts ErrorTypes type 7. Its
     * success method does nothing.
     */
    private Callback<Order> orderCallback = new Callback<Order>() {
        @Override
        public void failure(RetrofitError error) {
            if(error!=null && error.getResponse()!=null){
                if(error.getResponse().getStatus() == 401){
                    EventBus.getDefault().post(new LogoutEvent());
                }else{
                    ErrorTypes _errorType = new ErrorTypes();
                    _errorType.setError(error);
                    _errorType.setType(7);
                    EventBus.getDefault().post(_errorType);
                }
            }else{
                ErrorTypes _errorType = new ErrorTypes();
                _errorType.setError(error);
                _errorType.setType(7);
                EventBus.getDefault().post(_errorType);
            }
        }

        @Override
        public void success(Order order, Response response) {
        }
    };

    /**
     * Logs both outcomes. Failures other than 401 post ErrorTypes type 7, the same type as
     * orderCallback.
     */
    private Callback<com.teldevik.merchantapplication.order.models.Response> responseCallback = new Callback<com.teldevik.merchantapplication.order.models.Response>() {
        @Override
        public void success(com.teldevik.merchantapplication.order.models.Response response, retrofit.client.Response response2) {
            try{
                Utils.logEvent(context,"", new Gson().toJson(response));
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void failure(RetrofitError error) {
            try{
                Utils.logEvent(context,"", new Gson().toJson(error.getBody()));
            }catch (Exception e){
                e.printStackTrace();
            }
            if(error!=null && error.getResponse()!=null){
                if(error.getResponse().getStatus() == 401){
                    EventBus.getDefault().post(new LogoutEvent());
                }else{
                    ErrorTypes _errorType = new ErrorTypes();
                    _errorType.setError(error);
                    _errorType.setType(7);
                    EventBus.getDefault().post(_errorType);
                }

            }else{
                ErrorTypes _errorType = new ErrorTypes();
                _errorType.setError(error);
                _errorType.setType(7);
                EventBus.getDefault().post(_errorType);
            }
        }
    };

    /**
     * Posts the CustomerDetailResponse itself on success. Failures other than 401 post ErrorTypes
     * type 9.
     */
    private Callback<CustomerDetailResponse> customerDetailResponseCallback = new Callback<CustomerDetailResponse>() {
        @Override
        public void success(CustomerDetailResponse customerDetailResponse, retrofit.client.Response response) {
            EventBus.getDefault().post(customerDetailResponse);
            try{
                Utils.logEvent(context,"Customer Detail Success", new Gson().toJson(customerDetailResponse));
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        public void failure(RetrofitError error) {

            try{
                Utils.logEvent(context,"Customer Detail Failure", new Gson().toJson(error.getBody()));
            }catch (Exception e){
                e.printStackTrace();
            }

            if(error!=null && error.getResponse()!=null){
                if(error.getResponse().getStatus() == 401){
                    EventBus.getDefault().post(new LogoutEvent());
                }else{
                    ErrorTypes _errorType = new ErrorTypes();
                    _errorType.setError(error);
                    _errorType.setType(9);
                    EventBus.getDefault().post(_errorType);
                }

            }else{
                ErrorTypes _errorType = new ErrorTypes();
                _errorType.setError(error);
                _errorType.setType(9);
                EventBus.getDefault().post(_errorType);
            }
        }
    };

    /**
     * Convenience form that calls the full updateStatus with isRef set to false.
     */
    public void updateStatus(final String orderId,final UpdateStateRequest stateRequest,final String source) {
        updateStatus(orderId, stateRequest, false, source);
    }

    /**
     * isRef and source are not used in this method; they are passed unchanged to
     * orderService.updateStatus with the callback.
     */
    public void updateStatus(final String orderId,final UpdateStateRequest updateStateRequest, boolean isRef,final String source) {

        if (!Utils.isConnectedToInternet(context)){
            ErrorTypes _errorType = new ErrorTypes();
            _errorType.setType(1);
            EventBus.getDefault().post(_errorType);
            return;
        }
        orderService.updateStatus(orderId, updateStateRequest,new Callback<Order>() {
            @Override
            public void success(final Order order, Response response) {
                // Both outcomes are handed to the main looper, so the order and toast posts run on
                // the main thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        // All steps share one try: if anything after the log call throws, the
                        // exception is printed and any posts not yet made are skipped.
                        try{
                            Utils.logEvent(context,"State Update", new Gson().toJson(order));
                            // The updated order is posted for every successful transition, before
                            // the CONTACT_VENDOR check below.
                            EventBus.getDefault().post(order);
                            // Default toast text, used when the order's aggregator name is null.
                            String msg = "Your request to contact the vendor has been made. They will revert back shortly.";
                            // The toast is posted only when the requested next state is
                            // CONTACT_VENDOR, compared without regard to case; other transitions
                            // post only the order.
                            if(updateStateRequest.getNextState().equalsIgnoreCase("CONTACT_VENDOR")){
                                // The aggregator name from the returned order's entity meta. When
                                // it is non-null, the name replaces the generic wording in the
                                // message.
                                String supportNum = order.getEntityMeta().getAggregatorName();
                                if(supportNum!=null){
                                    msg = "Contact request has been made to "+supportNum+". They will revert back shortly.";
                                }
                                EventBus.getDefault().post(new ToastEvent(msg));
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                };
                mainHandler.post(myRunnable);

            }

            @Override
            public void failure(final RetrofitError error) {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable myRunnable = new Runnable() {
                    public void run() {

                        try{
                            Utils.logEvent(context,"State Update Failure", new Gson().toJson(error.getBody()));
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Only 401 triggers a logout. Every other failure, with or without an HTTP
                        // response, posts an ApiFailEvent for orderId, so the screen showing that
                        // order can react.
                        if(error!=null && error.getResponse()!=null){
                            if(error.getResponse().getStatus() == 401){
                                EventBus.getDefault().post(new LogoutEvent());
                            }else if(error.getResponse().getStatus() == 403){
                                EventBus.getDefault().post(new ApiFailEvent(orderId,error));
                            }else if(error.getResponse().getStatus() == 403){
                                EventBus.getDefault().post(new ApiFailEvent(orderId,error));
                            }else{
                                EventBus.getDefault().post(new ApiFailEvent(orderId,error));
                            }
                        }else{
                            EventBus.getDefault().post(new ApiFailEvent(orderId,error));
                        }
                    }
                };
                mainHandler.post(myRunnable);

            }
        }, isRef,source);
    }

    /**
     * Offline calls post ErrorTypes type 1. Otherwise the customer details arrive as a
     * CustomerDetailResponse post or an ErrorTypes of type 9.
     */
    public void getCustomerDetails(String customerId) {

        if (!Utils.isConnectedToInternet(context)){
            ErrorTypes _errorType = new ErrorTypes();
            _errorType.setType(1);
            EventBus.getDefault().post(_errorType);
            return;
        }
        orderService.getCustomerDetails(customerId,customerDetailResponseCallback);
    }



    /**
     * Shared by updateAlive and acknowledgeEntity. Success runs an empty task on the main thread,
     * and failure only logs. Neither path posts an event, so these requests never trigger a logout
     * or an error shown to the user.
     */
    Callback<ApiSuccessEvent> apiSuccessEventCallback = new Callback<ApiSuccessEvent>() {
        @Override
        public void success(ApiSuccessEvent apiSuccessEvent, Response response) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                public void run() {

                }
            };
            mainHandler.post(myRunnable);

        }
        @Override
        public void failure(final RetrofitError error) {

            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                public void run() {
                    try{
                        // Logs only when both the error and its body are non-null, so failures
                        // with no body leave no log entry.
                        if(error!=null && error.getBody()!=null){
                            Utils.logEvent(context,"Api Failure "+error.toString(), new Gson().toJson(error.getBody()));
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            mainHandler.post(myRunnable);

        }
    };

    /**
     * Assigned once in the constructor from RepositoryManager.getInstance. All the list callbacks
     * read and write through it.
     */
    private RepositoryManager repositoryManager;

    /**
     * Sends the event without a connectivity check, unlike the other request methods; results
     * reach only apiSuccessEventCallback.
     */
    public void updateAlive(AmEvent amEvent){
        orderService.updateAlive(amEvent,apiSuccessEventCallback);
    }

    /**
     * Also skips the connectivity check. It does log the event first.
     */
    public void acknowledgeEntity(AmEvent amEvent){
        Log.d("am even",new Gson().toJson(amEvent));
        // Sends nothing when the entity list is null or empty, so acknowledging an empty event
        // costs no request.
        if(amEvent.getEntities()!=null && amEvent.getEntities().size()>0){
            orderService.acknowledgeEntity(amEvent,apiSuccessEventCallback);
        }

    }
}
