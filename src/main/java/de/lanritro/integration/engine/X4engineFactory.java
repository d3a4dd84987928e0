/*
 * Builds a process instance whose definition is read from wrkFile at once; the engine's isInitOk
 * tells whether that load succeeded.
 */
package de.lanritro.integration.engine;

import de.lanritro.integration.util.x4documents.X4Document;

import java.util.Map;

import javax.transaction.UserTransaction;

/**
 * Creates process instances.
 */
public final class X4engineFactory {

    public static X4engine createProcessInstance(String userId, String wrkFile, long wrkId, long PID, UserTransaction ut,
            Map<String, Object> processCTXInitParams, X4Document doc, Object initParams, int startAction) {
        return new X4engine(wrkFile);
    }
}
