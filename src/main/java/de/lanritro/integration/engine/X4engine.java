/*
 * Holds a process instance that reads and validates its definition file when it is built, and can
 * drop and later reload that parsed definition. The definition field is transient, so
 * passivateEngine clears it and activateEngine must run again to restore it from wrkFile.
 */
package de.lanritro.integration.engine;

import de.lanritro.integration.util.x4documents.X4Document;

import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.slf4j.LoggerFactory;

/**
 * A process instance, whose process definition is loaded from its wrk file, an XML file.
 */
public class X4engine implements Serializable {

    private final String wrkFile;
    private final boolean initOk;
    private transient X4Document definition;

    X4engine(String wrkFile) {
        this.wrkFile = wrkFile;
        // initOk records only this first load; later activateEngine results are returned to the
        // caller but not stored.
        initOk = activateEngine();
    }

    public boolean isInitOk() {
        return initOk;
    }

    public boolean passivateEngine() {
        definition = null;
        return true;
    }

    public boolean activateEngine() {
        try {
            definition = new X4Document(Files.readAllBytes(Paths.get(wrkFile)));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            LoggerFactory.getLogger(X4engine.class).error("Cannot load the process definition " + wrkFile + ": " + e);
            return false;
        }
    }
}
