package com.syrotro.twitterwrapper;

/** Keeps the last answer a login gave. */
class RecordingCallback extends TwitterWrapperCallback {

    TwitterWrapperSession session;
    Integer failureCode;
    String failureMsg;

    @Override
    public void onSuccess(final TwitterWrapperSession session) {
        this.session = session;
    }

    @Override
    public void onFailure(int code, final String msg) {
        failureCode = code;
        failureMsg = msg;
    }
}
