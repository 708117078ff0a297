/*
 * Order list tests on the main screen after sign-in, plus the static helpers that ExtrasTest also
 * uses. orderList waits for the first load, settles, and lays out the RecyclerView so every row
 * exists as a child view. row finds a row by its order id text, and tapAction clicks one of its
 * action buttons by content description. sheetTitle, sheetRows and choose read from and pick in
 * the bottom sheet dialog that an action opens. Each test then checks row texts, the adapter's
 * counts, or the state the backend stored for an order.
 */
package com.teldevik.merchantapplication;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevik.merchantapplication.order.MainActivity;
import com.teldevik.merchantapplication.order.adapter.OrderAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OrderListTest extends AppTestCase {

    @Test
    public void theListShowsBothSectionsWithEachRowsTexts() {
        MainActivity main = signIn();
        RecyclerView list = orderList(main);
        OrderAdapter adapter = (OrderAdapter) list.getAdapter();
        // actionRequiredCount counts the orders in the action-required section; the item count
        // covers both sections.
        assertEquals(5, adapter.actionRequiredCount);
        assertEquals(11, adapter.getItemCount());
        View row = row(list, "ORD-1001");
        assertEquals("Asha Verma", text(row, R.id.customer_name));
        assertEquals("₹ 309.40", text(row, R.id.order_amount));
        assertEquals("Unpaid", text(row, R.id.order_payment_mode));
        assertEquals("Website", text(row, R.id.order_merchant_type));
        assertEquals("Pending", text(row, R.id.order_delivery_status));
        ViewGroup actions = (ViewGroup) row.findViewById(R.id.layout_call_to_action);
        assertEquals(2, actions.getChildCount());
        // Action buttons are told apart by content description, as tapAction does.
        assertEquals("Accept", actions.getChildAt(0).findViewById(R.id.btn_action).getContentDescription());
    }

    @Test
    public void aRowReboundToAnOrderWithoutCustomerDetailsKeepsNothingOfTheLast() {
        // Both orders lose their customer details before sign-in, so the first load already
        // receives them without.
        backend.order("1005").getAsJsonObject("entityMeta").remove("customer_details");
        backend.order("1011").getAsJsonObject("entityMeta").remove("customer_details");
        MainActivity main = signIn();
        RecyclerView list = orderList(main);
        // A holder that showed a full order is rebound to the position of the row whose id reads
        // N/A. A field that bind leaves unset would therefore still show the previous order's
        // text.
        OrderAdapter.ViewHolder row = (OrderAdapter.ViewHolder) list.getChildViewHolder(row(list, "ORD-1001"));
        ((OrderAdapter) list.getAdapter()).bindViewHolder(row, list.getChildAdapterPosition(row(list, "N/A")));
        assertEquals("N/A", text(row.itemView, R.id.order_payment_mode));
        assertEquals("N/A", text(row.itemView, R.id.location_name));

        main.findViewById(R.id.order_history_icon).performClick();
        // The recent orders screen has its own adapter, so it is checked the same way.
        RecyclerView recent = layout(next(main, com.teldevik.merchantapplication.order.RecentOrderActivity.class)
                .findViewById(R.id.recycler_view));
        com.teldevik.merchantapplication.order.adapter.RecentOrderAdapter.RecentOrderViewHolder recentRow =
                (com.teldevik.merchantapplication.order.adapter.RecentOrderAdapter.RecentOrderViewHolder)
                        recent.getChildViewHolder(row(recent, "ORD-1010"));
        ((com.teldevik.merchantapplication.order.adapter.RecentOrderAdapter) recent.getAdapter())
                .bindViewHolder(recentRow, recent.getChildAdapterPosition(row(recent, "N/A")));
        assertEquals("N/A", text(recentRow.itemView, R.id.order_payment_mode));
    }

    @Test
    public void aListLongerThanAPageIsLoadedWhole() throws Exception {
        MainActivity main = signIn();
        orderList(main);
        String token = new com.teldevik.merchantapplication.utils.SharedPrefUtils(main).getToken();
        for (int i = 0; i < 100; i++) {
            // Each order is posted straight to the backend with the stored token, bypassing the
            // app, so the app sees these orders only through the fetch below.
            java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(backend.url() + "/orders/manual").openConnection();
            post.setRequestMethod("POST");
            post.setRequestProperty("Authorization", token);
            post.setDoOutput(true);
            post.getOutputStream().write(("{\"locationId\":\"101\",\"customerDetails\":{\"name\":\"Guest " + i
                    + "\",\"mobile\":\"90000000" + i + "\"},\"orderDetails\":{\"orderTotal\":\"100\"}}").getBytes("UTF-8"));
            assertEquals(200, post.getResponseCode());
        }
        // Fetches again so that the list picks up the posted orders.
        com.teldevik.merchantapplication.order.managers.OrderManager.getInstance(main).getOrders();
        // The 11 items from the start plus the 100 posted give 111. The action-required count
        // rises from 5 to 105, so each new order needs action.
        waitFor("both pages", () -> ((OrderAdapter) orderList(main).getAdapter()).getItemCount() == 111);
        assertEquals(105, ((OrderAdapter) orderList(main).getAdapter()).actionRequiredCount);
    }

    @Test
    public void acceptingAPendingOrderMovesItToInProgress() {
        MainActivity main = signIn();
        tapAction(orderList(main), "ORD-1001", "Accept");
        // The click has opened a bottom sheet of delivery times.
        assertEquals("Choose Delivery Time", sheetTitle());
        choose("45 mins");
        // Waits for both the backend's state and the list. Accepting moves the order out of the
        // action-required section, so that count drops from 5 to 4.
        waitFor("the accepted order", () -> "ACCEPTED".equals(backend.order("1001").get("currentState").getAsString())
                && ((OrderAdapter) orderList(main).getAdapter()).actionRequiredCount == 4);
        assertEquals("Accepted", text(row(orderList(main), "ORD-1001"), R.id.order_delivery_status));
    }

    @Test
    public void decliningSendsTheChosenReason() {
        MainActivity main = signIn();
        tapAction(orderList(main), "ORD-1002", "Decline");
        assertEquals("Choose Decline Reason", sheetTitle());
        choose("Kitchen closed");
        waitFor("the declined order", () -> "DECLINED".equals(backend.order("1002").get("currentState").getAsString()));
        // The reason chosen in the sheet is stored under details.reason in the order's state
        // details.
        assertEquals("Kitchen closed", backend.order("1002").getAsJsonObject("currentStateDetails")
                .getAsJsonObject("details").get("reason").getAsString());
        // The declined order leaves the list: 11 items become 10.
        waitFor("the order leaving the list", () -> ((OrderAdapter) orderList(main).getAdapter()).getItemCount() == 10);
    }

    @Test
    public void aRefusedChangePutsTheServersCopyBack() {
        MainActivity main = signIn();
        RecyclerView list = orderList(main);
        // Another device accepts the order first.
        com.google.gson.JsonObject accepted = backend.order("1003");
        // The server's copy changes while the list still shows the order as pending, so the
        // decline is sent against an out-of-date state.
        accepted.addProperty("currentState", "ACCEPTED");
        accepted.getAsJsonObject("currentStateDetails").add("possibleNextStates", new com.google.gson.JsonArray());
        tapAction(list, "ORD-1003", "Decline");
        choose("Too busy");
        // After the refusal the row shows the server's state. With no possible next states, the
        // row has no action buttons left.
        waitFor("the server's copy", () -> "Accepted".equals(text(row(orderList(main), "ORD-1003"), R.id.order_delivery_status)));
        assertEquals(0, ((ViewGroup) row(orderList(main), "ORD-1003").findViewById(R.id.layout_call_to_action)).getChildCount());
    }

    @Test
    public void requestingDeliveryOffersTheStoredPartnersAndSendsTheChosenOne() {
        MainActivity main = signIn();
        tapAction(orderList(main), "ORD-1004", "Requesting Delivery");
        // The service list arrives from a call, so the dialog is awaited before it is read.
        waitFor("the delivery services", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals("Choose Delivery Service", sheetTitle());
        assertEquals(2, sheetRows().getChildCount());
        choose("Shadowfax");
        waitFor("the delivery request", () -> "DELIVERY_REQUESTED".equals(backend.order("1004").get("currentState").getAsString()));
        // The chosen service is sent by its lower-case key.
        assertEquals("shadowfax", backend.deliveryRequests.get(0).get("logisticService").getAsString());
    }

    @Test
    public void cancellingADeliverySendsItsShipment() {
        MainActivity main = signIn();
        tapAction(orderList(main), "ORD-1006", "Cancel Delivery");
        choose("Yes, cancel the delivery");
        waitFor("the cancelled delivery", () -> "DELIVERY_CANCELLED".equals(backend.order("1006").get("currentState").getAsString()));
        // The order's shipment id is sent with the cancellation.
        assertEquals("SHP-1006", backend.order("1006").getAsJsonObject("currentStateDetails")
                .getAsJsonObject("details").get("shipmentId").getAsString());
    }

    @Test
    public void contactingTheVendorShowsItsToast() {
        MainActivity main = signIn();
        tapAction(orderList(main), "ORD-1004", "Contact Vendor");
        // The toast appears only once the contact request has been answered.
        waitFor("the toast", () -> org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Contact request has been made to Zomato. They will revert back shortly.",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderNeedingActionPlaysTheSoundUntilATouch() throws Exception {
        // Every media source gets a one-second duration and no preparation delay, so the shadow
        // player can play the alert sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                dataSource -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = signIn();
        RecyclerView list = orderList(main);
        com.google.gson.JsonObject failed = backend.order("1005");
        // DELIVERY_FAILED puts this order among those needing action, so the count rises from 5 to
        // 6.
        failed.addProperty("currentState", "DELIVERY_FAILED");
        // The changed order arrives as the sync service hands it on.
        org.greenrobot.eventbus.EventBus.getDefault().post(
                new com.google.gson.Gson().fromJson(failed, com.teldevik.merchantapplication.order.models.Order.class));
        waitFor("the moved order", () -> ((OrderAdapter) orderList(main).getAdapter()).actionRequiredCount == 6);
        assertEquals(true, soundPlaying());
        long now = android.os.SystemClock.uptimeMillis();
        // A touch down inside the laid-out list stops the sound.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 500, 4000, 0));
        assertEquals(false, soundPlaying());
    }

    static boolean soundPlaying() throws Exception {
        // The player is a private static field; null means nothing has been played yet.
        java.lang.reflect.Field field = com.teldevik.merchantapplication.utils.Utils.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        android.media.MediaPlayer player = (android.media.MediaPlayer) field.get(null);
        return player != null && player.isPlaying();
    }

    static void tapAction(RecyclerView list, String orderId, String word) {
        ViewGroup actions = (ViewGroup) row(list, orderId).findViewById(R.id.layout_call_to_action);
        for (int i = 0; i < actions.getChildCount(); i++) {
            View button = actions.getChildAt(i).findViewById(R.id.btn_action);
            if (word.equals(button.getContentDescription())) {
                button.performClick();
                // Idling runs what the click posted, such as showing the sheet.
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure message names both the order and the missing action.
        throw new AssertionError("no action " + word + " for " + orderId);
    }

    static String sheetTitle() {
        return ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bottomSheet_dialog_title))
                .getText().toString();
    }

    static RecyclerView sheetRows() {
        // Laid out on each call, so the rows of the sheet's list exist as children that can be
        // read.
        return layout(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView));
    }

    static void choose(String choice) {
        RecyclerView rows = sheetRows();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row in the sheet is itself a TextView.
            if (choice.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no choice " + choice);
    }

    static RecyclerView orderList(MainActivity main) {
        // Ready means the list has an adapter with items and the loading layout is gone. Settling
        // then lets other calls still under way land.
        waitFor("the orders", () -> {
            RecyclerView list = main.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                    && main.findViewById(R.id.loading_layout).getVisibility() == View.GONE;
        });
        settle();
        // Looked up and laid out again on each call, so callers polling inside waitFor see the
        // adapter's latest rows.
        return layout(main.findViewById(R.id.recycler_view));
    }

    static View row(RecyclerView list, String orderId) {
        // Only rows that exist as child views are searched, which is why orderList and layout run
        // first.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (orderId.equals(text(child, R.id.order_id))) {
                return child;
            }
        }
        throw new AssertionError("no row for " + orderId);
    }

    static String text(View row, int id) {
        // Fails with a NullPointerException if the row has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
