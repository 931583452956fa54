/*
 * Covers the web login path. Setup calls login(activity, true, URL, ...), builds
 * TwitterWebActivity from the intent that call started and keeps a shadow of its WebView, and
 * pageAnswers plays the page calling the JavaScript interface. The tests check a successful page
 * result, page failures, a load error relayed through the activity result, and a web logout that
 * clears the session and the configured domains' cookies.
 */
package com.syrotro.twitterwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebLoginTest {

    private static final String URL = "https://login.example.test/twitter";
    /**
     * The page's success shape: code 0 and a msg object whose oauth_token, oauth_token_secret,
     * user_id and screen_name become the session's token, secret, user id and user name.
     */
    private static final String SUCCESS = "{\"code\":0,\"msg\":{\"user_id\":\"42\","
        + "\"screen_name\":\"alice\",\"oauth_token\":\"tok\",\"oauth_token_secret\":\"sec\"}}";

    private Activity activity;
    private final RecordingCallback callback = new RecordingCallback();
    private TwitterWebActivity webActivity;
    private ShadowWebView webView;

    @Before
    public void startWebLogin() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwitterWrapper.login(activity, true, URL, callback);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TwitterWrapper.getRequestCode(true), started.requestCode);
        // Passing the started intent carries the URL extra that onCreate loads.
        webActivity = Robolectric.buildActivity(TwitterWebActivity.class, started.intent).setup().get();
        ViewGroup content = webActivity.findViewById(android.R.id.content);
        // onCreate's setContentView(webView) makes the WebView the content view's only child.
        webView = shadowOf((WebView) content.getChildAt(0));
    }

    /**
     * This runs on the test's main thread, where runOnUiThread runs the posted work at once, so
     * the callback fields are set when this returns.
     */
    private void pageAnswers(String json) {
        ((TwitterWebActivity) webView.getJavascriptInterface("TwitterWebLogin")).handleWebLoginResult(json);
    }

    @Test
    public void pageResultSignsInOnTheWeb() {
        assertEquals(URL, webView.getLastLoadedUrl());
        pageAnswers(SUCCESS);
        assertTrue(webActivity.isFinishing());
        callback.assertSignedInAsAlice();
        assertTrue(TwitterWrapper.isChannelLogin(true));
        assertEquals("tok", TwitterWrapper.getSession(true).getAuthToken());
    }

    @Test
    public void pageFailuresReachTheCallback() {
        pageAnswers("{\"code\":7,\"msg\":\"denied\"}");
        assertEquals(Integer.valueOf(7), callback.failureCode);
        assertEquals("denied", callback.failureMsg);

        // Text that doesn't parse as JSON gives failure code -1.
        pageAnswers("not json");
        assertEquals(Integer.valueOf(-1), callback.failureCode);

        webView.getWebViewClient().onReceivedError(null, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        assertTrue(webActivity.isFinishing());
        Intent result = shadowOf(webActivity).getResultIntent();
        int resultCode = shadowOf(webActivity).getResultCode();
        // Robolectric doesn't deliver the result to the caller, so the test forwards the result
        // code and intent itself; the wrapper passes the code through as the failure code and the
        // description as the message.
        TwitterWrapper.onActivityResult(true, TwitterWrapper.getRequestCode(true), resultCode, result);
        assertEquals(Integer.valueOf(resultCode), callback.failureCode);
        assertEquals("net::ERR_NAME_NOT_RESOLVED", callback.failureMsg);
        assertNull(callback.session);
    }

    @Test
    public void webLogoutClearsSessionAndCookies() {
        pageAnswers(SUCCESS);
        String[] domains = activity.getResources().getStringArray(
            activity.getResources().getIdentifier("twitter_domain_for_clear_cookies", "array",
                activity.getPackageName()));
        CookieManager cookies = CookieManager.getInstance();
        for (String domain : domains) {
            cookies.setCookie(domain, "auth_token=secret-value");
        }
        TwitterWrapper.logout(activity, true);
        assertFalse(TwitterWrapper.isChannelLogin(true));
        // After a web logout there is no session at all, unlike the empty one the SDK path leaves.
        assertNull(TwitterWrapper.getSession(true));
        for (String domain : domains) {
            String left = cookies.getCookie(domain);
            assertFalse(domain + ": " + left, left != null && left.contains("secret-value"));
        }
    }
}
