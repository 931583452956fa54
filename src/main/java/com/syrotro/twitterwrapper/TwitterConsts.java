/*
 * Keys, codes and names for the web login flow: the intent extra with the login URL, the JSON
 * field names of the web result, its success code, and the login activity's request code.
 */
package com.syrotro.twitterwrapper;

public class TwitterConsts {

    /**TwitterWebLogin**/
    public static final String TWITTER_INTENT_URL = "url";
    public static final String TWITTERWEB_SESSION_CODE = "code";
    public static final String TWITTERWEB_SESSION_MSG = "msg";
    public static final String TWITTERWEB_SESSION_USERID = "user_id";
    public static final String TWITTERWEB_SESSION_USERNAME = "screen_name";
    public static final String TWITTERWEB_SESSION_TOKEN = "oauth_token";
    public static final String TWITTERWEB_SESSION_SECRET = "oauth_token_secret";
    /**
     * The value of "code" that handleWebLoginResult treats as success.
     */
    public static final int TWITTERWEB_LOGIN_SUCCESS = 0;
    public static final String TWITTERWEB_JS_HANDLE_NAME = "TwitterWebLogin";
    public static final int TWITTERWEB_RRQUEST_CODE = 1;

}
