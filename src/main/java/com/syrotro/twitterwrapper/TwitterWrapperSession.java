/*
 * Holds a token, secret, user id and user name, built from raw strings or from a Twitter Kit
 * session. The getters turn null into empty strings. isExpired reports missing credentials rather
 * than an expiry time.
 */
package com.syrotro.twitterwrapper;

import com.twitter.sdk.android.core.TwitterSession;

public class TwitterWrapperSession {

    private String token;
    private String secret;
    private String userId;
    private String userName;

    public TwitterWrapperSession(final String token, 
                                 final String secret, 
                                 final String userId, 
                                 final String userName) {
        this.token = token;
        this.secret = secret;
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * With a null session all fields stay null, so the getters return "" and isExpired returns
     * true. The numeric user id becomes its decimal string.
     */
    public TwitterWrapperSession(final TwitterSession session) {
        if (session != null) {
            this.token = session.getAuthToken().token;
            this.secret = session.getAuthToken().secret;
            this.userId = String.valueOf(session.getUserId());
            this.userName = session.getUserName();
        }
    }

    public String getAuthToken() {
        return (token != null && !token.isEmpty()) ? token : "";
    }

    public String getAuthTokenSecret() {
        return (secret != null && !secret.isEmpty()) ? secret : "";
    }

    public String getUserId() {
        return (userId != null && !userId.isEmpty()) ? userId : "";
    }

    public String getUserName() {
        return (userName != null && !userName.isEmpty()) ? userName : "";
    }

    /**
     * True when the token, secret or user id is null or empty. The user name is ignored.
     */
    public boolean isExpired() {
        return (this.token == null 
            || this.token.isEmpty() 
            || this.secret == null 
            || this.secret.isEmpty() 
            || this.userId == null 
            || this.userId.isEmpty());
    }
}
