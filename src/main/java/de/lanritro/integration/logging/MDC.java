/*
 * Writes the instance name and process id into SLF4J's thread-bound diagnostic context, so later
 * log lines on the same thread can show them.
 */
package de.lanritro.integration.logging;

/**
 * Puts the server instance's name and the process id into the logging MDC.
 */
public final class MDC {

    public static void setInstanceName(String instanceName) {
        org.slf4j.MDC.put("instanceName", instanceName);
    }

    public static void setProcessId(long processId) {
        // Stored as decimal text, because the MDC holds only strings.
        org.slf4j.MDC.put("processId", Long.toString(processId));
    }
}
