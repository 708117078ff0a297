/*
 * Shows an order's state history as a RecyclerView list, one row per StateHistory entry in list
 * order. Each bind writes the state name through Utils.createCurrentState and the change time
 * through Utils.getPrettyDateWithTime. It then shows a detail line only when the entry has
 * details, with the text chosen by the state the entry changed to. The layout inflater is built
 * once from the activity in the constructor and reused for every row.
 */
package com.teldevik.merchantapplication.order.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.order.models.StateHistory;
import com.teldevik.merchantapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StateListAdapter extends RecyclerView.Adapter<StateListAdapter.StateListViewHolder>{

    /**
     * The constructor replaces this empty list with its argument, which is stored by reference.
     */
    private List<StateHistory> stateHistoryList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Activity activity;

    public StateListAdapter(List<StateHistory> stateHistoryList, Activity activity) {
        this.stateHistoryList = stateHistoryList;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public StateListAdapter.StateListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_order_detail_status, parent, false);
        return new StateListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StateListAdapter.StateListViewHolder holder, int position) {
        StateHistory stateHistory = stateHistoryList.get(position);
        // Hidden first on every bind so a recycled row does not keep the message of an earlier
        // entry that had details.
        holder.statusMessage.setVisibility(View.GONE);
        holder.status.setText(Utils.createCurrentState(stateHistory.getChangedTo()));
        holder.statusTime.setText(Utils.getPrettyDateWithTime(stateHistory.getChangedAt(), activity));
        // The selected state lets a TextView scroll as a marquee when its layout sets that
        // ellipsize mode.
        holder.status.setSelected(true);
        if(stateHistory.getDetails() != null){
            // Any entry with details shows the line, even for states not matched below, where the
            // text is set to empty.
            holder.statusMessage.setVisibility(View.VISIBLE);

            if(stateHistory.getChangedTo().equalsIgnoreCase("ACCEPTED")){
                holder.statusMessage.setText(Utils.getPrettyDate(String.valueOf(stateHistory.getDetails().getDeliveryTime())));
            } else if(stateHistory.getChangedTo().equalsIgnoreCase("DECLINED")){
                holder.statusMessage.setText(stateHistory.getDetails().getReason());
            } else if(stateHistory.getChangedTo().equalsIgnoreCase("CANCELLED")){
                holder.statusMessage.setText(stateHistory.getDetails().getReason());
            } else if(stateHistory.getChangedTo().equalsIgnoreCase("RIDER_ALLOCATED")){
                String shipmentId = stateHistory.getDetails().getShipmentId();
                String deliveryBoyName = stateHistory.getDetails().getDeliveryBoyName();
                String deliveryBoyContact = stateHistory.getDetails().getDeliveryBoyContact();
                // Nulls are joined as the text "null". For example, shipment "A12", no name and
                // contact "555" give "A12, null, 555".
                holder.statusMessage.setText(shipmentId + ", "+ deliveryBoyName +", "+ deliveryBoyContact);
            } else if(stateHistory.getChangedTo().equalsIgnoreCase("DELIVERY_FAILED")) {
                holder.statusMessage.setText(stateHistory.getDetails().getFailureReason());
            } else if(stateHistory.getChangedTo().equalsIgnoreCase("REQUESTING_DELIVERY")) {
                holder.statusMessage.setText(stateHistory.getDetails().getLogisticService());
            } else if(stateHistory.getChangedTo().equalsIgnoreCase("DELIVERY_REQUESTED")) {
                holder.statusMessage.setText("Consignment Id : " + stateHistory.getDetails().getConsignmentId());
            } else {
                holder.statusMessage.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return stateHistoryList.size();
    }

    /**
     * ButterKnife.bind fills these fields in the constructor; they stay null until then.
     */
    public class StateListViewHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_status_name)
        public TextView status;

        @Bind(R.id.tv_status_message)
        public TextView statusMessage;

        @Bind(R.id.tv_status_time)
        public TextView statusTime;

        public StateListViewHolder(View v){
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
