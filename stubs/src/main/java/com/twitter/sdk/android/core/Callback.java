/*
 * Stand-in for Twitter Kit, which no registry here serves: only the members that twitterwrapper
 * calls. An app links the real Twitter Kit in its place.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
