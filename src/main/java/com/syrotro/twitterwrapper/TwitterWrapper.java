/*
 * Wraps two Twitter login paths behind static methods: the Twitter Kit SDK flow, and a web flow
 * that opens TwitterWebActivity and later receives a JSON result. initialize must run first,
 * because its Twitter.initialize call sets up the TwitterCore that the SDK methods use. An SDK
 * login creates twitterAuthClient, and the host must forward activity results to onActivityResult.
 * A web login stores webCallback, and handleWebLoginResult fills the static TwitterWebSession. The
 * isWebLogin flag picks which session store each method reads or clears.
 */
package com.syrotro.twitterwrapper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterWrapper {

    private final static String LOG_TAG = "TwitterWrapper";
    // name of the string-array resource listing the domains whose cookies are cleared on web logout
    private final static String DOMAIN_ARRAY = "twitter_domain_for_clear_cookies";

    /**
     * Set by the web branch of login and read by handleWebLoginResult and onActivityResult. A
     * later login replaces it, so only the latest caller is notified.
     */
    private static TwitterWrapperCallback webCallback;
    /**
     * Replaced by each SDK login. getRequestCode, cancelAuthorize and onActivityResult act on the
     * client from the latest login. Before the first SDK login they do nothing, or return -1.
     */
    private static TwitterAuthClient twitterAuthClient;

    // session for web which contains twitter session info
    private static class TwitterWebSession {

        private static String webOAuthToken = "";
        private static String webOAuthTokenSecret = "";
        private static String webUserName = "";
        private static String webUserId = "";

        /**
         * The user name is not required: token, secret and user id alone make the session count as
         * logged in.
         */
        static boolean isValid() {
            return !webOAuthToken.isEmpty() && 
                   !webOAuthTokenSecret.isEmpty() && 
                   !webUserId.isEmpty();
        }

        static void setSession(final String token, 
                                final String secret,
                                final String userId, 
                                final String userName) {
            webOAuthToken = token;
            webOAuthTokenSecret = secret;
            webUserName = userName;
            webUserId = userId;
        }

        static void clearSession() {
            webOAuthToken = "";
            webOAuthTokenSecret = "";
            webUserName = "";
            webUserId = "";
        }

        /**
         * Builds a new wrapper from the current fields on every call, so a later clearSession does
         * not alter a session already returned.
         */
        static TwitterWrapperSession getSession() {
            return new TwitterWrapperSession(webOAuthToken, 
                                             webOAuthTokenSecret, 
                                             webUserId, 
                                             webUserName);
        }
    }

    /**
     * twitterKeys and twitterSecrets are parallel comma-separated lists of encrypted values. Pairs
     * are tried in order, and the first pair that decrypts to two non-null strings initializes the
     * SDK and returns true. A pair that throws is logged and skipped. For example, with keys
     * "k1,k2" and secrets "s1": if k1/s1 fails, index 1 has no secret, so the method returns
     * false.
     */
    public static boolean initialize(final Activity activity, 
                                     final String twitterKeys,
                                     final String twitterSecrets, 
                                     boolean isDebug) {
        if (activity == null || twitterKeys.isEmpty() || twitterSecrets.isEmpty()) {
            Log.e(LOG_TAG, "make sure all params should not be null when initialize");
            return false;
        }
        String[] encryptKeys = twitterKeys.split(",");
        String[] encryptSecrets = twitterSecrets.split(",");
        // The same string from TwitterWrapperUtils.getSignMd5Str is the decryption key for every
        // pair.
        String signMd5Str = TwitterWrapperUtils.getSignMd5Str(activity);
        for (int i = 0; i < encryptKeys.length; ++i) {
            if (i >= encryptSecrets.length) {
                Log.e(LOG_TAG, "lengths of keys and secrets don't match, it's the end of secrets");
                return false;
            }
            try {
                // Only the encrypted values are logged here; the decrypted ones are not.
                if (isDebug) {
                    Log.d(LOG_TAG, "encryptKeys[i] : " 
                        + encryptKeys[i]
                        + ", encryptSecrets[i] : " 
                        + encryptSecrets[i]);
                }
                String key = TwitterWrapperUtils.decryptAES(encryptKeys[i], signMd5Str);
                String secret = TwitterWrapperUtils.decryptAES(encryptSecrets[i], signMd5Str);
                if (key != null && secret != null) {
                    Twitter.initialize(getTwitterConfig(activity, key, secret, isDebug));
                    Log.d(LOG_TAG, "Twitter initialize success");
                    return true;
                }
            } catch (Exception e) {
                // try next key and secrets (if there is in the array)
                Log.d(LOG_TAG, "decrypt catch exception : " + e.toString());
            }
        }
        // Reached when every pair threw or decrypted to null.
        return false;
    }

    /**
     * Combines the decrypted consumer key and secret with the debug flag into the config that
     * Twitter.initialize receives.
     */
    private static TwitterConfig getTwitterConfig(final Activity activity, 
                                                  final String twitterKey, 
                                                  final String twitterSecret, 
                                                  boolean isDebug) {
        TwitterConfig.Builder twitterConfigBuilder = new TwitterConfig.Builder(activity);
        twitterConfigBuilder.debug(isDebug);
        TwitterAuthConfig authConfig = new TwitterAuthConfig(twitterKey, twitterSecret);
        twitterConfigBuilder.twitterAuthConfig(authConfig);
        return twitterConfigBuilder.build();
    }

    /**
     * The result reaches callback later, except when an SDK session with an unexpired token
     * already exists; then onSuccess runs at once. A null activity or callback, or an empty web
     * URL, returns without calling callback at all.
     */
    public static void login(final Activity activity, boolean isWebLogin, 
                             final String webLoginUrl, 
                             final TwitterWrapperCallback callback) {
        if (activity == null || callback == null) {
            Log.e(LOG_TAG, "activity or callback is null");
            return;
        }
        if (isWebLogin) {
            if (webLoginUrl.isEmpty()) {
                Log.e(LOG_TAG, "web login url is null");
                return;
            }
            // Stored before the activity starts, because the outcome arrives later through
            // handleWebLoginResult or onActivityResult.
            webCallback = callback;
            Intent intent = new Intent(activity, TwitterWebActivity.class);
            intent.putExtra(TwitterConsts.TWITTER_INTENT_URL, webLoginUrl);
            // The fixed request code lets the host recognise this result and forward it to
            // onActivityResult with isWebLogin true.
            activity.startActivityForResult(intent, TwitterConsts.TWITTERWEB_RRQUEST_CODE);
        } else {
            // Reuses an existing SDK session whose token has not expired, so no authorization
            // screen is shown.
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            if (session != null) {
                TwitterAuthToken authToken = session.getAuthToken();
                if (authToken != null && !authToken.isExpired()) {
                    Log.d(LOG_TAG, "twitter sdk login had authToken already");
                    callback.onSuccess(new TwitterWrapperSession(session));
                    return;
                }
            }
            Callback<TwitterSession> twitterSessionCallback = new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    callback.onSuccess(new TwitterWrapperSession(result.data));
                }

                @Override
                public void failure(TwitterException exception) {
                    String msg = (exception == null) ? "" : exception.getMessage();
                    // Every SDK failure is reported with the fixed code 9999 and the exception
                    // message, or an empty message when there is no exception.
                    callback.onFailure(9999, msg);
                }
            };

            // A new client for each login; callback is reached only after the host forwards the
            // activity result to onActivityResult.
            twitterAuthClient = new TwitterAuthClient();
            twitterAuthClient.authorize(activity, twitterSessionCallback);
        }
    }

    /**
     * The web path clears the in-memory session, then the WebView cookies of each domain listed in
     * the string-array resource named by DOMAIN_ARRAY. The next web login therefore starts without
     * stored browser cookies. The SDK path only clears Twitter Kit's active session.
     */
    public static void logout(final Context context, boolean isWebLogin) {
        Log.d(LOG_TAG, "logout, isWebLogin : " + isWebLogin);
        if (isWebLogin && context != null) {
            TwitterWebSession.clearSession();
            int domainArrayId = context.getResources().getIdentifier(
                DOMAIN_ARRAY, "array", context.getPackageName());
            String[] domains = context.getResources().getStringArray(domainArrayId);
            // With an empty list the session is already cleared, but no cookies are touched or
            // flushed.
            if (domains.length == 0) {
                Log.d(LOG_TAG, "no domain in " + DOMAIN_ARRAY);
                return;
            }
            CookieManager cookieManager = CookieManager.getInstance();
            for (String domain : domains) {
                clearCookiesForDomain(context, domain);
                Log.d(LOG_TAG, "cookie for " 
                    + domain 
                    + " after clear\n" 
                    + cookieManager.getCookie(domain));
            }
            // Persists the cookie changes: flush exists from API 21 (Lollipop), and older versions
            // use CookieSyncManager.sync.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.createInstance(context);
                CookieSyncManager.getInstance().sync();
            }
        } else {
            TwitterCore.getInstance().getSessionManager().clearActiveSession();
        }
    }

    // expires every cookie of the domain by setting an empty value with a past date
    private static void clearCookiesForDomain(final Context context, final String domain) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        cookieSyncManager.sync();
        CookieManager cookieManager = CookieManager.getInstance();
        String cookiesKeyValues = cookieManager.getCookie(domain);
        if (cookiesKeyValues == null) {
            return;
        }
        // A cookie string "a=1; b=2" splits into "a=1" and " b=2". The trimmed names "a" and "b"
        // are each rewritten as empty, expired cookies for the domain.
        String [] pairs = cookiesKeyValues.split(";");
        for (String pair : pairs) {
            String [] keyvalue = pair.split("=");
            if (keyvalue.length > 0) {
                String key = keyvalue[0].trim();
                String value = key + "=;expires=Sat, 1 Jan 2000 00:00:01 UTC;";
                cookieManager.setCookie(domain, value);
            }
        }
        // Removes the cookies that were just expired from the store.
        cookieManager.removeExpiredCookie();
    }

    /**
     * The SDK path is true only when an active session has a token that has not expired. The web
     * path uses TwitterWebSession.isValid, which checks no expiry time.
     */
    public static boolean isChannelLogin(boolean isWebLogin) {
        if (isWebLogin) {
            return TwitterWebSession.isValid();
        } else {
            TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
            if (session != null) {
                TwitterAuthToken authToken = session.getAuthToken();
                if (authToken != null && !authToken.isExpired()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The web path returns null when no valid session exists. The SDK path always returns a
     * wrapper; with no active session, its getters return empty strings and isExpired returns
     * true.
     */
    public static TwitterWrapperSession getSession(boolean isWebLogin) {
        if (isWebLogin) {
            return TwitterWebSession.isValid() ? TwitterWebSession.getSession() : null;
        }
        return new TwitterWrapperSession(TwitterCore.getInstance().
                                            getSessionManager().getActiveSession());
    }

    /**
     * Returns -1 when isWebLogin is false and no SDK login has created a client yet.
     */
    public static int getRequestCode(boolean isWebLogin) {
        if (isWebLogin) {
            return TwitterConsts.TWITTERWEB_RRQUEST_CODE;
        }
        if (twitterAuthClient != null) {
            return twitterAuthClient.getRequestCode();
        }
        Log.e(LOG_TAG, "no request code found");
        return -1;
    }

    public static void cancelAuthorize(boolean isWebLogin) {
        if (!isWebLogin && twitterAuthClient != null) {
            twitterAuthClient.cancelAuthorize();
        }
    }

    /**
     * For the SDK path the result goes to the client, which then calls the callback given to
     * login. For the web path only failures arrive here: a result with the msg extra calls
     * onFailure with the activity's resultCode. Web success comes through handleWebLoginResult
     * instead.
     */
    public static void onActivityResult(boolean isWebLogin,
                                        int requestCode, 
                                        int resultCode, 
                                        Intent data) {
        if (!isWebLogin && twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        } else if (isWebLogin) {
            if (data != null && data.getStringExtra(TwitterConsts.TWITTERWEB_SESSION_MSG) != null) {
                webCallback.onFailure(resultCode, 
                    data.getStringExtra(TwitterConsts.TWITTERWEB_SESSION_MSG));
            }
        }
    }

    /**
     * Code 0 stores the four fields of msg in TwitterWebSession and calls onSuccess. A field
     * missing from msg becomes an empty string, so onSuccess can receive a session that isValid
     * would reject. Any other code calls onFailure with that code and msg as text, or "" when msg
     * is absent. Malformed JSON, a missing code, or a non-object msg on success is reported with
     * code -1.
     */
    public static void handleWebLoginResult(final String jsonData) {
        if (webCallback == null || jsonData == null || jsonData.isEmpty()) {
            Log.e(LOG_TAG, "web login result or callback is null");
            return;
        }

        /* jsonData :
         * 
         * success :
         * {
         *   "code":0,
         *   "msg":{
         *     "user_id":"xxxxx",
         *     "screen_name":"xxxx",
         *     "oauth_token":"xxxxx",
         *     "oauth_token_secret":"xxxxxxx"
         *   }
         * }
         *
         * failed : any other "code", with "msg" describing the error
         */
        try {
            JSONObject data = new JSONObject(jsonData);
            int code = data.getInt(TwitterConsts.TWITTERWEB_SESSION_CODE);
            if (code == TwitterConsts.TWITTERWEB_LOGIN_SUCCESS) {
                JSONObject msg = data.getJSONObject(TwitterConsts.TWITTERWEB_SESSION_MSG);
                String token = msg.has(TwitterConsts.TWITTERWEB_SESSION_TOKEN) ?
                               msg.getString(TwitterConsts.TWITTERWEB_SESSION_TOKEN) : "";
                String secret = msg.has(TwitterConsts.TWITTERWEB_SESSION_SECRET) ?
                                msg.getString(TwitterConsts.TWITTERWEB_SESSION_SECRET) : "";
                String userName = msg.has(TwitterConsts.TWITTERWEB_SESSION_USERNAME) ?
                                  msg.getString(TwitterConsts.TWITTERWEB_SESSION_USERNAME) : "";
                String userId = msg.has(TwitterConsts.TWITTERWEB_SESSION_USERID) ?
                                msg.getString(TwitterConsts.TWITTERWEB_SESSION_USERID) : "";
                TwitterWebSession.setSession(token, secret, userId, userName);
                webCallback.onSuccess(TwitterWebSession.getSession());
            }  else {
                String msg = (data.opt(TwitterConsts.TWITTERWEB_SESSION_MSG) == null) ? "" : 
                             data.opt(TwitterConsts.TWITTERWEB_SESSION_MSG).toString();
                webCallback.onFailure(code, msg);
            }
        } catch (JSONException e) {
            String msg = "TwitterWeb page data parse with exception : " + e.getMessage();
            Log.e(LOG_TAG, msg);
            webCallback.onFailure(-1, msg);
        }
    }
}
