/*
 * Drives the order screens reached from the signed-in main screen and checks what each one shows:
 * tapping a list row opens the detail screen, the history icon opens the archived orders, and the
 * search icon opens search, which is driven by typed and spoken queries. Each test signs in
 * through `AppTestCase`, then uses `next` to pick up the activity the previous click started.
 * `submit` and `resultCount` carry the search steps shared by the two search tests.
 */
package com.teldevik.merchantapplication;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teldevik.merchantapplication.order.MainActivity;
import com.teldevik.merchantapplication.order.OrderDetailActivity;
import com.teldevik.merchantapplication.order.RecentOrderActivity;
import com.teldevik.merchantapplication.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Order details, recent orders and search, reached from the main screen.
 */
public class OrderScreensTest extends AppTestCase {

    @Test
    public void tappingARowOpensItsDetailsWithItemsAndHistory() {
        MainActivity main = signIn();
        // ORD-1004 is the fixture order with two item lines, and its first line carries an add-on
        // on an indented second line.
        OrderListTest.row(OrderListTest.orderList(main), "ORD-1004").performClick();
        OrderDetailActivity details = next(main, OrderDetailActivity.class);
        LinearLayout items = details.findViewById(R.id.detail_items);
        assertEquals(2, items.getChildCount());
        assertEquals("2 x Paneer Wrap   240.00\n    + 2 x Extra Cheese   40.00", ((TextView) items.getChildAt(0)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.detail_customer)).getText().toString().startsWith("Dev Patel"));
        // The history list is laid out first so its child views exist to be counted and read.
        RecyclerView history = layout(details.findViewById(R.id.detail_history));
        assertEquals(1, history.getChildCount());
        assertEquals("Accepted", ((TextView) history.getChildAt(0).findViewById(R.id.tv_status_name)).getText().toString());
    }

    @Test
    public void recentOrdersListExactlyTheArchivedOrdersAndOpenTheirDetails() {
        MainActivity main = signIn();
        // The list is loaded first so the main screen has finished its start-up before the icon is
        // clicked.
        OrderListTest.orderList(main);
        main.findViewById(R.id.order_history_icon).performClick();
        RecentOrderActivity recent = next(main, RecentOrderActivity.class);
        RecyclerView list = layout(recent.findViewById(R.id.recycler_view));
        ArrayList<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.add(OrderListTest.text(list.getChildAt(i), R.id.order_id));
        }
        // Sorting makes the check independent of the order the rows were laid out in.
        ids.sort(null);
        assertEquals(Arrays.asList("ORD-1010", "ORD-1011"), ids);
        // Clicking the card inside the row starts the detail screen; the row view alone is not
        // what carries the click handler.
        list.getChildAt(0).findViewById(R.id.cardview_order).performClick();
        assertEquals(OrderDetailActivity.class.getName(), Shadows.shadowOf(recent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchShowsTheMatchingOrdersAndRemembersTheQuery() {
        MainActivity main = signIn();
        OrderListTest.orderList(main);
        main.findViewById(R.id.search_activity_icon).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        submit(search, "chitra");
        assertEquals(3, resultCount(search));
        // An order changes while the results show; the next search still has every order.
        com.google.gson.JsonObject accepted = backend.order("1002");
        accepted.addProperty("currentState", "ACCEPTED");
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.google.gson.Gson().fromJson(accepted, com.teldevik.merchantapplication.order.models.Order.class));
        submit(search, "asha");
        assertEquals(3, resultCount(search));

        submit(search, "nobody");
        // An empty result shows a snackbar rather than an empty list message, so the test waits
        // for its text before checking the count.
        waitFor("the message", () -> "No item found".equals(snackbarText(search)));
        assertEquals(0, resultCount(search));

        main.findViewById(R.id.search_activity_icon).performClick();
        SearchActivity again = next(main, SearchActivity.class);
        // Suggestions appear in the search view's own drop-down list once a fresh search screen
        // opens, and they include the earlier query.
        ListView suggestions = find(again.findViewById(R.id.search_view), ListView.class);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("chitra", suggestions.getAdapter().getItem(0));
    }

    @Test
    public void aSpokenQueryRunsTheSearch() {
        MainActivity main = signIn();
        OrderListTest.orderList(main);
        main.findViewById(R.id.search_activity_icon).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        // The voice button is the second child of the bar that holds the search field.
        ViewGroup bar = (ViewGroup) find(search.findViewById(R.id.search_view), EditText.class).getParent();
        bar.getChildAt(1).performClick();
        Intent recogniser = Shadows.shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recogniser.getAction());
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Swiggy")));
        // One recognised phrase is handed back as the result, and the screen searches for it as if
        // it had been typed.
        Shadows.shadowOf(search).receiveResult(recogniser, Activity.RESULT_OK, answer);
        waitFor("the results", () -> resultCount(search) == 2);
    }

    private static void submit(SearchActivity search, String query) {
        EditText field = find(search.findViewById(R.id.search_view), EditText.class);
        field.setText(query);
        // Firing the search editor action stands in for the keyboard's search key. The wait then
        // holds until the loading overlay hides again.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the search", () -> search.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
    }

    private static int resultCount(SearchActivity search) {
        // The adapter count includes rows that are not laid out on screen.
        return ((RecyclerView) search.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }
}
