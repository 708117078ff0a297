/*
 * Shows a list of BSItem choices in a RecyclerView, one inflated item_bottom_sheet row per item
 * showing its title, and reports a tapped row to an optional listener. The adapter keeps the
 * caller's list rather than a copy and reads it on every bind and count, so later changes to that
 * list appear only once the adapter is notified.
 */
package com.teldevik.merchantapplication.order.bottomsheet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevik.merchantapplication.R;

import java.util.List;

/**
 * The choices of a bottom sheet, one row each; a tapped row goes to the listener.
 */
public class BSAdapter extends RecyclerView.Adapter<BSAdapter.ViewHolder> {

    /**
     * Receives the tapped row view, the holder's adapter position at tap time, the holder itself
     * and the item bound to that holder.
     */
    public interface OnItemClickListener {
        void onBottomSheetDialogClick(View v, int position, ViewHolder holder, BSItem item);
    }

    private final LayoutInflater layoutInflater;
    private final List<BSItem> items;
    private final OnItemClickListener listener;

    public BSAdapter(Context context, List<BSItem> items, OnItemClickListener listener) {
        this.layoutInflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; the parent is still
        // passed so the row's layout params are resolved against it.
        return new ViewHolder(layoutInflater.inflate(R.layout.item_bottom_sheet, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BSItem item = items.get(position);
        holder.title.setText(item.getTitle());
        // Each bind sets a new listener over the old one, so a recycled row always reports the
        // item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing.
                if (listener != null) {
                    // getAdapterPosition is read when tapped, not captured at bind, so it reflects
                    // moves since binding; it is RecyclerView.NO_POSITION if the row is being
                    // removed.
                    listener.onBottomSheetDialogClick(v, holder.getAdapterPosition(), holder, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.bs_item_title);
        }
    }
}
