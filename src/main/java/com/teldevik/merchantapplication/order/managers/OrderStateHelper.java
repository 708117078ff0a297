/*
 * Maps an order's state to its section (action required, archived or in progress), to the actions
 * it may take next and to what tapping an action does. A tapped OrderPostItem enters
 * handleStateClick, which either calls sendState at once or has the HandleRequestingState callback
 * show a bottom sheet. handleBottomSheetRecyclerView fills that sheet, and a tapped row reaches
 * onChoice, which builds Details for the dialog type and then sends the state. The exceptions are
 * the delivery-service and cancel-delivery choices, which call OrderManager directly. One shared
 * instance holds the application context that the preference and manager lookups use.
 */
package com.teldevik.merchantapplication.order.managers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldevik.merchantapplication.enums.DialogType;
import com.teldevik.merchantapplication.login.models.DeclineReason;
import com.teldevik.merchantapplication.login.models.DeliveryPartner;
import com.teldevik.merchantapplication.order.adapter.OrderAdapter;
import com.teldevik.merchantapplication.order.bottomsheet.BSAdapter;
import com.teldevik.merchantapplication.order.bottomsheet.BSItem;
import com.teldevik.merchantapplication.order.models.Config;
import com.teldevik.merchantapplication.order.models.Details;
import com.teldevik.merchantapplication.order.models.ManualCustomerDetails;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.order.models.OrderDetails;
import com.teldevik.merchantapplication.order.models.OrderOnlineMetaData;
import com.teldevik.merchantapplication.order.models.OrderPostItem;
import com.teldevik.merchantapplication.order.models.RequestDeliveryRequest;
import com.teldevik.merchantapplication.order.models.UpdateStateRequest;
import com.teldevik.merchantapplication.utils.LinearLayoutManager;
import com.teldevik.merchantapplication.utils.SharedPrefHelper;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Decides which section an order belongs to, which actions it offers and what a tapped action
 * does: most states are sent at once; a few first ask for a choice in a bottom sheet.
 */
public class OrderStateHelper {

    /**
     * States in which the merchant has to act.
     */
    private static final List<String> ACTION_REQUIRED_STATES = Arrays.asList("PENDING", "DELIVERY_FAILED");

    /**
     * States after which nothing more happens to an order; it leaves the list for recent orders.
     */
    private static final List<String> ARCHIVED_STATES = Arrays.asList("DECLINED", "CANCELLED", "REJECTED",
            "DELIVERED", "COMPLETED");

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static OrderStateHelper _instance;
    /**
     * Always the application context (see the constructor), used for SharedPrefUtils,
     * SharedPrefHelper and OrderManager lookups.
     */
    private Context context;

    private OrderStateHelper(Context context) {
        // Keeping only the application context stops the long-lived singleton from holding an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The context given on the first call fixes the instance; contexts passed on later calls are
     * ignored.
     */
    public static OrderStateHelper getInstance(Context context) {
        if (_instance == null) {
            _instance = new OrderStateHelper(context);
        }
        return _instance;
    }

    /**
     * Implemented by the screen that shows orders, so this class can change row views and open
     * sheets without holding any views itself.
     */
    public interface HandleRequestingState {
        void handleRequestingStateView(OrderAdapter.ViewHolder holder);

        void setDeliveryStatusText(OrderAdapter.ViewHolder holder, String text);

        void showBottomSheet(OrderPostItem orderPostItem, String title, List<BSItem> items, DialogType dialogType);

        void showLoadingView();

        void setLoadingOrder(String orderId, OrderPostItem orderPostItem);
    }

    /**
     * The state is upper-cased before lookup, so "pending" matches; a null state is neither
     * action-required nor archived.
     */
    public static boolean isActionRequiredOrder(Order order) {
        return order.getCurrentState() != null && ACTION_REQUIRED_STATES.contains(order.getCurrentState().toUpperCase());
    }

    public static boolean isArchivedOrder(Order order) {
        return order.getCurrentState() != null && ARCHIVED_STATES.contains(order.getCurrentState().toUpperCase());
    }

    /**
     * One action per next state the order allows. Marking food ready and contacting the partner
     * are offered only in the states the order's config lists for them.
     */
    public static List<String> getListOfActions(Context context, Order order) {
        List<String> actions = new ArrayList<>();
        // No state details or no next states yields an empty list, so the order shows no actions.
        if (order.getCurrentStateDetails() == null || order.getCurrentStateDetails().getPossibleNextStates() == null) {
            return actions;
        }
        // Without entity meta the config is null, and both config-gated actions below are then
        // dropped.
        Config config = order.getEntityMeta() == null ? null : order.getEntityMeta().getConfig();
        for (String state : order.getCurrentStateDetails().getPossibleNextStates()) {
            // Here the order's current state is compared exactly, without case folding, against
            // the config's list. Example: next states [ACCEPTED, MARK_FOOD_READY], current state
            // "ACCEPTED" and showMarkFoodReadyState ["PREPARING"] give only [ACCEPTED].
            if (state.equalsIgnoreCase("MARK_FOOD_READY")) {
                if (config == null || config.getShowMarkFoodReadyState() == null
                        || !config.getShowMarkFoodReadyState().contains(order.getCurrentState())) {
                    continue;
                }
            } else if (state.equalsIgnoreCase("CONTACT_VENDOR")) {
                if (config == null || config.getShowContactPartnerState() == null
                        || !config.getShowContactPartnerState().contains(order.getCurrentState())) {
                    continue;
                }
            }
            // Every other next state is offered as it came from the server, in the server's order.
            actions.add(state);
        }
        return actions;
    }

    /**
     * The status text, and the footer coloured by section: red when action is required, grey
     * once archived, green while in progress.
     */
    public static void handleOrderStatusIndicatorAndText(Context context, Order order, RelativeLayout footer, TextView status) {
        // Utils.createCurrentState turns the raw state into the label; actionWord falls back to
        // the same helper.
        status.setText(Utils.createCurrentState(order.getCurrentState()));
        // The two state lists share no value, so at most one branch can match; a null state fails
        // both checks and gets the in-progress colour.
        if (isActionRequiredOrder(order)) {
            footer.setBackgroundColor(Color.parseColor("#E53935"));
        } else if (isArchivedOrder(order)) {
            footer.setBackgroundColor(Color.parseColor("#757575"));
        } else {
            footer.setBackgroundColor(Color.parseColor("#43A047"));
        }
    }

    /**
     * Draws the action's word as the button image instead of an icon. Declining, cancelling and
     * cancelling a delivery share one colour, accepting has another, and every other action a
     * third. The same word is set as content description so screen readers announce the action.
     */
    public void setImageDrawable(ImageView imageView, String action) {
        String word = actionWord(action);
        int color;
        if (action.equalsIgnoreCase("DECLINED") || action.equalsIgnoreCase("CANCELLED")
                || action.equalsIgnoreCase("CANCEL_DELIVERY")) {
            color = Color.parseColor("#C62828");
        } else if (action.equalsIgnoreCase("ACCEPTED")) {
            color = Color.parseColor("#2E7D32");
        } else {
            color = Color.parseColor("#37474F");
        }
        imageView.setImageDrawable(new WordDrawable(word, color));
        imageView.setContentDescription(word);
    }

    /**
     * Three actions get fixed short verbs; every other action, CANCEL_DELIVERY included, is
     * labelled through Utils.createCurrentState.
     */
    private static String actionWord(String action) {
        if (action.equalsIgnoreCase("ACCEPTED")) {
            return "Accept";
        } else if (action.equalsIgnoreCase("DECLINED")) {
            return "Decline";
        } else if (action.equalsIgnoreCase("CANCELLED")) {
            return "Cancel";
        }
        return Utils.createCurrentState(action);
    }

    /**
     * Accepting asks for the time the order needs, declining and cancelling for a reason,
     * dispatching by the merchant for one of the location's riders, requesting delivery first
     * moves the order and then asks for the delivery service, and cancelling a delivery asks to
     * confirm. Every other action is sent at once.
     */
    public void handleStateClick(FragmentActivity activity, OrderPostItem orderPostItem, HandleRequestingState callback) {
        String action = orderPostItem.getAction();
        Order order = orderPostItem.getOrder();
        // Read fresh on each tap, so the time, reason and partner lists reflect the latest stored
        // preferences.
        SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(context);
        if (action.equalsIgnoreCase("ACCEPTED")) {
            // Take-away orders choose from pickup times and all others from delivery times; each
            // stored minute count becomes a row titled like "30 mins".
            List<Integer> times = isTakeAway(order) ? sharedPrefUtils.getPickupTimes() : sharedPrefUtils.getDeliveryTimes();
            List<BSItem> items = new ArrayList<>();
            for (Integer minutes : times) {
                items.add(new BSItem(0, minutes + " mins", minutes, null));
            }
            callback.showBottomSheet(orderPostItem, isTakeAway(order) ? "Choose Preparation Time" : "Choose Delivery Time",
                    items, DialogType.TIMING);
        } else if (action.equalsIgnoreCase("DECLINED") || action.equalsIgnoreCase("CANCELLED")) {
            List<BSItem> items = new ArrayList<>();
            // Each stored reason is a JSON string parsed into DeclineReason. Declining and
            // cancelling share this list, and the row title is the text later sent as the reason.
            // items.size() before each add numbers the rows 0, 1, 2 and so on.
            for (String json : sharedPrefUtils.getDeclineReasons()) {
                DeclineReason reason = new Gson().fromJson(json, DeclineReason.class);
                items.add(new BSItem(0, reason.getReason(), items.size(), null));
            }
            boolean decline = action.equalsIgnoreCase("DECLINED");
            callback.showBottomSheet(orderPostItem, decline ? "Choose Decline Reason" : "Choose Cancel Reason", items,
                    decline ? DialogType.DECLINE : DialogType.CANCEL);
        } else if (action.equalsIgnoreCase("DISPATCHED_BY_MERCHANT")) {
            List<BSItem> items = new ArrayList<>();
            // Riders are stored per location, so only riders of the order's location are offered.
            for (String rider : new SharedPrefHelper(context).getSelfRiders(order.getLocationId())) {
                items.add(new BSItem(0, rider, items.size(), null));
            }
            callback.showBottomSheet(orderPostItem, "Choose Rider", items, DialogType.RIDER);
        } else if (action.equalsIgnoreCase("REQUESTING_DELIVERY")) {
            // The delivery service is offered once the server's updated order comes back.
            callback.setLoadingOrder(order.getId(), orderPostItem);
            callback.showLoadingView();
            // The state is sent without details; the delivery service is chosen in a separate
            // step.
            sendState(orderPostItem, null, callback);
        } else if (action.equalsIgnoreCase("CANCEL_DELIVERY")) {
            List<BSItem> items = new ArrayList<>();
            items.add(new BSItem(0, "Yes, cancel the delivery", 0, null));
            // A single confirming row; closing the sheet without tapping it sends nothing.
            callback.showBottomSheet(orderPostItem, "Cancel Delivery?", items, DialogType.CANCEL_DELIVERY);
        } else {
            // Any action not named above is sent at once with null details.
            sendState(orderPostItem, null, callback);
        }
    }

    /**
     * The stored delivery partners of the location, each row carrying its logistic service.
     */
    public List<BSItem> createDeliveryServiceList(Order order, String locationId) {
        // Rows from this list are handled by onChoice's SERVICE branch, which passes item.getUrl()
        // on as the logistic service.
        List<BSItem> items = new ArrayList<>();
        for (String json : new SharedPrefUtils(context).getDeliveryPartners()) {
            DeliveryPartner partner = new Gson().fromJson(json, DeliveryPartner.class);
            // A partner with no location id is offered for every location; otherwise its id must
            // match case-insensitively.
            if (partner.getLocationId() == null || partner.getLocationId().equalsIgnoreCase(locationId)) {
                items.add(new BSItem(0, partner.getName(), items.size(), partner.getLogisticService()));
            }
        }
        return items;
    }

    /**
     * Fills the sheet with the choices; a tapped one is sent with the order and closes the sheet.
     */
    public void handleBottomSheetRecyclerView(RecyclerView recyclerView, final BottomSheetDialog dialog,
                                              BottomSheetBehavior behavior, FragmentActivity activity,
                                              final OrderPostItem orderPostItem, TextView statusText, String title,
                                              List<BSItem> items, final DialogType dialogType,
                                              final HandleRequestingState callback) {
        // Uses the app's own utils LinearLayoutManager, not the support-library one.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new BSAdapter(activity, items, new BSAdapter.OnItemClickListener() {
            @Override
            public void onBottomSheetDialogClick(View v, int position, BSAdapter.ViewHolder holder, BSItem item) {
                // The choice is handled before the sheet is dismissed, so a request is already
                // under way when the sheet closes.
                onChoice(orderPostItem, item, dialogType, callback);
                dialog.dismiss();
            }
        }));
    }

    /**
     * SERVICE and CANCEL_DELIVERY call OrderManager and return without sendState, so their rows
     * never show "Updating...". Every other case falls through to sendState with the filled
     * Details, and a type with no case here sends an empty Details.
     */
    private void onChoice(OrderPostItem orderPostItem, BSItem item, DialogType dialogType, HandleRequestingState callback) {
        Order order = orderPostItem.getOrder();
        Details details = new Details();
        switch (dialogType) {
            case TIMING:
                if (isTakeAway(order)) {
                    // Take-away orders send the chosen count of minutes itself as preparation
                    // time.
                    details.setPreparationTime(item.getType());
                } else {
                    // Delivery orders send an absolute UTC time. The quoted 'Z' is only correct
                    // because the zone is set to UTC, and Locale.ENGLISH keeps the digits ASCII.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
                    format.setTimeZone(TimeZone.getTimeZone("UTC"));
                    // The L suffix makes the product a long. Example: 30 minutes adds 1,800,000
                    // ms, so 12:00:00 UTC becomes "…T12:30:00Z".
                    details.setDeliveryTime(format.format(new Date(System.currentTimeMillis() + item.getType() * 60000L)));
                }
                break;
            case DECLINE:
            case CANCEL:
                // The reason sent is the row's visible text, as parsed from DeclineReason.
                details.setReason(item.getTitle());
                break;
            case RIDER:
                details.setRiderName(item.getTitle());
                break;
            case SERVICE:
                OrderManager.getInstance(context).requestDelivery(order.getId(), createDeliveryRequest(order, item.getUrl()));
                return;
            case CANCEL_DELIVERY:
                // The shipment id comes from the current state's details; without details, null is
                // passed on.
                String shipmentId = order.getCurrentStateDetails().getDetails() == null ? null
                        : order.getCurrentStateDetails().getDetails().getShipmentId();
                OrderManager.getInstance(context).cancelDelivery(order.getId(), shipmentId);
                return;
        }
        sendState(orderPostItem, details, callback);
    }

    /**
     * Sends the tapped action as the next state, with details null for direct actions and
     * REQUESTING_DELIVERY.
     */
    private void sendState(OrderPostItem orderPostItem, Details details, HandleRequestingState callback) {
        Order order = orderPostItem.getOrder();
        UpdateStateRequest request = new UpdateStateRequest();
        request.setNextState(orderPostItem.getAction());
        request.setDetails(details);
        // An item tapped outside a list row carries no view holder; then only the request is sent
        // and no row is marked as updating.
        if (orderPostItem.getOrderViewHolder() != null) {
            callback.handleRequestingStateView(orderPostItem.getOrderViewHolder());
            callback.setDeliveryStatusText(orderPostItem.getOrderViewHolder(), "Updating...");
        }
        OrderManager.getInstance(context).updateStatus(order.getId(), request, order.getEntityType());
    }

    /**
     * Copies only the values present on the order into the delivery request, so absent meta, cart
     * or customer leave those fields null; area is never set.
     */
    private RequestDeliveryRequest createDeliveryRequest(Order order, String logisticService) {
        RequestDeliveryRequest request = new RequestDeliveryRequest();
        request.setLogisticService(logisticService);
        OrderOnlineMetaData meta = order.getEntityMeta();
        OrderDetails orderDetails = new OrderDetails();
        orderDetails.setLocationId(order.getLocationId());
        if (meta != null) {
            // The display id is the order id taken from the entity meta, which is separate from
            // order.getId() used in the request path.
            orderDetails.setDisplayId(meta.getOrderId());
            if (meta.getCart() != null) {
                orderDetails.setOrderTotal(meta.getCart().getTotal());
                orderDetails.setPaymentMethod(meta.getCart().getPaymentMode());
            }
            if (meta.getCustomerDetails() != null) {
                ManualCustomerDetails customer = new ManualCustomerDetails();
                customer.setName(meta.getCustomerDetails().getName());
                customer.setMobile(meta.getCustomerDetails().getMobile());
                customer.setEmail(meta.getCustomerDetails().getEmail());
                if (meta.getCustomerDetails().getAddress() != null) {
                    // The nested Address object is flattened to its address line; city and
                    // location name are not sent.
                    customer.setAddress(meta.getCustomerDetails().getAddress().getAddress());
                }
                request.setCustomerDetails(customer);
            }
        }
        request.setOrderDetails(orderDetails);
        return request;
    }

    /**
     * An order without entity meta counts as a delivery order.
     */
    private static boolean isTakeAway(Order order) {
        return order.getEntityMeta() != null && order.getEntityMeta().isTakeAway();
    }

    /**
     * A placeholder action button: the action's word on a rounded block of its colour.
     */
    private static class WordDrawable extends Drawable {
        private final String word;
        /**
         * Both paints are made once and reused on each draw.
         */
        private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

        WordDrawable(String word, int color) {
            this.word = word;
            background.setColor(color);
            text.setColor(Color.WHITE);
            text.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF bounds = new RectF(getBounds());
            canvas.drawRoundRect(bounds, 8, 8, background);
            // The size is reset on every draw, so the word is fitted again whenever the bounds
            // change.
            text.setTextSize(bounds.height() * 0.45f);
            // Shrinks 1 px at a time until the word fits 90% of the width or the size reaches 1.
            // Example: a 100×40 box starts at 18 px, and if the word measures 95 px it steps down
            // until it measures at most 90.
            while (text.getTextSize() > 1 && text.measureText(word) > bounds.width() * 0.9f) {
                text.setTextSize(text.getTextSize() - 1);
            }
            // Ascent is negative and descent positive, so subtracting half their sum centres the
            // glyphs vertically. Example: ascent -14 and descent 4 put the baseline 5 px below
            // centreY.
            canvas.drawText(word, bounds.centerX(), bounds.centerY() - (text.descent() + text.ascent()) / 2, text);
        }

        @Override
        public void setAlpha(int alpha) {
            // Only the background follows alpha and colour filter; the white text is left
            // unchanged.
            background.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            background.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the drawable cannot be opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
