/*
 * Builds a fresh configuration on every call, so edits to the file are seen. An unset property
 * gives an empty path, which names no file.
 */
package de.lanritro.integration.util.config;

import java.io.File;

/**
 * Reads the XML file named by the system property x4.config on each call; without that file the
 * configuration has no elements.
 */
public final class X4ConfigFactory {

    public static X4Configuration get() {
        return new X4Configuration(new File(System.getProperty("x4.config", "")));
    }
}
