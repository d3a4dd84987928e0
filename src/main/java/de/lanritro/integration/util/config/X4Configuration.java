/*
 * Wraps one parsed XML configuration document and answers XPath lookups against it. Each lookup
 * returns its first match as an element whose text is its value.
 */
package de.lanritro.integration.util.config;

import java.io.File;
import java.util.Optional;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * The server's configuration, an XML document whose elements are found by XPath.
 */
public class X4Configuration {

    private final Document document;

    X4Configuration(File file) {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // A missing file gives an empty document, on which every lookup is empty. A malformed
            // file fails the constructor with IllegalStateException.
            document = file.isFile() ? builder.parse(file) : builder.newDocument();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read configuration " + file, e);
        }
    }

    public Optional<X4ConfigurationElement> getElement(String xpath) {
        try {
            // The Node result is the first match in document order, or null. For the tests'
            // config, /x4/cache/login/enabled gives the text no.
            return Optional.ofNullable(XPathFactory.newInstance().newXPath().evaluateExpression(xpath, document, Node.class))
                .map(X4ConfigurationElement::new);
        } catch (XPathExpressionException e) {
            // A bad expression is reported with the expression itself as the message.
            throw new IllegalArgumentException(xpath, e);
        }
    }

    public record X4ConfigurationElement(Node node) {

        public String getValue() {
            // Returns the text of the node and of all its descendants, joined together.
            return node.getTextContent();
        }
    }
}
