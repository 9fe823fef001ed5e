/*
 * Displays design information as red italic text on a transparent, read-only text area laid over
 * the canvas. Its size comes from shared defaults that can be scaled for zoom. Mouse events that
 * land on the overlay are rebuilt in the parent canvas's coordinates and dispatched to it, so the
 * canvas beneath still reacts to clicks, drags and moves. The overlay must be a direct child of an
 * MCanvas, because each handler casts its parent.
 */
package mpipeline.canvas;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.JTextArea;

/**
 * Instances of this class display some basic informations about the design as
 * a transparent, non-editable text overlay on the canvas.
 */
public class MCanvasInfoView extends JTextArea {
	/**
	 * These defaults are static and shared by all instances. Scaling always starts from them, so
	 * repeated calls with the same factor give the same size instead of compounding.
	 */
	private static int defaultFontSize = 12;

	private static int defaultWidth = 600;

	private static int defaultHeight = 600;

	/**
	 * One listener object serves both mouse and mouse-motion events.
	 */
	MouseEvents mevts = new MouseEvents();

	/**
	 * new MCanvasInfoView
	 */
	public MCanvasInfoView() {
		setup();
		addMouseListener(mevts);
		addMouseMotionListener(mevts);
	}

	/**
	 * Setup istance.
	 */
	private void setup() {
		setBounds(0, 0, defaultWidth, defaultHeight);
		setEditable(false);
		setFont(new Font("Times", Font.ITALIC, defaultFontSize));
		setForeground(Color.RED);
		// A null background together with setOpaque(false) leaves the canvas visible behind the
		// text.
		setBackground(null);
		setOpaque(false);
		setEnabled(false);
		setVisible(true);
	}

	/**
	 * Scale text area with given factor.
	 * 
	 * @param scaleFactor
	 */
	public void scaleTxtArea(float scaleFactor) {
		// The font is scaled first, then the bounds. For example, factor 0.5 gives a 6-point font
		// and a 300x300 area anchored at the origin.
		scaleFontSize(scaleFactor);
		int nw = Math.round(defaultWidth * scaleFactor);
		// The width is clamped so that a tiny or zero factor still leaves a 1-pixel area; factor
		// 0.001 gives round(0.6) = 1.
		if (nw < 1)
			nw = 1;
		int nh = Math.round(defaultHeight * scaleFactor);
		if (nh < 1)
			nh = 1;
		Rectangle nb = new Rectangle(0, 0, nw, nh);
		setBounds(nb);
	}

	/**
	 * Scale font size with given factor.
	 * 
	 * @param scaleFactor
	 */
	public void scaleFontSize(float scaleFactor) {
		Font of = this.getFont();
		// Only the size changes; family and style come from the current font. Sizes below 2 are
		// raised to 2, so factor 0.1 (1.2 rounds to 1) yields 2.
		int nfs = Math.round(scaleFactor * defaultFontSize);
		if (nfs < 2)
			nfs = 2;
		Font nf = new Font(of.getFamily(), of.getStyle(), nfs);
		setFont(nf);
	}

	/**
	 * Each handler rebuilds the event on the canvas and re-dispatches it there. The time,
	 * modifiers, click count, popup flag and button are copied, so right-clicks and modifier keys
	 * still reach the canvas.
	 */
	private class MouseEvents implements Serializable, MouseListener,
			MouseMotionListener {
		public void mouseClicked(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();
			// The parent is the canvas itself, so only the overlay's own offset is added. At the
			// default bounds of (0,0), the point passes through unchanged.
			int newX = getX() + pt.x;
			int newY = getY() + pt.y;
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_CLICKED, me.getWhen(), me
							.getModifiers(), newX, newY, me.getClickCount(), me
							.isPopupTrigger(), me.getButton());
			c.dispatchEvent(transformed);
		}

		public void mousePressed(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();
			int newX = getX() + pt.x;
			int newY = getY() + pt.y;
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_PRESSED, me.getWhen(), me
							.getModifiers(), newX, newY, me.getClickCount(), me
							.isPopupTrigger(), me.getButton());
			c.dispatchEvent(transformed);
		}

		public void mouseReleased(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();
			int newX = getX() + pt.x;
			int newY = getY() + pt.y;
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_RELEASED, me.getWhen(), me
							.getModifiers(), newX, newY, me.getClickCount(), me
							.isPopupTrigger(), me.getButton());
			c.dispatchEvent(transformed);
		}

		/**
		 * Entered and exited events are also forwarded, using the same offset.
		 */
		public void mouseEntered(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();
			int newX = getX() + pt.x;
			int newY = getY() + pt.y;
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_ENTERED, me.getWhen(), me
							.getModifiers(), newX, newY, me.getClickCount(), me
							.isPopupTrigger(), me.getButton());
			c.dispatchEvent(transformed);
		}

		public void mouseExited(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();
			int newX = getX() + pt.x;
			int newY = getY() + pt.y;
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_EXITED, me.getWhen(), me
							.getModifiers(), newX, newY, me.getClickCount(), me
							.isPopupTrigger(), me.getButton());
			c.dispatchEvent(transformed);
		}

		public void mouseDragged(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();
			int newX = getX() + pt.x;
			int newY = getY() + pt.y;
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_DRAGGED, me.getWhen(), me
							.getModifiers(), newX, newY, me.getClickCount(), me
							.isPopupTrigger(), me.getButton());
			c.dispatchEvent(transformed);

		}

		public void mouseMoved(MouseEvent me) {
			Point pt = me.getPoint();
			MCanvas c = (MCanvas) getParent();
			int newX = getX() + pt.x;
			int newY = getY() + pt.y;
			MouseEvent transformed = new MouseEvent(c,
					java.awt.event.MouseEvent.MOUSE_MOVED, me.getWhen(), me
							.getModifiers(), newX, newY, me.getClickCount(), me
							.isPopupTrigger(), me.getButton());
			c.dispatchEvent(transformed);
		}

	}
}
