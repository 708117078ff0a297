/*
 * Shows virtual-number calls (VirtualOrder items) in a RecyclerView, newest call first. The
 * constructor sorts the given list in place before storing it. onBindViewHolder reads each order's
 * meta, or an empty one, and fills in the name, number, type or duration, and time. It also sets
 * up three taps: the number dials through Utils.call, ignore shows a dialog, and the order button
 * opens the call recording. Rows of entity type VNM are drawn as missed calls with the order
 * button hidden. The context supplies colours and date text, and the activity dials, shows dialogs
 * and starts the player.
 */
package com.teldevik.merchantapplication.ivr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.enums.EntityTypes;
import com.teldevik.merchantapplication.order.models.VirtualNumberMetaData;
import com.teldevik.merchantapplication.order.models.VirtualOrder;
import com.teldevik.merchantapplication.utils.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("CanBeFinal")
public class IVRRecyclerViewAdapter extends RecyclerView.Adapter<IVRRecyclerViewAdapter.IVRViewHolder> {
    /**
     * The caller's list itself, after sorting; getItemCount and onBindViewHolder both read this
     * same reference.
     */
    private List<VirtualOrder> orderList;
    private Context context;
    private Activity activity;

    public IVRRecyclerViewAdapter(Context context, List<VirtualOrder> orderList, Activity activity) {
        this.context = context;
        // The sort runs before the list is stored and reorders the caller's list, not a copy.
        this.sortByTime(orderList);
        this.orderList = orderList;
        this.activity = activity;
    }

    /**
     * Sorts in place by call time, descending. Calls without meta or call time come first.
     */
    public void sortByTime(List<VirtualOrder> orderList) {
        // For example, calls at times 100 and 200 plus one with no time sort as [no time, 200,
        // 100]. Two calls without a time compare as 0, and Collections.sort is stable, so such
        // calls keep their original order.
        Collections.sort(orderList, new Comparator<VirtualOrder>() {
            public int compare(VirtualOrder mData1, VirtualOrder mData2) {
                if (mData2.getEntityMeta() == null || mData2.getEntityMeta().getCallTime() == null) {
                    return mData1.getEntityMeta() == null || mData1.getEntityMeta().getCallTime() == null ? 0 : 1;
                }
                if (mData1.getEntityMeta() == null || mData1.getEntityMeta().getCallTime() == null) {
                    return -1;
                }
                return mData2.getEntityMeta().getCallTime().compareTo(mData1.getEntityMeta().getCallTime());
            }
        });
    }

    @Override
    public IVRViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ivr, parent, false);
        return new IVRViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IVRViewHolder holder, final int position) {
        VirtualOrder virtualOrder = orderList.get(position);
        // A call without meta is shown as one whose details are all missing.
        final VirtualNumberMetaData virtualNumberMetaData = virtualOrder.getEntityMeta() != null
                ? virtualOrder.getEntityMeta() : new VirtualNumberMetaData();

        // A name is used only if it is longer than two characters, then the email under the same
        // rule. For example, the name "Al" falls through to the email, and if that is also too
        // short the row shows "No information".
        if (virtualNumberMetaData.getCustomerDetails() != null) {
            if (virtualNumberMetaData.getCustomerDetails().getName() != null && virtualNumberMetaData.getCustomerDetails().getName().length() > 2) {
                holder.customerName.setText(virtualNumberMetaData.getCustomerDetails().getName());
            } else if (virtualNumberMetaData.getCustomerDetails().getEmail() != null && virtualNumberMetaData.getCustomerDetails().getEmail().length() > 2) {
                holder.customerName.setText(virtualNumberMetaData.getCustomerDetails().getEmail());
            } else {
                holder.customerName.setText("No information");
            }

        } else {
            holder.customerName.setText("No information");
        }

        // Tapping the number dials it through Utils.call, using the activity given at
        // construction. Without a number the row shows none and dials nothing.
        if (virtualNumberMetaData.getMobile() != null) {
            holder.customerNumber.setText(virtualNumberMetaData.getMobile());
            holder.customerNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.call(virtualNumberMetaData.getMobile(), activity);
                }
            });
        } else {
            // Holders are recycled, so the text and listener must be cleared here. Otherwise a
            // reused row would keep the previous call's number and dial it.
            holder.customerNumber.setText("");
            holder.customerNumber.setOnClickListener(null);
        }
        String callDuration;

        // The entity type is compared to VNM's name ignoring case. Both branches set the number
        // colour, icon visibility and button visibility, so a recycled row never keeps the other
        // kind's look.
        if (virtualOrder.getEntityType().equalsIgnoreCase(EntityTypes.VNM.toString())) {
            holder.customerNumber.setTextColor(context.getResources().getColor(R.color.md_red_500));
            holder.imgIconMiss.setVisibility(View.VISIBLE);
            holder.callTypeOrDuration.setText("Missed Call");
            holder.orderButton.setVisibility(View.GONE);
        } else {
            holder.customerNumber.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
            holder.imgIconMiss.setVisibility(View.GONE);

            // Duration is a whole number of seconds held as a string. For example, "125" gives
            // minutes 2 and seconds 5, shown as "02:05 minutes", and "45" gives "45 seconds". A
            // null or non-numeric value fails the parse and shows "Connected" instead.
            try {
                int seconds = Integer.parseInt(virtualNumberMetaData.getDuration()) % 60;
                int minutes = Integer.parseInt(virtualNumberMetaData.getDuration()) / 60;

                // From ten minutes on there is no leading zero: "754" gives minutes 12 and seconds
                // 34, shown as "12:34 minutes".
                if (minutes >= 10) {
                    callDuration = minutes + ":" + (seconds < 10 ? "0" : "") + seconds + " minutes";
                } else if (minutes > 0) {
                    callDuration = "0" + minutes + ":" + (seconds < 10 ? "0" : "") + seconds + " minutes";
                } else {
                    callDuration = seconds + " seconds";
                }

                holder.callTypeOrDuration.setText("Duration: " + callDuration);
            } catch (Exception e) {
                holder.callTypeOrDuration.setText("Connected");
            }

            holder.orderButton.setVisibility(View.VISIBLE);
        }

        // Call time is held in seconds and multiplied by 1000 for the millisecond date formatter.
        // A null or zero value shows no time.
        if (virtualNumberMetaData.getCallTime() != null && virtualNumberMetaData.getCallTime() != 0) {
            String date = Utils.getDisplayDate(context, virtualNumberMetaData.getCallTime() * 1000);
            holder.ivrCallTime.setText(date);
        } else {
            holder.ivrCallTime.setText("");
        }

        // The ignore tap only shows a dialog through Utils.showSuccessDialog; it leaves orderList
        // and the row unchanged.
        holder.ignoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.showSuccessDialog(activity, "Are you Sure you want to ignore this order", "Ignore Order");
            }
        });

        // The listener is set on every row, including missed calls where the button is hidden. The
        // recording URL must be longer than two characters, and it is handed to any app that views
        // audio. If no app handles it, startActivity throws ActivityNotFoundException, and the
        // catch prints it.
        holder.orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri;
                try {
                    if (virtualNumberMetaData.getCallRecordingUrl() != null && virtualNumberMetaData.getCallRecordingUrl().length() > 2) {
                        uri = Uri.parse(virtualNumberMetaData.getCallRecordingUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "audio/*");
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // SRC_IN tints the icon's pixels with md_red_900 and keeps its shape from the icon's
        // alpha. This is done on every bind, visible or not.
        holder.imgIconMiss.setColorFilter(context.getResources().getColor(R.color.md_red_900), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    /**
     * Inner row holder. Its public fields are filled by ButterKnife.bind in the constructor
     * through the generated ViewBinder, and onBindViewHolder reads them directly.
     */
    public class IVRViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.textView_customer_number_ivr)
        public TextView customerNumber;
        @Bind(R.id.text_view_ivr_customer_name)
        public TextView customerName;
        @Bind(R.id.order_call_type_or_duration)
        public TextView callTypeOrDuration;
        @Bind(R.id.order_call_time)
        public TextView ivrCallTime;

        @Bind(R.id.textView_order_button)
        public TextView orderButton;

        @Bind(R.id.textView_ignore_button)
        public TextView ignoreButton;

        @Bind(R.id.img_icon_miss)
        public ImageView imgIconMiss;

        public IVRViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
