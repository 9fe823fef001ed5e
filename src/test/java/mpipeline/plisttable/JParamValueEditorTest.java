/*
 * Tests the cell editor for parameter values in two ways. One is through the main window's
 * properties table, bound to whichever canvas elements are selected. The other calls
 * JParamValueEditor directly with strings, JParamValue objects and arrays, and checks which
 * component and value it gives back.
 */
package mpipeline.plisttable;

import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import mpipeline.Gui;
import mpipeline.canvas.MBlock;
import mpipeline.canvas.MCanvas;
import mpipeline.canvas.MConstant;
import mpipeline.main.MainWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class JParamValueEditorTest {
    @Rule
    public final TestRule inEventThread = Gui.inEventThread();

    /**
     * Builds a left-button press 2 pixels inside the value cell of a row with a given click count,
     * so editCellAt can be tested for how many clicks start editing.
     */
    private static MouseEvent click(JTable t, int row, int clicks) {
        Point p = t.getCellRect(row, 1, true).getLocation();
        return new MouseEvent(t, MOUSE_PRESSED, 0, 0, p.x + 2, p.y + 2, clicks, false, MouseEvent.BUTTON1);
    }

    @Test
    public void propertiesTableEditsGoBackIntoTheElement() {
        MainWindow mw = new MainWindow();
        mw.setVisible(true);
        MCanvas c = mw.getShownCanvas();
        MConstant k = new MConstant(new Point(20, 20));
        c.addMConstant(k);
        MBlock b = new MBlock(new Point(200, 20));
        c.addMBlock(b);
        JTable t = mw.getPropertiesTable();
        Gui.mouse(c, MOUSE_PRESSED, 30, 30, 1, false);
        // Pressing inside the constant selects it; its properties are name, expression and a
        // logical in rows 0 to 2.
        assertEquals(3, t.getRowCount());

        // Text cells do not start editing on one click, only on two.
        assertFalse(t.editCellAt(0, 1, click(t, 0, 1)));
        assertTrue(t.editCellAt(0, 1, click(t, 0, 2)));
        ((JTextField) t.getEditorComponent()).setText("gain");
        t.getCellEditor().stopCellEditing();
        assertEquals("gain", k.getName());
        // The constant's label reads name=expression, here gain=0.
        assertEquals("gain=0", Gui.find(k, javax.swing.JLabel.class, null).getText());
        assertEquals("gain", t.getValueAt(0, 1).toString());

        assertTrue(t.editCellAt(1, 1, click(t, 1, 2)));
        ((JTextField) t.getEditorComponent()).setText("[1 2]");
        t.getCellEditor().stopCellEditing();
        assertEquals("[1 2]", k.getExpression());

        // The logical cell starts editing on a single click; after the checkbox click the value
        // still reads true.
        assertEquals("true", t.getValueAt(2, 1).toString());
        assertTrue(t.editCellAt(2, 1, click(t, 2, 1)));
        ((JCheckBox) t.getEditorComponent()).doClick();
        assertEquals("true", t.getValueAt(2, 1).toString());

        // With the block selected there are two rows; row 1 is its keep-result checkbox, which
        // each single-click edit toggles.
        Gui.mouse(c, MOUSE_PRESSED, 210, 30, 1, false);
        assertEquals(2, t.getRowCount());
        assertTrue(t.editCellAt(1, 1, click(t, 1, 1)));
        ((JCheckBox) t.getEditorComponent()).doClick();
        assertTrue(b.getKeepResult());
        assertTrue(t.editCellAt(1, 1, click(t, 1, 1)));
        ((JCheckBox) t.getEditorComponent()).doClick();
        assertFalse(b.getKeepResult());

        // With both elements selected the table shows no rows.
        c.addToSelected(k);
        c.updatePropertiesAndParametersTables(c.getSelectedElements());
        assertEquals(0, t.getRowCount());
        mw.dispose();
    }

    @Test
    public void editorChoosesItsComponentByTheValue() {
        JTable t = new JTable();
        JParamValueEditor e = new JParamValueEditor(t);
        // A plain string gets a text field, and the editor returns the string unchanged.
        JTextField f = (JTextField) e.getTableCellEditorComponent(t, "abc", true, 0, 1);
        assertEquals("abc", f.getText());
        assertEquals("abc", e.getCellEditorValue());

        // A JParamValue with an int array of options gets a combo box of 3 items, the third being
        // that array written as [1 2 3]; the editor returns 2.0.
        JComboBox box = (JComboBox) e.getTableCellEditorComponent(t,
                new JParamValue("double", 2.0, 1.0, 2.0, new int[] {1, 2, 3}), true, 0, 1);
        assertEquals(3, box.getItemCount());
        assertEquals("[1 2 3]", box.getItemAt(2));
        assertEquals(2.0, e.getCellEditorValue());

        // A logical value gets a checkbox, and the editor returns Boolean.TRUE.
        JCheckBox check = (JCheckBox) e.getTableCellEditorComponent(t,
                new JParamValue("logical", true), true, 0, 1);
        assertTrue(check.isSelected());
        assertEquals(Boolean.TRUE, e.getCellEditorValue());

        // A single double gets a right-aligned text field holding 1.5.
        f = (JTextField) e.getTableCellEditorComponent(t, new JParamValue("double", 1.5), true, 0, 1);
        assertEquals("1.5", f.getText());
        assertEquals(JTextField.RIGHT, f.getHorizontalAlignment());

        // A raw int array is edited as text in bracketed, space-separated form.
        f = (JTextField) e.getTableCellEditorComponent(t, new int[] {1, 2, 3}, true, 0, 1);
        assertEquals("[1 2 3]", f.getText());
    }
}
