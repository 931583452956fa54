/*
 * Loads the URL from the TWITTER_INTENT_URL extra into a WebView with JavaScript on, and registers
 * this activity with the page under TWITTERWEB_JS_HANDLE_NAME. The page's result goes through
 * handleWebLoginResult to TwitterWrapper.handleWebLoginResult on the UI thread, and then the
 * activity finishes without setting a result. A main-page load error takes the other path:
 * RESULT_CANCELED plus the error description in the TWITTERWEB_SESSION_MSG extra, for the caller's
 * onActivityResult.
 */
package com.syrotro.twitterwrapper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the web login page. The page hands its JSON result to
 * TwitterWebLogin.handleWebLoginResult(json); a page that can't be loaded ends the activity with
 * a msg extra.
 */
public class TwitterWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Without JavaScript the page could never reach the interface registered on the next line.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, TwitterConsts.TWITTERWEB_JS_HANDLE_NAME);
        webView.setWebViewClient(new WebViewClient() {
            // called for the main page only
            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                Intent data = new Intent();
                data.putExtra(TwitterConsts.TWITTERWEB_SESSION_MSG, description);
                setResult(RESULT_CANCELED, data);
                finish();
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(TwitterConsts.TWITTER_INTENT_URL));
    }

    // called by the page on a background thread
    @JavascriptInterface
    public void handleWebLoginResult(final String jsonData) {
        // finish() and the wrapper's callback must run on the main thread, so the bridge thread
        // only posts this work, and the wrapper gets the JSON before finish().
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TwitterWrapper.handleWebLoginResult(jsonData);
                finish();
            }
        });
    }
}
