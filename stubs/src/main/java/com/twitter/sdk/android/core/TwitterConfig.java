/*
 * Stand-in for Twitter Kit, which no registry here serves: only the members that twitterwrapper
 * calls. An app links the real Twitter Kit in its place.
 */
package com.twitter.sdk.android.core;

import android.content.Context;

public class TwitterConfig {

    final TwitterAuthConfig authConfig;
    final boolean debug;

    private TwitterConfig(Builder builder) {
        authConfig = builder.authConfig;
        debug = builder.debug;
    }

    public static class Builder {

        private TwitterAuthConfig authConfig;
        private boolean debug;

        /**
         * The context is ignored, so null passes; Twitter Kit's builder throws
         * IllegalArgumentException for it.
         */
        public Builder(Context context) {
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
