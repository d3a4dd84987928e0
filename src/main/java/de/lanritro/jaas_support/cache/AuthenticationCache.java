/*
 * Stores login subjects under realm, id and credential, so a repeated identical login can be
 * answered without authenticating again.
 */
package de.lanritro.jaas_support.cache;

import java.util.Optional;

import javax.security.auth.Subject;

/**
 * Subjects of earlier logins, keyed by realm, id and credential.
 */
public interface AuthenticationCache {

    /**
     * Empty when nothing is stored for exactly this triple.
     */
    Optional<Subject> getSubject(String realm, String id, char[] credential);

    void put(String realm, String id, char[] credential, Subject subject);

    void invalidate();

    CacheInfo getStats();
}
