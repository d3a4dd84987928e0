/*
 * Authenticates JAAS logins and, depending on configuration read once at startup, caches the
 * resulting subjects. The init step chooses the cache; after that, every call shares that one
 * cache. doLogin collects the name and either a password or a token from the callback handler. It
 * then looks up the subject by realm, id and credential, and runs a full login only when there is
 * no hit. The flush and statistics methods hand their work to the same cache.
 */
package de.lanritro.integration.cache.authentication;

import de.lanritro.Copyright;
import de.lanritro.integration.util.config.X4ConfigFactory;
import de.lanritro.integration.util.config.X4Configuration;
import de.lanritro.jaas_support.HttpRequestCallbackHandler;
import de.lanritro.jaas_support.X4TokenCallback;
import de.lanritro.jaas_support.cache.AuthenticationCache;
import de.lanritro.jaas_support.cache.CacheInfo;
import de.lanritro.jaas_support.cache.CacheableAuthenticator;
import de.lanritro.jaas_support.cache.InMemoryAuthenticationCache;
import de.lanritro.jaas_support.cache.NoCache;

import java.io.IOException;
import java.util.Optional;

import javax.annotation.PostConstruct;
import javax.annotation.security.PermitAll;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

@Singleton
@Startup
@ConcurrencyManagement(ConcurrencyManagementType.BEAN)
@TransactionManagement(TransactionManagementType.BEAN)
@Copyright("Copyright by Acme Corp. All rights reserved.")
public class CacheableAuthenticatorBean implements CacheableAuthenticator {

    private AuthenticationCache authenticationCache;

    @PostConstruct
    void init() {
        X4Configuration config = X4ConfigFactory.get();
        Optional<X4Configuration.X4ConfigurationElement> enabled = config.getElement("//cache/login/enabled");
        // Caching is off only when the element exists and its value is not "true" in any case (so
        // "yes" also turns it off). When the element is missing, caching stays on.
        if (enabled.isPresent() && !Boolean.valueOf(enabled.get().getValue())) {
            authenticationCache = NoCache.INSTANCE;
        } else {
            // Falls back to 10 seconds when the element is absent. A non-numeric value throws
            // NumberFormatException from init.
            int accessExpiresInSeconds = config.getElement("//cache/login/accessExpiresInSeconds")
                .map(e -> Integer.valueOf(e.getValue()))
                .orElse(10);
            int expireLatestInSeconds = config.getElement("//cache/login/expireLatestInSeconds")
                .map(e -> Integer.valueOf(e.getValue()))
                .orElse(60);
            authenticationCache = new InMemoryAuthenticationCache(accessExpiresInSeconds, expireLatestInSeconds);
        }
    }

    @Override
    @PermitAll
    public Subject doLogin(HttpRequestCallbackHandler cbh, String realm) throws LoginException {
        PasswordCallback passwordCallback = new PasswordCallback("password", false);
        NameCallback nameCallback = new NameCallback("name");
        X4TokenCallback tokenCallback = new X4TokenCallback();
        try {
            // The handler fills all three callbacks in one pass. Only the password or the token is
            // needed as a credential.
            cbh.handle(new Callback[] {passwordCallback, nameCallback, tokenCallback});
        } catch (UnsupportedCallbackException e) {
            // An unsupported callback becomes an unchecked exception, while an I/O failure becomes
            // a LoginException with a generic message.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new LoginException("internal server issue");
        }
        char[] password = passwordCallback.getPassword();
        String id = nameCallback.getName();
        char[] credential = null;
        // A password wins over a token. When neither is supplied, credential stays null and the
        // cache is skipped entirely.
        if (password != null) {
            credential = password;
        } else if (tokenCallback.getTokenString() != null) {
            credential = tokenCallback.getTokenString().toCharArray();
        }

        Optional<Subject> cachedSubject = checkCache(realm, id, credential);
        Subject subject;
        if (cachedSubject.isPresent()) {
            subject = cachedSubject.get();
        } else {
            // On a miss, the same handler is passed to the login modules, so it must be able to
            // answer its callbacks again.
            LoginContext context = new LoginContext(realm, cbh);
            // A failed login throws here, before addToCache, so failures are never cached.
            context.login();
            subject = context.getSubject();
            addToCache(subject, realm, id, credential);
        }
        return subject;
    }

    private void addToCache(Subject subject, String realm, String id, char[] credential) {
        // Entries need both an id and a credential, which mirrors the lookup rule in checkCache.
        if (id != null && credential != null) {
            authenticationCache.put(realm, id, credential, subject);
        }
    }

    private Optional<Subject> checkCache(String realm, String id, char[] credential) {
        if (credential != null && id != null) {
            return authenticationCache.getSubject(realm, id, credential);
        }
        return Optional.empty();
    }

    @Override
    @PermitAll
    public void flushCache() {
        authenticationCache.invalidate();
    }

    @Override
    @PermitAll
    public CacheInfo getCacheInfo() {
        return authenticationCache.getStats();
    }
}
