package mpipeline.ltpdapreferences;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Observable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The list of plot styles. Every change notifies the observers.
 */
public class PlotStylesPrefGroup extends Observable {

    private ArrayList<PlotStyle> styles = new ArrayList<PlotStyle>();

    /**
     * An empty group.
     */
    public PlotStylesPrefGroup() {
    }

    /**
     * Reads the styles back from a "PlotStyles" element as attachToDom writes it.
     *
     * @param node the "PlotStyles" element
     * @param version the version of the styles file
     */
    public PlotStylesPrefGroup(Node node, float version) {
        NodeList nl = node.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i).getNodeName().equals("PlotStyle")) {
                Element e = (Element) nl.item(i);
                styles.add(new PlotStyle(e.getAttribute("linestyle"),
                        Double.valueOf(e.getAttribute("linewidth")),
                        Color.decode(e.getAttribute("color")),
                        e.getAttribute("marker"),
                        Double.valueOf(e.getAttribute("markersize"))));
            }
        }
    }

    public ArrayList<PlotStyle> getStyles() {
        return styles;
    }

    private void changed() {
        setChanged();
        notifyObservers();
    }

    public void setLinestyleAt(int i, String linestyle) {
        styles.get(i).linestyle = linestyle;
        changed();
    }

    public void setLinewidthAt(int i, Double linewidth) {
        styles.get(i).linewidth = linewidth;
        changed();
    }

    public void setColorAt(int i, Color color) {
        styles.get(i).color = color;
        changed();
    }

    public void setMarkerAt(int i, String marker) {
        styles.get(i).marker = marker;
        changed();
    }

    public void setMarkersizeAt(int i, Double markersize) {
        styles.get(i).markersize = markersize;
        changed();
    }

    /**
     * Appends a plain black line.
     */
    public void addNewStyle() {
        styles.add(new PlotStyle("-", 1.0, Color.BLACK, "none", 10.0));
        changed();
    }

    public void removeStyle(int i) {
        styles.remove(i);
        changed();
    }

    /**
     * Appends the given styles.
     */
    public void attachStyles(ArrayList<PlotStyle> list) {
        styles.addAll(list);
        changed();
    }

    public void removeAllStyles() {
        styles.clear();
        changed();
    }

    /**
     * Appends the default styles: solid lines in seven colours.
     */
    public void populateDefaults() {
        Color[] colors = {Color.BLUE, Color.RED, new Color(0, 128, 0), Color.MAGENTA,
            Color.CYAN, Color.BLACK, Color.ORANGE};
        for (Color c : colors) {
            styles.add(new PlotStyle("-", 1.0, c, "none", 10.0));
        }
        changed();
    }

    /**
     * Appends a "PlotStyles" element holding a "PlotStyle" element for each style to parent.
     */
    public void attachToDom(Document doc, Element parent) {
        Element group = doc.createElement("PlotStyles");
        for (PlotStyle s : styles) {
            Element e = doc.createElement("PlotStyle");
            e.setAttribute("linestyle", s.linestyle);
            e.setAttribute("linewidth", "" + s.linewidth);
            e.setAttribute("color", String.format("#%06x", s.color.getRGB() & 0xffffff));
            e.setAttribute("marker", s.marker);
            e.setAttribute("markersize", "" + s.markersize);
            group.appendChild(e);
        }
        parent.appendChild(group);
    }
}
