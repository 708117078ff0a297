/*
 * Main order screen: binds its views, plays a circular reveal once the container has been laid
 * out, then loads the active orders and starts SyncService. Between onStart and onStop it is
 * registered on the default EventBus. Order lists, single orders, call counts, errors and logout
 * all reach it as events. A full list rebuilds OrderListFragment, while a single order or a call
 * event goes through refreshState. The visibility of loadingLayout serves as the "fetch in
 * progress" flag. It gates new fetches in refreshState and blocks the history and search buttons.
 */
package com.teldevik.merchantapplication.order;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.transition.Explode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldevik.merchantapplication.BaseActivity;
import com.teldevik.merchantapplication.MyApplication;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.ivr.IVRCallsActivity;
import com.teldevik.merchantapplication.constants.ErrorTypes;
import com.teldevik.merchantapplication.events.LogoutEvent;
import com.teldevik.merchantapplication.events.ToastEvent;
import com.teldevik.merchantapplication.events.VirtualCallEvent;
import com.teldevik.merchantapplication.interfaces.ErrorInterface;
import com.teldevik.merchantapplication.interfaces.LoadingInterface;
import com.teldevik.merchantapplication.manualdelivery.ManualDeliveryActivity;
import com.teldevik.merchantapplication.order.fragments.OrderListFragment;
import com.teldevik.merchantapplication.order.managers.OrderManager;
import com.teldevik.merchantapplication.order.managers.RepositoryManager;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.search.SearchActivity;
import com.teldevik.merchantapplication.services.SyncService;
import com.teldevik.merchantapplication.settings.SettingsActivity;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements LoadingInterface, ErrorInterface{

    @Bind(R.id.activity_contact_rl_container)
    CoordinatorLayout mRlContainer;
    @Bind(R.id.fab_main)
    FloatingActionButton mFab;
    @Bind(R.id.order_history_icon)
    ImageView orderHistoryButton;

    @Bind(R.id.intercom_chat_icon)
    ImageView intercomChatButton;

    @Bind(R.id.search_activity_icon)
    ImageView searchActivityButton;

    /**
     * Kept so that an error of type 15 can dismiss the snackbar that type 1 showed.
     */
    Snackbar noInternetSnackbar;
    @Bind(R.id.loading_layout)
    View loadingLayout;

    EventBus eventBus;
    /**
     * Null until initViews runs. After that, list events clear and refill this same instance
     * rather than replacing it.
     */
    private List<Order> orderList;
    /**
     * Refreshed in refreshState and shown in the calls menu title the next time the menu is
     * prepared.
     */
    private int virtualCallsCount = 0;
    /**
     * Null until the first List<Order> event, so refreshState and onActivityReenter check it
     * before filtering.
     */
    OrderListFragment orderListFragment;
    RepositoryManager repositoryManager = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication)getApplicationContext()).stopNotificationSound();
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        repositoryManager = RepositoryManager.getInstance(getApplicationContext());
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Holds the window's enter transition until the layout listener below calls
            // startPostponedEnterTransition, so the reveal can run on a measured container.
            postponeEnterTransition();
        }
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The container's width and height are zero before the first layout, and the reveal needs
        // real sizes, so the work waits for the first global layout.
        ViewTreeObserver viewTreeObserver = mRlContainer.getViewTreeObserver();
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so the reveal and initViews
                    // run once; removeGlobalOnLayoutListener is the name used on platforms older
                    // than Jelly Bean.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        mRlContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    else
                        mRlContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // On Lollipop and later, initViews runs inside circularRevealActivity. On
                    // older platforms there is no reveal, so initViews is called directly.
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        circularRevealActivity();
                        startPostponedEnterTransition();
                    }
                    else
                        initViews();
                }
            });
        }
        setUpLoading();
        handlePermissions();
        // Any non-null "type" extra in the launch intent also stops the sound through Utils; an
        // intent without extras skips this step.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            String temp = bundle.getString("type");
            Log.i("onNewIntent","onNewIntent: "+temp);
            if(temp!=null){
                Utils.stopSound(getApplicationContext());
            }
        }
    }

    public void handlePermissions(){
        // This hides the FAB only when manual orders are off. onPrepareOptionsMenu later
        // recomputes its visibility from both the delivery and manual order flags.
        boolean isEnabled = new SharedPrefUtils(this).isManualOrderEnable();
        if(!isEnabled){
            mFab.setVisibility(View.GONE);
        }
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void circularRevealActivity() {
        // The reveal starts at the centre, and its final radius is the larger side. For a
        // 1080x1920 container that is centre (540, 960) and radius 1920. The corner lies only
        // about 1101 away, and the larger side always reaches past the half-diagonal, so the
        // circle covers every corner.
        int cx = mRlContainer.getWidth()/2;
        int cy = mRlContainer.getHeight()/2;
        float finalRadius = Math.max(mRlContainer.getWidth(), mRlContainer.getHeight());

        Animator circularReveal = ViewAnimationUtils.createCircularReveal(
                mRlContainer, cx, cy, 0, finalRadius);
        circularReveal.setDuration(1000);
        // The container is made visible before the animator starts so that the growing circle is
        // drawn.
        mRlContainer.setVisibility(View.VISIBLE);
        circularReveal.start();
        // initViews runs right after start, so orders load while the one-second reveal is still
        // playing.
        initViews();

    }

    public void initViews(){
        mRlContainer.setBackgroundColor(getResources().getColor(R.color.md_white_1000));
        // Posting to the main looper defers this work until the current layout callback has
        // returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
               Animation mLoadAnimation = AnimationUtils.loadAnimation(MainActivity.this, android.R.anim.fade_in);
                mLoadAnimation.setDuration(300);
                startTranslationAnimations();
            }
        });
        // An existing list is kept, so a repeated initViews does not replace orders already
        // received through events.
        if(orderList==null){
            orderList = repositoryManager.getActiveOrders();
        }
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startManualDeliveryActivity();
            }
        });
        // The same "startService" action is sent on every initViews call.
        Intent intent = new Intent(getApplicationContext(), SyncService.class);
        intent.setAction("startService");
        startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(List<Order> orders){
        // Delivered on the main thread, and only while the activity is registered between onStart
        // and onStop. Each list builds a fresh fragment with this list and the argument 1,
        // replaces main_frame, and ends any loading state.
        orderList.clear();
        this.orderList.addAll(orders);
        orderListFragment = OrderListFragment.newInstance(orderList,1);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame,orderListFragment).commit();
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToastEvent event){
        Toast.makeText(this,event.getMessage(),Toast.LENGTH_LONG).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Order order){
        // The changed order replaces its stored copy in the repository first, so the refreshState
        // that follows filters against updated data.
        RepositoryManager.getInstance(this).replaceOrder(order);
        refreshState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VirtualCallEvent event){
        refreshState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only settings returns true directly. The other items start their screens and then return
        // whatever the superclass reports.
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }else if(id==R.id.action_boost){
            startActivity(new Intent(this, BoostActivity.class));
        }else if(id==R.id.action_feedback){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/FEEDBACK_FORM_ID/viewform"));
            startActivity(browserIntent);
        }else if(id==R.id.action_calls){
            startActivity(new Intent(this, IVRCallsActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Re-run each time the menu is prepared. The boost item is hidden when boost is
        // unavailable, and the FAB shows only with both the delivery and the manual order flags.
        super.onPrepareOptionsMenu(menu);
        boolean isEnabled = new SharedPrefUtils(this).isBoostAvailable();
        if(!isEnabled){
            MenuItem item = menu.findItem(R.id.action_boost);
            item.setVisible(false);
        }
        // Calls show with the calls permission, with the count of calls not yet seen.
        menu.findItem(R.id.action_calls).setVisible(new SharedPrefUtils(this).isCallsEnable())
                .setTitle("Calls (" + virtualCallsCount + ")");
        isEnabled = new SharedPrefUtils(this).isDeliveryEnable();
        if(!isEnabled || !new SharedPrefUtils(this).isManualOrderEnable())
            mFab.setVisibility(View.GONE);
        else
            mFab.setVisibility(View.VISIBLE);
        return true;
    }

    private void startManualDeliveryActivity() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // A shared element transition from the FAB, matched by its transition name, is
            // available only on Lollipop and later.
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this, mFab, mFab.getTransitionName());
            startActivity(new Intent(this, ManualDeliveryActivity.class), options.toBundle());
        }else {
            startActivity(new Intent(this, ManualDeliveryActivity.class));
        }
    }

    /**
     * Called from onResume and after each single-order or call event.
     */
    public void refreshState(){
        // Fetch only when there is nothing to show and no load is already running
        if((orderList==null||orderList.size()==0)&&loadingLayout.getVisibility()!=View.VISIBLE){
            // The loading layout is shown before the request, which marks the fetch as running;
            // onEvent(List<Order>) hides it again. With an empty list and loading hidden, a fetch
            // starts. With 3 orders, the fragment is refiltered with a copy of the active orders.
            // With an empty list while loading is visible, neither branch runs.
            showLoading();
            OrderManager.getInstance(this).getOrders();
        }else if(orderListFragment!=null){
            orderListFragment.filterList(new ArrayList<>(RepositoryManager.getInstance(this).getActiveOrders()));
        }
        // The count is read after the branch above, and the menu title uses it only at the next
        // onPrepareOptionsMenu.
        virtualCallsCount = new SharedPrefUtils(getApplicationContext()).getIvrCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hiding the loading layout here clears the "in progress" flag, so refreshState in the
        // next onResume can start a fetch again.
        hideLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop. Events posted while the activity is
        // stopped are not delivered to it.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }


    @OnClick(R.id.order_history_icon)
    public void openRecentOrder(){
        // Taps are ignored while a fetch is running.
        if(loadingLayout.getVisibility()!=View.VISIBLE){
            Intent i = new Intent(this,RecentOrderActivity.class);
            // The explode exit transition is used only on API 21 exactly; every other version
            // starts the screen without it.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setExitTransition(new Explode());
                startActivity(i,ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
            }else{
                startActivity(i);
            }
        }
    }

    @OnClick(R.id.search_activity_icon)
    public void openSearchActivity(){
        if(loadingLayout.getVisibility()!=View.VISIBLE){
            Intent i = new Intent(this,SearchActivity.class);
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setExitTransition(new Explode());
                startActivity(i,ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
            }else{
                startActivity(i);
            }
        }
    }

    @OnClick(R.id.intercom_chat_icon)
    public void openIntercomMessenger(){
        try {
            // Any exception from the messenger call is caught and dropped, so a tap that fails
            // does nothing visible.
            Intercom.client().displayMessenger();
        } catch (Exception e) {

        }
    }


    @Subscribe
    public void onEvent(LogoutEvent event){
        // With no thread mode given, this runs on the thread that posted the logout event.
        Utils.restartActivity(this);
    }

    @Override
    public void hideError() {

    }

    @Subscribe
    public void onEvent(ErrorTypes error){
        // Type 8 shows a looked-up message, 13 and 14 call showForceUpdate with false and true, 1
        // shows the no-internet snackbar, and 15 dismisses it and refreshes. Other types are
        // ignored.
        if(error.getType()== 8){
            String errorMessage = Utils.getErrorMessage(this,error);
            showError(errorMessage);
        }
        else if(error.getType()==13){
            Utils.showForceUpdate(this,false);
        }
        else if(error.getType()==14){
            Utils.showForceUpdate(this,true);
        }else if(error.getType()==1){
            // The snackbar is stored so that type 15 can dismiss it. Loading is hidden so
            // refreshState may fetch again.
            noInternetSnackbar = Utils.showSnackbar(findViewById(R.id.activity_contact_rl_container),getResources().getString(R.string.error_no_internet_connection));
            hideLoading();
        }else if(error.getType()==15){
            if(noInternetSnackbar!=null)
                noInternetSnackbar.dismiss();
            // onResume is called directly so refreshState runs again, together with the superclass
            // resume logic.
            onResume();
        }

    }

    @Override
    public void showError(String error) {
        // Loading is hidden first so the error never shows above a spinner.
        hideLoading();
        Snackbar.make(findViewById(R.id.activity_contact_rl_container),error,Snackbar.LENGTH_LONG).show();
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
        // Utils sets up the loading image inside loadingLayout once, in onCreate; showLoading and
        // hideLoading only toggle visibility.
        ImageView imageView = (ImageView)findViewById(R.id.load_img);
        Utils.showLoading(imageView,this);
    }

    private void startTranslationAnimations(){
        Animation animSlide;
        animSlide = AnimationUtils.loadAnimation(this,
                R.anim.translate);
        animSlide.reset();
        animSlide.setDuration(300);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // When a screen started with a scene transition returns, the fragment is refiltered. Here
        // the repository's list is passed directly rather than a copy.
        if(orderListFragment!=null)
            orderListFragment.filterList(RepositoryManager.getInstance(this).getActiveOrders());
    }

    private void initAndroidLogger(){
    }
}
