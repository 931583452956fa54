/*
 * Test double that stores the arguments of the latest onSuccess or onFailure call in
 * package-visible fields, overwriting earlier ones; tests read them afterwards and may reset a
 * field to null between steps.
 */
package com.syrotro.twitterwrapper;

import static org.junit.Assert.assertEquals;

/** Keeps the last answer a login gave. */
class RecordingCallback extends TwitterWrapperCallback {

    TwitterWrapperSession session;
    /**
     * An Integer, so null means no failure yet.
     */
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

    /** The session that both login tests hand in: token tok, secret sec, user 42, alice. */
    void assertSignedInAsAlice() {
        assertEquals("tok", session.getAuthToken());
        assertEquals("sec", session.getAuthTokenSecret());
        assertEquals("42", session.getUserId());
        assertEquals("alice", session.getUserName());
    }
}
