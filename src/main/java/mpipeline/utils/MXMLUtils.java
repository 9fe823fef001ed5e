package mpipeline.utils;

import org.w3c.dom.NamedNodeMap;

/**
 * Reading the program's own elements back from design files.
 */
public class MXMLUtils {

    /**
     * Version 1.0, the only one there is, writes a constant's expression verbatim as its
     * "expression" attribute.
     *
     * @param nm the attributes of an "mconstant" node
     * @param curVer the version this program writes
     * @param fileVer the version of the file being read
     * @return the expression of the constant
     */
    public static String getExpressionFromNode(NamedNodeMap nm, float curVer, float fileVer) {
        return nm.getNamedItem("expression").getNodeValue();
    }
}
