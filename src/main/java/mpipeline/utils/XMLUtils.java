package mpipeline.utils;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Creating and writing XML documents.
 */
public class XMLUtils {

    /**
     * @param rootName the name of the root element
     * @return a new document holding only a root element of that name
     * @throws ParserConfigurationException
     */
    public static Document createDocument(String rootName) throws ParserConfigurationException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        doc.appendChild(doc.createElement(rootName));
        return doc;
    }

    /**
     * Writes the document to the file as indented XML.
     *
     * @param doc the document
     * @param file the file to write
     * @throws TransformerException
     */
    public static void serializeXML(Document doc, File file) throws TransformerException {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        t.transform(new DOMSource(doc), new StreamResult(file));
    }
}
