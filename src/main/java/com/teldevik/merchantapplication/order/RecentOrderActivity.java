/*
 * Shows the archived orders. onCreate copies the repository's active orders, keeps those that
 * OrderStateHelper marks as archived, and attaches an adapter only when at least one is kept.
 * While started, the activity listens for LogoutEvent and restarts through Utils. The toolbar's
 * home arrow acts as back.
 */
package com.teldevik.merchantapplication.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.teldevik.merchantapplication.BaseActivity;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.events.LogoutEvent;
import com.teldevik.merchantapplication.order.adapter.RecentOrderAdapter;
import com.teldevik.merchantapplication.order.managers.OrderStateHelper;
import com.teldevik.merchantapplication.order.managers.RepositoryManager;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecentOrderActivity extends BaseActivity {

    Gson gson = new Gson();
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * filteredList starts empty and only ever grows. orderList is set once in onCreate.
     */
    List<Order> filteredList = new ArrayList<>(), orderList;
    RecentOrderAdapter recentOrderAdapter = null;
    String orderParam = "order_list";
    EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent_order);
        ButterKnife.bind(this);
        initAndroidLogger();
        // The copy isolates the loop in filterList from later changes to the repository's list.
        orderList = new ArrayList<>(RepositoryManager.getInstance(getApplicationContext()).getActiveOrders());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // This must run after ButterKnife.bind, because it may hand the bound recyclerView to
        // initReyclerView.
        filterList();
    }

    private void initAndroidLogger(){
        try{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initOnBackGroundThread();
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initOnBackGroundThread(){
    }


    /**
     * Appends each archived order to filteredList without clearing it first. With zero archived
     * orders, no adapter or layout manager is set and the list stays blank.
     */
    public synchronized void filterList(){
        for(Order order:orderList){
            if(OrderStateHelper.isArchivedOrder(order)){
                filteredList.add(order);
            }
        }
        if(filteredList.size()>0){
            initReyclerView(recyclerView);
        }
    }

    public void initReyclerView(RecyclerView view){
        // The adapter holds filteredList itself, so it reflects later additions only after it is
        // notified.
        recentOrderAdapter = new RecentOrderAdapter(filteredList,this);
        view.setLayoutManager(new LinearLayoutManager(this));
        view.setAdapter(recentOrderAdapter);
    }

    private void backPressed(){
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }




    @Subscribe
    public void onEvent(LogoutEvent event){
        Utils.restartActivity(this);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate goes through the normal back handling, and the event
        // is reported as consumed.
        if(item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
