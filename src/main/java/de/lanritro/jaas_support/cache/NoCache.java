/*
 * Used where caching is off: a single instance that never stores a subject, so every login must
 * authenticate, and that reports zero entries, hits and misses.
 */
package de.lanritro.jaas_support.cache;

import java.util.Optional;

import javax.security.auth.Subject;

/**
 * Caches nothing.
 */
public enum NoCache implements AuthenticationCache {
    INSTANCE;

    @Override
    public Optional<Subject> getSubject(String realm, String id, char[] credential) {
        return Optional.empty();
    }

    @Override
    public void put(String realm, String id, char[] credential, Subject subject) {
    }

    @Override
    public void invalidate() {
    }

    @Override
    public CacheInfo getStats() {
        return new CacheInfo(0, 0, 0);
    }
}
