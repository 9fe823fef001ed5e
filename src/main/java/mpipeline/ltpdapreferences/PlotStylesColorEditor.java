/*
 * Edits a table's colour cells: the table hands the cell's value to getTableCellEditorComponent,
 * which paints it as the background of a borderless button. A click on that button opens a colour
 * chooser and ends the edit, and the table then reads getCellEditorValue to store the colour.
 */
package mpipeline.ltpdapreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a colour cell with a colour chooser.
 */
public class PlotStylesColorEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    private Color color;

    private JButton button = new JButton();

    public PlotStylesColorEditor() {
        button.setBorderPainted(false);
        button.addActionListener(this);
    }

    /**
     * Opens the colour chooser; OK keeps its colour, Cancel the old one.
     */
    public void actionPerformed(ActionEvent e) {
        // showDialog returns null on Cancel, so color keeps the cell's old value;
        // fireEditingStopped runs either way, so the table stores that value and leaves editing.
        Color c = JColorChooser.showDialog(button, "Choose a color", color);
        if (c != null) {
            color = c;
        }
        fireEditingStopped();
    }

    public Object getCellEditorValue() {
        return color;
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // The cell's value must be a Color, or this cast throws.
        color = (Color) value;
        button.setBackground(color);
        return button;
    }
}
