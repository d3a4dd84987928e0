/*
 * Accepts XML bytes only if they parse as well-formed, then keeps the bytes themselves; the parsed
 * tree is thrown away.
 */
package de.lanritro.integration.util.x4documents;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A well-formed XML document.
 */
public class X4Document implements Serializable {

    private final byte[] xml;

    public X4Document(byte[] xml) {
        try {
            // Null input also fails here, because the stream constructor rejects it, so it too
            // becomes IllegalArgumentException.
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        } catch (Exception e) {
            throw new IllegalArgumentException("Not a well-formed XML document", e);
        }
        // The caller's array is kept as given, not copied.
        this.xml = xml;
    }
}
