/*
 * Shows a payment page in a JavaScript-enabled WebView. onCreate reads the order id, URL and pay
 * type from the intent and attaches chrome and view clients that share this activity and the
 * progress bar. Back first walks the page history. Only when no history is left does it return
 * RESULT_CANCELED, carrying resultCode, the order id and the pay type.
 */
package com.alvatix.movie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alvatix.movie.R;
import com.alvatix.movie.util.LogUtil;

public class OrderPayActivity extends BaseActivity {

    long orderId = 0;
    
    private int payType = 0;
    
    /**
     * Starts at 0, the long default, until resetResult sets it to -1; it is package-visible so
     * that other classes here can set it.
     */
    long resultCode;
    
    private String payUrl;
    
    WebView payWebView;

    static void resetResult(OrderPayActivity activity) {
        // -1 is the value reported on back after a reset.
        activity.resultCode = -1L;
    }

    @Override
    public void onBackPressed() {
        // Pages inside the payment flow are stepped back through before the screen is left.
        if(payWebView.canGoBack()) {
            payWebView.goBack();
        } else {
            Intent intent = new Intent();
            intent.putExtra("result", resultCode);
            intent.putExtra("orderId", orderId);
            intent.putExtra("payType", payType);
            // This path always reports RESULT_CANCELED, whatever resultCode holds.
            setResult(Activity.RESULT_CANCELED, intent);
            LogUtil.debug("555555555555 >>> RESULT_CANCELED");
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_pay);
        Intent intent = getIntent();
        orderId = intent.getLongExtra("orderId", 0);
        payUrl = intent.getStringExtra("url");
        payType = intent.getIntExtra("payType", 0);
        
        LogUtil.debug("onCreate >>> webUrl=" + payUrl);
        
        ProgressBar webViewProgress = (ProgressBar) findViewById(R.id.pay_web_progress);
        // The cookie sync singleton is created before the WebView loads any page.
        CookieSyncManager.createInstance(this);
        payWebView = (WebView) findViewById(R.id.pay_web);
        WebSettings webSettings = payWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        payWebView.setWebChromeClient(new PayWebChromeClient(this, webViewProgress));
        payWebView.setWebViewClient(new PayWebViewClient(this, webViewProgress));
        // With no "url" extra, the WebView stays empty, and back closes the screen at once.
        if(payUrl != null) {
            payWebView.loadUrl(payUrl);
        }
    }
}
