/*
 * Logs in under a named JAAS realm with credentials taken from an HTTP request, behind a cache
 * that can be flushed and measured.
 */
package de.lanritro.jaas_support.cache;

import de.lanritro.jaas_support.HttpRequestCallbackHandler;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

/**
 * Logs users in through JAAS, serving repeated logins from a cache.
 */
public interface CacheableAuthenticator {

    Subject doLogin(HttpRequestCallbackHandler cbh, String realm) throws LoginException;

    /**
     * Flushing removes the entries but keeps the hit and miss counts.
     */
    void flushCache();

    CacheInfo getCacheInfo();
}
