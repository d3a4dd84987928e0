/*
 * Fills JAAS callbacks from one HTTP request's Authorization header: a Basic header supplies name
 * and password, a Bearer header the token. The header is read once per handle call and shared by
 * every callback in the array.
 */
package de.lanritro.jaas_support;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.servlet.http.HttpServletRequest;

/**
 * Answers from the request's Authorization header: Basic gives name and password, Bearer the token.
 */
public class HttpRequestCallbackHandler implements CallbackHandler {

    private final HttpServletRequest request;

    public HttpRequestCallbackHandler(HttpServletRequest request) {
        this.request = request;
    }

    @Override
    public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
        // String.valueOf turns a missing header into the text null, which matches neither prefix,
        // so every callback then receives null.
        String header = String.valueOf(request.getHeader("Authorization"));
        // Skips the six characters of the prefix. The split limit of 2 keeps colons in the
        // password, so alice:pa:ss gives alice and pa:ss. Malformed Base64 throws
        // IllegalArgumentException.
        String[] basic = header.startsWith("Basic ")
            ? new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2) : new String[0];
        // Name and password come only from Basic, and the token only from Bearer after its
        // seven-character prefix, so one of the two sides is always null.
        for (Callback callback : callbacks) {
            if (callback instanceof NameCallback) {
                ((NameCallback) callback).setName(basic.length > 0 ? basic[0] : null);
            } else if (callback instanceof PasswordCallback) {
                ((PasswordCallback) callback).setPassword(basic.length > 1 ? basic[1].toCharArray() : null);
            } else if (callback instanceof X4TokenCallback) {
                ((X4TokenCallback) callback).setTokenString(header.startsWith("Bearer ") ? header.substring(7) : null);
            } else {
                // Callbacks earlier in the array have already been filled when this is thrown.
                throw new UnsupportedCallbackException(callback);
            }
        }
    }
}
