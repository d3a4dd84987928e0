/*
 * Caches subjects in a Caffeine cache keyed by the list of realm, id and credential text. Entries
 * expire both when idle and at an absolute age, and hit and miss counts are recorded.
 */
package de.lanritro.jaas_support.cache;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.security.auth.Subject;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

/**
 * Thread-safe; an entry expires when unused for accessExpiresInSeconds, and at the latest
 * expireLatestInSeconds after it was put.
 */
public class InMemoryAuthenticationCache implements AuthenticationCache {

    /**
     * List keys compare element by element, so a new list with the same three strings finds the
     * entry.
     */
    private final Cache<List<String>, Subject> cache;

    public InMemoryAuthenticationCache(int accessExpiresInSeconds, int expireLatestInSeconds) {
        // Both limits apply. With 1 and 3, an entry read every half second still goes after 3
        // seconds, and an unread one goes after 1.
        cache = Caffeine.newBuilder()
            .expireAfterAccess(Duration.ofSeconds(accessExpiresInSeconds))
            .expireAfterWrite(Duration.ofSeconds(expireLatestInSeconds))
            .recordStats()
            .build();
    }

    @Override
    public Optional<Subject> getSubject(String realm, String id, char[] credential) {
        // Each lookup counts as a hit or a miss in the stats; a hit also restarts the idle timer.
        return Optional.ofNullable(cache.getIfPresent(Arrays.asList(realm, id, new String(credential))));
    }

    @Override
    public void put(String realm, String id, char[] credential, Subject subject) {
        cache.put(Arrays.asList(realm, id, new String(credential)), subject);
    }

    @Override
    public void invalidate() {
        cache.invalidateAll();
    }

    @Override
    public CacheInfo getStats() {
        // Runs pending expiry first, so the size leaves out expired entries.
        cache.cleanUp();
        return new CacheInfo(cache.estimatedSize(), cache.stats().hitCount(), cache.stats().missCount());
    }
}
