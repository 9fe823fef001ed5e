/*
 * Shows a block's name as a label and relays the label's mouse events to the canvas underneath.
 * The label is expected to sit inside an MBlock, which sits inside an MCanvas, and each forwarding
 * handler casts both parents on that assumption. The constructors only pass the text, or a source
 * label, up to MBlockLabel.
 */
package mpipeline.canvas;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

/**
 * Instances of this class show the name of a block and are used for blocks only
 * for now.
 */
public class MBlockNameLabel extends MBlockLabel implements Serializable {

	/**
	 * New from a given MBlockNameLabel.
	 * 
	 * @param nameView
	 */
	public MBlockNameLabel(MBlockNameLabel nameView) {
		super(nameView);
	}

	/**
	 * New one with a given name.
	 * 
	 * @param name
	 */
	public MBlockNameLabel(String name) {
		super(name);
	}

	/**
	 * New one default MBlockNameLabel('None')
	 */
	public MBlockNameLabel() {
		// With no name given, the label reads "None".
		super("None");
	}

	/**
	 * Forwards mouse events from the label to the canvas holding its block,
	 * translated into canvas coordinates.
	 */
	public class MBlockNameLabelMouseEvents implements Serializable,
			MouseListener, MouseMotionListener {
		/**
		 * getParent, getX and repaint resolve to the enclosing label, because this listener is not
		 * a component itself. Canvas coordinates add the label's offset in its block to the
		 * block's offset on the canvas. For example, a label at (5,40) in a block at (100,200)
		 * turns a click at (3,4) into (108,244).
		 */
		public void mouseClicked(MouseEvent me) {
			Point pt = me.getPoint();
			MBlock b = (MBlock) getParent();
			MCanvas c = (MCanvas) b.getParent();
			int newX = getX() + b.getX() + pt.x;
			int newY = getY() + b.getY() + pt.y;
			// The rebuilt event carries no modifiers and a false popup flag; only the time, click
			// count and button are kept.
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_CLICKED, me.getWhen(), 0,
					newX, newY, me.getClickCount(), false, me.getButton());
			c.dispatchEvent(transformed);

		}

		public void mouseEntered(MouseEvent me) {
			// Entering only repaints the label and is not forwarded to the canvas.
			repaint();
		}

		public void mouseExited(MouseEvent me) {
		}

		public void mousePressed(MouseEvent me) {
			// Presses that are popup triggers are dropped here instead of being forwarded.
			if (!me.isPopupTrigger()) {
				Point pt = me.getPoint();
				MBlock b = (MBlock) getParent();
				MCanvas c = (MCanvas) b.getParent();
				int newX = getX() + b.getX() + pt.x;
				int newY = getY() + b.getY() + pt.y;
				MouseEvent transformed = new MouseEvent(c,
						java.awt.event.MouseEvent.MOUSE_PRESSED, me.getWhen(),
						0, newX, newY, me.getClickCount(), false, me
								.getButton());
				c.dispatchEvent(transformed);
			}
		}

		public void mouseReleased(MouseEvent me) {
			Point pt = me.getPoint();
			MBlock b = (MBlock) getParent();
			MCanvas c = (MCanvas) b.getParent();
			int newX = getX() + b.getX() + pt.x;
			int newY = getY() + b.getY() + pt.y;
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_RELEASED, me.getWhen(), 0,
					newX, newY, me.getClickCount(), false, me.getButton());
			c.dispatchEvent(transformed);
		}

		public void mouseDragged(MouseEvent me) {
			Point pt = me.getPoint();
			MBlock b = (MBlock) getParent();
			MCanvas c = (MCanvas) b.getParent();
			// This is the same sum as in mouseClicked, with the block offset added first.
			int newX = b.getX() + getX() + pt.x;
			int newY = b.getY() + getY() + pt.y;
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_DRAGGED, me.getWhen(), 0,
					newX, newY, me.getClickCount(), false, me.getButton());
			c.dispatchEvent(transformed);
		}

		public void mouseMoved(MouseEvent me) {
			Point pt = me.getPoint();
			MBlock b = (MBlock) getParent();
			MCanvas c = (MCanvas) b.getParent();
			int newX = b.getX() + getX() + pt.x;
			int newY = b.getY() + getY() + pt.y;
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_MOVED, me.getWhen(), 0,
					newX, newY, me.getClickCount(), false, me.getButton());
			c.dispatchEvent(transformed);
		}
	}
}
