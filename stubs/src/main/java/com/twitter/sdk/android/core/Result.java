/*
 * Stand-in for Twitter Kit, which no registry here serves: only the members that twitterwrapper
 * calls. An app links the real Twitter Kit in its place.
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
