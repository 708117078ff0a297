/*
 * Shows one list of VirtualOrder calls in a vertical RecyclerView. newInstance stores the list as
 * a serializable argument, onCreate reads it back, and onCreateView binds the views before handing
 * the list to IVRRecyclerViewAdapter.
 */
package com.teldevik.merchantapplication.ivr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.ivr.adapter.IVRRecyclerViewAdapter;
import com.teldevik.merchantapplication.order.models.VirtualOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IVRFragment extends Fragment {

    private static final String ARG_PARAM1 = "order";


    /**
     * Starts empty and is replaced in onCreate by the list from the arguments.
     */
    private List<VirtualOrder> mOrderList = new ArrayList<>();
    private IVRRecyclerViewAdapter ivrRecyclerViewAdapter = null;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    public static IVRFragment newInstance(List<VirtualOrder> param1) {
        IVRFragment fragment = new IVRFragment();
        // The list goes in the arguments, so a fragment the system recreates gets it back.
        Bundle args = new Bundle();
        // The cast needs a Serializable list, such as the ArrayLists the activity passes; any
        // other List type would throw ClassCastException here.
        args.putSerializable(ARG_PARAM1, (Serializable) param1);
        fragment.setArguments(args);
        return fragment;
    }


    public IVRFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set by newInstance; a fragment built with the bare constructor
        // has none, and this call then throws.
        mOrderList = (List<VirtualOrder>) getArguments().getSerializable(ARG_PARAM1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ivr, container, false);
        ButterKnife.bind(this, view);
        // Binding must come first, because recyclerView stays null until ButterKnife.bind fills
        // it.
        initReyclerView(recyclerView);
        return view;
    }

    public void initReyclerView(RecyclerView recyclerView) {
        ivrRecyclerViewAdapter = new IVRRecyclerViewAdapter(getActivity(), mOrderList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(ivrRecyclerViewAdapter);
    }
}
