/*
 * The body panel of an element with ports, built by that element, which sets its colour and border
 * and then calls setupBlockContextMenu. A popup trigger opens a menu whose items add ports to the
 * element. Every other mouse event is converted into the element's coordinates and dispatched to
 * the element, so pressing or dragging the body acts as if it hit the element itself.
 */
package mpipeline.canvas;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * The body of an element with ports. Its context menu adds ports; every other mouse event is
 * handed to its element.
 */
public class MBlockCore extends JPanel {

	private MElementWithPorts element;

	/**
	 * Stays empty until setupBlockContextMenu runs, and each call of that method adds two more
	 * items.
	 */
	private JPopupMenu contextMenu = new JPopupMenu();

	public MBlockCore(MElementWithPorts element) {
		this.element = element;
		MouseAdapter ma = new CoreMouseEvents();
		addMouseListener(ma);
		addMouseMotionListener(ma);
	}

	public void setDefaultBackgroundColor(Color c) {
		setBackground(c);
	}

	public void setMyBorder(Border b) {
		setBorder(b);
	}

	/**
	 * A context menu with "Add input" and "Add output", which call the element's addInput and
	 * addOutput.
	 */
	public void setupBlockContextMenu() {
		JMenuItem in = new JMenuItem("Add input");
		in.addActionListener(new PortAdder(true));
		contextMenu.add(in);
		JMenuItem out = new JMenuItem("Add output");
		out.addActionListener(new PortAdder(false));
		contextMenu.add(out);
	}

	/**
	 * One listener class serves both menu items; the flag chooses whether addInput or addOutput is
	 * called.
	 */
	private class PortAdder implements ActionListener, Serializable {
		private boolean input;

		PortAdder(boolean input) {
			this.input = input;
		}

		public void actionPerformed(ActionEvent e) {
			if (input)
				element.addInput();
			else
				element.addOutput();
		}
	}

	private class CoreMouseEvents extends MouseAdapter implements Serializable {
		public void mousePressed(MouseEvent me) {
			// The trigger is checked on both press and release because the platform decides which
			// of the two carries it; a trigger opens the menu and is not forwarded.
			if (me.isPopupTrigger())
				contextMenu.show(MBlockCore.this, me.getX(), me.getY());
			else
				forward(me);
		}

		public void mouseReleased(MouseEvent me) {
			if (me.isPopupTrigger())
				contextMenu.show(MBlockCore.this, me.getX(), me.getY());
			else
				forward(me);
		}

		public void mouseClicked(MouseEvent me) {
			forward(me);
		}

		public void mouseDragged(MouseEvent me) {
			forward(me);
		}

		public void mouseMoved(MouseEvent me) {
			forward(me);
		}

		private void forward(MouseEvent me) {
			// The core sits offset inside its element, so the point must be mapped into the
			// element's coordinates before the element handles the event.
			element.dispatchEvent(SwingUtilities.convertMouseEvent(MBlockCore.this, me, element));
		}
	}
}
