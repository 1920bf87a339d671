/*
 * Loads an XML help file into a DOM document once, at construction, and answers lookups against
 * the child nodes of its root element. getHelperByTitle walks those children, matches any
 * attribute value of an element against the requested title, and fills a HelpStringsInfo from that
 * element's Description and Association text. The cursor methods and the lookup share the node
 * field, so a lookup moves the cursor. setFirstNodeChild must run before setNextNodeChild, because
 * node starts out null.
 */
package com.ti.msp430.usb.descriptortool.xmlParser;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {

    DOMParser parser;
    private String filename;

    /* This constructor initiates the XmlParser class
     * @param f name of xml for helpstring file
     */
    public XmlParser(String f) {
    	parser = new DOMParser();
        filename = f;

        try {
            // external entities are not resolved while reading the help file
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The filename is passed to the parser as a system identifier, so it may be a path or
            // a URI; any parse failure ends construction.
            parser.parse(filename);
            helpDocument = parser.getDocument();

        } catch (Exception e) {
            // without its document the parser can look nothing up
            throw new IllegalArgumentException("The help file " + filename + " could not be read", e);
        }
    }

    /* This method sets the document node of xml to its first child
     * @return false if child is null, else true
     */
    public boolean setFirstNodeChild() 
    {
        // The first child can be a whitespace text node rather than an element, so callers may see
        // any node type here.
        node = helpDocument.getDocumentElement().getFirstChild();
        if (node == null) 
        {
            return false;
        }
        return true;
    }
    /* This method sets the node to its next sibling among the document element's children
     * @return false if sibling is null, else true
     */    
    public boolean setNextNodeChild() 
    {
        return setNextSibling();
    }
    
    private boolean setNextSibling() 
    {
        // Once the last child has been passed, node becomes null; calling again after a false
        // result throws a NullPointerException.
        node = node.getNextSibling();
        if (node == null) {
            return false;
        }
        return true;
    }

    public void getAllTitle() {
    }

    public HelpStringsInfo getHelperByTitle(String Title) 
    {
        HelpStringsInfo mHelpString = new HelpStringsInfo();
        // Restarts the shared cursor, discarding any position set by setFirstNodeChild or
        // setNextNodeChild.
        node = helpDocument.getDocumentElement().getFirstChild();

          while (node != null) {
                switch (node.getNodeType()) {
                case Node.ELEMENT_NODE:

                    NamedNodeMap p = node.getAttributes();
                    int length = p.getLength();
                    // Every attribute is compared, whatever its name, so an element with
                    // name="Power" or id="Power" both match the title "Power".
                    for (int i = 0; i < length; i++) {
                        Attr a = (Attr) p.item(i);

                        // Throws a NullPointerException if Title is null.
                        if (a.getNodeValue().equals(Title)) {
                            //found Matched Title
                            mHelpString.setTitle(a.getNodeValue());
                            NodeList chil =  node.getChildNodes();
                            for (int j = 0; j <chil.getLength(); j++) {
                                Node cha = chil.item(j);
                                if (cha.getNodeType() == Node.ELEMENT_NODE) {
                                    if (cha.getNodeName().equals("Description")) {
                                        NodeList chi =  cha.getChildNodes();
                                        for (int k = 0; k <chi.getLength(); k++) {
                                            Node ch = chi.item(k);//description
                                            if (ch.getNodeType() == Node.TEXT_NODE) {
                                                // Each text child overwrites the last, so if the
                                                // text is split by a comment, only the final piece
                                                // is kept; CDATA children are not TEXT_NODE and are
                                                // ignored.
                                                mHelpString.setDescription(ch.getNodeValue());
                                            }
                                        }
                                    } else if (cha.getNodeName().equals("Association")) {
                                        NodeList chi =  cha.getChildNodes();
                                        for (int k = 0; k <chi.getLength(); k++) {
                                            Node ch = chi.item(k);//association
                                            if (ch.getNodeType() == Node.TEXT_NODE) {
                                                mHelpString.setAssociation(ch.getNodeValue());
                                            }
                                        }
                                    }
                                }
                            }                                                                             
                            
                            // Stops at the first matching element in document order and leaves
                            // node on it.
                            return (mHelpString);
                        }
                    }//end for
                    break;
                // Non-element nodes directly under the root are echoed to standard output and
                // never match.
                case Node.CDATA_SECTION_NODE:
                    System.out.println("<![CDATA[" + node.getNodeValue() + "]]>");
                    break;
                case Node.ENTITY_REFERENCE_NODE:
                    System.out.println("&" + node.getNodeName() + ";");
                    break;
                case Node.PROCESSING_INSTRUCTION_NODE:
                    System.out.println("<?" + node.getNodeName());
                    String data = node.getNodeValue();
                    if ((data != null) && (data.length() > 0)) {
                        System.out.println(" " + data);
                    }
                    System.out.println("?>");
                    break;
                } // End switch().
                node = node.getNextSibling();
            }// End while().
       // With no match, node ends as null and the returned object carries only HelpStringsInfo's
       // defaults.
       return (mHelpString);
    }// end getHelperByTitle

    private Document helpDocument;
    /**
     * Cursor shared by the navigation methods and getHelperByTitle; it is null until one of them
     * runs.
     */
    private Node node;
}
