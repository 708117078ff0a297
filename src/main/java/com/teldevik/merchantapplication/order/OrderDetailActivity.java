/*
 * Shows one order taken from the static lastOrder and closes at once if there is none. onCreate
 * builds the title, status, customer and order lines from the order's entity meta, and showCart
 * adds one text row per cart item. The state history goes to a StateListAdapter in a RecyclerView.
 * The print button packs the order and the printer settings from SharedPrefUtils into PrintData
 * and sends it through PrinterService. The callback's outcome is shown as a toast posted to the UI
 * thread.
 */
package com.teldevik.merchantapplication.order;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldevik.merchantapplication.BaseActivity;
import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.order.adapter.StateListAdapter;
import com.teldevik.merchantapplication.order.models.AdditionalAmount;
import com.teldevik.merchantapplication.order.models.Addon;
import com.teldevik.merchantapplication.order.models.Cart;
import com.teldevik.merchantapplication.order.models.CustomerDetails;
import com.teldevik.merchantapplication.order.models.Item;
import com.teldevik.merchantapplication.order.models.Order;
import com.teldevik.merchantapplication.order.models.OrderOnlineMetaData;
import com.teldevik.merchantapplication.order.models.PrintData;
import com.teldevik.merchantapplication.order.models.Taxes;
import com.teldevik.merchantapplication.order.services.PrinterService;
import com.teldevik.merchantapplication.utils.LinearLayoutManager;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;
import com.teldevik.merchantapplication.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Details of lastOrder: customer, order, the cart's items with their addons, totals, and the
 * order's state history. Its receipt can be printed.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Set by the screen that opens this one, before starting it.
     */
    public static Order lastOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Copied into a final local so the print listener keeps this order even if lastOrder is
        // replaced later.
        final Order order = lastOrder;
        // With no order to show, the screen closes before any view is filled.
        if (order == null) {
            finish();
            return;
        }
        OrderOnlineMetaData meta = order.getEntityMeta();
        // Without meta the title falls back to the order's own id; a meta order id of "1042" gives
        // the title "Order 1042".
        getSupportActionBar().setTitle(meta == null ? order.getId() : "Order " + meta.getOrderId());
        ((TextView) findViewById(R.id.detail_status)).setText(Utils.createCurrentState(order.getCurrentState()));
        if (meta != null) {
            CustomerDetails customer = meta.getCustomerDetails();
            if (customer != null) {
                // A customer with no address shows only name and mobile; otherwise a third line
                // follows with the address and city, such as "12 Main St, Springfield".
                String address = customer.getAddress() == null ? "" : "\n" + customer.getAddress().getAddress()
                        + ", " + customer.getAddress().getCity();
                ((TextView) findViewById(R.id.detail_customer)).setText(customer.getName() + "\n" + customer.getMobile() + address);
            }
            // The payment mode gets its own line only when the order has a cart.
            String payment = meta.getCart() == null ? "" : "\n" + meta.getCart().getPaymentMode();
            ((TextView) findViewById(R.id.detail_order)).setText(meta.getOrderId() + " · " + meta.getAggregatorName()
                    + "\n" + Utils.getPreorderDate(String.valueOf(meta.getOrderTime()), this) + payment);
            if (meta.getCart() != null) {
                showCart(meta.getCart());
            }
        }
        // The history list is built even when meta is null, because it comes from the order
        // itself.
        RecyclerView history = (RecyclerView) findViewById(R.id.detail_history);
        history.setLayoutManager(new LinearLayoutManager(this));
        history.setAdapter(new StateListAdapter(order.getStateHistory(), this));
        findViewById(R.id.detail_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt(order);
            }
        });
    }

    /**
     * The cart must carry an item list; addons, taxes and additional amounts may be null and are
     * then left out. The totals text always begins with the sub total and ends with the total.
     */
    private void showCart(Cart cart) {
        LinearLayout items = (LinearLayout) findViewById(R.id.detail_items);
        for (Item item : cart.getItems()) {
            // With quantity 2, product "Tea", total 40 and one addon 1 x "Sugar" at 5, the row
            // reads "2 x Tea   40" and "    + 1 x Sugar   5" on the next line.
            StringBuilder line = new StringBuilder(item.getQuantity() + " x " + item.getProductName() + "   " + item.getTotal());
            if (item.getAddons() != null) {
                for (Addon addon : item.getAddons()) {
                    line.append("\n    + ").append(addon.getAddonQty()).append(" x ").append(addon.getAddonName())
                            .append("   ").append(addon.getAddonTotalPrice());
                }
            }
            // Rows are appended after any already in the layout, so calling this twice would list
            // the items twice; onCreate calls it once.
            TextView row = new TextView(this);
            row.setText(line);
            items.addView(row);
        }
        StringBuilder totals = new StringBuilder("Sub total   " + cart.getSubTotal());
        if (cart.getTaxes() != null) {
            for (Taxes tax : cart.getTaxes()) {
                totals.append("\n").append(tax.getName()).append("   ").append(tax.getAmount());
            }
        }
        if (cart.getAdditionalAmounts() != null) {
            for (AdditionalAmount amount : cart.getAdditionalAmounts()) {
                totals.append("\n").append(amount.getName()).append("   ").append(amount.getAmount());
            }
        }
        totals.append("\nTotal   ").append(cart.getTotal());
        ((TextView) findViewById(R.id.detail_totals)).setText(totals);
    }

    /**
     * Sends the order with the stored printer settings to the receipt printer.
     */
    private void printReceipt(Order order) {
        // Printer id, paper width and the paper-cut flag are read from preferences on every print,
        // so a settings change applies to the next receipt.
        SharedPrefUtils sharedPrefUtils = new SharedPrefUtils(this);
        PrintData printData = new PrintData();
        printData.setOrder(order);
        printData.setPrinterId(sharedPrefUtils.getPrinterId());
        printData.setPaperWidth(sharedPrefUtils.getPaperWidth());
        printData.setShouldPaperCut(sharedPrefUtils.getShouldPaperCut());
        // The printer's answer comes on the request's thread.
        new PrinterService(this).printReceipt(printData, new Callback<Object>() {
            @Override
            public void success(Object o, Response response) {
                showToast("Receipt sent to the printer");
            }

            @Override
            public void failure(RetrofitError error) {
                // No HTTP response means the printer was not reached at all; a response means it
                // answered, yet the call still failed.
                showToast(error.getResponse() == null ? "Unable to reach the printer" : "The printer refused the receipt");
            }
        });
    }

    private void showToast(final String message) {
        // Queues the toast on the main thread, or runs it at once when called from the main
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(OrderDetailActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow behaves like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
