/*
 * Runs the beans in an embedded EJB container. It checks login caching, switching caching off
 * through a configuration file, and reloading an engine after the container passivates it.
 */
package de.lanritro.integration;

import static org.junit.Assert.*;

import de.lanritro.integration.engine.bean.iXengineEJB;
import de.lanritro.integration.engine.bean.iXengineInterface;
import de.lanritro.jaas_support.cache.CacheableAuthenticator;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.embeddable.EJBContainer;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import org.junit.Test;

public class ContainerTest {

    private static final String WRK = "target/test-classes/process.wrk";

    /**
     * Logs alice in with Basic credentials under the PropertiesLogin realm.
     */
    private static Subject login(CacheableAuthenticator authenticator, String password) throws LoginException {
        return authenticator.doLogin(Example.basic("alice", password), "PropertiesLogin");
    }

    @Test
    public void cachesLoginsUntilFlushed() throws Exception {
        try (EJBContainer container = EJBContainer.createEJBContainer()) {
            CacheableAuthenticator authenticator = Example.authenticator(container);
            Subject subject = login(authenticator, "secret");
            assertSame(subject, login(authenticator, "secret"));
            assertThrows(LoginException.class, () -> login(authenticator, "wrong"));
            // The first login missed and was stored, the second hit, and the wrong password missed
            // and left no entry: one entry, one hit, two misses.
            assertEquals("CacheInfo[entries=1, hits=1, misses=2]", authenticator.getCacheInfo().toString());
            authenticator.flushCache();
            // After the flush the same credentials miss again and build a new subject. The counts
            // are not reset, so misses rise to three.
            assertNotSame(subject, login(authenticator, "secret"));
            assertEquals("CacheInfo[entries=1, hits=1, misses=3]", authenticator.getCacheInfo().toString());
        }
    }

    @Test
    public void configurationSwitchesCachingOff() throws Exception {
        Files.writeString(Paths.get("target/x4.xml"), "<x4><cache><login><enabled>no</enabled></login></cache></x4>");
        System.setProperty("x4.config", "target/x4.xml");
        try (EJBContainer container = EJBContainer.createEJBContainer()) {
            CacheableAuthenticator authenticator = Example.authenticator(container);
            // With caching off, each login builds a new subject and nothing is counted, the same
            // figures NoCache reports.
            assertNotSame(login(authenticator, "secret"), login(authenticator, "secret"));
            assertEquals("CacheInfo[entries=0, hits=0, misses=0]", authenticator.getCacheInfo().toString());
        } finally {
            // Cleared so that later tests read no configuration file and keep caching on.
            System.clearProperty("x4.config");
        }
    }

    @Test
    public void initEngineLoadsTheWrkFileAgainAfterPassivation() throws Exception {
        Properties properties = new Properties();
        // Limits stateful beans to one held instance, so the second bean created below pushes the
        // first into passivation.
        properties.put("engines", "new://Container?type=STATEFUL&Capacity=1&BulkPassivate=1&Frequency=1");
        try (EJBContainer container = EJBContainer.createEJBContainer(properties)) {
            iXengineInterface remote = Example.engine(container, "iXengineEJBRemote");
            StringBuffer log = new StringBuffer();
            Logger logger = Logger.getLogger(iXengineEJB.class.getName());
            logger.setLevel(Level.FINE);
            // The filter records each message and returns false, since append never returns null,
            // so records are collected but not published.
            logger.setFilter(record -> log.append(record.getMessage()) == null);
            // A missing wrk file makes initEngine return false.
            assertFalse(remote.initEngine("alice", "target/missing.wrk", 1, null, null, null, 0));
            // The start document is given as an XML string.
            assertTrue(remote.initEngine("alice", WRK, 1, null, "<start/>", null, 0));
            assertTrue(Example.engine(container, "iXengineInterface").initEngine("alice", WRK, 2, null, null, null, 0));
            // Gives the container time to passivate the first bean, so the next call on it needs
            // activation.
            Thread.sleep(3000);
            assertTrue(remote.initEngine("alice", WRK, 1, null, null, null, 0));
            // Both lifecycle messages must have been logged through the bean's logger.
            assertTrue(log.toString().contains("ejbPassivate() was OK.") && log.toString().contains("ejbActivate() was OK."));
        }
    }
}
