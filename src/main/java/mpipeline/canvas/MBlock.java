package mpipeline.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import mpipeline.main.MainWindow;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A block: an element with a name and numbered input and output ports.
 */
public class MBlock extends MElementWithPorts {

	/**
	 * New block named "block_1" at the given point.
	 * 
	 * @param point
	 */
	public MBlock(Point point) {
		super();
		mySize = new Dimension(100, 60);
		defaultSize = new Dimension(100, 60);
		myMinWidth = 60;
		myMinHeight = 40;
		position = new Point(point);
		setName("block_1");
		setupBlock();
	}

	/**
	 * New one from the given dom, as attachToDom writes it.
	 */
	public MBlock(MainWindow mw, Node cn, float curVer, float fileVer) {
		super(mw, cn, curVer, fileVer);
		myMinWidth = 60;
		myMinHeight = 40;
		setName(myName);
		setupBlock();
	}

	/**
	 * Adds core, name view, ports and handle, and hands the mouse events on to the canvas.
	 */
	private void setupBlock() {
		setLayout(null);
		setOpaque(false);
		setBorder(notSelectedBorder);
		blockCore.setDefaultBackgroundColor(new Color(200, 220, 255));
		setIdleColor(new Color(200, 220, 255));
		blockCore.setMyBorder(BorderFactory.createLineBorder(Color.BLACK));
		add(blockCore);
		blockCore.setupBlockContextMenu();
		MBlockNameLabel.MBlockNameLabelMouseEvents nameEvents = nameView.new MBlockNameLabelMouseEvents();
		nameView.addMouseListener(nameEvents);
		nameView.addMouseMotionListener(nameEvents);
		add(nameView);
		for (MBlockLabel p : inputs)
			add(p, 0);
		for (MBlockLabel p : outputs)
			add(p, 0);
		scaleElement();
		setupHandles();
		MouseAdapter ma = new MyMouseEvents();
		addMouseListener(ma);
		addMouseMotionListener(ma);
	}

	/**
	 * Writes name, bounds, ports and UUID of this block as an "mblock" node.
	 */
	public void attachToDom(Document doc, Element docnode) {
		Element tnode = doc.createElement("mblock");
		tnode.setAttribute("name", getName());
		tnode.setAttribute("bounds", "" + position.x + " " + position.y + " "
				+ mySize.width + " " + mySize.height);
		tnode.setAttribute("inputs", getPortNumberString(inputs));
		tnode.setAttribute("outputs", getPortNumberString(outputs));
		tnode.setAttribute("UUID", id.toString());
		docnode.appendChild(tnode);
	}

	/**
	 * Adds this copied block to the destination, selected.
	 * 
	 * @return the new name
	 */
	public String paste(MCanvas c) {
		String newname = c.addMBlock(this);
		setSelected(true);
		c.addToSelected(this);
		return newname;
	}

	/**
	 * Hands the block's own mouse events on to the canvas, in its coordinates.
	 */
	private class MyMouseEvents extends MouseAdapter implements Serializable {
		public void mousePressed(MouseEvent me) {
			forward(me);
		}

		public void mouseReleased(MouseEvent me) {
			forward(me);
		}

		public void mouseClicked(MouseEvent me) {
			forward(me);
		}

		public void mouseDragged(MouseEvent me) {
			forward(me);
		}

		private void forward(MouseEvent me) {
			getParent().dispatchEvent(SwingUtilities.convertMouseEvent(MBlock.this, me, getParent()));
		}
	}
}
