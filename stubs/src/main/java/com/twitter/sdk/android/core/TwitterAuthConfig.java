/*
 * Stand-in for Twitter Kit, which no registry here serves: only the members that twitterwrapper
 * calls. An app links the real Twitter Kit in its place.
 */
package com.twitter.sdk.android.core;

/** The app's consumer key and secret. */
public class TwitterAuthConfig {

    private final String consumerKey;
    private final String consumerSecret;

    /**
     * Nulls are kept here; Twitter Kit's constructor throws IllegalArgumentException for a null
     * key or secret.
     */
    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
}
