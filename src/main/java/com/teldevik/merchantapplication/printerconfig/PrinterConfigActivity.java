/*
 * Shows a bundled HTML page in a WebView and lets that page's JavaScript save printer settings
 * into shared preferences. onCreate turns on JavaScript and DOM storage, registers the inner
 * bridge object under the name "MyFunction" and then loads the page. The page sends a JSON string
 * with selectedPrinter, paperWidth and shouldPaperCut to onButtonClick, which parses it, stores
 * the three values through SharedPrefUtils and then closes the screen on the main thread.
 * onButtonCancel closes the screen without saving, and onError shows a toast.
 */
package com.teldevik.merchantapplication.printerconfig;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.teldevik.merchantapplication.R;
import com.teldevik.merchantapplication.utils.SharedPrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PrinterConfigActivity extends AppCompatActivity {

    private SharedPrefUtils sharedPrefUtils;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_printer_config);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The toolbar was set as the action bar just above, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        /// sharedPref
        sharedPrefUtils = new SharedPrefUtils(getApplicationContext());

        WebView printerWebView = (WebView) findViewById(R.id.webView);
        WebSettings printWebSetting = printerWebView.getSettings();
        // The bridge is registered before loadUrl so that the name "MyFunction" already exists
        // when the page's scripts run.
        printerWebView.addJavascriptInterface(new ButtonClickJavascriptInterface(this), "MyFunction");
        printWebSetting.setJavaScriptEnabled(true);
        printWebSetting.setDomStorageEnabled(true);
        printerWebView.setWebChromeClient(new WebChromeClient());
        printerWebView.loadUrl("file:///android_asset/www/index.html");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow reports android.R.id.home, so it closes the screen the same way
        // the back key does.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @SuppressWarnings("unused")
    public class ButtonClickJavascriptInterface {
        /**
         * Used only to show toasts.
         */
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        ButtonClickJavascriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Bridge calls come on the WebView's own thread; the page closes on the main one.
         */
        private final Runnable back = new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        };

        @JavascriptInterface
        public void onButtonClick(String printerConfig) {
            // The raw JSON is shown before parsing, so it appears even when parsing fails.
            Toast.makeText(mContext, printerConfig, Toast.LENGTH_SHORT).show();

            try {
                JSONObject configJSONObject = new JSONObject(printerConfig);
                // getString and getBoolean throw JSONException if a key is missing, and the catch
                // below then runs with nothing saved.
                String selectedPrinter = configJSONObject.getString("selectedPrinter");
                String paperWidth = configJSONObject.getString("paperWidth");
                boolean shouldPaperCut = configJSONObject.getBoolean("shouldPaperCut");
                Log.d("printerId", selectedPrinter);
                Log.d("paperWidth", paperWidth);

                sharedPrefUtils.setPrinterId(selectedPrinter);
                // paperWidth must be a plain integer string: "80" is stored as 80. The printer id
                // is already saved by the time this parse runs.
                sharedPrefUtils.setPaperWidth(Integer.valueOf(paperWidth));
                sharedPrefUtils.setShouldPaperCut(shouldPaperCut);

                // The page closes only after all three values are stored.
                runOnUiThread(back);
            } catch (JSONException jsonException) {
                // On bad JSON the screen stays open so the user can try again.
                Log.e("error json", jsonException.toString());
            }
        }

        @JavascriptInterface
        public void onButtonCancel() {
            runOnUiThread(back);
        }
        @JavascriptInterface
        public void onError() {
            Toast.makeText(mContext, "Fill up all the details.", Toast.LENGTH_SHORT).show();

        }
    }
}
