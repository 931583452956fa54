/*
 * Drives the SDK login path against TwitterAuthClient. Setup signs and initializes the app,
 * startLogin calls login(activity, false, ...) and takes the authorization request it started, and
 * the tests answer that request through TwitterWrapper.onActivityResult. One test signs in, reuses
 * the active session and logs out; the other covers a cancelled result and a result that arrives
 * after cancelAuthorize.
 */
package com.syrotro.twitterwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {

    private Activity activity;
    private final RecordingCallback callback = new RecordingCallback();

    @Before
    public void initialize() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        InitializeTest.signWith(activity, "app-cert");
        // Without a successful initialize there is no SDK client, getRequestCode(false) is -1 and
        // startLogin's request-code check fails.
        assertTrue(TwitterWrapper.initialize(activity,
            InitializeTest.APP_KEY, InitializeTest.APP_SECRET, false));
    }

    private int startLogin() {
        TwitterWrapper.login(activity, false, "", callback);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TwitterWrapper.getRequestCode(false), started.requestCode);
        return started.requestCode;
    }

    private static Intent authorization() {
        return new Intent()
            .putExtra(TwitterAuthClient.EXTRA_TOKEN, "tok")
            .putExtra(TwitterAuthClient.EXTRA_SECRET, "sec")
            .putExtra(TwitterAuthClient.EXTRA_USER_ID, 42L)
            .putExtra(TwitterAuthClient.EXTRA_USER_NAME, "alice");
    }

    @Test
    public void sdkLoginSignsInUntilLogout() {
        int requestCode = startLogin();
        assertFalse(TwitterWrapper.isChannelLogin(false));
        TwitterWrapper.onActivityResult(false, requestCode, Activity.RESULT_OK, authorization());
        callback.assertSignedInAsAlice();
        assertTrue(TwitterWrapper.isChannelLogin(false));
        assertEquals("alice", TwitterWrapper.getSession(false).getUserName());

        // the active session answers at once, without authorization
        RecordingCallback again = new RecordingCallback();
        TwitterWrapper.login(activity, false, "", again);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("tok", again.session.getAuthToken());

        TwitterWrapper.logout(activity, false);
        assertFalse(TwitterWrapper.isChannelLogin(false));
        // An SDK logout still returns a session, with empty strings; after a web logout
        // getSession(true) is null instead.
        assertEquals("", TwitterWrapper.getSession(false).getAuthToken());
        assertEquals("", TwitterWrapper.getSession(false).getUserId());
    }

    @Test
    public void failedOrCancelledSdkLoginGivesNoSession() {
        int requestCode = startLogin();
        TwitterWrapper.onActivityResult(false, requestCode, Activity.RESULT_CANCELED, null);
        // The failure code is 9999, not the activity result code (RESULT_CANCELED is 0).
        assertEquals(Integer.valueOf(9999), callback.failureCode);
        assertFalse(callback.failureMsg.isEmpty());

        // Cleared so that the null check below proves no new failure arrived.
        callback.failureCode = null;
        requestCode = startLogin();
        // This drops the client's pending callback, so its onActivityResult returns early, and
        // even a RESULT_OK answer reaches neither callback method nor the session.
        TwitterWrapper.cancelAuthorize(false);
        TwitterWrapper.onActivityResult(false, requestCode, Activity.RESULT_OK, authorization());
        assertNull(callback.session);
        assertNull(callback.failureCode);
        assertFalse(TwitterWrapper.isChannelLogin(false));
    }
}
