/*
 * Holds the instance name, read once from x4.instancename, with x4 as the default.
 */
package de.lanritro.integration.server;

/**
 * Names of this server instance.
 */
public final class Keywords {

    public static final String INSTANCENAME = System.getProperty("x4.instancename", "x4");
}
