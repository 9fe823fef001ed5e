package mpipeline.ltpdapreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.EventObject;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import mpipeline.utils.Utils;
import mpipeline.utils.XMLUtils;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class displays the list of plot styles in a format that can be edited.
 */
public class PlotStylesPrefGroupPanel extends JPanel implements Observer {

    /**
     * The group this panel edits and observes. The table model reads the same object, so table
     * edits change it directly.
     */
    private PlotStylesPrefGroup plotStylesPrefs;

    /** Creates new form PlotStylesPrefGroupPanel */
    PlotStylesPrefGroupPanel(PlotStylesPrefGroup aPlotStylesPrefs) {
        plotStylesPrefs = aPlotStylesPrefs;
        initComponents();

        //observer
        plotStylesPrefs.addObserver(this);



        // Install any custom renderers and editors for the table
        stylesTable.setDefaultRenderer(Color.class, new PlotStylesTableColorRenderer(true));
        // No per-column editor is set for column 2. It gets this editor because the model reports
        // Color.class for that column.
        stylesTable.setDefaultEditor(Color.class, new PlotStylesColorEditor());

        // This replaces the placeholder model from initComponents. It must come before the
        // getColumn calls below: setModel rebuilds the column model, which would drop any column
        // editors installed earlier.
        stylesTable.setModel(new PlotStylesTableModel(plotStylesPrefs));
        
        //The linestyle column
        // Set up the editor for the line style cells.
        String[] linestyles = {"-", "--", ":", "-."};
        // Column indices follow PlotStylesTableModel: 0 line style, 1 line width, 2 color, 3
        // marker, 4 marker size.
        TableColumn col = stylesTable.getColumnModel().getColumn(0);
        col.setCellEditor(new MyComboBoxEditor(linestyles));
        col.setCellRenderer(new MyComboBoxRenderer(linestyles));

        col = stylesTable.getColumnModel().getColumn(1);
        // Line width spinner: starts at 1.0 and moves in steps of 0.5 between 0.5 and 20.0, for
        // example 1.0, 1.5, 2.0.
        col.setCellEditor(new SpinnerEditor(1.0, 0.5, 20.0, 0.5));



        // Editor and renderer share the marker list, so both offer the same choices.
        String[] markers = PlotStyle.DEFAULT_MARKERS;
        col = stylesTable.getColumnModel().getColumn(3);
        col.setCellEditor(new MyComboBoxEditor(markers));
        col.setCellRenderer(new MyComboBoxRenderer(markers));

        col = stylesTable.getColumnModel().getColumn(4);
        // Marker size spinner: starts at 10.0 and moves in whole steps between 1.0 and 40.0.
        col.setCellEditor(new SpinnerEditor(10.0, 1.0, 40.0, 1.0));

        // Fills the table from the group right away, before any change notification arrives.
        updateTable();

    }

    /**
     * This will update the table. Also, the table will remove any selected rows.
     */
    public void updateTable(){
            // The cast holds only after the constructor has installed PlotStylesTableModel.
            PlotStylesTableModel model = (PlotStylesTableModel)stylesTable.getModel();
            model.fireTableDataChanged();
    }

    /**
     * Call this when the panel is discarded. Otherwise the group keeps this panel registered and
     * keeps calling update on it.
     */
    public void dispose(){
        plotStylesPrefs.deleteObserver(this);
    }





    /**
     * This is a spinner cell editor.
     */
    public class SpinnerEditor
            extends AbstractCellEditor
            implements TableCellEditor, ChangeListener {

        private JSpinner spinner;
        private JSpinner.DefaultEditor editor;
        private JTextField textField;
        /**
         * True when editing was started by a key press. The typed character then stays in the text
         * field instead of being replaced by the cell value.
         */
        private boolean valueSet;

        // Initializes the spinner.
        public SpinnerEditor(double value, double minimum, double maximum, double stepSize) {
            // Create the spinner and add this as a listener for its changes
            spinner = new JSpinner(new SpinnerNumberModel(value, minimum, maximum, stepSize));
            // Shows one decimal place, so 2.5 displays as "2.5" and 10 as "10.0".
            editor = new JSpinner.NumberEditor(spinner, "0.0");
            spinner.setEditor(editor);
            spinner.addChangeListener(this);

            // When the text field gains focus after a typed key, place the
            // caret behind the character already entered.
            textField = editor.getTextField();
            textField.addFocusListener(new FocusListener() {

                public void focusGained(FocusEvent fe) {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            if (valueSet) {
                                // Position 1 is just after the single character written in
                                // isCellEditable.
                                textField.setCaretPosition(1);
                            }
                        }
                    });
                }

                public void focusLost(FocusEvent fe) {
                }
            });
            // Watch for the enter key being pressed, and commit the edit.
            textField.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent ae) {
                    // Enter commits the edit without the user having to leave the cell.
                    stopCellEditing();
                }
            });
        }

        /**
         * This method is called when a cell value is edited by the user.
         * @param table
         * @param value
         * @param isSelected
         * @param row
         * @param column
         * @return The spinner used as the editor component
         *
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
                int row, int column) {
            // Loading the cell value here would overwrite the character typed to start the edit.
            if (!valueSet) {
                spinner.setValue(value);
            }

            // Queue up the request to take focus on the text field, otherwise it
            // happens too quickly, before the spinner is even shown.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    textField.requestFocus();
                }
            });
            return spinner;
        }

        /**
         * Always returns true. A key event pre-fills the text field with the
         * typed character.
         * @param eo
         * @return true
         */
        public boolean isCellEditable(EventObject eo) {
            // JTable calls this before getTableCellEditorComponent, so valueSet is already decided
            // when the editor component is prepared.
            if (eo instanceof KeyEvent) {
                KeyEvent ke = (KeyEvent) eo;
                textField.setText(String.valueOf(ke.getKeyChar()));
                valueSet = true;
            } else {
                valueSet = false;
            }
            return true;
        }

        /**
         * This method is called when editing is completed.
         * It must return the new value to be stored in the cell.
         * @return the spinner value
         */
        public Object getCellEditorValue() {
            return spinner.getValue();
        }

        /**
         * This method is called when the input changes to the spinner in the editor.
         * In this case, we need to set the new value into the table. The JTable stateChanged
         * does not fire automatically it seems.
         * @param e
         */
        public void stateChanged(ChangeEvent e) {

            // Each spinner change is written straight to the model, but only while the table is
            // editing column 1 or 4 on an existing row. JTable records the editing cell only after
            // the editor component is prepared, so loading a cell value into the spinner is not
            // written back.
            if (e.getSource() instanceof JSpinner && stylesTable.getEditingRow() > -1 && stylesTable.getEditingRow() < stylesTable.getRowCount() && (stylesTable.getEditingColumn()==1 || stylesTable.getEditingColumn() ==4) ) {
                stylesTable.setValueAt(((JSpinner) e.getSource()).getValue(), stylesTable.getEditingRow(), stylesTable.getEditingColumn());
            }

        }
    }

    /**
     * This renders (displays) combo boxes in the styles table.
     */
    public class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {

        /**
         * One combo box paints every cell of its column, so colours and selection must be set on
         * every call.
         */
        public MyComboBoxRenderer(String[] items) {
            super(items);
        }

        /**
         * Returns the combo box showing the current value of the cell.
         * @param table
         * @param value
         * @param isSelected
         * @param hasFocus
         * @param row
         * @param column
         * @return this renderer
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            if (isSelected) {
                setForeground(table.getForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            // Select the current value
            setSelectedItem(value);
            return this;
        }
    }

    /**
     * This provides a combo box editor for the styles table.
     */
    public class MyComboBoxEditor extends DefaultCellEditor {

        public MyComboBoxEditor(String[] items) {
            // DefaultCellEditor built on a combo box stops editing as soon as an item is chosen.
            super(new JComboBox(items));
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        scrollPane = new JScrollPane();
        stylesTable = new JTable();
        addButton = new JButton();
        removeButton = new JButton();
        importButton = new JButton();
        exportButton = new JButton();
        defaultButton = new JButton();

        setPreferredSize(new Dimension(566, 412));

        // Placeholder model. The constructor replaces it with PlotStylesTableModel, whose names
        // and column classes then apply.
        stylesTable.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "line style", "line width", "color", "marker", "marker size"
            }
        ) {
            Class[] types = new Class [] {
                String.class, Double.class, String.class, String.class, Double.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        stylesTable.setColumnSelectionAllowed(true);
        stylesTable.setGridColor(new Color(204, 204, 204));
        stylesTable.setIntercellSpacing(new Dimension(0, 0));
        stylesTable.setRowHeight(24);
        scrollPane.setViewportView(stylesTable);
        // Only one column can be selected at a time. Rows use the table's default selection mode.
        stylesTable.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        addButton.setText("Add");
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        removeButton.setText("Remove");
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        importButton.setText("Import");
        importButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });

        exportButton.setText("Export");
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });

        defaultButton.setText("Default");
        defaultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                defaultButtonActionPerformed(evt);
            }
        });

        // The scroll pane takes all extra space. The stretchable gap after Default pushes Import
        // and Export to the right edge.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(scrollPane, GroupLayout.DEFAULT_SIZE, 542, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(addButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(removeButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(defaultButton)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(importButton)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(exportButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(scrollPane, GroupLayout.DEFAULT_SIZE, 354, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(importButton)
                        .add(exportButton))
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(addButton)
                        .add(removeButton)
                        .add(defaultButton)))
                .addContainerGap())
        );
    }

    private void addButtonActionPerformed(ActionEvent evt) {
        plotStylesPrefs.addNewStyle();
    }

    private void removeButtonActionPerformed(ActionEvent evt) {
        // Find out what rows are selected
        int row = stylesTable.getSelectedRow();

        // The selection is -1 when nothing is selected. The bound check also rejects a row beyond
        // the current styles.
        if (row >= 0 && row < plotStylesPrefs.getStyles().size()) {
            plotStylesPrefs.removeStyle(row);


            // The stale selected index is dropped before the refresh, so no selection points past
            // the shortened list.
            stylesTable.getSelectionModel().removeIndexInterval(row, row);
            stylesTable.clearSelection();

            updateTable();
        }


    }

    private void importButtonActionPerformed(ActionEvent evt) {
        String[] exts = {"xml"};
        // The version this code writes. A file with another version still loads, but only after a
        // warning.
        float version = 1.0f;
        File filename = getFileToLoad(exts, null);

        if (filename == null) {
            return;
        }

        PlotStylesPrefGroup styles = null;

        if (filename.exists()) {
            Utils.dmsg("Loading styles from " + filename.getAbsolutePath());

            try {
                // External entities and external DTDs are not loaded, so parsing reads only the
                // chosen file.
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Do not resolve external entities or DTDs
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                factory.setExpandEntityReferences(false);

                DocumentBuilder db = factory.newDocumentBuilder();
                Document doc = db.parse(filename);
                Element root = doc.getDocumentElement();

                float fileVer = -1.0f;
                if(root.getNodeName().equals("PlotStyles")) {
                NamedNodeMap wbnm = root.getAttributes();
                Node versionNode = wbnm.getNamedItem("version");
                if(versionNode != null) {
                    String fileVersion = versionNode.getNodeValue();
                    fileVer = Float.parseFloat(fileVersion);
                    // Exact comparison: "1.0" and "1" both parse to 1.0f and pass.
                    if(fileVer != version) {
                    JOptionPane.showMessageDialog(null,
                            "The styles file was created with a different version of LTPDA.\nIt may not load properly so please review the resulting styles.",
                            "Warning",
                            JOptionPane.WARNING_MESSAGE);
                    }
                }
                }

                // Styles are read from child elements named PlotStyles under the root. If there
                // are several, the last one wins. If there are none, styles stays null and nothing
                // is offered.
                NodeList nl = root.getChildNodes();
                for (int ii = 0; ii < nl.getLength(); ii++) {
                    Node n = nl.item(ii);
                    Utils.dmsg(" reading child node: " + n.getNodeName());
                    if (n.getNodeName().equals("PlotStyles")) {
                        // The expected version is passed on, not the one read from the file.
                        styles = new PlotStylesPrefGroup(n, version);
                    }

                }
            } catch (SAXException ex) {
                // On any parse or read error, styles stays null, so the add/overwrite question is
                // skipped.
                Logger.getLogger(LTPDAPreferences.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(LTPDAPreferences.class.getName()).log(Level.SEVERE, null, ex);
            } catch (ParserConfigurationException ex) {
                Logger.getLogger(LTPDAPreferences.class.getName()).log(Level.SEVERE, null, ex);
            }


        } else {
            System.err.println("Style file not found: " + filename);
        }

        if(styles != null) {
            Object[] options = {
                "Add",
                "Overwrite",
                "Cancel"};

            // Returns 0 for Add, 1 for Overwrite, 2 for Cancel (the default), or -1 if the dialog
            // is closed. Only 0 and 1 change anything.
            int n = JOptionPane.showOptionDialog(this, "Would you like add the new styles, or overwrite your existing styles?",
                    "Loading styles...",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[2]);

            if(n==0) {
                plotStylesPrefs.attachStyles(styles.getStyles());
                updateTable();
            } else if(n==1) {
                // Overwrite clears the current styles first, then attaches the imported ones.
                plotStylesPrefs.removeAllStyles();
                plotStylesPrefs.attachStyles(styles.getStyles());
                updateTable();
            }

        }

    }

    private void exportButtonActionPerformed(ActionEvent evt) {
        String[] exts = {"xml"};
        float version = 1.0f;
        File filename = getFileToSave(exts, "mystyles");

        if (filename != null) {
            Utils.dmsg("Saving styles to " + filename);

            try {
                Document doc = XMLUtils.createDocument("PlotStyles");
                Element root = doc.getDocumentElement();
                // 1.0f is written as "1.0", which the import check accepts.
                root.setAttribute("version", ""+version);
                plotStylesPrefs.attachToDom(doc, root);
                XMLUtils.serializeXML(doc, filename);

            } catch (Exception ex) {
                // A failure is logged and shown to the user.
                Logger.getLogger(LTPDAPreferences.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(this, "The styles could not be exported to " + filename + ".",
                        "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * This displays a file loading dialog filtered according to a list of extensions.
     * @param ext The list of extensions
     * @param filename An optional filename to pre-populate the file field in the dialog.
     * @return The selected file
     */
    public File getFileToLoad(final String[] ext, String filename) {
        File f = null;
        final String[] lext = ext;
        // The string is taken as the starting directory path, not a title. A path that does not
        // exist leaves the chooser at its default directory.
        JFileChooser chooser = new JFileChooser("Load...");
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        if (filename != null) {
            chooser.setSelectedFile(new File(filename));
        }

        chooser.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    // Directories pass so the user can still browse into them.
                    return true;
                }
                for (int kk = 0; kk < lext.length; kk++) {
                    // This is a plain, case-sensitive suffix test. "a.xml" and "axml" pass;
                    // "a.XML" does not.
                    if (f.getAbsolutePath().endsWith(lext[kk])) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public String getDescription() {
                String s = "";
                for (int kk = 0; kk < lext.length; kk++) {
                    s += "*." + lext[kk] + ",";
                }
                if (s.length() == 0) {
                    return s;
                }
                // Trims the trailing comma: {"xml"} gives "*.xml". An empty list gives "".
                return s.substring(0, s.length() - 1);
            }
        });

        int retVal = chooser.showOpenDialog(this);

        if (retVal == JFileChooser.APPROVE_OPTION) {
            f = chooser.getSelectedFile();
        }

        // if it is a file without extension, add one.
        if (f != null &&
                (Utils.getExtension(f) == null && lext.length > 0 && !lext[0].equals(""))) {
            // The first extension is appended when none is reported, e.g. "styles" becomes
            // "styles.xml". That file may not exist; the import then reports it as not found.
            f = new File(f.getAbsolutePath() + "." + lext[0]);
        }



        return f;
    }

    private int showSaveDisplayQuestion(File file) {
        String message = "File " + file.getAbsolutePath() + " already exists. OK to overwrite?";
        // Returns YES_OPTION, NO_OPTION, or CLOSED_OPTION if the box is closed. The caller takes
        // only YES_OPTION as consent, so closing the box refuses the overwrite.
        return JOptionPane.showOptionDialog(this,
                message,
                "Save Warning",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                null,
                null);
    }

    /**
     * Return a file to save to. The optional filename argument is used to pre-fill the save dialog.
     * Only files of the supplied extensions can be selected. Also the file opening dialog asks
     * the user if they wish to overwrite the file if it exists. If the user cancels, then null is
     * returned.
     * @param ext
     * @param filename
     * @return the selected file, or null
     */
    @SuppressWarnings("serial")
    public File getFileToSave(final String[] ext, String filename) {
        Utils.dmsg("Getting file to save...");
        File f = null;
        final String[] lext = ext;
        JFileChooser chooser = new JFileChooser() {

            // Runs when the user confirms. Returning without calling super keeps the dialog open.
            public void approveSelection() {
                File file = getSelectedFile();

                // append the extension if the name has none, as the returned name below does
                if (Utils.getExtension(file) == null && lext.length > 0) {
                    // The name built here is used only for the overwrite check and is not stored
                    // back into the chooser.
                    file = new File(file.getAbsolutePath() + "." + lext[0]);
                }

                System.out.println("Approving selection..." + file.getAbsolutePath());

                if (getDialogType() == SAVE_DIALOG) {
                    if (file != null && file.exists()) {
                        int answer = showSaveDisplayQuestion(file);
                        //If they did not say yes then do not close the dialog
                        if (answer != JOptionPane.YES_OPTION) {
                            return;
                        }
                    }
                }
                super.approveSelection();
            }
        };

        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        if (filename != null) {
            chooser.setSelectedFile(new File(filename));
        }

        chooser.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File f) {
                if (f.isDirectory()) {
                    // Directories pass so the user can still browse into them.
                    return true;
                }
                for (int kk = 0; kk < lext.length; kk++) {
                    if (f.getAbsolutePath().endsWith(lext[kk])) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public String getDescription() {
                String s = "";
                for (int kk = 0; kk < lext.length; kk++) {
                    s += "*." + lext[kk] + ",";
                }
                if (s.length() == 0) {
                    return s;
                }
                return s.substring(0, s.length() - 1);
            }
        });

        int retVal = chooser.showSaveDialog(this);

        if (retVal == JFileChooser.APPROVE_OPTION) {
            f = chooser.getSelectedFile();
        }

        // if it is a file without extension, add one.
        if (f != null) {
            // The returned name is built again from the chooser's own selection. For example,
            // "mystyles" becomes "mystyles.xml", the same name the overwrite check used.
            if (Utils.getExtension(f) == null && lext.length > 0) {
                f = new File(f.getAbsolutePath() + "." + lext[0]);
            }
            Utils.dmsg(" ... got: " + f.getAbsolutePath());
        }



        return f;
    }

    private void defaultButtonActionPerformed(ActionEvent evt) {
        int n = JOptionPane.showConfirmDialog(null,
                "Are you sure you want to load the default styles? Your existing styles will be lost.",
                "Confirm",
                JOptionPane.YES_NO_OPTION);
        // No updateTable call follows. The table refreshes only through update(), when the group
        // notifies its observers.
        if(n==JOptionPane.YES_OPTION) {
            plotStylesPrefs.removeAllStyles();
            plotStylesPrefs.populateDefaults();
        }
    }
    private JButton addButton;
    private JButton defaultButton;
    private JButton exportButton;
    private JButton importButton;
    private JButton removeButton;
    private JScrollPane scrollPane;
    private JTable stylesTable;

    /**
     * This method is called when the observed styles have changed.
     * It will update the list of styles in the table.
     * @param o
     * @param arg
     */
    @Override
    public void update(Observable o, Object arg) {
        // Runs on whatever thread notifies the group. The data-changed event also clears the table
        // selection.
        updateTable();

    }
}
