/*
 * Builds the editor window: a pipeline tree on the left and, on the right, a scroll pane with the
 * selected pipeline's canvas beside the properties table. showDiagram changes `shown` only from
 * the tree's selection listener, so newPipeline and addPipeline show a pipeline by adding it to
 * the tree model and selecting its path. Every Save, Edit and View action works on `shown` through
 * getShownCanvas, which is why the constructor creates a first pipeline. All pipelines share one
 * clipboard and one preferences object.
 */
package mpipeline.main;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import mpipeline.canvas.BlockDiagram;
import mpipeline.canvas.MCanvas;
import mpipeline.ltpdapreferences.LTPDAPreferences;
import mpipeline.pipelinelist.PipelineList;
import mpipeline.pipelinelist.PipelineListTreeModel;

/**
 * The main window: the pipeline tree, the shown pipeline's canvas and the properties table.
 */
public class MainWindow extends JFrame {

    /** The version of the design files this program writes. */
    public static final float curVer = 1.0f;

    /**
     * The tree's root; it is the first element of every pipeline's selection path.
     */
    private PipelineList pipelines = new PipelineList();

    private PipelineListTreeModel treeModel = new PipelineListTreeModel(pipelines);

    private JTree tree = new JTree(treeModel);

    private JScrollPane canvasPane = new JScrollPane();

    private JTable propertiesTable = new JTable();

    /** Shared by the canvases of all pipelines, so elements copied in one paste in another. */
    private Clipboard clipboard = new Clipboard("mpipeline");

    private LTPDAPreferences preferences = new LTPDAPreferences();

    /**
     * The pipeline whose canvas is shown; it stays null until the constructor's newPipeline
     * selects one.
     */
    private BlockDiagram shown;

    /**
     * Pre-incremented in newPipeline, so the first name is "Pipeline 1" and the next "Pipeline 2";
     * opened designs do not advance it.
     */
    private int pipelineCount = 0;

    /**
     * The window with one new pipeline, shown and selected.
     */
    public MainWindow() {
        super("mpipeline: pipeline editor");
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                TreePath tp = e.getNewLeadSelectionPath();
                // Only a selection ending at a BlockDiagram changes the view; selecting the root
                // or clearing the selection (a null path) keeps the shown canvas.
                if (tp != null && tp.getLastPathComponent() instanceof BlockDiagram) {
                    showDiagram(treeModel.getBlockDiagramAtPath(tp));
                }
            }
        });
        // Without their own copy and paste, the tree and the table leave Ctrl+C and Ctrl+V to the
        // Edit menu.
        tree.setTransferHandler(null);
        propertiesTable.setTransferHandler(null);
        JScrollPane treePane = new JScrollPane(tree);
        treePane.setPreferredSize(new Dimension(180, 400));
        JScrollPane tablePane = new JScrollPane(propertiesTable);
        tablePane.setPreferredSize(new Dimension(250, 400));
        JSplitPane right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, canvasPane, tablePane);
        // Weight 1 gives all extra width to the canvas, so the table keeps its width when the
        // window grows.
        right.setResizeWeight(1);
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePane, right), BorderLayout.CENTER);
        // The menus are built, then the first pipeline is added and selected, before the window
        // can be shown, so `shown` is set before any menu action runs.
        setupMenus();
        newPipeline();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1100, 700);
    }

    private void setupMenus() {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        addItem(file, "New pipeline", KeyEvent.VK_N, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                newPipeline();
            }
        });
        addItem(file, "Open...", KeyEvent.VK_O, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                if (chooser.showOpenDialog(MainWindow.this) == JFileChooser.APPROVE_OPTION) {
                    try {
                        // Any exception while opening, a malformed file included, is reported in
                        // an error dialog; a design that opens becomes a new pipeline and is
                        // shown.
                        addPipeline(BlockDiagram.open(MainWindow.this, chooser.getSelectedFile()));
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(MainWindow.this, "Cannot open the design: " + ex,
                                "Open", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        addItem(file, "Save...", KeyEvent.VK_S, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser();
                // Suggests the shown pipeline's name plus ".xml", e.g. "Pipeline 1.xml"; only the
                // shown pipeline is saved.
                chooser.setSelectedFile(new File(shown.getName() + ".xml"));
                if (chooser.showSaveDialog(MainWindow.this) == JFileChooser.APPROVE_OPTION) {
                    try {
                        shown.save(chooser.getSelectedFile());
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(MainWindow.this, "Cannot save the design: " + ex,
                                "Save", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
        bar.add(file);
        JMenu edit = new JMenu("Edit");
        addItem(edit, "Undo", KeyEvent.VK_Z, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getShownCanvas().getUndoAction().actionPerformed(e);
            }
        });
        addItem(edit, "Redo", KeyEvent.VK_Y, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getShownCanvas().getRedoAction().actionPerformed(e);
            }
        });
        addItem(edit, "Copy", KeyEvent.VK_C, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getShownCanvas().copy();
            }
        });
        addItem(edit, "Paste", KeyEvent.VK_V, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getShownCanvas().paste();
            }
        });
        bar.add(edit);
        JMenu view = new JMenu("View");
        addItem(view, "Zoom in", KeyEvent.VK_EQUALS, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Each step multiplies or divides the zoom by 1.25, so one step in and one out
                // return to the start: 1.0, then 1.25, then 1.0.
                getShownCanvas().setZoom(getShownCanvas().getZoom() * 1.25f);
            }
        });
        addItem(view, "Zoom out", KeyEvent.VK_MINUS, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getShownCanvas().setZoom(getShownCanvas().getZoom() / 1.25f);
            }
        });
        bar.add(view);
        JMenu tools = new JMenu("Tools");
        addItem(tools, "Preferences...", KeyEvent.VK_P, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                preferences.showWindow(MainWindow.this);
            }
        });
        bar.add(tools);
        setJMenuBar(bar);
    }

    private static void addItem(JMenu menu, String text, int key, ActionListener l) {
        JMenuItem item = new JMenuItem(text);
        // Every accelerator is Ctrl plus the given key, e.g. Ctrl+Z for Undo.
        item.setAccelerator(KeyStroke.getKeyStroke(key, InputEvent.CTRL_DOWN_MASK));
        item.addActionListener(l);
        menu.add(item);
    }

    /**
     * Adds a new empty pipeline, shown and selected.
     */
    public void newPipeline() {
        addPipeline(new BlockDiagram(this, "Pipeline " + (++pipelineCount)));
    }

    /**
     * Adds a pipeline to the tree, shown and selected.
     */
    public void addPipeline(BlockDiagram bd) {
        treeModel.addPipelineList(bd);
        // Selecting the path from the root to bd fires the tree listener, which calls showDiagram;
        // adding to the model alone does not show the pipeline.
        tree.setSelectionPath(new TreePath(new Object[] { pipelines, bd }));
    }

    private void showDiagram(BlockDiagram bd) {
        shown = bd;
        // Puts the canvas in the scroll pane and fills the properties table from that canvas's own
        // selection, so the table follows the pipeline now shown.
        canvasPane.setViewportView(bd.getCanvas());
        bd.getCanvas().updatePropertiesAndParametersTables(bd.getCanvas().getSelectedElements());
    }

    public MCanvas getShownCanvas() {
        // Depends on `shown`, which the constructor's first pipeline sets.
        return shown.getCanvas();
    }

    public JTable getPropertiesTable() {
        return propertiesTable;
    }

    public Clipboard getClipboard() {
        return clipboard;
    }

    /**
     * Starts the program.
     */
    public static void main(String[] args) {
        // Builds and shows the window on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new MainWindow().setVisible(true);
            }
        });
    }
}
