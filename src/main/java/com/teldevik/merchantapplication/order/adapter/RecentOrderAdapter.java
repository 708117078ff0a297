/*
 * Turns a list of Order objects into recent-order cards in a RecyclerView, and opens the detail
 * screen when a card is tapped. onCreateViewHolder inflates one row and lets RecentOrderViewHolder
 * bind its views. onBindViewHolder fills those views from the order's online metadata, the
 * location stored through SharedPrefHelper and OrderStateHelper, then calls handleSubDetails for
 * the status message under the card. The tap handler hands the order to OrderDetailActivity
 * through its static lastOrder field rather than through the Intent. The list is held by
 * reference, so the caller's changes show up once the adapter is notified.
 */
package com.teldevik.merchantapplication.order.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.enums.EntityTypes;
import com.teldevik.merchantapplication.login.models.Location;
import com.teldevik.merchantapplication.order.OrderDetailActivity;
import com.teldevik.merchantapplication.order.managers.OrderStateHelper;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.order.models.OrderOnlineMetaData;
import com.teldevik.merchantapplication.utils.SharedPrefHelper;
import com.teldevik.merchantapplication.utils.Utils;

import java.util.List;

/**
 * Adapter for the recent orders recycler view
 */
public class RecentOrderAdapter extends RecyclerView.Adapter<RecentOrderAdapter.RecentOrderViewHolder> {

    /**
     * Kept as the caller's own list, not a copy. getItemCount and onBindViewHolder read it
     * directly, so positions follow whatever the caller holds.
     */
    private final List<Order> orderList;
    /**
     * Used for string resources, SharedPrefHelper, date formatting and starting the detail screen.
     * makeSceneTransitionAnimation needs an Activity here, not just any Context.
     */
    private final Activity activity;

    public RecentOrderAdapter(List<Order> orderList, Activity activity) {
        this.orderList = orderList;
        this.activity = activity;
    }

    @Override
    public RecentOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself, while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_order, parent, false);
        return new RecentOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecentOrderViewHolder holder, final int position) {
        final Order order = orderList.get(position);

        // Only these six entity types carry the OrderOnlineMetaData that the card reads. For any
        // other type the text views are not written here; only the click listener and the
        // sub-details below are set.
        if (order.getEntityType().equalsIgnoreCase(EntityTypes.OS.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.OO.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.MO.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.AG.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.TR.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.OOPRE.toString())) {
            OrderOnlineMetaData orderMeta = order.getEntityMeta();

            // The delivered-by icon shows only for a non-takeaway order whose config exists and
            // has delivery disabled. Takeaway, a missing config or enabled delivery all hide it.
            if (orderMeta.isTakeAway() || orderMeta.getConfig() == null) {
                holder.deliveredByIcon.setVisibility(View.GONE);
            } else {
                if (orderMeta.getConfig().isEnableDelivery()) {
                    holder.deliveredByIcon.setVisibility(View.GONE);
                } else {
                    holder.deliveredByIcon.setVisibility(View.VISIBLE);
                }
            }

            if (orderMeta.getCustomerDetails() != null) {
                holder.customName.setText(orderMeta.getCustomerDetails().getName());
                holder.orderID.setText(orderMeta.getOrderId());
                holder.orderTime.setText(String.valueOf(orderMeta.getOrderTime()));
                // Becomes a bracketed suffix when the cart names an online payment type. For
                // example, payment mode "COD" with type "card" gives "Unpaid (card)", while any
                // other mode with no type gives plain "Paid".
                String onlinePaymentType = "";
                if (orderMeta.getCart().getOnlinePaymentType() != null && !orderMeta.getCart().getOnlinePaymentType().isEmpty()) {
                    onlinePaymentType = " (" + orderMeta.getCart().getOnlinePaymentType() + ")";
                }
                if (orderMeta.getCart().getPaymentMode().equalsIgnoreCase("cod")) {
                    holder.orderPaymentMode.setText("Unpaid" + onlinePaymentType);
                } else {
                    holder.orderPaymentMode.setText("Paid" + onlinePaymentType);
                }
                SharedPrefHelper sharedPrefHelper = new SharedPrefHelper(activity);
                // The currency comes from the stored location matching the order's location id.
                // isPrecedes puts the symbol first, so symbol "$" and total 12.5 give "$ 12.5",
                // otherwise "12.5 $".
                Location location = sharedPrefHelper.getLocationById(order.getLocationId());
                if (location != null) {
                    String currency = location.getRegion().getCurrency().getSymbol();
                    if (location.getRegion().getCurrency().isPrecedes()) {
                        holder.orderAmount.setText(currency + " " + orderMeta.getCart().getTotal());
                    } else {
                        holder.orderAmount.setText(orderMeta.getCart().getTotal() + " " + currency);
                    }
                } else {
                    // Without a stored location, the total is shown after a leading space with no
                    // symbol.
                    holder.orderAmount.setText(" " + orderMeta.getCart().getTotal());
                }
                // Replaces the raw order time written above with the text from
                // Utils.getPreorderDate for the same value.
                holder.orderTime.setText(Utils.getPreorderDate(String.valueOf(orderMeta.getOrderTime()), activity));
            } else {
                // Without customer details, every customer-dependent field shows the na string and
                // the cart is not read at all.
                holder.customName.setText(activity.getString(R.string.na));
                holder.orderID.setText(activity.getString(R.string.na));
                holder.orderTime.setText(activity.getString(R.string.na));
                holder.orderAmount.setText(activity.getString(R.string.na));
                holder.orderPaymentMode.setText(activity.getString(R.string.na));
            }
            // The order-type label appears for the OOPRE entity type, or for any order flagged as
            // a preorder in its metadata.
            if (order.getEntityType().equalsIgnoreCase(EntityTypes.OOPRE.toString()) || order.getEntityMeta().isIsPreorder()) {
                holder.orderType.setVisibility(View.VISIBLE);
            } else {
                holder.orderType.setVisibility(View.GONE);
            }
            // String.valueOf turns a missing aggregator name into the text "null".
            holder.merchantType.setText(String.valueOf(orderMeta.getAggregatorName()));
            // A missing aggregator color falls back to a fixed ARGB string. Color.parseColor
            // throws IllegalArgumentException for text it cannot parse, so a stored color must be
            // in a form it accepts, such as #RRGGBB or #AARRGGBB.
            String aggregatorName = orderMeta.getAggregatorColor() == null ? "#FF00CD7C" : orderMeta.getAggregatorColor();
            holder.merchantType.setTextColor(Color.parseColor(aggregatorName));
            if (orderMeta.getCustomerDetails() != null) {
                holder.locationName.setText(orderMeta.getCustomerDetails().getAddress().getLocationName());
            } else {
                holder.locationName.setText(activity.getString(R.string.na));
            }

            // OrderStateHelper receives the footer and the delivery-status view, and sets the
            // status indicator and text from the order.
            OrderStateHelper.handleOrderStatusIndicatorAndText(activity, order, holder.relativeLayout, holder.orderDeliveryStatus);
        }

        // Set on every bind, replacing the listener from the holder's previous order, so a tap
        // opens the order currently bound at this position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                // The order travels through this static field instead of Intent extras, so it is
                // written before startActivity is called.
                OrderDetailActivity.lastOrder = order;
                // Shared-element transitions need API 21; older devices start the activity without
                // options. Only the footer pair reaches makeSceneTransitionAnimation, so the
                // footer alone takes part in the transition.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String transitionCardView = activity.getString(R.string.transition_string);
                    String transitionFooter = activity.getString(R.string.transition_footer);
                    Pair<View, String> p1 = Pair.create((View) holder.cardView, transitionCardView);
                    Pair<View, String> p2 = Pair.create((View) holder.relativeLayout, transitionFooter);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, p2);
                    activity.startActivity(intent, options.toBundle());
                } else {
                    activity.startActivity(intent);
                }
            }
        });

        // Runs for every order, whatever its entity type, and reads only the current state and its
        // details.
        handleSubDetails(holder, order);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Non-static inner class whose fields ButterKnife fills. orderType is package-private while
     * the other fields are public.
     */
    public class RecentOrderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.customer_name)
        public TextView customName;

        @Bind(R.id.order_id)
        public TextView orderID;

        @Bind(R.id.order_time)
        public TextView orderTime;

        @Bind(R.id.order_type)
        TextView orderType;

        @Bind(R.id.order_amount)
        public TextView orderAmount;

        @Bind(R.id.order_merchant_type)
        public TextView merchantType;

        @Bind(R.id.delivered_by_icon)
        public ImageView deliveredByIcon;

        @Bind(R.id.order_payment_mode)
        public TextView orderPaymentMode;

        @Bind(R.id.order_delivery_status)
        public TextView orderDeliveryStatus;

        @Bind(R.id.order_delivery_status_message)
        public TextView orderDeliveryStatusMessage;

        @Bind(R.id.lower_bullet)
        public TextView orderStatusIndicator;

        @Bind(R.id.cardview_order)
        public CardView cardView;

        @Bind(R.id.footer)
        public RelativeLayout relativeLayout;

        @Bind(R.id.location_name)
        public TextView locationName;

        public RecentOrderViewHolder(View v) {
            super(v);
            // Fills the @Bind fields from v; they stay null until this returns.
            ButterKnife.bind(this, v);
        }


    }


    /**
     * Picks the line shown under the card from the order's current state, matched without regard
     * to case. DISPATCHED_BY_MERCHANT shows the rider name, the delivery states show delivery
     * details, CANCELLED, DECLINED or REJECTED show the reason, and DELIVERY_FAILED shows the
     * failure reason. Missing details leave the message empty, and any state outside these lists
     * hides the view.
     */
    public void handleSubDetails(RecentOrderViewHolder holder, Order order) {
        if (order.getCurrentState().equalsIgnoreCase("DISPATCHED_BY_MERCHANT")) {
            String message = "";
            if (order.getCurrentStateDetails().getDetails() != null) {
                message = order.getCurrentStateDetails().getDetails().getRiderName() == null ? "" : order.getCurrentStateDetails()
                        .getDetails().getRiderName();
            }

            // Text of two characters or fewer counts as nothing to show, so a rider name "Al"
            // hides the line just as an empty one does.
            if(message != null && message.length() > 2){
                holder.orderDeliveryStatusMessage.setVisibility(View.VISIBLE);
                holder.orderDeliveryStatusMessage.setText(message);
            } else {
                holder.orderDeliveryStatusMessage.setVisibility(View.GONE);
            }
        } else if (order.getCurrentState().equalsIgnoreCase("DELIVERY_IN_PROCESS") ||
                order.getCurrentState().equalsIgnoreCase("DELIVERY_REQUESTED") ||
                order.getCurrentState().equalsIgnoreCase("RIDER_ALLOCATED") ||
                order.getCurrentState().equalsIgnoreCase("RIDER_OUT_OF_HUB") ||
                order.getCurrentState().equalsIgnoreCase("RIDER_AT_RESTAURANT") ||
                order.getCurrentState().equalsIgnoreCase("WAITING_FOR_DISPATCH") ||
                order.getCurrentState().equalsIgnoreCase("DISPATCHED") ||
                order.getCurrentState().equalsIgnoreCase("EXT_RIDER_ALLOCATED")
                ) {
            String message = "";
            if (order.getCurrentStateDetails().getDetails() != null) {
                message = order.getCurrentStateDetails().getDetails().getDeliveryBoyName() == null || order.getCurrentStateDetails().getDetails().getDeliveryBoyName()
                        + order.getCurrentStateDetails().getDetails().getDeliveryBoyContact() == null
                        ? "" : order.getCurrentStateDetails().getDetails().getDeliveryBoyContact();
            }
            if(message != null && message.length() > 2) {
                holder.orderDeliveryStatusMessage.setVisibility(View.VISIBLE);
                holder.orderDeliveryStatusMessage.setText(String.valueOf(message));
            } else {
                holder.orderDeliveryStatusMessage.setVisibility(View.GONE);
            }
        } else if (order.getCurrentState().equalsIgnoreCase("CANCELLED") ||
                order.getCurrentState().equalsIgnoreCase("DECLINED") ||
                order.getCurrentState().equalsIgnoreCase("REJECTED")
                ) {
            String message = "";
            if (order.getCurrentStateDetails().getDetails() != null) {
                message = order.getCurrentStateDetails().getDetails().getReason() == null ? "" : order.getCurrentStateDetails().getDetails()
                        .getReason();
            }
            if(message != null && message.length() > 2) {
                holder.orderDeliveryStatusMessage.setVisibility(View.VISIBLE);
                holder.orderDeliveryStatusMessage.setText(message);
            } else {
                holder.orderDeliveryStatusMessage.setVisibility(View.GONE);
            }

        } else if (order.getCurrentState().equalsIgnoreCase("DELIVERY_FAILED")) {
            String message = "";
            if (order.getCurrentStateDetails().getDetails() != null) {
                message = order.getCurrentStateDetails().getDetails().getFailureReason() == null ? "" : order.getCurrentStateDetails().getDetails()
                        .getFailureReason();
            }
            if(message != null && message.length() > 2) {
                holder.orderDeliveryStatusMessage.setVisibility(View.VISIBLE);
                holder.orderDeliveryStatusMessage.setText(message);
            } else {
                holder.orderDeliveryStatusMessage.setVisibility(View.GONE);
            }
        } else {
            // Hidden explicitly because the holder may still show a message from the order it was
            // last bound to.
            holder.orderDeliveryStatusMessage.setVisibility(View.GONE);
        }
    }
}
