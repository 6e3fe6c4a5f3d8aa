/*
 * Parses an instance document with SAX once, during construction, and exposes the schema
 * references the handler gathered. A SAXException whose message is FINAL_SCHEMAREF_FOUND counts as
 * a normal stop. SCHEMA_NOT_FOUND, any other parse error and I/O or configuration failures all end
 * construction with a RuntimeException. getSchemaRef is therefore called only on an object whose
 * constructor returned.
 */
package com.valrotra.validator.validatorapi;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * This will read file and return XSD File Name which Need to be Validated
 * against the specified input xsd Schema.
 */
public class XMLInstanceSaxParser {

    private Logger logger = Logger.getLogger(this.getClass());
    /**
     * Created in the constructor and kept, so getSchemaRef reads what the parse collected.
     */
    private XBRLHandler handler = null;

    public XMLInstanceSaxParser(String path) {
        handler = new XBRLHandler();
        
        SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        
        try {
            // Do not resolve external entities or DTDs of the input document
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            SAXParser parser = parserFactory.newSAXParser();
            // Because parsing runs in the constructor, every failure surfaces from new as a
            // RuntimeException, and no checked exception escapes.
            parser.parse(new File(path), handler);
        } catch (SAXException exp) {
            // Exact, case-sensitive message matches decide the outcome: FINAL_SCHEMAREF_FOUND
            // keeps the references gathered so far, while SCHEMA_NOT_FOUND and any other message
            // abort construction.
            if(exp.getMessage().equals("FINAL_SCHEMAREF_FOUND")){
                if (logger.isDebugEnabled()) {
                    logger.debug("FINAL SCHEMA REFERENCE FOUND");
                }
            }else if(exp.getMessage().equals("SCHEMA_NOT_FOUND")){
                throw new RuntimeException("Schema Reference not found in Instance Document");
            }else{
                exp.printStackTrace();
                throw new RuntimeException(exp.getMessage());
            }
            
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            throw new RuntimeException("error while parsing instance document");
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("error while parsing instance document");
        }
        
    }

    /**
     * get Schema Reference File where xbrli reference in XSD exists
     */
    public ArrayList<String> getSchemaRef() {
        return handler.getSchemaRef();
    }

    /**
     * For Test
     */
    public static void main(String[] args) throws Exception {
        // Runs the parser on a fixed local file and prints the references, so it needs that file
        // to exist.
        XMLInstanceSaxParser parser = new XMLInstanceSaxParser(
                "D:/xbrl-conf-cr5-2012-01-24/Common/300-instance/302-12-DecimalAttributeOnScenarioInconsistent.xbrl");
        System.out.println("Schema Rer :" + parser.getSchemaRef());

    }

}
