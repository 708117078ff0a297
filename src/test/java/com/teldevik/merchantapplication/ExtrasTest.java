/*
 * Signed-in tests of the screens outside the order list: the manual order form, the printer
 * settings page, receipt printing, the chat icon and the feedback menu. Each test reaches its
 * screen through OrderListTest's static helpers. It then checks what the backend recorded, what
 * shared preferences hold, or what a PrinterServer received. The printer page is a WebView whose
 * script calls a Java interface, so bridge calls that interface directly on a separate thread, as
 * the page would.
 */
package com.teldevik.merchantapplication;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.teldevik.merchantapplication.manualdelivery.ManualDeliveryActivity;
import com.teldevik.merchantapplication.order.MainActivity;
import com.teldevik.merchantapplication.order.OrderDetailActivity;
import com.teldevik.merchantapplication.printerconfig.PrinterConfigActivity;
import com.teldevik.merchantapplication.settings.SettingsActivity;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.stubs.PrinterServer;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import io.intercom.android.sdk.Intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Manual orders, printer setup, receipts, support chat and feedback.
 */
public class ExtrasTest extends AppTestCase {

    /**
     * The order list must have finished loading before the button is clicked, so orderList is
     * waited on first.
     */
    private ManualDeliveryActivity manualOrder(MainActivity main) {
        OrderListTest.orderList(main);
        main.findViewById(R.id.fab_main).performClick();
        return next(main, ManualDeliveryActivity.class);
    }

    private static void type(ManualDeliveryActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void aManualOrderFindsTheCustomerAndIsCreatedAtTheBackend() {
        MainActivity main = signIn();
        ManualDeliveryActivity screen = manualOrder(main);
        type(screen, R.id.manual_mobile, "9876500003");
        // The lookup fills name and address from the backend's customer with this mobile number.
        // It answers asynchronously, hence the wait that follows.
        screen.findViewById(R.id.manual_lookup).performClick();
        waitFor("the customer", () -> "Chitra Rao".equals(((EditText) screen.findViewById(R.id.manual_name)).getText().toString()));
        assertEquals("7 Hill View", ((EditText) screen.findViewById(R.id.manual_address)).getText().toString());
        type(screen, R.id.manual_total, "450");
        screen.findViewById(R.id.manual_create).performClick();
        // The screen finishes itself once the order has been created.
        waitFor("the created order", screen::isFinishing);
        // The newest order the backend recorded is the last in its list. Its fields are compared
        // as strings, so the total typed as 450 comes back as "450".
        com.google.gson.JsonObject created = backend.orders().get(backend.orders().size() - 1);
        assertEquals("MO", created.get("entityType").getAsString());
        assertEquals("101", created.get("locationId").getAsString());
        assertEquals("450", created.getAsJsonObject("entityMeta").getAsJsonObject("cart").get("total").getAsString());
    }

    @Test
    public void withoutItsPermissionTheManualOrderButtonStaysHidden() {
        // The account is edited before sign-in, so the login answer already carries the permission
        // as false.
        backend.account().getAsJsonObject("permissions").addProperty("manualOrder", false);
        MainActivity main = signIn();
        OrderListTest.orderList(main);
        assertEquals(View.GONE, main.findViewById(R.id.fab_main).getVisibility());
    }

    @Test
    public void aManualOrderWithoutItsTotalIsRefusedBeforeSending() {
        MainActivity main = signIn();
        ManualDeliveryActivity screen = manualOrder(main);
        // Counted before the click, so the comparison after settling shows that no order was sent.
        int before = backend.orders().size();
        type(screen, R.id.manual_mobile, "9876500003");
        type(screen, R.id.manual_name, "Chitra Rao");
        type(screen, R.id.manual_address, "7 Hill View");
        screen.findViewById(R.id.manual_create).performClick();
        waitFor("the message", () -> snackbarText(screen) != null);
        assertEquals("Fill in the required details", snackbarText(screen));
        assertEquals("Required", ((EditText) screen.findViewById(R.id.manual_total)).getError().toString());
        // Settling lets any request the click started reach the backend before the count is
        // compared.
        settle();
        assertEquals(before, backend.orders().size());
    }

    private PrinterConfigActivity printerSetup(MainActivity main) {
        OrderListTest.orderList(main);
        // Settings opens from the main screen's options menu, and its printer row opens the
        // printer page.
        Shadows.shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        settings.findViewById(R.id.printer_layout).performClick();
        PrinterConfigActivity printer = next(settings, PrinterConfigActivity.class);
        WebView page = printer.findViewById(R.id.webView);
        // The page is loaded from the app's bundled assets.
        assertEquals("file:///android_asset/www/index.html", Shadows.shadowOf(page).getLastLoadedUrl());
        return printer;
    }

    /**
     * Calls the page's bridge as the page's script does, on the WebView's own bridge thread.
     */
    private static void bridge(PrinterConfigActivity printer, String method, String... json) throws Exception {
        // MyFunction is the name under which the interface was registered for the page's script.
        Object bridge = Shadows.shadowOf((WebView) printer.findViewById(R.id.webView)).getJavascriptInterface("MyFunction");
        // With no JSON, the no-argument method is looked up; with one string, the overload taking
        // a String.
        Method call = json.length == 0 ? bridge.getClass().getMethod(method) : bridge.getClass().getMethod(method, String.class);
        // A fresh thread for each call, quit afterwards, so the bridge method runs off the main
        // thread, as on a WebView's own JavaBridge thread.
        HandlerThread javaBridge = new HandlerThread("JavaBridge");
        javaBridge.start();
        FutureTask<Object> done = new FutureTask<>(() -> call.invoke(bridge, (Object[]) json));
        new Handler(javaBridge.getLooper()).post(done);
        // Waits at most ten seconds. An exception thrown by the bridge method comes back wrapped
        // from get and fails the test.
        done.get(10, TimeUnit.SECONDS);
        javaBridge.quit();
        // Work the method posted to the main thread, such as a toast or finishing the screen, runs
        // only on this idle.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePrinterPageStoresItsSettings() throws Exception {
        PrinterConfigActivity printer = printerSetup(signIn());
        bridge(printer, "onButtonClick", "{\"selectedPrinter\":\"TM-30\",\"paperWidth\":\"80\",\"shouldPaperCut\":true}");
        SharedPrefUtils prefs = new SharedPrefUtils(printer);
        assertEquals("TM-30", prefs.getPrinterId());
        // The JSON sends the width as the string "80", and the preference reads back as the number
        // 80.
        assertEquals(80, prefs.getPaperWidth());
        assertTrue(prefs.getShouldPaperCut());
        assertTrue(printer.isFinishing());
    }

    @Test
    public void anIncompletePrinterFormSaysSo() throws Exception {
        PrinterConfigActivity printer = printerSetup(signIn());
        bridge(printer, "onError");
        assertEquals("Fill up all the details.", ShadowToast.getTextOfLatestToast());
        // A fresh preferences object still finds no printer id, so nothing was stored.
        assertEquals(null, new SharedPrefUtils(printer).getPrinterId());
    }

    @Test
    public void anOrdersReceiptGoesToThePrinterWithTheStoredSettings() throws Exception {
        MainActivity main = signIn();
        SharedPrefUtils prefs = new SharedPrefUtils(main);
        // The settings are stored before the order is opened, as the printer page would have
        // stored them.
        prefs.setPrinterId("TM-30");
        prefs.setPaperWidth(58);
        prefs.setShouldPaperCut(true);
        PrinterServer printer = new PrinterServer();
        printer.start();
        // The try keeps printer.stop() running even when an assertion fails, so no server outlives
        // the test.
        try {
            OrderListTest.row(OrderListTest.orderList(main), "ORD-1004").performClick();
            OrderDetailActivity details = next(main, OrderDetailActivity.class);
            details.findViewById(R.id.detail_print).performClick();
            waitFor("the receipt", () -> "Receipt sent to the printer".equals(ShadowToast.getTextOfLatestToast()));
            // The first receipt holds one line per item, then the cut marker, because paper
            // cutting is on.
            assertEquals("Order ORD-1004\nDev Patel\n2 x Paneer Wrap  240.00\n1 x Masala Chai  40.00\nTotal  309.40\n--- cut ---\n",
                    printer.receipts.get(0));
        } finally {
            printer.stop();
        }
    }

    @Test
    public void aReceiptWithoutPrinterSettingsIsRefused() throws Exception {
        MainActivity main = signIn();
        PrinterServer printer = new PrinterServer();
        printer.start();
        try {
            OrderListTest.row(OrderListTest.orderList(main), "ORD-1004").performClick();
            OrderDetailActivity details = next(main, OrderDetailActivity.class);
            details.findViewById(R.id.detail_print).performClick();
            waitFor("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("The printer refused the receipt", ShadowToast.getTextOfLatestToast());
            // No printer settings were stored, and the printer server received no receipt.
            assertEquals(0, printer.receipts.size());
        } finally {
            printer.stop();
        }
    }

    @Test
    public void theChatIconOpensTheMessengerAndFeedbackTheForm() {
        MainActivity main = signIn();
        OrderListTest.orderList(main);
        // The count from before the click is kept, so only this click's effect is measured.
        int shown = Intercom.client().getMessengerShown();
        main.findViewById(R.id.intercom_chat_icon).performClick();
        assertEquals(shown + 1, Intercom.client().getMessengerShown());
        Shadows.shadowOf(main).clickMenuItem(R.id.action_feedback);
        Intent form = Shadows.shadowOf(main).getNextStartedActivity();
        // The form opens as a view intent for an https address.
        assertEquals(Intent.ACTION_VIEW, form.getAction());
        assertTrue(form.getDataString().startsWith("https://"));
    }
}
