/*
 * Builds a bottom sheet dialog that lists BSItem rows from createBSItems in a vertical
 * RecyclerView, with this fragment as the row click listener. onCreateDialog stores the sheet's
 * BottomSheetBehavior, and onStart uses it to expand the sheet, so onStart relies on the dialog
 * having been created first.
 */
package com.teldevik.merchantapplication.order.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldevik.merchantapplication.R;

import java.util.ArrayList;
import java.util.List;

public class MABottomSheetFragment extends BottomSheetDialogFragment implements BSAdapter.OnItemClickListener {

    private BottomSheetBehavior mBehavior;

    /**
     * Row clicks are received here and ignored.
     */
    @Override
    public void onBottomSheetDialogClick(View v, int position, BSAdapter.ViewHolder holder, BSItem item) {

    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View view = View.inflate(getContext(), R.layout.bottomsheet, null);
        View shadowView = view.findViewById(R.id.fakeShadow);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);


        shadowView.setVisibility(View.GONE);
        // A fixed size lets RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layout = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layout);
        List<BSItem>itemsList = createBSItems();
        BSAdapter adapter = new BSAdapter(getActivity(),itemsList,this);
        recyclerView.setAdapter(adapter);
        dialog.setContentView(view);
        mBehavior = BottomSheetBehavior.from((View) view.getParent());

        return dialog;

    }


    @Override
    public void onStart() {
        super.onStart();

        // Opens the sheet fully instead of at its collapsed peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }


    public List<BSItem> createBSItems() {
        // Returns an empty list, so the sheet shows no rows unless a subclass overrides this.
        return new ArrayList<>();
    }

}
