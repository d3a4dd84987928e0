/*
 * Checks both expiry limits. A cache read every 550 ms outlives its one-second idle limit but ends
 * at its three-second cap, while an unread entry goes once it has been idle too long.
 */
package de.lanritro.jaas_support.cache;

import static org.junit.Assert.*;

import javax.security.auth.Subject;

import org.junit.Test;

public class InMemoryAuthenticationCacheTest {

    @Test
    public void findsTheSameLoginUntilIdleOrTooOld() throws Exception {
        char[] secret = "secret".toCharArray();
        AuthenticationCache idle = new InMemoryAuthenticationCache(1, 60);
        AuthenticationCache used = new InMemoryAuthenticationCache(1, 3);
        idle.put("realm", "alice", secret, new Subject());
        used.put("realm", "alice", secret, new Subject());
        // A different realm makes a different key, so nothing is found.
        assertFalse(used.getSubject("other", "alice", secret).isPresent());
        for (int i = 0; i < 6; i++) {
            Thread.sleep(550);
            // Reads from 0.55 to 2.75 s find the entry; the sixth, at about 3.3 s, is past the
            // three-second cap.
            assertEquals(i < 5, used.getSubject("realm", "alice", secret).isPresent());
        }
        // Unread for over three seconds, which is past its one-second idle limit though well
        // within sixty.
        assertFalse(idle.getSubject("realm", "alice", secret).isPresent());
    }
}
