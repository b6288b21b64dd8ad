/*
 * Makes a SOAP 1.1 call over HTTP. It builds the request envelope as a string, posts it, parses
 * the answer with a namespace-aware DOM parser, and returns the text of the first element inside
 * the first element of the Body. The helpers pick the first element child of a node and escape
 * values for XML. Each call opens and closes its own connection, so calls share no state.
 */
package com.jalribex.lib_project;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WebCommunicator {

    /**
     * Used both to write the envelope prefix and to find the Body in the answer by namespace
     * rather than by prefix.
     */
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    /**
     * SOAP 1.1 call of methodName in namespace; params holds name, value, name, value, ...
     * Returns the text of the answer's return value; throws on a transport or HTTP error.
     */
    public static String setWebServiceSOAPCall(String url, String namespace,
            String soapAction, String methodName, String[] params) throws Exception {
        // The method element gets the prefix m, bound to the given namespace. The namespace is
        // escaped because it sits inside a quoted attribute.
        StringBuilder envelope = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"" + SOAP_NS + "\"><soap:Body><m:" + methodName
                + " xmlns:m=\"" + escape(namespace) + "\">");
        // Pairs are read two at a time, and a trailing name with no value is dropped; for example,
        // a length of 5 gives two elements. Only values are escaped, so names must already be
        // valid element names.
        for (int i = 0; i + 1 < params.length; i += 2) {
            envelope.append('<').append(params[i]).append('>').append(escape(params[i + 1]))
                    .append("</").append(params[i]).append('>');
        }
        envelope.append("</m:").append(methodName).append("></soap:Body></soap:Envelope>");

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // The header is the action prefix joined directly to the method name, so the prefix
            // must carry any separator it needs.
            conn.setRequestProperty("SOAPAction", soapAction + methodName);
            OutputStream out = conn.getOutputStream();
            // The body is UTF-8, matching the charset in both the XML prolog and the Content-Type
            // header. Closing the stream finishes the request before the status is read.
            out.write(envelope.toString().getBytes("UTF-8"));
            out.close();
            // Any status but 200 raises. A fault sent with status 500 therefore surfaces as this
            // IOException and is never parsed.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " from " + url);
            }
            InputStream in = conn.getInputStream();
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                // item(0) is null when the answer has no Body; firstElement then throws its own
                // IOException.
                Node body = factory.newDocumentBuilder().parse(in)
                        .getElementsByTagNameNS(SOAP_NS, "Body").item(0);
                // Body > method's response > return value
                return firstElement(firstElement(body)).getTextContent();
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Skips text and whitespace nodes between tags. A null parent, or one with no element child,
     * throws.
     */
    private static Element firstElement(Node parent) throws IOException {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        throw new IOException("SOAP answer without a return value");
    }

    /**
     * Null becomes empty content. The ampersand is replaced first so that entities made by later
     * replacements are not escaped twice; for example, a&<b becomes a&amp;&lt;b.
     */
    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
