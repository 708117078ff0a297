/*
 * Search screen that lists active orders in an OrderListFragment above a MaterialSearchView. A
 * submitted query is posted as a SearchEvent on the default EventBus and saved through
 * SharedPrefUtils. The same stored queries fill the suggestion list, which filterSearch narrows.
 * The search opens in onCreateOptionsMenu, and the view's onClosed callback finishes the activity.
 * Voice recognition results come back through onActivityResult and are passed into the view's
 * query.
 */
package com.teldevik.merchantapplication.search;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.teldevik.merchantapplication.BaseActivity;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.events.SearchEvent;
import com.teldevik.merchantapplication.order.fragments.OrderListFragment;
import com.teldevik.merchantapplication.order.managers.RepositoryManager;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.search.ui.MaterialSearchView;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    List<Order> orderList;
    @Bind(R.id.search_view)
    MaterialSearchView searchView;

    SharedPrefUtils sharedPrefUtils;

    List<String> searchSuggestions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        // This must follow setContentView so the views exist. It fills toolbar and searchView
        // through the generated binder.
        ButterKnife.bind(this);

        initAndroidLogger();

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedPrefUtils = new SharedPrefUtils(getApplicationContext());

        searchView.setmContext(this);
        searchView.setVoiceSearch(true);

        // Starts with every stored query. filterSearch later rebuilds this same list.
        searchSuggestions.addAll(sharedPrefUtils.getSearchQueries());

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Subscribers on the default bus receive the query. This activity does not filter
                // orders itself.
                EventBus.getDefault().post(new SearchEvent(query));
                // Each submitted query is stored, so it appears among the suggestions from then
                // on.
                sharedPrefUtils.setSearchQueries(query);
                Utils.hideKeyboardForField(SearchActivity.this.getApplicationContext(), searchView);
                searchView.dismissSuggestions();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchView.setSearchHandleInterface(new MaterialSearchView.SearchHandleInterface() {
            @Override
            public void onClosed() {
                // Closing the search view ends the activity, so the screen lasts only while search
                // is open.
                SearchActivity.this.finish();
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });

        // A new ArrayList copies the active orders, so the fragment gets its own list object.
        orderList = new ArrayList<>(RepositoryManager.getInstance(SearchActivity.this).getActiveOrders());

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_frame, OrderListFragment.newInstance(orderList, 2))
                .commit();

        searchView.setSuggestions(searchSuggestions.toArray(new String[searchSuggestions.size()]));
    }

    private void initAndroidLogger() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        // setChecked returns the same MenuItem, so item is the search action.
        MenuItem item = menu.findItem(R.id.action_search).setChecked(true);

        searchView.setMenuItem(item);
        // The search opens as soon as the menu exists, so the screen starts in search mode.
        searchView.showSearch();

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 9999 with RESULT_OK is handled here. Any other result goes to the
        // superclass.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // A null or empty match list is ignored, and so is an empty first match. From
            // ["pizza", "piece of"], "pizza" is used.
            if (matches != null && matches.size() > 0) {
                String searchWrd = matches.get(0);
                if (!TextUtils.isEmpty(searchWrd)) {
                    searchView.setQuery(searchWrd, true);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {

        // The first back press closes an open search. super.onBackPressed runs only when the
        // search is already closed.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Rebuilds suggestions from the stored queries, keeping those that contain query as a
     * case-sensitive substring. Stored ["Pizza", "pizza hut", "tea"] with "pizza" keeps only
     * "pizza hut", and an empty query keeps all of them.
     */
    public void filterSearch(String query) {
        List<String> queries = sharedPrefUtils.getSearchQueries();
        // The shared list is cleared in place, so old matches do not carry over into the new
        // result.
        searchSuggestions.clear();
        for (String searchSuggestion : queries) {
            if (searchSuggestion.contains(query)) {
                searchSuggestions.add(searchSuggestion);
            }
        }
        // The view gets a fresh array each time, sized to the current match count.
        searchView.setSuggestions(searchSuggestions.toArray(new String[searchSuggestions.size()]));
    }

    /**
     * Only the superclass state is saved. Nothing extra is put in outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
