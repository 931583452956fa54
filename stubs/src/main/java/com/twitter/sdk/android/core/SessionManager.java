/*
 * Stand-in for Twitter Kit, which no registry here serves: only the members that twitterwrapper
 * calls. An app links the real Twitter Kit in its place.
 */
package com.twitter.sdk.android.core;

/** Holds the signed-in session, in memory only. */
public class SessionManager {

    /**
     * Lost when the process ends in this stub; Twitter Kit's session manager also persists
     * sessions to shared preferences.
     */
    private TwitterSession activeSession;

    public TwitterSession getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }

    public void clearActiveSession() {
        activeSession = null;
    }
}
