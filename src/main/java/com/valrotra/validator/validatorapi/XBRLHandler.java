package com.valrotra.validator.validatorapi;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of XMLInstanceSaxParser, whose parser is not namespace-aware: names are read without
 * their prefix. Collects the xlink:href of every schemaRef element in document order.
 */
public class XBRLHandler extends DefaultHandler {

    private ArrayList<String> schemaRef = new ArrayList<String>();
    private boolean root = true;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (unprefixed(qName).equals("schemaRef")) {
            for (int i = 0; i < attributes.getLength(); i++) {
                if (unprefixed(attributes.getQName(i)).equals("href")) {
                    schemaRef.add(attributes.getValue(i));
                }
            }
        } else if (!root && !schemaRef.isEmpty()) {
            // The schemaRef elements lead the instance, so the rest need not be read.
            throw new SAXException("FINAL_SCHEMAREF_FOUND");
        }
        root = false;
    }

    @Override
    public void endDocument() throws SAXException {
        if (schemaRef.isEmpty()) {
            throw new SAXException("SCHEMA_NOT_FOUND");
        }
    }

    public ArrayList<String> getSchemaRef() {
        return schemaRef;
    }

    private static String unprefixed(String qName) {
        return qName.substring(qName.indexOf(':') + 1);
    }
}
