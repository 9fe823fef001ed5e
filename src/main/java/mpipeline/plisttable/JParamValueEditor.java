/*
 * Edits parameter cells in a JTable. It picks one of three shared components, a text field, a
 * combo box or a check box, according to the type of the cell value. The chosen component is
 * stored in currentEditor, and getCellEditorValue reads the result back from it. A change in the
 * combo box or check box commits at once through actionPerformed. Enter pressed in the text area
 * commits through keyPressed. Registered CellEditorListeners are kept in an EventListenerList and
 * receive one ChangeEvent that is created lazily and reused.
 */
package mpipeline.plisttable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public class JParamValueEditor implements TableCellEditor, ActionListener, KeyListener {

    private EventListenerList listenerList = new EventListenerList();
    /**
     * Created on first use and reused for every later stop or cancel notification.
     */
    private ChangeEvent changeEvent = null;
    /**
     * Null until createEditor first runs. If getCellEditorValue is called before then, it throws
     * UnsupportedOperationException.
     */
    private JComponent currentEditor;
    private JTextArea textArea = new JTextArea();
    private JTextField textField;
    private JComboBox comboBox;
    private JCheckBox checkBox;
    protected static final String TEXT_AREA_EDIT = "TEXT_AREA_EDIT";
    protected static final String COMBO_BOX_CHANGE = "COMBO_BOX_CHANGE";
    protected static final String CHECK_BOX_CHANGE = "CHECK_BOX_CHANGE";

    /**
     * Each component is created once and reused for every cell. For that reason createEditor
     * resets the text, items and alignment each time. The selection background makes the cell
     * being edited match the selected row.
     */
    public JParamValueEditor(JTable table) {
        textArea.addKeyListener(this);
        textArea.setBackground(table.getSelectionBackground());

        textField = new JTextField();
        textField.setActionCommand(this.TEXT_AREA_EDIT);
        textField.setBackground(table.getSelectionBackground());

        comboBox = new JComboBox();
        comboBox.setActionCommand(this.COMBO_BOX_CHANGE);
        comboBox.setBackground(table.getSelectionBackground());
        // The combo box and check box report to this editor, so a single selection or click
        // commits the edit.
        comboBox.addActionListener(this);

        checkBox = new JCheckBox();
        checkBox.setActionCommand(this.CHECK_BOX_CHANGE);
        checkBox.setBackground(table.getSelectionBackground());
        checkBox.addActionListener(this);
    }

    public Component getTableCellEditorComponent(JTable table, Object value,
            boolean isSelected, int row, int column) {
        // A null cell gets no editor component. The null branch in createEditor is reached only
        // through recursion, for example when a JParamValue holds null, which is then edited as
        // empty text.
        if (value == null) {
            return null;
        }
        return createEditor(value, row, column);
    }

    /**
     * Selects the editor component for the value, based on the value's type
     */
    private Component createEditor(Object value, int row, int column) {
        if (value == null) {
            value = "";
        }
        // Arrays are turned into their display form and dispatched again, so the converted value
        // picks its own editor by type.
        if (value.getClass().isArray()) {
            return createEditor(JParamValue.displayArray(value), row, column);
        } else if (value instanceof String) {
            textField.setText((String) value);
            textField.setHorizontalAlignment(SwingConstants.LEFT);
            currentEditor = textField;
            return currentEditor;
        } else if (value instanceof JParamValue) {
            JParamValue pValue = (JParamValue) value;

            // The combo box is used only when there is more than one option and the type is not
            // "logical". For example, three options of type "double" give a combo. Two options of
            // type "logical" fall through to the value itself, and a Boolean value there gets the
            // check box.
            if ((pValue.getSizeOfOptions() > 1) && (! pValue.getValType().equals("logical"))){
                // The combo box is shared, so the items left from the previous cell must be
                // cleared first.
                comboBox.removeAllItems();
                for (int i = 0; i < pValue.getSizeOfOptions(); i++) {
                    // Array options are added in display form, the same way array values are
                    // shown.
                    if (pValue.getOption(i).getClass().isArray()){
                        comboBox.addItem(JParamValue.displayArray(pValue.getOption(i)));
                    }else{
                        comboBox.addItem(pValue.getOption(i));
                    }
                }
                comboBox.setSelectedItem(pValue.getVal());
                currentEditor = comboBox;
                return currentEditor;
            } else {
                return createEditor(pValue.getVal(),row, column);
            }
        } else if (value instanceof Boolean) {
            checkBox.setSelected((Boolean) value);
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            checkBox.setVerticalAlignment(SwingConstants.CENTER);
            currentEditor = checkBox;
            return currentEditor;
        } else if (value instanceof Double) {
            textField.setText(value == null ? "" : value.toString());
            // Numbers are right-aligned and other values left-aligned. The field is shared, so the
            // alignment is set each time.
            textField.setHorizontalAlignment(SwingConstants.RIGHT);
            currentEditor = textField;
            return currentEditor;
        } else {
            textField.setText(value == null ? "" : value.toString());
            textField.setHorizontalAlignment(SwingConstants.LEFT);
            currentEditor = textField;
            return currentEditor;

        }
    }

    /**
     * A text field returns a String, so a Double cell comes back as its text. A combo box returns
     * the selected item and a check box returns a Boolean.
     */
    public Object getCellEditorValue() {
        if (currentEditor instanceof JTextArea) {
            return ((JTextArea) currentEditor).getText();
        } else if (currentEditor instanceof JComboBox) {
            return ((JComboBox) currentEditor).getSelectedItem();
        } else if (currentEditor instanceof JCheckBox) {
            return ((JCheckBox) currentEditor).isSelected();
        } else if (currentEditor instanceof JTextField) {
            return ((JTextField) currentEditor).getText();
        } else {
            throw new UnsupportedOperationException("Not supported Editor: " + (currentEditor == null ? "NULL" : currentEditor.getClass().toString()));
        }
    }

    /**
     * Only mouse events start editing. A JParamValue with a String value and exactly one option
     * needs a double click. Any other JParamValue needs a single click. Cells that do not hold a
     * JParamValue are never editable.
     */
    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            // This assumes the mouse event came from the JTable itself.
            JTable source = ((JTable) anEvent.getSource());
            MouseEvent mouseEvent = (MouseEvent) anEvent;
            int row = source.rowAtPoint(mouseEvent.getPoint());
            int column = source.columnAtPoint(mouseEvent.getPoint());
            Object val = source.getValueAt(row, column);
            if (val instanceof JParamValue) {
                JParamValue pVal = (JParamValue) val;
                if ((pVal.getVal() instanceof String) && (pVal.getSizeOfOptions() == 1)) {
                    if (mouseEvent.getClickCount() >= 2) {
                        return true;
                    }
                } else {
                    if (mouseEvent.getClickCount() >= 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    /**
     * Always returns true, so the listeners go on to read getCellEditorValue.
     */
    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }

    protected void fireEditingStopped() {
        //Guaranteed to return a non-null array
        EventListener[] listenerListArray = listenerList.getListeners(
                CellEditorListener.class);
        int n = listenerListArray.length;
        for (int i = 0; i < n; i++) {
            // The event is built only when there is at least one listener to receive it.
            if (changeEvent == null) {
                changeEvent = new ChangeEvent(this);
            }
            ((javax.swing.event.CellEditorListener) listenerListArray[i]).editingStopped(changeEvent);
        }
    }
    protected void fireEditingCanceled() {
        //Guaranteed to return a non-null array
        EventListener[] listenerListArray = listenerList.getListeners(
                CellEditorListener.class);
        int n = listenerListArray.length;
        for (int i = 0; i < n; i++) {
            if (changeEvent == null) {
                changeEvent = new ChangeEvent(this);
            }
            ((javax.swing.event.CellEditorListener) listenerListArray[i]).editingCanceled(changeEvent);
        }
    }

    public void actionPerformed(ActionEvent e) {
        // TEXT_AREA_EDIT cancels the edit, while the combo box and check box commands commit it.
        if (e.getActionCommand().equals(this.TEXT_AREA_EDIT)) {
            fireEditingCanceled();
        } else if (e.getActionCommand().equals(this.COMBO_BOX_CHANGE)) {
            fireEditingStopped();
        } else if (e.getActionCommand().equals(this.CHECK_BOX_CHANGE)) {
            fireEditingStopped();
        }
    }

    public void keyTyped( KeyEvent e){
    }

    public void keyPressed(KeyEvent e){
        // This listener is attached only to the text area in the constructor, so Enter commits
        // only from there.
        if (e.getKeyChar() == '\n'){
            fireEditingStopped();
        }
    }
    public void keyReleased(KeyEvent e){
    }
}
