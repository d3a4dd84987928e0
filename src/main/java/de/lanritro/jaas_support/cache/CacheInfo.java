package de.lanritro.jaas_support.cache;

import java.io.Serializable;

/**
 * The figures of an authentication cache.
 */
public record CacheInfo(long entries, long hits, long misses) implements Serializable {
}
