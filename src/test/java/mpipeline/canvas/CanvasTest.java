/*
 * Drives a real MainWindow with synthetic mouse events and popup and menu clicks, to check how the
 * canvas adds, names, edits, resizes, selects, moves, gives ports to, undoes, copies, zooms and
 * saves elements. Each test runs in the event thread under Gui's rule, with a fresh window from
 * open() that close() disposes; c is the canvas of its first pipeline. A step that opens a modal
 * dialog blocks until the dialog closes, so the answer is queued with Gui.onDialog before that
 * step.
 */
package mpipeline.canvas;

import static java.awt.event.MouseEvent.MOUSE_CLICKED;
import static java.awt.event.MouseEvent.MOUSE_DRAGGED;
import static java.awt.event.MouseEvent.MOUSE_PRESSED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JTree;

import mpipeline.Gui;
import mpipeline.main.MainWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class CanvasTest {
	@Rule
	public final TestRule inEventThread = Gui.inEventThread();

	private MainWindow mw;
	private MCanvas c;

	@Before
	public void open() {
		mw = new MainWindow();
		mw.setVisible(true);
		c = mw.getShownCanvas();
	}

	@After
	public void close() {
		mw.dispose();
	}

	private MElement add(String item, int x, int y) {
		// A right-button press on the canvas opens its popup menu; clicking the item adds the
		// element, taken here as the last of the canvas's elements.
		Gui.mouse(c, MOUSE_PRESSED, x, y, 1, true);
		Gui.popup(item);
		List<MElement> els = c.getElements();
		return els.get(els.size() - 1);
	}

	private void answer(final String text) {
		// Must be called before the step that opens the input dialog: once the dialog shows, it
		// fills the text field and presses OK.
		Gui.onDialog(d -> {
			Gui.find(d, JTextField.class, null).setText(text);
			Gui.click("OK").accept(d);
		});
	}

	@Test
	public void constantIsAddedUnderAFreeNameAndItsExpressionEdited() {
		MConstant a = (MConstant) add("Add constant", 40, 50);
		// The constant lands at the press point with a 60×60 size, and the second one gets the
		// next free name, var_2.
		assertEquals(new Rectangle(40, 50, 60, 60), a.getBounds());
		assertEquals("var_1", a.getName());
		assertEquals("var_2", add("Add constant", 200, 50).getName());

		// The press selects the constant, and the double click below opens the expression dialog
		// that answer fills.
		Gui.mouse(a.blockCore, MOUSE_PRESSED, 10, 10, 1, false);
		answer("[1 2 3]");
		Gui.mouse(a.blockCore, MOUSE_CLICKED, 10, 10, 2, false);
		assertEquals("var_1=[1 2 3]", a.nameView.getText());
		assertEquals("[1 2 3]", mw.getPropertiesTable().getValueAt(1, 1).toString());

		// Cancel keeps the old expression, while an empty answer is still taken and empties it.
		Gui.onDialog(Gui.click("Cancel"));
		Gui.mouse(a.blockCore, MOUSE_CLICKED, 10, 10, 2, false);
		assertEquals("[1 2 3]", a.getExpression());
		answer("");
		Gui.mouse(a.blockCore, MOUSE_CLICKED, 10, 10, 2, false);
		assertEquals("", a.getExpression());

		a.setName("my var-1");
		// Expects the space and the hyphen of the name to turn into underscores.
		assertEquals("my_var_1", a.getVarName(3));
		// display() prints to System.out, so the stream is swapped for a buffer and restored
		// afterwards; the name is expected framed by dashes, with first and last lines of equal
		// length.
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes));
		a.display();
		System.setOut(out);
		String[] lines = bytes.toString().split("\\R");
		assertEquals("-------my var-1--------", lines[0]);
		assertEquals(" value: ", lines[1]);
		assertEquals(lines[0].length(), lines[2].length());
	}

	@Test
	public void handleResizesButNotBelowTheMinimum() {
		MConstant a = (MConstant) add("Add constant", 40, 50);
		Gui.mouse(a.blockCore, MOUSE_PRESSED, 10, 10, 1, false);
		// (58, 58) lies in the bottom-right corner of the 60×60 constant, where the selected
		// element's resize handle is.
		Component handle = a.getComponentAt(58, 58);
		assertTrue(handle.isVisible());
		Gui.mouse(handle, MOUSE_PRESSED, 4, 4, 1, false);
		// Dragging the handle from (4, 4) to (14, 9) moves it by 10 and 5, so 60×60 grows to
		// 70×65.
		Gui.mouse(handle, MOUSE_DRAGGED, 14, 9, 1, false);
		assertEquals(new Dimension(70, 65), a.getSize());
		// A drag far past the corner is expected to stop at the 30×30 minimum, in both mySize and
		// the component's size.
		Gui.mouse(handle, MOUSE_DRAGGED, -100, -100, 1, false);
		assertEquals(new Dimension(30, 30), a.mySize);
		assertEquals(new Dimension(30, 30), a.getSize());
	}

	@Test
	public void blockNameLabelSelectsAndMovesTheBlock() {
		MBlock b = (MBlock) add("Add block", 100, 200);
		assertEquals("block_1", b.nameView.getText());
		Gui.mouse(b.nameView, MOUSE_PRESSED, 5, 5, 1, false);
		assertEquals(Arrays.asList(b), c.getSelectedElements());
		// From the press at (5, 5), a drag to (25, 15) moves the block by (20, 10), from (100,
		// 200) to (120, 210).
		Gui.mouse(b.nameView, MOUSE_DRAGGED, 25, 15, 1, false);
		assertEquals(new Point(120, 210), b.getLocation());
	}

	@Test
	public void pressesSelectAndClearAndDragsMoveTheSelection() {
		MElement a = add("Add constant", 40, 50);
		MElement b = add("Add block", 200, 50);
		// A press inside a's bounds selects just a; a press on the info view then clears the
		// selection and hides a's handle.
		Gui.mouse(c, MOUSE_PRESSED, 45, 55, 1, false);
		assertEquals(Arrays.asList(a), c.getSelectedElements());
		Component info = Gui.find(c, MCanvasInfoView.class, null);
		Gui.mouse(info, MOUSE_PRESSED, 300, 300, 1, false);
		assertTrue(c.getSelectedElements().isEmpty());
		assertFalse(a.getComponentAt(58, 58).isVisible());

		c.addToSelected(a);
		c.addToSelected(b);
		// Dragging from (210, 60) to (240, 80) moves both selected elements by (30, 20): a from
		// (40, 50) to (70, 70) and b from (200, 50) to (230, 70).
		Gui.mouse(c, MOUSE_PRESSED, 210, 60, 1, false);
		Gui.mouse(c, MOUSE_DRAGGED, 240, 80, 1, false);
		assertEquals(new Point(70, 70), a.getLocation());
		assertEquals(new Point(230, 70), b.getLocation());
	}

	@Test
	public void coreMenuAddsPortsToBlocksOnly() {
		MBlock b = (MBlock) add("Add block", 100, 100);
		Gui.mouse(b.blockCore, MOUSE_PRESSED, 5, 5, 1, true);
		Gui.popup("Add input");
		Gui.mouse(b.blockCore, MOUSE_PRESSED, 5, 5, 1, true);
		Gui.popup("Add output");
		Gui.mouse(b.blockCore, MOUSE_PRESSED, 5, 5, 1, true);
		Gui.popup("Add output");
		// Ports are numbered from 1 in the order they were added, and the second output is a child
		// of the block.
		assertEquals("1", b.getPortNumberString(b.inputs));
		assertEquals("1 2", b.getPortNumberString(b.outputs));
		assertEquals(b, b.outputs.get(1).getParent());

		MConstant k = (MConstant) add("Add constant", 300, 100);
		Gui.mouse(k.blockCore, MOUSE_PRESSED, 5, 5, 1, true);
		Gui.popup("Add input");
		// Constants take no inputs, so the menu item leaves the list empty.
		assertTrue(k.inputs.isEmpty());
	}

	@Test
	public void undoAndRedoAdditionsAndBeepWithNothingLeft() {
		MElement a = add("Add constant", 40, 50);
		Gui.menu(mw, "Undo");
		assertTrue(c.getElements().isEmpty());
		// The second Undo and the second Redo find nothing left to do; the elements stay as they
		// were.
		Gui.menu(mw, "Undo");
		Gui.menu(mw, "Redo");
		assertEquals(Arrays.asList(a), c.getElements());
		Gui.menu(mw, "Redo");
		assertEquals(1, c.getElements().size());
	}

	@Test
	public void pasteAddsACopyUnderAFreeNameInAnyPipeline() {
		MConstant a = (MConstant) add("Add constant", 40, 50);
		a.setExpression("5");
		Gui.mouse(c, MOUSE_PRESSED, 45, 55, 1, false);
		Gui.menu(mw, "Copy");
		Gui.menu(mw, "Paste");
		// The paste is a new element with a fresh id and the next free name, and it becomes the
		// only selection.
		MConstant p = (MConstant) c.getElements().get(1);
		assertEquals("var_2", p.getName());
		assertEquals("5", p.getExpression());
		assertNotEquals(a.id, p.id);
		assertEquals(Arrays.asList(p), c.getSelectedElements());

		// The clipboard is shared, so the copy pastes into a new, empty pipeline, where var_1 is
		// still free.
		Gui.menu(mw, "New pipeline");
		Gui.menu(mw, "Paste");
		assertEquals("var_1", mw.getShownCanvas().getElements().get(0).getName());
	}

	@Test
	public void zoomScalesElementsAndTheInfoView() {
		MElement b = add("Add block", 100, 100);
		Component info = Gui.find(c, MCanvasInfoView.class, null);
		Gui.menu(mw, "Zoom in");
		// One zoom step by 1.25 turns the 100×60 block at (100, 100) into 125×75 at (125, 125) and
		// makes the info view 750 wide.
		assertEquals(new Rectangle(125, 125, 125, 75), b.getBounds());
		assertEquals(750, info.getWidth());
		Gui.menu(mw, "Zoom out");
		// Zooming out by the same factor restores the exact bounds.
		assertEquals(new Rectangle(100, 100, 100, 60), b.getBounds());
		assertEquals("Pipeline 1\n1 elements", ((MCanvasInfoView) info).getText());
	}

	@Test
	public void savedDesignOpensAgainAsANewPipeline() throws Exception {
		MConstant k = (MConstant) add("Add constant", 40, 50);
		k.setExpression("[1 2]");
		MBlock b = (MBlock) add("Add block", 200, 60);
		b.addInput();
		b.addOutput();
		b.addOutput();
		b.resizeMe(20, 10, 60, 40);
		File f = File.createTempFile("design", ".xml");
		// The temporary file is deleted when the JVM exits.
		f.deleteOnExit();
		((BlockDiagram) Gui.find(mw.getContentPane(), JTree.class, null).getSelectionPath()
				.getLastPathComponent()).save(f);

		// Opening builds a separate diagram under the saved name, and addPipeline shows it.
		BlockDiagram o = BlockDiagram.open(mw, f);
		mw.addPipeline(o);
		assertEquals(o.getCanvas(), mw.getShownCanvas());
		assertEquals("Pipeline 1", o.getName());
		List<MElement> els = o.getCanvas().getElements();
		MConstant k2 = (MConstant) els.get(0);
		MBlock b2 = (MBlock) els.get(1);
		assertEquals("var_1=[1 2]", k2.nameView.getText());
		assertEquals(new Rectangle(40, 50, 60, 60), k2.getBounds());
		// The id survives saving, unlike a paste, which gets a fresh one.
		assertEquals(k.id, k2.id);
		assertEquals("block_1", b2.getName());
		assertEquals(new Rectangle(200, 60, 120, 70), b2.getBounds());
		assertEquals("1", b2.getPortNumberString(b2.inputs));
		assertEquals("1 2", b2.getPortNumberString(b2.outputs));
		assertEquals(b2, b2.outputs.get(1).getParent());
		// The opened design has no undoable steps, so Undo leaves both elements.
		Gui.menu(mw, "Undo");
		assertEquals(2, o.getCanvas().getElements().size());
	}
}
