/*
 * Shows a list of orders as cards in a RecyclerView, split by sticky headers into two sections:
 * the first actionRequiredCount positions form "Action Required" and the rest "In Progress".
 * onBindViewHolder fills a card from the order's entity meta: customer, payment, amount with the
 * currency of the location stored through SharedPrefHelper, time and aggregator. It then adds
 * action buttons from OrderStateHelper and a state-dependent status message. A tap on a card or an
 * action button posts an OrderPostItem on the default EventBus, so subscribers elsewhere act on
 * it. The orders list is held by reference, and setRecyclerView must be called before a header's
 * jump link is tapped.
 */
package com.teldevik.merchantapplication.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.constants.Constants;
import com.teldevik.merchantapplication.enums.EntityTypes;
import com.teldevik.merchantapplication.login.models.Location;
import com.teldevik.merchantapplication.order.managers.OrderStateHelper;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.order.models.OrderOnlineMetaData;
import com.teldevik.merchantapplication.order.models.OrderPostItem;
import com.teldevik.merchantapplication.utils.SharedPrefHelper;
import com.teldevik.merchantapplication.utils.StickyHeaderAdapter;
import com.teldevik.merchantapplication.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder>
        implements StickyHeaderAdapter<OrderAdapter.HeaderViewHolder> {
    /**
     * The number of leading list entries in the Action Required section, so the list must have
     * those orders first. With 5 orders and a count of 2, positions 0–1 get header id 0 and
     * positions 2–4 get header id 1.
     */
    public int actionRequiredCount = 0;
    /**
     * Overwritten on every bind and every card tap, so it only holds the most recent item.
     * Listeners use the item they were given, not this field.
     */
    OrderPostItem orderPostItem;
    /**
     * Null until setRecyclerView runs. Only header jump clicks read it.
     */
    RecyclerView recyclerView;
    EventBus eventBus;
    private Context context;
    private List<Order> orders;
    private LayoutInflater layoutInflater;

    /**
     * Iterates the list at once to log each order at debug level, so a null list throws here
     * rather than later.
     */
    public OrderAdapter(Context context, List<Order> orders, int actionRequiredCount) {
        this.context = context;
        this.orders = orders;
        for (Order order : this.orders) {
            Log.d("OrderListFragment", order.toString());
        }
        this.actionRequiredCount = actionRequiredCount;
        layoutInflater = LayoutInflater.from(context);
        eventBus = EventBus.getDefault();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * There is a single row type. The row is inflated with attachToRoot false because RecyclerView
     * attaches it itself.
     */
    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = layoutInflater.inflate(R.layout.item_order, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Order order = orders.get(position);
        // Set up common fields
        if (order.getEntityType().equalsIgnoreCase(EntityTypes.OS.toString()) || order.getEntityType().equalsIgnoreCase(
                EntityTypes.OO.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.MO.toString()) || order.getEntityType()
                .equalsIgnoreCase(EntityTypes.AG.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.TR.toString()) || order.getEntityType().equalsIgnoreCase(EntityTypes.OOPRE.toString())) {
            OrderOnlineMetaData orderOnlineMetaData = order.getEntityMeta();

            // A null ETA hides the whole rider block. Otherwise the suffix is plural only above 1:
            // an ETA of 5 uses rider_eta_mins, while 1 or 0 uses rider_eta_min.
            if (order.getDeliveryBoyEta() == null) {
                holder.riderInfoLayout.setVisibility(View.GONE);
            } else {
                holder.riderInfoLayout.setVisibility(View.VISIBLE);
                holder.riderEta.setText(String.valueOf(order.getDeliveryBoyEta()));
                holder.riderEtaSuffix.setText(
                        order.getDeliveryBoyEta() > 1 ? R.string.rider_eta_mins : R.string.rider_eta_min);
            }


            // The delivered-by icon shows only when the order is not take-away, has a config, and
            // that config has delivery disabled. Every other case hides it.
            if (orderOnlineMetaData.isTakeAway() || (orderOnlineMetaData.getConfig() == null)) {
                holder.deliveredByIcon.setVisibility(View.GONE);
            } else {
                if (orderOnlineMetaData.getConfig().isEnableDelivery()) {
                    holder.deliveredByIcon.setVisibility(View.GONE);
                } else {
                    holder.deliveredByIcon.setVisibility(View.VISIBLE);
                }
            }
            // Without customer details, five fields fall back to the N/A string and the payment
            // and amount logic is skipped.
            if (orderOnlineMetaData.getCustomerDetails() != null) {
                holder.customName.setText(orderOnlineMetaData.getCustomerDetails().getName());
                holder.orderID.setText(orderOnlineMetaData.getOrderId());
                String orderDetails = "";

                // Builds a suffix from the online payment type. For type "wallet" and mode
                // "prepaid" the label reads "Paid (wallet)". A mode of "cod" in any letter case
                // reads "Unpaid (wallet)", and with no type just "Unpaid".
                if (orderOnlineMetaData.getCart().getOnlinePaymentType() != null && !orderOnlineMetaData.getCart()
                        .getOnlinePaymentType().isEmpty()) {
                    orderDetails = " (" + orderOnlineMetaData.getCart().getOnlinePaymentType() + ")";
                }
                if (orderOnlineMetaData.getCart().getPaymentMode().equalsIgnoreCase("cod")) {
                    holder.orderPaymentMode.setText("Unpaid" + orderDetails);
                } else {
                    holder.orderPaymentMode.setText("Paid" + orderDetails);
                }
                // Looks up the order's location in shared preferences to get its region's currency
                // symbol and its placement. For symbol "$" and total 120, precedes true gives "$
                // 120" and false gives "120 $". With no stored location the text is " 120" with no
                // symbol.
                SharedPrefHelper shared = new SharedPrefHelper(context);
                Location location = shared.getLocationById(order.getLocationId());
                if (location != null) {
                    String currecy = location.getRegion().getCurrency().getSymbol();
                    boolean precedes = location.getRegion().getCurrency().isPrecedes();
                    if (precedes) {
                        holder.orderAmount.setText(currecy + " " + orderOnlineMetaData.getCart().getTotal());
                    } else {
                        holder.orderAmount.setText(orderOnlineMetaData.getCart().getTotal() + " " + currecy);
                    }
                } else {
                    holder.orderAmount.setText(" " + orderOnlineMetaData.getCart().getTotal());
                }
                // Preorders show the preorder time, and other orders the order time. Both go as
                // strings through Utils.getPreorderDate.
                if (orderOnlineMetaData.isIsPreorder()) {
                    holder.orderTime.setText(Utils.getPreorderDate(String.valueOf(orderOnlineMetaData.getPreorderTime()),
                            context));
                } else {
                    holder.orderTime.setText(Utils.getPreorderDate(String.valueOf(orderOnlineMetaData.getOrderTime()),
                            context));
                }
            } else {
                holder.customName.setText(context.getString(R.string.na));
                holder.orderID.setText(context.getString(R.string.na));
                holder.orderTime.setText(context.getString(R.string.na));
                holder.orderAmount.setText(context.getString(R.string.na));
                holder.orderPaymentMode.setText(context.getString(R.string.na));
            }
            // Merchant
            holder.merchantType.setText((orderOnlineMetaData.getAggregatorName() == null) ? "" :
                    orderOnlineMetaData.getAggregatorName());
            String colorCode = (orderOnlineMetaData.getAggregatorColor() == null) ? "#FF00CD7C" : orderOnlineMetaData
                    .getAggregatorColor();
            holder.merchantType.setTextColor(Color.parseColor(colorCode));
            // Location Name
            try{
                holder.locationName.setText(orderOnlineMetaData.getCustomerDetails().getAddress().getLocationName());
            }catch (Exception e){
                e.printStackTrace();
                holder.locationName.setText(context.getString(R.string.na));
            }

            // The order-type label shows for the OOPRE entity type or for any order whose meta
            // flags it as a preorder.
            if (order.getEntityType().equalsIgnoreCase(EntityTypes.OOPRE.toString()) || order.getEntityMeta()
                    .isIsPreorder()) {
                holder.orderType.setVisibility(View.VISIBLE);

            } else {
                holder.orderType.setVisibility(View.GONE);
            }

            // OrderStateHelper sets the status text and styles the footer from the order's state.
            OrderStateHelper stateHelper = OrderStateHelper.getInstance(context);
            stateHelper.handleOrderStatusIndicatorAndText(context, order, holder.relativeLayout,
                    holder.orderDeliveryStatus);
        } else if (order.getEntityType().equals("TR")) {
        }
        eventBus = EventBus.getDefault();
        // A card tap posts a BOTTOM_BAR item built at tap time. The position in it is the one
        // captured when this holder was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderPostItem = new OrderPostItem(position, holder.itemView, holder, order, Constants.EventState.BOTTOM_BAR);
                eventBus.post(orderPostItem);
            }
        });

        // A single BUTTON item is shared by all action buttons of this card. Each button sets its
        // own action on it before posting.
        orderPostItem = new OrderPostItem(position, holder.itemView, holder, order, Constants.EventState.BUTTON);
        createCallToActions(orderPostItem, holder);
        handleSubDetails(holder, order);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Returns 0 for the Action Required section and 1 otherwise. With a count of 0 every position
     * gets 1, so only the In Progress header appears.
     */
    @Override
    public long getHeaderId(int position) {
        if (position < actionRequiredCount) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_header, parent, false);
        return new HeaderViewHolder(view);
    }

    /**
     * The jump link scrolls to the other section. Tag "actionrequired" scrolls to position
     * actionRequiredCount, the first In Progress order, and any other tag scrolls to 0. It reads
     * recyclerView, so setRecyclerView must already have been called.
     */
    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewholder, int position) {
        viewholder.jumpTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag().toString().equalsIgnoreCase("actionrequired")) {
                    recyclerView.scrollToPosition(actionRequiredCount);
                } else {
                    recyclerView.scrollToPosition(0);
                }
            }
        });


        // The subtitle shows the section size. With 7 orders and a count of 3, the header at
        // position 0 shows "Action Required" with 3, and the header at position 3 shows "In
        // Progress" with 4.
        if (position < actionRequiredCount && actionRequiredCount > 0) {
            viewholder.mTitle.setText("Action Required");
            viewholder.jumpTo.setText("In Progress");
            viewholder.jumpTo.setTag("actionrequired");
            viewholder.mSubtitle.setText(String.valueOf(actionRequiredCount));
        } else {
            viewholder.mTitle.setText("In Progress");
            viewholder.jumpTo.setText("Action Required");
            viewholder.jumpTo.setTag("inprogress");
            viewholder.mSubtitle.setText(String.valueOf(orders.size() - actionRequiredCount));
        }
    }

    /**
     * Only stores the value. Headers and ids change only when views are bound again.
     */
    public void setActionRequiredCount(int actionRequiredCount) {
        this.actionRequiredCount = actionRequiredCount;
    }

    /**
     * Chooses a detail string by the order's current state, compared ignoring case, and shows the
     * message only when that string is longer than 2 characters. A two-letter rider name therefore
     * stays hidden. States outside the listed groups always hide the message.
     */
    public void handleSubDetails(ViewHolder holder, Order order) {
        // Dispatched by the merchant: shows the rider name, or hides the message when the details
        // or the name are null.
        if (order.getCurrentState().equalsIgnoreCase("DISPATCHED_BY_MERCHANT")) {
            String deliveryDetails = "";
            if (order.getCurrentStateDetails().getDetails() != null) {
                deliveryDetails = (order.getCurrentStateDetails().getDetails().getRiderName() == null) ? "" :
                        order.getCurrentStateDetails().getDetails().getRiderName();
            }
            if (deliveryDetails != null && deliveryDetails.length() > 2) {
                holder.orderDeliveryStatusMessage.setVisibility(View.VISIBLE);
                holder.orderDeliveryStatusMessage.setText(deliveryDetails);
            } else {
                holder.orderDeliveryStatusMessage.setVisibility(View.GONE);
            }
        } else if (order.getCurrentState().equalsIgnoreCase("DELIVERY_IN_PROCESS") || order
                .getCurrentState().equalsIgnoreCase("DELIVERY_REQUESTED") || order.getCurrentState()
                .equalsIgnoreCase("RIDER_ALLOCATED") || order.getCurrentState().equalsIgnoreCase(
                "RIDER_OUT_OF_HUB") || order.getCurrentState().equalsIgnoreCase("RIDER_AT_RESTAURANT") || order.getCurrentState().equalsIgnoreCase("WAITING_FOR_DISPATCH") || order.getCurrentState().equalsIgnoreCase("DISPATCHED") || order.getCurrentState().equalsIgnoreCase("EXT_RIDER_ALLOCATED")) {
            // For the delivery-in-progress states, shows the delivery boy's contact. It is left
            // empty when the details are missing or the name is null.
            String deliveryDetails = "";
            if (order.getCurrentStateDetails().getDetails() != null) {
                deliveryDetails = (order.getCurrentStateDetails().getDetails().getDeliveryBoyName() == null ||
                        (order.getCurrentStateDetails().getDetails().getDeliveryBoyName() + order
                                .getCurrentStateDetails().getDetails()
                                .getDeliveryBoyContact()) == null) ? "" : order.getCurrentStateDetails().getDetails()
                        .getDeliveryBoyContact();
            }
            if (deliveryDetails != null && deliveryDetails.length() > 2) {
                holder.orderDeliveryStatusMessage.setVisibility(View.VISIBLE);
                holder.orderDeliveryStatusMessage.setText(deliveryDetails);
            } else {
                holder.orderDeliveryStatusMessage.setVisibility(View.GONE);
            }
        } else if (order.getCurrentState().equalsIgnoreCase("CANCELLED") || order.getCurrentState()
                .equalsIgnoreCase("DECLINED") || order.getCurrentState()
                .equalsIgnoreCase("REJECTED")) {
            // Cancelled, declined or rejected orders show the reason when present.
            String deliveryDetails = "";
            if (order.getCurrentStateDetails().getDetails() != null) {
                deliveryDetails = (order.getCurrentStateDetails().getDetails().getReason() == null) ? "" :
                        order.getCurrentStateDetails().getDetails().getReason();
            }
            if (deliveryDetails != null && deliveryDetails.length() > 2) {
                holder.orderDeliveryStatusMessage.setVisibility(View.VISIBLE);
                holder.orderDeliveryStatusMessage.setText(deliveryDetails);
            } else {
                holder.orderDeliveryStatusMessage.setVisibility(View.GONE);
            }
        } else if (order.getCurrentState().equalsIgnoreCase("DELIVERY_FAILED")) {
            // A failed delivery shows the failure reason when present.
            String deliveryDetails = "";
            if (order.getCurrentStateDetails().getDetails() != null) {
                deliveryDetails = (order.getCurrentStateDetails().getDetails().getFailureReason() == null) ? "" :
                        order.getCurrentStateDetails().getDetails().getFailureReason();
            }
            if (deliveryDetails != null && deliveryDetails.length() > 2) {
                holder.orderDeliveryStatusMessage.setVisibility(View.VISIBLE);
                holder.orderDeliveryStatusMessage.setText(deliveryDetails);
            } else {
                holder.orderDeliveryStatusMessage.setVisibility(View.GONE);
            }
        } else {
            holder.orderDeliveryStatusMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the old buttons first because holders are recycled, then adds one button per action
     * in the order OrderStateHelper.getListOfActions returns. An empty list leaves the row empty.
     */
    public void createCallToActions(OrderPostItem orderPostItem, ViewHolder holder) {
        holder.layoutCallToAction.removeAllViews();

        List<String> listOfAction = OrderStateHelper.getListOfActions(context, orderPostItem.getOrder());
        for (String action : listOfAction) {
            View view = createCallToAction(orderPostItem, action);
            holder.layoutCallToAction.addView(view);
        }
    }

    /**
     * Inflates one action button with no parent, so the row's own layout parameters are not
     * applied until addView. OrderStateHelper picks the icon for the state. A tap stamps that
     * state on the shared item and posts it.
     */
    public View createCallToAction(final OrderPostItem orderPostItem, final String state) {

        final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.item_order_action, null, false);
        final CallToActionViewHolder viewHolder = new CallToActionViewHolder();
        viewHolder.button = (ImageView) view.findViewById(R.id.btn_action);
        final OrderStateHelper stateHelper = OrderStateHelper.getInstance(context);
        stateHelper.setImageDrawable(viewHolder.button, state);
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                orderPostItem.setAction(state);
                eventBus.post(orderPostItem);
            }
        });
        return view;
    }

    /**
     * Holds the button only while it is set up. No holder is kept on the view, so nothing is
     * reused.
     */
    static class CallToActionViewHolder {
        ImageView button;
    }

    /**
     * Looks its views up by id with findViewById rather than through ButterKnife. The adapter
     * never reads jumpContainer.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle, mSubtitle, jumpTo;
        public View jumpContainer;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.heading);
            mSubtitle = (TextView) itemView.findViewById(R.id.heading_message_count);
            jumpTo = (TextView) itemView.findViewById(R.id.header_jump_value);
            jumpContainer = itemView.findViewById(R.id.jump_container);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.cardview_order)
        public CardView cardView;

        @Bind(R.id.customer_name)
        public TextView customName;

        @Bind(R.id.location_name)
        public TextView locationName;

        @Bind(R.id.delivered_by_icon)
        public ImageView deliveredByIcon;

        /**
         * Taken from the row view in the constructor; ButterKnife does not set it.
         */
        public Context mContext;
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
        @Bind(R.id.order_rider_eta)
        TextView riderEta;
        @Bind(R.id.rider_eta_suffix)
        TextView riderEtaSuffix;
        @Bind(R.id.relative_layout_rider_information)
        RelativeLayout riderInfoLayout;
        @Bind(R.id.order_payment_mode)
        public TextView orderPaymentMode;
        @Bind(R.id.order_delivery_status)
        public TextView orderDeliveryStatus;
        @Bind(R.id.order_delivery_status_message)
        public TextView orderDeliveryStatusMessage;
        @Bind(R.id.lower_bullet)
        public TextView orderStatusIndicator;
        @Bind(R.id.footer)
        public RelativeLayout relativeLayout;

        @Bind(R.id.layout_call_to_action)
        public LinearLayout layoutCallToAction;
        private View frontView;
        private View rearLeftView;
        private View rearRightView;

        /**
         * Calls bind before reading the context, so every annotated field is set once construction
         * ends.
         */
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            mContext = v.getContext();

        }


    }
}
