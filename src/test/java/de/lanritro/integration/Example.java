/*
 * Holds client helpers for the tests and a runnable demo. The helpers look the beans up in an
 * embedded container and build a Basic-auth callback handler from a user and password. main logs
 * in twice, printing the cache figures after each login, flushes the cache, then initialises an
 * engine from the given wrk file.
 */
package de.lanritro.integration;

import de.lanritro.integration.engine.bean.iXengineInterface;
import de.lanritro.jaas_support.HttpRequestCallbackHandler;
import de.lanritro.jaas_support.cache.CacheableAuthenticator;

import java.lang.reflect.Proxy;
import java.util.Base64;

import javax.ejb.embeddable.EJBContainer;
import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

/**
 * Example client, args: user password wrkFile. Logs in twice, flushes the cache, initialises an
 * engine. The web container's HTTP request is stood in for by one answering getHeader only.
 */
public class Example {

    static CacheableAuthenticator authenticator(EJBContainer container) throws Exception {
        return (CacheableAuthenticator) container.getContext().lookup("java:global/security/CacheableAuthenticatorBean");
    }

    static iXengineInterface engine(EJBContainer container, String view) throws Exception {
        // view selects the interface named after the bean, such as iXengineInterface or
        // iXengineEJBRemote.
        return (iXengineInterface) container.getContext().lookup("java:global/security/iXengineEJB!de.lanritro.integration.engine.bean." + view);
    }

    static HttpRequestCallbackHandler basic(String user, String password) {
        // Joins user and password with a colon and Base64-encodes them, the form the handler
        // splits again.
        String authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
        // Every method of the proxy returns this string, so only methods returning a String, such
        // as getHeader, may be called on it.
        return new HttpRequestCallbackHandler((HttpServletRequest) Proxy.newProxyInstance(Example.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> authorization));
    }

    public static void main(String[] args) throws Exception {
        try (EJBContainer container = EJBContainer.createEJBContainer()) {
            CacheableAuthenticator authenticator = authenticator(container);
            try {
                // The second pass should be a cache hit. A failed login ends the loop at its first
                // attempt.
                for (int i = 0; i < 2; i++) {
                    System.out.println(authenticator.doLogin(basic(args[0], args[1]), "PropertiesLogin"));
                    System.out.println(authenticator.getCacheInfo());
                }
            } catch (LoginException e) {
                System.out.println("Login failed: " + e.getMessage());
            }
            authenticator.flushCache();
            System.out.println("After flush: " + authenticator.getCacheInfo());
            // Runs after the flush whatever the login outcome, because the exception is caught
            // above.
            System.out.println("initEngine: " + engine(container, "iXengineEJBRemote").initEngine(args[0], args[2], 1, null, null, null, 0));
        }
    }
}
