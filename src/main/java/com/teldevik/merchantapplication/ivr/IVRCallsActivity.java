/*
 * Shows IVR calls in two tabs, one with all calls and one with missed calls. onCreate either asks
 * OrderManager to fetch calls or, when RepositoryManager already caches some, posts a
 * VirtualEntityResponse itself. Either way, the lists are built in the event handler from the
 * repository cache, not from the response. The pager adapter is created only there, after both
 * lists exist. LogoutEvent restarts the activity, and error events of type 12 show a persistent
 * snackbar.
 */
package com.teldevik.merchantapplication.ivr;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldevik.merchantapplication.BaseActivity;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.enums.EntityTypes;
import com.teldevik.merchantapplication.events.LogoutEvent;
import com.teldevik.merchantapplication.interfaces.ErrorInterface;
import com.teldevik.merchantapplication.interfaces.LoadingInterface;
import com.teldevik.merchantapplication.order.managers.OrderManager;
import com.teldevik.merchantapplication.order.managers.RepositoryManager;
import com.teldevik.merchantapplication.order.models.VirtualEntityResponse;
import com.teldevik.merchantapplication.order.models.VirtualOrder;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IVRCallsActivity extends BaseActivity implements LoadingInterface, ErrorInterface {

    @Bind(R.id.loading_layout)
    View loadingLayout;

    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    List<VirtualOrder> orderList = new ArrayList<>();
    /**
     * Null until the first VirtualEntityResponse is handled; the pager adapter is only created
     * after it is assigned, so getItem never sees it null.
     */
    List<VirtualOrder> missedCallList;

    private RepositoryManager repositoryManager;
    EventBus eventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ivrcalls);
        ButterKnife.bind(this);
        repositoryManager = RepositoryManager.getInstance(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mViewPager = (ViewPager) findViewById(R.id.container);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);
        eventBus = EventBus.getDefault();
        // Registration must precede the post below, because the cached branch delivers its event
        // to this activity; posting first would leave no subscriber to receive it.
        eventBus.register(this);
        orderList = new ArrayList<>();
        // A fetch starts only when the cache is null or empty, and the loading view stays up until
        // the handler hides it.
        if (repositoryManager.getIvrList() == null || repositoryManager.getIvrList().size() <= 0) {
            OrderManager.getInstance(this).getCalls(50);
            showLoading();
        }else{
            // reuse the cached calls instead of fetching them again
            VirtualEntityResponse response=new VirtualEntityResponse();
            response.setEntities(new ArrayList<>(repositoryManager.getIvrList()));
            // In EventBus's default posting mode the handler runs inside this call, so the tabs
            // are built before setUpLoading runs.
            EventBus.getDefault().post(response);
        }


        setUpLoading();
    }


    @Override
    protected void onStart(){
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering events to a destroyed activity.
        eventBus.unregister(this);
    }

    @Subscribe
    public void onEvent(LogoutEvent event){
        Utils.restartActivity(this);
    }

    @Subscribe
    public void onEvent(VirtualEntityResponse response){
        hideLoading();
        orderList.clear();
        missedCallList=new ArrayList<>();
        // A fetched response holds only its last page, so the tabs are built from every call in
        // the repository.
        List<VirtualOrder> calls = new ArrayList<>(repositoryManager.getIvrList());
        for (VirtualOrder order: calls) {
            // Inserting at index 0 reverses the order, so repository [a, b, c] becomes [c, b, a]
            // in both tabs. Types match ignoring case, so "vn_m" also counts as missed.
            if (order.getEntityType().equalsIgnoreCase(EntityTypes.VNM.toString()))
                missedCallList.add(0, order);
            orderList.add(0, order);
        }


        // An empty cache still gets an adapter below, so both tabs show empty lists under the
        // snackbar.
        if (calls.size()==0){
            showError("No Calls");
        }

        mSectionsPagerAdapter=new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Resets the stored IVR count after every response, including an empty one.
        new SharedPrefUtils(getApplicationContext()).setIvrCount(0);


    }

    @Subscribe
    public void onEvent(ErrorTypes types){

        // Only type 12 is shown here; this activity ignores other error types.
        if (types.getType()==12){
            showError(Utils.getErrorMessage(this,types));
        }
    }

    @Override
    public void showError(String message) {
        hideLoading();
        // LENGTH_INDEFINITE keeps the message until it is dismissed or replaced; hideError does
        // nothing, so showLoading does not remove it.
        Snackbar.make(findViewById(R.id.activity_contact_rl_container), message, Snackbar.LENGTH_INDEFINITE).show();

    }

    @Override
    public void hideError() {

    }

    @Override
    public void showLoading() {
        hideError();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void setUpLoading() {
        Utils.showLoading((ImageView) findViewById(R.id.load_img), this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like Back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Two fixed tabs: position 0 lists every call and position 1 only the missed ones. The null
     * returns are reached only for positions beyond the two that getCount allows.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return IVRFragment.newInstance(orderList);
                case 1:
                    return IVRFragment.newInstance(missedCallList);

            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "ALL";
                case 1:
                    return "MISSED";

            }
            return null;
        }
    }
}
