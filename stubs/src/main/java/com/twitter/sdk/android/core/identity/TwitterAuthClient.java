/*
 * Stand-in for Twitter Kit, which no registry here serves: only the members that twitterwrapper
 * calls. An app links the real Twitter Kit in its place.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Starts an authorization activity for result and reads its answer from these extras: token,
 * secret, user_id (long) and user_name.
 */
public class TwitterAuthClient {

    private static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.core.identity.AUTHORIZE";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_SECRET = "secret";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    private static final int REQUEST_CODE = 100;

    private final SessionManager sessionManager;
    private Callback<TwitterSession> pendingCallback;

    public TwitterAuthClient() {
        sessionManager = TwitterCore.getInstance().getSessionManager();
    }

    /**
     * No argument checks here; Twitter Kit's authorize throws IllegalArgumentException for a null
     * activity or callback.
     */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pendingCallback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public int getRequestCode() {
        return REQUEST_CODE;
    }

    public void cancelAuthorize() {
        pendingCallback = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        Callback<TwitterSession> callback = pendingCallback;
        pendingCallback = null;
        if (resultCode != Activity.RESULT_OK) {
            callback.failure(new TwitterException("Authorization failed, result code " + resultCode));
        } else if (data == null || data.getStringExtra(EXTRA_TOKEN) == null
                || data.getStringExtra(EXTRA_SECRET) == null || !data.hasExtra(EXTRA_USER_ID)
                || data.getStringExtra(EXTRA_USER_NAME) == null) {
            callback.failure(new TwitterException("Authorization result lacks the token, secret, user id or user name"));
        } else {
            TwitterSession session = new TwitterSession(
                    new TwitterAuthToken(data.getStringExtra(EXTRA_TOKEN), data.getStringExtra(EXTRA_SECRET)),
                    data.getLongExtra(EXTRA_USER_ID, 0), data.getStringExtra(EXTRA_USER_NAME));
            sessionManager.setActiveSession(session);
            callback.success(new Result<>(session));
        }
    }
}
