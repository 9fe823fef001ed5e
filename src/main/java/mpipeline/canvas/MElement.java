package mpipeline.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of everything that stands on a canvas. Position and size are kept unscaled; the bounds
 * are these times the zoom of the canvas holding the element.
 */
public abstract class MElement extends JPanel implements Serializable {

	/**
	 * Side of the resize handle in pixels.
	 */
	private static final int HANDLE_SIZE = 8;

	/**
	 * Unscaled position on the canvas.
	 */
	protected Point position = new Point(0, 0);

	/**
	 * Unscaled size.
	 */
	protected Dimension mySize = new Dimension(60, 60);

	protected Dimension defaultSize = new Dimension(60, 60);

	protected int myMinWidth = 30;

	protected int myMinHeight = 30;

	/**
	 * Identity of the element, written to design files.
	 */
	protected UUID id = UUID.randomUUID();

	protected Border notSelectedBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);

	private Border selectedBorder = BorderFactory.createLineBorder(Color.BLUE, 2);

	/**
	 * The resize handle, made by setupHandles and shown only while selected.
	 */
	private ResizeHandle handle;

	/**
	 * Marks the element selected or not: its border and its resize handle.
	 * 
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		setBorder(selected ? selectedBorder : notSelectedBorder);
		if (handle != null)
			handle.setVisible(selected);
		repaint();
	}

	/**
	 * @return the zoom of the canvas holding this element, 1 off a canvas
	 */
	protected float getZoom() {
		return getParent() instanceof MCanvas ? ((MCanvas) getParent()).getZoom() : 1f;
	}

	/**
	 * Sets the bounds to the unscaled position and size times the zoom, and places the handle
	 * in the bottom right corner.
	 */
	public void scaleElement() {
		float z = getZoom();
		setBounds(Math.round(position.x * z), Math.round(position.y * z), Math
				.round(mySize.width * z), Math.round(mySize.height * z));
		if (handle != null)
			handle.setBounds(getWidth() - HANDLE_SIZE, getHeight() - HANDLE_SIZE,
					HANDLE_SIZE, HANDLE_SIZE);
	}

	/**
	 * Adds the resize handle on top of the other parts, once.
	 */
	public void setupHandles() {
		if (handle == null) {
			handle = new ResizeHandle();
			handle.setVisible(false);
			add(handle, 0);
			scaleElement();
		}
	}

	/**
	 * Grows the unscaled size by dx and dy, not below the minimum, then scales again.
	 */
	public void resizeMe(int dx, int dy, int minWidth, int minHeight) {
		mySize.width = Math.max(minWidth, mySize.width + dx);
		mySize.height = Math.max(minHeight, mySize.height + dy);
		scaleElement();
	}

	/**
	 * Adds this element, already a copy, to the canvas.
	 * 
	 * @return the name used
	 */
	public abstract String paste(MCanvas c);

	/**
	 * Appends a node describing this element to the document node.
	 */
	public abstract void attachToDom(Document doc, Element docnode);

	/**
	 * Deep copy by serialization, with a new id.
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static MElement copy(MElement e) throws IOException,
			ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(e);
		out.close();
		MElement c = (MElement) new ObjectInputStream(new ByteArrayInputStream(
				bytes.toByteArray())).readObject();
		c.id = UUID.randomUUID();
		return c;
	}

	/**
	 * The small square in the corner that resizes its element when dragged.
	 */
	private class ResizeHandle extends JPanel {
		private Point last;

		ResizeHandle() {
			setBackground(Color.BLUE);
			MouseAdapter ma = new HandleMouseEvents();
			addMouseListener(ma);
			addMouseMotionListener(ma);
		}

		private class HandleMouseEvents extends MouseAdapter implements Serializable {
			public void mousePressed(MouseEvent me) {
				last = SwingUtilities.convertPoint(ResizeHandle.this, me.getPoint(), MElement.this.getParent());
			}

			public void mouseDragged(MouseEvent me) {
				Point p = SwingUtilities.convertPoint(ResizeHandle.this, me.getPoint(), MElement.this.getParent());
				float z = getZoom();
				resizeMe(Math.round((p.x - last.x) / z), Math.round((p.y - last.y) / z),
						myMinWidth, myMinHeight);
				last = p;
			}
		}
	}
}
