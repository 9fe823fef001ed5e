/*
 * Builds a pole/zero model constructor string from a gain field and two tables, each backed by a
 * pair of parallel lists of frequencies and Qs that the table models share with the dialog.
 * Editing the gain rebuilds the string at once. Add and Remove change the lists and then fire row
 * events so the tables refresh. The dialog is modal, so the caller's setVisible(true) returns only
 * after OK or Cancel has disposed it; only then are isOk and getConstructor meaningful.
 */
package mpipeline.dialogs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Modal dialog that builds a pole/zero model constructor string from a gain and tables of poles
 * and zeros, each given by frequency and Q.
 */
public class PzmodelEditDialog extends JDialog {

    /**
     * Row i of the poles table is poleF[i] with poleQ[i]; a null Q means the entry has a frequency
     * only. The zero lists follow the same rule.
     */
    ArrayList<Float> poleF = new ArrayList<Float>();
    ArrayList<Float> poleQ = new ArrayList<Float>();
    ArrayList<Float> zeroF = new ArrayList<Float>();
    ArrayList<Float> zeroQ = new ArrayList<Float>();
    /**
     * The models get the same list objects, so changes made by the Add and Remove buttons reach
     * the tables without copying.
     */
    PzTableModel polesModel = new PzTableModel(this, poleF, poleQ);
    PzTableModel zerosModel = new PzTableModel(this, zeroF, zeroQ);
    JTable polesTable = new JTable(polesModel);
    JTable zerosTable = new JTable(zerosModel);
    JTextField gainField = new JTextField("1", 8);
    private JTextField constructorField = new JTextField(40);
    private boolean ok = false;

    /**
     * @param owner the main window
     */
    public PzmodelEditDialog(Frame owner) {
        // The true argument makes the dialog modal.
        super(owner, "Pole/zero model", true);
        constructorField.setEditable(false);
        // Every insert, removal or change in the gain text triggers a rebuild, so the preview
        // follows each keystroke.
        gainField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateConstructor();
            }

            public void removeUpdate(DocumentEvent e) {
                updateConstructor();
            }

            public void changedUpdate(DocumentEvent e) {
                updateConstructor();
            }
        });
        JPanel gain = new JPanel(new FlowLayout(FlowLayout.LEFT));
        gain.add(new JLabel("Gain"));
        gain.add(gainField);
        JPanel tables = new JPanel(new GridLayout(1, 2));
        tables.add(tablePanel("Poles", polesTable, polesModel, poleF, poleQ));
        tables.add(tablePanel("Zeros", zerosTable, zerosModel, zeroF, zeroQ));
        JButton okButton = new JButton("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Pending cell edits are committed first, so a value still being typed reaches the
                // lists before the caller reads the result.
                stopEditing(polesTable);
                stopEditing(zerosTable);
                ok = true;
                dispose();
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(constructorField, BorderLayout.NORTH);
        bottom.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(gain, BorderLayout.NORTH);
        getContentPane().add(tables, BorderLayout.CENTER);
        getContentPane().add(bottom, BorderLayout.SOUTH);
        // Fills the preview before the dialog is shown; with gain "1" and empty tables it reads
        // "pzmodel(1, {}, {})".
        updateConstructor();
        pack();
        setLocationRelativeTo(owner);
    }

    private JPanel tablePanel(String title, final JTable table, final PzTableModel model,
            final ArrayList<Float> f, final ArrayList<Float> q) {
        JButton add = new JButton("Add");
        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new row starts at frequency 1 with no Q, so it is written as the bare number
                // "1".
                f.add(1f);
                q.add(null);
                model.fireTableRowsInserted(f.size() - 1, f.size() - 1);
            }
        });
        JButton remove = new JButton("Remove");
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if (row >= 0) {
                    // The editor is stopped before the lists shrink, so it commits its value while
                    // its row index still points at the right entry.
                    stopEditing(table);
                    f.remove(row);
                    // Guarded because the Q list may be shorter than the frequency list; pzList
                    // likewise treats a missing Q as null.
                    if (row < q.size()) {
                        q.remove(row);
                    }
                    model.fireTableRowsDeleted(row, row);
                }
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(add);
        buttons.add(remove);
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(BorderFactory.createTitledBorder(title));
        JScrollPane sp = new JScrollPane(table);
        sp.setPreferredSize(new Dimension(250, 150));
        p.add(sp, BorderLayout.CENTER);
        p.add(buttons, BorderLayout.SOUTH);
        return p;
    }

    private static void stopEditing(JTable table) {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Rebuilds the constructor string from the gain and the tables, e.g.
     * "pzmodel(1, {[1 2]}, {[10 3]})". A pole or zero with no Q is written as its frequency
     * alone.
     */
    public void updateConstructor() {
        constructorField.setText("pzmodel(" + gainField.getText().trim() + ", "
                + pzList(poleF, poleQ) + ", " + pzList(zeroF, zeroQ) + ")");
    }

    private static String pzList(ArrayList<Float> f, ArrayList<Float> q) {
        String s = "";
        for (int i = 0; i < f.size(); i++) {
            // For example, f = [1, 2] and q = [null, 3.5] give "{1, [2 3.5]}": the first entry has
            // no Q and is written alone, the second is bracketed with its Q.
            Float qi = i < q.size() ? q.get(i) : null;
            s += (i > 0 ? ", " : "")
                    + (qi == null ? num(f.get(i)) : "[" + num(f.get(i)) + " " + num(qi) + "]");
        }
        return "{" + s + "}";
    }

    private static String num(Float x) {
        if (x == null) {
            return "NaN";
        }
        // Whole values are printed without a fraction, so 10.0f becomes "10" while 2.5f stays
        // "2.5".
        return x == Math.rint(x) ? "" + x.longValue() : x.toString();
    }

    /**
     * @return true once OK closed the dialog
     */
    public boolean isOk() {
        return ok;
    }

    public String getConstructor() {
        return constructorField.getText();
    }
}
