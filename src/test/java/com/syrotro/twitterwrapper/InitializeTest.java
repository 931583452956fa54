/*
 * Checks that TwitterWrapper.initialize accepts consumer credentials only when they decrypt with
 * the signing certificate's MD5, and that TwitterCore stays uninitialized until it does. One
 * activity goes through an unsigned app first. signWith then gives it "app-cert", and the test
 * tries an empty key, a pair made for another certificate and a mismatched list before a list
 * whose second pair matches.
 */
package com.syrotro.twitterwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;

import com.twitter.sdk.android.core.TwitterCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class InitializeTest {

    // "consumer-key" and "consumer-secret", made with the README's openssl line from the MD5 of
    // the certificate "app-cert", and of "other-cert"
    static final String APP_KEY = "qgwtenwrqupddOzE/oPHgQ==";
    static final String APP_SECRET = "leYFvJfax3IRfzeuEzqNcO==";
    private static final String OTHER_KEY = "g36x0hRMpWlbl6ZNCaXWIQ==";
    private static final String OTHER_SECRET = "9yV0Y5USkm/I9ZeIIgQn5k==";

    /** Gives the app the one signing certificate cert. */
    static void signWith(Activity activity, String cert) {
        // Robolectric's shadow package manager hands back this same package info, so getSignMd5Str
        // hashes these bytes; call this before initialize.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
            .signatures = new Signature[]{new Signature(cert.getBytes(StandardCharsets.UTF_8))};
    }

    @Test
    public void initializeUsesTheFirstPairThatTheSigningCertificateDecrypts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // no certificate can be read yet
        assertFalse(TwitterWrapper.initialize(activity, APP_KEY, APP_SECRET, false));
        signWith(activity, "app-cert");
        // This text is the AES key that APP_KEY and APP_SECRET were encrypted with.
        assertEquals("46d1589ddfeb37fde005e7a1565cdf34", TwitterWrapperUtils.getSignMd5Str(activity));

        assertFalse(TwitterWrapper.initialize(activity, "", APP_SECRET, false));
        assertFalse(TwitterWrapper.initialize(activity, OTHER_KEY, OTHER_SECRET, true));
        // an extra key ends the search before it is tried
        assertFalse(TwitterWrapper.initialize(activity, "x," + APP_KEY, "y", false));
        // Every refused call leaves Twitter uninitialized, so getInstance still throws and there
        // is no SDK request code (-1).
        assertThrows(IllegalStateException.class, TwitterCore::getInstance);
        assertEquals(-1, TwitterWrapper.getRequestCode(false));

        // Keys and secrets are comma lists matched by position: "x" and "y" don't decrypt, and the
        // second pair does.
        assertTrue(TwitterWrapper.initialize(activity, "x," + APP_KEY, "y," + APP_SECRET, true));
        assertNotNull(TwitterCore.getInstance().getSessionManager());
    }
}
