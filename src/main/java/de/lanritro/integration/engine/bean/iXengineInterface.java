/*
 * Declares the engine bean's one operation, which initialises an engine for a user from a wrk file
 * and a start document.
 */
package de.lanritro.integration.engine.bean;

import java.util.Map;

/**
 * The operations of a process engine bean.
 */
public interface iXengineInterface {

    boolean initEngine(String userId, String wrkFile, long PID, Map<String, Object> processCTXInitParams, Object StartDOC, Object initParams, int startAction);
}
