/*
 * Shows the merchant's orders as a list, with action-required orders above the rest, and keeps it
 * current from EventBus events. A full order set goes through filterList(List) and a single
 * updated order through filterList(Order). Both sort orders into action-required, archived and
 * other buckets, refill orderList, which the adapter shares, and then call initializeRecyclerView.
 * originalOrderList keeps every order for the search handler, which rebuilds orderList from it. A
 * bottom sheet lets the user pick a delivery service once an awaited order update arrives.
 */
package com.teldevik.merchantapplication.order.fragments;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.constants.Constants;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.enums.DialogType;
import com.teldevik.merchantapplication.enums.EntityTypes;
import com.teldevik.merchantapplication.events.ApiFailEvent;
import com.teldevik.merchantapplication.events.SearchEvent;
import com.teldevik.merchantapplication.events.StateTransitionFailedEvent;
import com.teldevik.merchantapplication.interfaces.LoadingInterface;
import com.teldevik.merchantapplication.order.OrderDetailActivity;
import com.teldevik.merchantapplication.order.adapter.OrderAdapter;
import com.teldevik.merchantapplication.order.bottomsheet.BSAdapter;
import com.teldevik.merchantapplication.order.bottomsheet.BSItem;
import com.teldevik.merchantapplication.order.managers.OrderManager;
import com.teldevik.merchantapplication.order.managers.OrderStateHelper;
import com.teldevik.merchantapplication.order.models.AmEvent;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.order.models.OrderOnlineMetaData;
import com.teldevik.merchantapplication.order.models.OrderPostItem;
import com.teldevik.merchantapplication.services.SyncService;
import com.teldevik.merchantapplication.utils.AnalyticsUtils;
import com.teldevik.merchantapplication.utils.DisableSwipeBehavior;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.StickyHeaderDecoration;
import com.teldevik.merchantapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

/**
 * Also serves as the recycler's touch listener, so the sticky header's jump control is handled in
 * onInterceptTouchEvent. It is also the LoadingInterface that OrderStateHelper drives through
 * handleRequestingState.
 */
public class OrderListFragment extends Fragment implements RecyclerView.OnItemTouchListener, LoadingInterface {


    int deliveryCustomTiming = 0;
    OrderAdapter orderAdapter;
    View mBottomSheet;
    EventBus eventBus = null;
    SharedPrefUtils sharedPrefUtils;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.loading_layout)
    View loadingLayout;
    @Bind(R.id.load_img)
    ImageView imageView;
    /**
     * Starts as a copy of the list given to newInstance and afterwards also holds archived orders;
     * the search handler reads only this list.
     */
    List<Order> originalOrderList = new ArrayList<Order>();
    /**
     * Count of action-required orders at the head of orderList; it stays -1 until the first filter
     * pass sets it.
     */
    private int actionRequiredListSize=-1;
    private MediaPlayer mediaPlayer;
    private BottomSheetDialog mBottomSheetDialog;
    private BottomSheetBehavior mBehavior;
    private BottomSheetBehavior mDialogBehavior;
    private BSAdapter mAdapter;
    private StickyHeaderDecoration decor;
    private LinearLayoutManager linearLayoutManager;
    private int activityType;
    private Snackbar stateChangeSnackbar;
    private Snackbar noInternetSnackbar;
    /**
     * Id and click item of an order whose state change waits on a refreshed copy of that order;
     * set through the setLoadingOrder callback and read in onEventMainThread(Order).
     */
    private String loadingEntityId;
    private OrderPostItem loadingOrderPostItem;
    private OrderStateHelper orderStateHelper = null;
    /**
     * The adapter was given this same list instance, so every update clears and refills it in
     * place rather than assigning a new list.
     */
    private List<Order> orderList = new ArrayList<>();

    /**
     * Keeps the caller's list by reference, not a copy, so clearing and refilling orderList later
     * also changes the caller's list. activityType is later passed to initializeRecyclerView by
     * filterList(List).
     */
    public static OrderListFragment newInstance(List<Order> orders, int activityType) {
        OrderListFragment orderListFragment = new OrderListFragment();
        orderListFragment.orderList = orders;
        orderListFragment.activityType = activityType;
        return orderListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so search has the starting orders before the first filter pass
        // replaces this list.
        originalOrderList.addAll(orderList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_order_list, container, false);
        ButterKnife.bind(this, view);
        initAndroidLogger();
        // The bottom sheet lives in the host activity's layout, not in this fragment's, so it must
        // exist there before initViews wraps it in a BottomSheetBehavior.
        mBottomSheet = getActivity().findViewById(R.id.bottomSheet);
        initViews();
        return view;
    }

    private void initAndroidLogger() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initOnBackGroundThread();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOnBackGroundThread() {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }

    /**
     * Shows the jump control only on the cached header of the section at the top of the screen,
     * and only when both sections have items. With 3 action-required orders out of 10 it shows;
     * with 3 out of 3, or 0 out of 10, it hides. Header id 0 gets the down arrow and any other id
     * the up arrow, matching the scroll direction chosen in onInterceptTouchEvent.
     */
    public void updateJumpButtons() {
        // Called from scroll and header callbacks that can fire before initViews has built these
        // objects.
        if (linearLayoutManager == null || orderAdapter == null || decor == null) {
            return;

        }

        int mostTopVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

        long currentHeaderId = orderAdapter.getHeaderId(mostTopVisibleItem);

        // A header is in the cache only after the decoration has made it. An uncached header
        // leaves every view unchanged until onHeaderAdded or the next scroll calls this method
        // again.
        if (decor.mHeaderCache.containsKey(currentHeaderId)) {
            RecyclerView.ViewHolder holder = decor.mHeaderCache.get(currentHeaderId);
            for (RecyclerView.ViewHolder viewHolder : decor.mHeaderCache.values()) {
                View jump_container = viewHolder.itemView.findViewById(R.id.jump_container);
                TextView value = (TextView) viewHolder.itemView.findViewById(R.id.header_jump_value);
                TextView jumpText = (TextView) viewHolder.itemView.findViewById(R.id.header_jump);
                ImageView arrowDown = (ImageView) viewHolder.itemView.findViewById(R.id.arrowDown);
                ImageView arrowUp = (ImageView) viewHolder.itemView.findViewById(R.id.arrowUp);
                arrowUp.setVisibility(View.GONE);
                arrowDown.setVisibility(View.GONE);
                jump_container.setVisibility(View.GONE);
                if (viewHolder == holder && orderAdapter.getItemCount() > orderAdapter.actionRequiredCount && orderAdapter.actionRequiredCount > 0) {
                    value.setVisibility(View.VISIBLE);
                    jumpText.setVisibility(View.VISIBLE);
                    jump_container.setVisibility(View.VISIBLE);
                    if (currentHeaderId == 0) {
                        arrowDown.setVisibility(View.VISIBLE);
                    } else {
                        arrowUp.setVisibility(View.VISIBLE);
                    }


                } else {
                    jump_container.setVisibility(View.GONE);
                    arrowUp.setVisibility(View.GONE);
                    arrowDown.setVisibility(View.GONE);
                    value.setVisibility(View.GONE);
                    jumpText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Order matters: the adapter wraps orderList and the decoration wraps the adapter. filterList
     * runs before setAdapter, so the first layout already sees the sorted list.
     */
    public void initViews() {
        setUpLoading();
        sharedPrefUtils = new SharedPrefUtils(getActivity());
        eventBus = EventBus.getDefault();
        orderStateHelper= OrderStateHelper.getInstance(getActivity());
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        orderAdapter = new OrderAdapter(getActivity(), orderList, 0);
        orderAdapter.setRecyclerView(recyclerView);
        decor = new StickyHeaderDecoration(orderAdapter);
        setHasOptionsMenu(true);
        // orderList is passed as its own source. filterList builds its buckets before clearing
        // orderList, so the orders survive being refilled into the same list.
        filterList(orderList);
        recyclerView.setAdapter(orderAdapter);
        // Index 0 puts the sticky header decoration ahead of any other decoration.
        recyclerView.addItemDecoration(decor, 0);
        recyclerView.addOnItemTouchListener(this);


        // BottomSheetBehavior.from throws unless the activity's bottomSheet view carries that
        // behavior inside a CoordinatorLayout.
        mBehavior = BottomSheetBehavior.from(mBottomSheet);

        decor.setStickyHeaderHelper(new StickyHeaderDecoration.StickyHeaderHelper() {
            @Override
            public void onHeaderAdded() {
                updateJumpButtons();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputed on every scroll step, because the header at the top changes as items
                // pass under it.
                updateJumpButtons();
            }
        });


        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so events posted while the fragment is stopped are
        // not delivered here.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    /**
     * Handled on the poster's thread, since no thread mode is given. BOTTOM_BAR opens the detail
     * screen and passes the order through the static OrderDetailActivity.lastOrder. BUTTON hands
     * the state change to OrderStateHelper, with handleRequestingState as its callback into this
     * fragment.
     */
    @Subscribe
    public void onEvent(OrderPostItem orderPostItem) {
        AnalyticsUtils.postOrderStateChangeEvent(getActivity(), orderPostItem.getOrder());
        if (orderPostItem != null) {
            if (orderPostItem.eventState == Constants.EventState.BOTTOM_BAR) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                OrderDetailActivity.lastOrder = orderPostItem.getOrder();
                startActivity(intent);
            } else if (orderPostItem.eventState == Constants.EventState.BUTTON) {
                orderStateHelper.handleStateClick(getActivity(), orderPostItem, handleRequestingState);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorTypes errorTypes) {
        // Type 1 raises the indefinite no-internet snackbar and type 15 dismisses it; other types
        // are ignored.
        if (errorTypes.getType() == 1) {
            showNoInternetSnackbar();
        } else if (errorTypes.getType() == 15) {
            if (noInternetSnackbar != null) {
                noInternetSnackbar.dismiss();
            }
        }

    }

    /**
     * For 400, 401, 403 and 404 the server's JSON message is toasted, with a fixed text used when
     * the message is empty or the body can't be parsed. A 409 body is read as a
     * StateTransitionFailedEvent, and its order is posted back on the bus, where
     * onEventMainThread(Order) refiles it. Every failure ends with a list refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApiFailEvent apiFailEvent) {
        String msg = "Some Error Occurred";
        RetrofitError retError = apiFailEvent.getError();
        if (retError != null && retError.getResponse() != null) {
            int status = retError.getResponse().getStatus();
            if (status == 400 || status == 404 || status == 401 || status == 403) {
                try {
                    // The cast expects the body as a TypedByteArray; any other body type throws
                    // into the catch and leaves the fixed text.
                    String body = new String(((TypedByteArray) retError.getResponse().getBody()).getBytes());
                    JSONObject obj = new JSONObject(body);
                    String message = obj.getString("message");
                    msg = message.equals("") ? "Some error occurred" : message;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
        if (retError != null && retError.getResponse() != null) {
            if (retError.getResponse().getStatus() == 409) {
                try {
                    String body = new String(((TypedByteArray) retError.getResponse().getBody()).getBytes());
                    StateTransitionFailedEvent transitionFailedEvent = new Gson().fromJson(body, StateTransitionFailedEvent.class);
                    if (transitionFailedEvent.getOrder() != null) {
                        eventBus.post(transitionFailedEvent.getOrder());
                    }
                } catch (Exception e) {

                }
            }
        }
        // Passes the field count, so the congratulations snackbar in initializeRecyclerView shows
        // only when that count is 1 and orderList is empty.
        initializeRecyclerView(actionRequiredListSize);
    }

    /**
     * Also receives the 409 repost above. When this is the awaited order and the loading layer is
     * still up, the wait ends. The refreshed order replaces the one in the stored item, and the
     * delivery service sheet opens with services built from that order and its location. The list
     * is refiled in every case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Order order) {
        if (order.getId().equalsIgnoreCase(loadingEntityId) && loadingLayout.getVisibility() == View.VISIBLE) {
            hideLoading();
            loadingOrderPostItem.setOrder(order);
            showBottomSheetDialog(loadingOrderPostItem, "Choose Delivery Service", orderStateHelper.createDeliveryServiceList(loadingOrderPostItem.getOrder(), loadingOrderPostItem.getOrder().getLocationId()), DialogType.SERVICE);
        }
        filterList(order);
    }

    /**
     * Refiles one incoming order and ignores orders of other entity types. Each order in orderList
     * goes to its bucket; the one with the same id, compared ignoring case, is replaced by the
     * incoming copy. Archived orders drop out of orderList. An unknown order goes to the end of
     * its bucket, or to the top when it needs action.
     */
    public synchronized void filterList(Order order) {
        Log.d("OrderListFragment",order.toString());
        if (order.getEntityType().equalsIgnoreCase(EntityTypes.OO.toString()) ||
         order.getEntityType().equalsIgnoreCase(EntityTypes.OS.toString())
         || order.getEntityType().equalsIgnoreCase(EntityTypes.OOPRE.toString())
                || order.getEntityType().equalsIgnoreCase(EntityTypes.AG.toString())
                || order.getEntityType().equalsIgnoreCase(EntityTypes.MO.toString())
                || order.getEntityType().equalsIgnoreCase(EntityTypes.TR.toString())){

            List<Order> newOrders = new ArrayList<>();
            List<Order> actionRequiredOrders = new ArrayList<>();
            List<Order> otherOrders = new ArrayList<>();
            List<Order> archievedOrders = new ArrayList<>();
            boolean orderFound = false;
            boolean orderMoved = false;
            // This local shadows the field. It becomes the incoming order's 1-based position among
            // the other orders when that order leaves the action-required section.
            int actionRequiredListSize = 0;
            for (int i = 0; i < orderList.size(); i++) {
                Order temp = orderList.get(i);
                if (temp.getId().equalsIgnoreCase(order.getId())) {
                    // The incoming copy decides the bucket; temp, the old copy, is read only to
                    // see whether the order left the action-required section.
                    if (OrderStateHelper.isActionRequiredOrder(order)) {
                        actionRequiredOrders.add(order);
                    } else if (OrderStateHelper.isArchivedOrder(order)) {
                        if (stateChangeSnackbar != null) {
                            stateChangeSnackbar.dismiss();
                        }
                        // An order that becomes archived gets a snackbar whose Show opens its
                        // detail screen, since archived orders are not in the list to scroll to.
                        showMovedtoArchievedSnackbar("Archived Orders", order);
                        archievedOrders.add(order);
                    } else {
                        otherOrders.add(order);
                        if (OrderStateHelper.isActionRequiredOrder(temp)) {
                            orderMoved = true;
                            actionRequiredListSize = otherOrders.size();
                        }
                    }
                    // A non-pending order that needs action plays the notification sound and
                    // announces the section. The position passed is the count of action-required
                    // orders collected so far in this walk, not the final count.
                    if (!order.getCurrentState().equalsIgnoreCase("PENDING")) {
                        if (OrderStateHelper.isActionRequiredOrder(order)) {
                            if (stateChangeSnackbar != null) {
                                stateChangeSnackbar.dismiss();
                            }
                            showSectionChangedSnackbar("Action Required", actionRequiredOrders.size());
                            if (mediaPlayer != null) {
                                mediaPlayer.release();
                            }
                            // The old player is released before a new one is made, so only one
                            // MediaPlayer is held; the sound itself comes from Utils.playSound.
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.notification);
                            Utils.playSound(getActivity());
                        }
                    }
                    orderFound = true;
                } else {
                    if (OrderStateHelper.isActionRequiredOrder(temp)) {
                        actionRequiredOrders.add(temp);
                    } else if (OrderStateHelper.isArchivedOrder(temp)) {
                        archievedOrders.add(temp);
                    } else {
                        otherOrders.add(temp);
                    }
                }
            }
            if (!orderFound) {
                if (OrderStateHelper.isActionRequiredOrder(order)) {
                    // A new order that needs action goes to the very top, which is where the New
                    // Order snackbar's Show scrolls.
                    actionRequiredOrders.add(0, order);
                    showNewOrderSnackbar();
                } else if (OrderStateHelper.isArchivedOrder(order)) {
                    archievedOrders.add(order);
                } else {
                    otherOrders.add(order);
                }
            }
            if (orderMoved) {
                if (stateChangeSnackbar != null) {
                    stateChangeSnackbar.dismiss();
                }
                // Example: with 3 action-required orders before the update, and the moved order
                // first among the others, the position is 1 + 3 = 4 and Show scrolls to index 3.
                showSectionChangedSnackbar("In Progress", actionRequiredListSize + this.actionRequiredListSize);
            }
            newOrders.addAll(actionRequiredOrders);
            // Archived orders are left out of newOrders, so they reach only originalOrderList.
            newOrders.addAll(otherOrders);

            // originalOrderList keeps every order, archived ones and those a search has left out of
            // orderList, so search can find them: the order replaces its copy there by id, or goes
            // on top. orderList, and so the adapter, never holds archived orders.
            boolean known = false;
            for (int i = 0; i < originalOrderList.size(); i++) {
                if (originalOrderList.get(i).getId().equalsIgnoreCase(order.getId())) {
                    originalOrderList.set(i, order);
                    known = true;
                }
            }
            if (!known) {
                originalOrderList.add(0, order);
            }
            orderList.clear();
            orderList.addAll(newOrders);
            // Set after the buckets are final, so the adapter's section split matches the refilled
            // list.
            this.actionRequiredListSize = actionRequiredOrders.size();
            initializeRecyclerView(this.actionRequiredListSize);
        }

    }

    /**
     * Rebuilds both lists from a full order set: action-required orders first, then the rest, with
     * archived orders kept only in originalOrderList. The method ends by refreshing the adapter
     * and starting a sync report in the background.
     */
    public void filterList(List<Order> orders) {

        List<Order> newOrders = new ArrayList<>();
        List<Order> actionRequiredOrders = new ArrayList<>();
        List<Order> otherOrders = new ArrayList<>();
        List<Order> archievedOrders = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            // The try wraps each order, so an order whose check throws is skipped without stopping
            // the others.
            try {
                Order temp = orders.get(i);
                if (OrderStateHelper.isActionRequiredOrder(temp)) {
                    actionRequiredOrders.add(temp);
                }else if (OrderStateHelper.isArchivedOrder(temp)) {
                        archievedOrders.add(temp);
                    }else{
                    otherOrders.add(temp);
                }
                if (getActivity() != null) {
                    sharedPrefUtils = new SharedPrefUtils(getActivity());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        newOrders.addAll(actionRequiredOrders);
        newOrders.addAll(otherOrders);
        // Unlike the single-order path, this replaces originalOrderList whole, so orders missing
        // from the new set also drop out of search.
        originalOrderList.clear();
        originalOrderList.addAll(newOrders);
        originalOrderList.addAll(archievedOrders);
        orderList.clear();
        orderList.addAll(newOrders);
        actionRequiredListSize = actionRequiredOrders.size();
        // Passes activityType, not the count, as the value initializeRecyclerView compares with 1;
        // the adapter still gets the field count set just above.
        initializeRecyclerView(activityType);
        handleSync();
    }

    /**
     * Sends an AmEvent on a new thread for each call. The event carries the stored identification
     * token, the current time, the app version name and the ids of orders newer than the stored
     * last order id.
     */
    public void handleSync() {
        // The thread reads a copy, as the main thread refills orderList on each update or search.
        final List<Order> orderList = new ArrayList<>(this.orderList);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Stops when the fragment has detached, or its activity is finishing or, on API 17
                // and up, destroyed, since the version lookup uses the activity.
                if (sharedPrefUtils==null||getActivity()==null)
                {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (getActivity() == null || getActivity().isDestroyed()))
                    return;
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                AmEvent amEvent = new AmEvent();
                amEvent.setIdentificationToken(sharedPrefUtils.getIdentificationCode());
                amEvent.setTimestamp(System.currentTimeMillis());

                try {
                    // A lookup failure only leaves the version unset; the event is still sent.
                    amEvent.setAppVersion(String.valueOf(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }catch (Exception o){
                    o.printStackTrace();
                }

                // Report orders newer than the last synced id, oldest first
                ArrayList<String> entities = new ArrayList<>();
                for (int i = orderList.size() - 1; i >= 0; i--) {
                    // Ids compare as strings, so "10" sorts before "9". The stored id advances
                    // with each match. Example: with "A5" stored and the list ["A9","A7","A3"]
                    // walked from the end, A7 and then A9 are reported, and A9 is stored.
                    if (orderList.get(i) != null && orderList.get(i).getId().compareTo(sharedPrefUtils.getLastOrderId()) > 0) {
                        entities.add(orderList.get(i).getId());
                        sharedPrefUtils.setLastOrderId(orderList.get(i).getId());
                    }
                }
                amEvent.setEntities(entities);
                try {
                    SyncService.publishAMEvent(amEvent);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Refreshes the adapter after any list change. It sets the adapter's action-required count
     * from the field, not from the argument, clears the cached sticky headers and redraws. The
     * argument only decides the congratulations snackbar, shown when it equals 1 and orderList is
     * empty; the snackbar's Refresh action asks OrderManager for the orders again.
     */
    private void initializeRecyclerView(int actionRequiredListSize) {
        try {
            if (actionRequiredListSize == 1 && orderList.size() == 0) {
                Snackbar.make(getActivity().findViewById(R.id.activity_contact_rl_container), "Congratulations, you have no pending orders!", Snackbar.LENGTH_LONG)
                        .setAction("Refresh", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrderManager.getInstance(getActivity()).getOrders();
                            }
                        }).show();
            }
            if(orderAdapter!=null){
                orderAdapter.setActionRequiredCount(this.actionRequiredListSize);
            }

            // Cached header views were made for the old data, and clearing the cache drops them
            // before the redraw below.
            decor.clearHeaderCache();
            if(orderAdapter!=null) {
                orderAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a detached activity when the snackbar looks up its container,
            // is printed, and the rest of the refresh is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Only one dialog opens at a time: a call while one is open does nothing, and the dismiss
     * listener clears the field so the next call can open one. OrderStateHelper fills the list and
     * handles clicks, and it gets the order row's delivery status view to update.
     */
    @SuppressLint("InflateParams")
    private void showBottomSheetDialog(final OrderPostItem orderPostItem, String title, List<BSItem> items, DialogType dialogType) {
        if (mBottomSheetDialog != null) {
            return;
        }
        View view = getActivity().getLayoutInflater().inflate(R.layout.bottomsheet, null);
        View shadow = view.findViewById(R.id.fakeShadow);
        shadow.setVisibility(View.GONE);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mBottomSheetDialog = new BottomSheetDialog(getActivity());
        mBottomSheetDialog.setContentView(view);
        // The content view's parent is the dialog's sheet container only after setContentView has
        // run, so the behavior can be fetched only then.
        mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());

        // Opens fully expanded rather than at peek height, so the whole service list is visible.
        mDialogBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        TextView bottomSheet_dialog_title = (TextView) view.findViewById(R.id.bottomSheet_dialog_title);
        bottomSheet_dialog_title.setText(title);
        mBottomSheetDialog.show();
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                mBottomSheetDialog = null;
            }
        });
       orderStateHelper.handleBottomSheetRecyclerView(recyclerView, mBottomSheetDialog, mDialogBehavior, getActivity(), orderPostItem, orderPostItem.getOrderViewHolder().orderDeliveryStatus, title, items, dialogType, handleRequestingState);

    }


    /**
     * Rebuilds orderList from originalOrderList. It keeps orders whose customer email, mobile,
     * name or "address,city" contains the lower-cased query, counting these only when customer
     * details and address exist, or whose order id or aggregator name contains it. Action-required
     * matches come first, then all other matches. Example: the query "main st,spr" matches address
     * "12 Main St" in city "Springfield" through "12 main st,springfield".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final SearchEvent searchEvent) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
                AnalyticsUtils.postSearchEvent(getActivity(),searchEvent.getQuery());
                String query =searchEvent.getQuery().toLowerCase();
                orderList.clear();
                List<Order> actionRequiredOrders = new ArrayList<Order>();
                List<Order> archievedOrders = new ArrayList<Order>();
                for (Order order :originalOrderList ) {
                    // A null field anywhere in the test throws, and the catch skips just that
                    // order.
                    try {
                        OrderOnlineMetaData metaData = order.getEntityMeta();
                        boolean isMatch = (metaData!=null && metaData.getCustomerDetails()!=null && metaData.getCustomerDetails().getAddress()!=null
                                && ((metaData.getCustomerDetails().getEmail().toLowerCase().contains(query))
                                || (metaData.getCustomerDetails().getMobile().toLowerCase().contains(query)
                                || metaData.getCustomerDetails().getName().toLowerCase().contains(query))
                                ||(metaData.getCustomerDetails().getAddress().getAddress().toLowerCase().concat(",").concat(metaData.getCustomerDetails().getAddress().getCity().toLowerCase()).contains(query))))
                                || (metaData.getOrderId().toLowerCase().contains(query))
                                || (metaData.getAggregatorName().toLowerCase().contains(query));
                        if (isMatch) {
                            if (OrderStateHelper.isActionRequiredOrder(order)) {
                                actionRequiredOrders.add(order);
                            }
                            else if (OrderStateHelper.isArchivedOrder(order)){
                                archievedOrders.add(order);
                            }
                            else {
                                archievedOrders.add(order);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                orderList.clear();
                orderList.addAll(actionRequiredOrders);
                orderList.addAll(archievedOrders);
                // The count drives the adapter's section split and the jump control, the same as
                // after a filter pass.
                actionRequiredListSize = actionRequiredOrders.size();
                if(orderList.size()==0){
                    Snackbar.make(getActivity().findViewById(R.id.activity_contact_rl_container), "No item found", Snackbar.LENGTH_SHORT).show();
                }
                orderAdapter.setActionRequiredCount(actionRequiredListSize);
                decor.clearHeaderCache();
                orderAdapter.notifyDataSetChanged();
                hideLoading();
            }
        });
    }


    /**
     * Any touch stops the notification sound. A press on a sticky header is consumed, so rows get
     * no touch from it. Inside the widened jump area it jumps between sections. Example: with 4
     * action-required orders and row 6 first fully visible, it scrolls to row 0. With row 2 first
     * fully visible, it scrolls to row 4 with an offset of -50.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        Utils.stopSound(getActivity());
        recyclerView.findChildViewUnder(e.getX(), e.getY());
        View selectedViewHeader = decor.findHeaderViewUnder(e.getX(), e.getY());
        if (e.getAction() == MotionEvent.ACTION_DOWN && selectedViewHeader != null) {
            View jump_container = selectedViewHeader.findViewById(R.id.jump_container);
            if (inViewInBounds(jump_container, e.getX(), e.getY())) {
                int actionRequiredCount = orderAdapter.actionRequiredCount;
                int firstPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                linearLayoutManager.setSmoothScrollbarEnabled(true);
                if (firstPos > actionRequiredCount) {
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                } else {
                    linearLayoutManager.scrollToPositionWithOffset(orderAdapter.actionRequiredCount, -50);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Only a release over a header is examined, and it is only logged.
     */
    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        if (e.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        View view = decor.findHeaderViewUnder(e.getX(), e.getY());

        if (view instanceof TextView) {
            Log.d("OrderListFragment","clicked");

        }

    }

    // Bounds are widened vertically to make the jump button easier to hit
    private static boolean inViewInBounds(View view, float x, float y) {
        int left = (int) view.getX();
        int top = (int) view.getY() - 100;
        int right = left + view.getWidth();
        // Example: a view at y 500 that is 40 high accepts touches from y 400 to 640, 100 px
        // beyond each edge; x is not widened.
        int bottom = top + view.getHeight() + 200;
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * Show scrolls to index 0, where filterList(Order) puts a new action-required order.
     */
    public void showNewOrderSnackbar() {
        Snackbar.make(getActivity().findViewById(R.id.activity_contact_rl_container), "New Order Received", Snackbar.LENGTH_LONG)
                .setAction("Show", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                }).show();
    }


    /**
     * Show scrolls to one less than the given position, so 4 scrolls to index 3 and 0 stays 0. The
     * snackbar is stored so the next section change can dismiss it first.
     */
    public void showSectionChangedSnackbar(String section, final int position) {
        stateChangeSnackbar = Snackbar.make(getActivity().findViewById(R.id.activity_contact_rl_container), "Order moved to " + section, Snackbar.LENGTH_LONG)
                .setAction("Show", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int scrollPosition = position > 0 ? position - 1 : position;
                        recyclerView.smoothScrollToPosition(scrollPosition);
                    }
                });
        stateChangeSnackbar.show();

    }

    /**
     * Shares stateChangeSnackbar with section changes, so each kind dismisses the other before
     * showing.
     */
    public void showMovedtoArchievedSnackbar(String section,final Order order) {
        stateChangeSnackbar = Snackbar.make(getActivity().findViewById(R.id.activity_contact_rl_container), "Order moved to " + section, Snackbar.LENGTH_LONG)
                .setAction("Show", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        OrderDetailActivity.lastOrder = order;
                        startActivity(intent);
                    }
                });
        stateChangeSnackbar.show();

    }

    /**
     * Stays up until the type 15 error event dismisses it. On its first layout, its
     * CoordinatorLayout behavior is swapped for DisableSwipeBehavior so it can't be swiped away.
     * The listener then removes itself, so the swap runs once.
     */
    public void showNoInternetSnackbar() {
        noInternetSnackbar = Snackbar.make(getActivity().findViewById(R.id.activity_contact_rl_container), "No Internet Connection ", Snackbar.LENGTH_INDEFINITE);
        final Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) noInternetSnackbar.getView();
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                if (params instanceof CoordinatorLayout.LayoutParams) {
                    CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) params;
                    p.setBehavior(new DisableSwipeBehavior());
                    layout.setLayoutParams(p);
                }
                // removeOnGlobalLayoutListener exists from API 16; older versions only have the
                // earlier name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        noInternetSnackbar.show();
    }

    /**
     * Redraws the rows on return to this fragment and recomputes the jump control for the current
     * top header.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (orderAdapter != null) {
            orderAdapter.notifyDataSetChanged();
            updateJumpButtons();
        }
    }


    @Override
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void setUpLoading() {
        // Clears any earlier Glide load into the image before Utils.showLoading sets it up again.
        Glide.clear(imageView);
        Utils.showLoading(imageView, getContext());
    }

    /**
     * Callback OrderStateHelper uses to act on this fragment: clearing a row's action buttons,
     * setting its delivery status text, opening the bottom sheet, showing the loading layer and
     * recording the order whose update is awaited.
     */
    public OrderStateHelper.HandleRequestingState handleRequestingState = new OrderStateHelper.HandleRequestingState() {
        @Override
        public void handleRequestingStateView(OrderAdapter.ViewHolder holder) {
            OrderListFragment.this.handleRequestingState(holder);
        }

        @Override
        public void setDeliveryStatusText(OrderAdapter.ViewHolder holder,String text) {
            holder.orderDeliveryStatus.setText(text);
        }

        @Override
        public void showBottomSheet(OrderPostItem orderPostItem, String title, List<BSItem> items, DialogType dialogType) {
            showBottomSheetDialog(orderPostItem, title, items, dialogType);
        }

        @Override
        public void showLoadingView() {
            showLoading();
        }

        @Override
        public void setLoadingOrder(String orderId,OrderPostItem orderPostItem) {
            // Stores what onEventMainThread(Order) matches against before it opens the delivery
            // service sheet.
            setLoadingEntityId(orderId);
            setLoadingOrderPostItem(orderPostItem);
        }
    };


    /**
     * Empties the row's call-to-action container while its state change request is under way.
     */
    public void handleRequestingState(OrderAdapter.ViewHolder holder) {
        holder.layoutCallToAction.removeAllViews();
    }

    /**
     * Starts the notification sound. When the player is already playing, it is first stopped,
     * released and replaced, so a repeated call restarts the sound rather than overlapping it.
     */
    public void playSound() {
        try {
            if (mediaPlayer == null)
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.notification);
            mediaPlayer.setLooping(true);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getActivity(), R.raw.notification);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLoadingEntityId(String entityId){
        loadingEntityId =entityId;
    }

    public void setLoadingOrderPostItem(OrderPostItem orderPostItem){
        loadingOrderPostItem = orderPostItem;
    }

}
