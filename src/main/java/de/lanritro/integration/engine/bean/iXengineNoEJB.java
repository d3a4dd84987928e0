/*
 * Base for engine beans that run without a container. It holds the engine and its identifiers for
 * subclasses and turns a start document into an X4Document.
 */
package de.lanritro.integration.engine.bean;

import de.lanritro.integration.engine.X4engine;
import de.lanritro.integration.util.x4documents.X4Document;

import java.nio.charset.StandardCharsets;

import javax.ejb.SessionContext;

/**
 * The process engine bean without a container; a start document is null, an X4Document, or XML.
 */
public abstract class iXengineNoEJB implements iXengineInterface {

    protected X4engine engine;
    protected String userId;
    protected String wrkFile;
    protected long wrkId;
    protected long PID;

    public void setSessionContext(SessionContext sessionContext) {
        // without a container there is no session context
    }

    /**
     * null and an X4Document are returned unchanged. A String is parsed as UTF-8 bytes, and any
     * other value must be a byte[] or the cast fails. Malformed XML throws
     * IllegalArgumentException.
     */
    protected X4Document handleX4Doc(Object startDoc) {
        if (startDoc == null || startDoc instanceof X4Document) {
            return (X4Document) startDoc;
        }
        return new X4Document(startDoc instanceof String ? ((String) startDoc).getBytes(StandardCharsets.UTF_8) : (byte[]) startDoc);
    }
}
