/*
 * isExpired is true when the token is empty, the secret is null or the user id is empty; a null
 * user name alone doesn't expire the session.
 */
package com.syrotro.twitterwrapper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TwitterWrapperSessionTest {

    @Test
    public void sessionExpiresWithoutTokenSecretOrUserId() {
        assertFalse(new TwitterWrapperSession("tok", "sec", "42", null).isExpired());
        assertTrue(new TwitterWrapperSession("tok", "sec", "", "alice").isExpired());
        assertTrue(new TwitterWrapperSession("tok", null, "42", "alice").isExpired());
        assertTrue(new TwitterWrapperSession("", "sec", "42", "alice").isExpired());
    }
}
