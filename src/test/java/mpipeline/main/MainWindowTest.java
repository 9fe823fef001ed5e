/*
 * Checks the main window's tree of pipelines and that tree selection decides which BlockDiagram
 * canvas getShownCanvas returns and shows. A fresh window is opened before each test and disposed
 * after it, all on the event thread.
 */
package mpipeline.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import mpipeline.Gui;
import mpipeline.canvas.BlockDiagram;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class MainWindowTest {
    @Rule
    public final TestRule inEventThread = Gui.inEventThread();

    private MainWindow mw;

    @Before
    public void open() {
        mw = new MainWindow();
        mw.setVisible(true);
    }

    @After
    public void close() {
        mw.dispose();
    }

    @Test
    public void startShowsOnePipelineItsCanvasAndTheTable() {
        JTree tree = Gui.find(mw.getContentPane(), JTree.class, null);
        // At start the root has one child, and the selected path ends at that BlockDiagram.
        assertEquals(1, tree.getModel().getChildCount(tree.getModel().getRoot()));
        BlockDiagram bd = (BlockDiagram) tree.getSelectionPath().getLastPathComponent();
        assertSame(bd.getCanvas(), mw.getShownCanvas());
        assertTrue(bd.getCanvas().isShowing());
        assertTrue(Gui.find(mw.getContentPane(), JTable.class, null).isShowing());
    }

    @Test
    public void newPipelineAppearsInTheTreeAndSelectionSwitchesTheCanvas() {
        JTree tree = Gui.find(mw.getContentPane(), JTree.class, null);
        Object root = tree.getModel().getRoot();
        Gui.menu(mw, "New pipeline");
        // Three rows: the root plus the two pipelines.
        assertEquals(3, tree.getRowCount());
        BlockDiagram second = (BlockDiagram) tree.getModel().getChild(root, 1);
        // The new pipeline is child 1, and it is shown as soon as it is created.
        assertSame(second.getCanvas(), mw.getShownCanvas());
        BlockDiagram first = (BlockDiagram) tree.getModel().getChild(root, 0);
        assertNotSame(first, second);
        // Row 0 is the root, so row 1 is the first pipeline, whose canvas takes over.
        tree.setSelectionRow(1);
        assertSame(first.getCanvas(), mw.getShownCanvas());
        assertTrue(first.getCanvas().isShowing());
        // Selecting the root, which is not a BlockDiagram, leaves the shown canvas as it was.
        tree.setSelectionPath(new TreePath(root));
        assertSame(first.getCanvas(), mw.getShownCanvas());
    }
}
