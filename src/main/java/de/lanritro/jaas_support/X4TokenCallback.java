/*
 * Carries the caller's bearer token from a callback handler to a login module. It stays null until
 * set, and the handler sets null when there is no Bearer header.
 */
package de.lanritro.jaas_support;

import javax.security.auth.callback.Callback;

/**
 * Asks for the caller's token.
 */
public class X4TokenCallback implements Callback {

    private String tokenString;

    public String getTokenString() {
        return tokenString;
    }

    public void setTokenString(String tokenString) {
        this.tokenString = tokenString;
    }
}
