/*
 * Tests the pole/zero model dialog on the Swing event thread. The first test edits the dialog's
 * tables, lists and gain field directly and checks the constructor string after each step. The
 * second opens the dialog from the canvas popup and answers it through handlers that Gui.onDialog
 * queues before the popup action shows it.
 */
package mpipeline.dialogs;

import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import mpipeline.Gui;
import mpipeline.canvas.MCanvas;
import mpipeline.canvas.MConstant;
import mpipeline.main.MainWindow;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class PzmodelEditDialogTest {
    @Rule
    public final TestRule inEventThread = Gui.inEventThread();

    @Test
    public void tableEditsUpdateTheConstructorString() {
        PzmodelEditDialog d = new PzmodelEditDialog(null);
        assertEquals("pzmodel(1, {}, {})", d.getConstructor());
        // A new pole row has F 1 and no Q, which the string writes as the bare value {1}.
        Gui.find(d.getContentPane(), JButton.class, "Add").doClick();
        assertEquals("pzmodel(1, {1}, {})", d.getConstructor());
        // Column 1 is Q, so setting it to 2 turns the pole into the pair [1 2].
        d.polesTable.setValueAt(2f, 0, 1);
        // The zero is seeded in the backing lists with a null Q, then the model fills both cells
        // to give [10 3].
        d.zeroF.add(1f);
        d.zeroQ.add(null);
        d.zerosModel.setValueAt(10f, 0, 0);
        d.zerosModel.setValueAt(3f, 0, 1);
        d.gainField.setText("2.5");
        assertEquals("pzmodel(2.5, {[1 2]}, {[10 3]})", d.getConstructor());
        // Remove acts on the selected row, so row 0 must be selected first.
        d.polesTable.setRowSelectionInterval(0, 0);
        Gui.find(d.getContentPane(), JButton.class, "Remove").doClick();
        assertEquals("pzmodel(2.5, {}, {[10 3]})", d.getConstructor());

        // rows whose Q list is shorter: a blank Q cell takes an edit, and the row can be removed
        d.zeroF.add(7f);
        // zeroF now has two entries but zeroQ only one, so this edits a Q cell with no stored
        // value and gives [7 4].
        d.zerosTable.setValueAt(4f, 1, 1);
        assertEquals("pzmodel(2.5, {}, {[10 3], [7 4]})", d.getConstructor());
        d.zeroF.add(5f);
        d.zerosTable.setRowSelectionInterval(2, 2);
        // The search starts three parents above zerosTable so that it reaches the zeros' Remove
        // button rather than the one that removed a pole earlier.
        Gui.find(d.zerosTable.getParent().getParent().getParent(), JButton.class, "Remove").doClick();
        // Row 2 (F 5, no Q) is gone, leaving two zeros and an unchanged string.
        assertEquals(2, d.zeroF.size());
        assertEquals("pzmodel(2.5, {}, {[10 3], [7 4]})", d.getConstructor());
        d.dispose();
    }

    @Test
    public void okAddsAConstantHoldingTheModelAndCancelNothing() {
        MainWindow mw = new MainWindow();
        mw.setVisible(true);
        MCanvas c = mw.getShownCanvas();
        // Queued before the popup, because the modal dialog blocks until this handler sets gain 3
        // and clicks OK.
        Gui.onDialog(d -> {
            ((PzmodelEditDialog) d).gainField.setText("3");
            Gui.click("OK").accept(d);
        });
        Gui.mouse(c, MOUSE_PRESSED, 50, 60, 1, true);
        Gui.popup("Add pole/zero model...");
        MConstant k = (MConstant) c.getElements().get(0);
        assertEquals("pzmodel(3, {}, {})", k.getExpression());
        // The constant is placed at the x of the press, 50.
        assertEquals(50, k.getX());
        Gui.onDialog(Gui.click("Cancel"));
        Gui.mouse(c, MOUSE_PRESSED, 150, 60, 1, true);
        Gui.popup("Add pole/zero model...");
        // Cancel adds nothing, so the canvas still holds only the first constant.
        assertEquals(1, c.getElements().size());
        mw.dispose();
    }
}
