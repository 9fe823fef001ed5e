package mpipeline.ltpdapreferences;

import java.awt.Color;

/**
 * One plot style: line style and width, colour, marker and marker size.
 */
public class PlotStyle {

    /** The markers offered for a style. */
    public static String[] DEFAULT_MARKERS = {"none", "o", "s", "d", "x", "+", "*", ".", "^", "v", "<", ">", "p", "h"};

    public String linestyle;
    public Double linewidth;
    public Color color;
    public String marker;
    public Double markersize;

    public PlotStyle(String linestyle, Double linewidth, Color color, String marker, Double markersize) {
        this.linestyle = linestyle;
        this.linewidth = linewidth;
        this.color = color;
        this.marker = marker;
        this.markersize = markersize;
    }
}
