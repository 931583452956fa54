/*
 * Stand-in for Twitter Kit, which no registry here serves: only the members that twitterwrapper
 * calls. An app links the real Twitter Kit in its place.
 */
package com.twitter.sdk.android.core;

public class Twitter {

    /** Makes TwitterCore available, with no signed-in session. */
    public static void initialize(TwitterConfig config) {
        // The config is ignored here, whereas Twitter Kit keeps its auth config and debug setting.
        TwitterCore.instance = new TwitterCore();
    }
}
