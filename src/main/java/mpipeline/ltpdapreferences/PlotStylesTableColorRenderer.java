/*
 * Renders every colour cell with this one opaque label: its background becomes the cell's value,
 * so each call repaints it for the cell at hand.
 */
package mpipeline.ltpdapreferences;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Paints a colour cell in its colour.
 */
public class PlotStylesTableColorRenderer extends JLabel implements TableCellRenderer {

    private boolean isBordered;

    /**
     * @param isBordered whether the colour is framed in the cell's background
     */
    public PlotStylesTableColorRenderer(boolean isBordered) {
        this.isBordered = isBordered;
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object color,
            boolean isSelected, boolean hasFocus, int row, int column) {
        setBackground((Color) color);
        // With isBordered, a matte border of 3 pixels above and below and 6 at the sides frames
        // the colour in the table's selection or plain background, showing whether the row is
        // selected.
        if (isBordered) {
            setBorder(BorderFactory.createMatteBorder(3, 6, 3, 6,
                    isSelected ? table.getSelectionBackground() : table.getBackground()));
        }
        return this;
    }
}
