/*
 * Receives either a session or an error code and message from a login.
 */
package com.syrotro.twitterwrapper;

public abstract class TwitterWrapperCallback {

    public abstract void onSuccess(final TwitterWrapperSession session);

    public abstract void onFailure(int code, final String msg);

}
