package mpipeline.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import mpipeline.main.MainWindow;
import mpipeline.utils.MXMLUtils;
import mpipeline.utils.Utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Instances of this class are constants: elements holding a single expression
 * as their value. They are displayed like blocks in designs, but inputs and
 * outputs cannot be added to them.
 */
public class MConstant extends MElementWithPorts {

	/**
	 * Popup menu content
	 */
	private JPopupMenu contextMenu = new JPopupMenu();

	/**
	 * Value of constant as a single expression.
	 */
	private String expression = "0";

	/**
	 * Copy constructor. Completly new object with same property settings.
	 * 
	 * @param c
	 */
	public MConstant(MConstant c) {
		// setupConstant runs basicSetup, which adds the core, the name view, the menu and the
		// listeners. Only after that are the expression and name copied from the source.
		super(c);
		setupConstant();
		expression = c.expression;
		this.setName(c.getName());
		myMinWidth = 30;
		myMinHeight = 30;
		this.setOpaque(false);
		this.setVisible(true);
		this.setLayout(null);
		this.setBorder(notSelectedBorder);
		this.setDoubleBuffered(true);
		scaleElement();
		setupHandles();
		this.revalidate();
		this.repaint();
	}

	/**
	 * New one at the given point with same defaults as above.
	 * 
	 * @param point
	 */
	public MConstant(Point point) {
		super();
		setupConstant();
		// The position is set after the defaults and before scaleElement, so scaling starts from
		// the given point.
		this.position.x = point.x;
		this.position.y = point.y;
		scaleElement();
		this.revalidate();
		this.repaint();
	}

	/**
	 * Default one similar with default one from above.
	 */
	public MConstant() {
		super();
		setupConstant();
	}

	/**
	 * New one with same defaults.
	 * 
	 * @param r
	 */
	public MConstant(Rectangle r) {
		super();
		setupConstant();
		this.position.x = r.x;
		this.position.y = r.y;
		// The rectangle's size replaces the 60x60 default before scaling.
		this.mySize.height = r.height;
		this.mySize.width = r.width;
		scaleElement();
		this.revalidate();
		this.repaint();
	}

	/**
	 * New one from the given dom and with settings from the given version.
	 * 
	 * @param mw
	 * @param cn
	 * @param curVer
	 * @param fileVer
	 */
	public MConstant(MainWindow mw, Node cn, float curVer, float fileVer) {
		// Calls basicSetup directly instead of setupConstant, so the 30x30 minimum, the 60x60 size
		// and the "var_1" name are not applied here. The name comes from myName, and the
		// expression is read according to both versions.
		super(mw, cn, curVer, fileVer);
		basicSetup();
		NamedNodeMap nm = cn.getAttributes();
		String expr = MXMLUtils.getExpressionFromNode(nm, curVer, fileVer);
		this.setExpression(expr);
		this.setName(myName);
		scaleElement();
		this.revalidate();
		this.repaint();
	}

	/**
	 * for initial and basic setup plugged from constructors and to avoid to
	 * write more than one time the same code
	 */
	private void basicSetup() {
		// Reached from every constructor. blockCore is added before nameView, and scaleElement
		// runs before setupHandles.
		this.setVisible(true);
		this.setLayout(null);
		this.setOpaque(false);
		setBlockCoreBounds();
		blockCore.setDefaultBackgroundColor(Color.LIGHT_GRAY);
		this.setIdleColor(Color.LIGHT_GRAY);
		blockCore.setMyBorder(BorderFactory.createLineBorder(Color.BLACK));
		this.add(blockCore);
		blockCore.setupBlockContextMenu();
		setupBlockNameView();
		this.add(nameView);
		scaleElement();
		setupHandles();
		setupContextMenu();
		// Two separate MyMouseEvents instances are used; they hold no state of their own.
		addMouseListener(new MyMouseEvents());
		addMouseMotionListener(new MyMouseEvents());
	}

	/**
	 * Setup instance defaults.
	 */
	private void setupConstant() {
		myMinWidth = 30;
		myMinHeight = 30;
		mySize = new Dimension(60, 60);
		defaultSize = new Dimension(60, 60);
		this.setBackground(null);
		this.setLocation(0, 0);
		this.setName("var_1");
		basicSetup();
		this.revalidate();
		this.repaint();
	}

	public void display() {
		// The footer is padded with dashes to the header's length. Name "c" gives a 16-character
		// header and 16 dashes.
		String header = "-------" + this.getName() + "--------";
		String footer = "-";
		while (footer.length() < header.length())
			footer = footer + "-";
		Utils.msg(header);
		Utils.msg(" value: " + expression);
		Utils.msg(footer);
	}

	/**
	 * Setup for keeping the result to true.
	 */
	public void setKeepResult(boolean state) {
		// The argument is ignored: constants always keep their result.
		super.setKeepResult(true);
	}

	/**
	 * Does nothing.
	 */
	public void addInput() {

	}

	/**
	 * Does nothing.
	 */
	public void addOutput() {

	}

	/**
	 * Writes name, bounds, ports, expression and UUID of this constant as an
	 * "mconstant" node.
	 */
	public void attachToDom(Document doc, Element docnode) {
		// bounds is stored as "x y w h", e.g. "10 20 60 60". The expression is written verbatim
		// and read back through MXMLUtils in the DOM constructor.
		Element tnode = doc.createElement("mconstant");
		tnode.setAttribute("name", this.getName());
		tnode.setAttribute("bounds", "" + position.x + " " + position.y + " "
				+ mySize.width + " " + mySize.height);
		tnode.setAttribute("inputs", getPortNumberString(inputs));
		tnode.setAttribute("outputs", getPortNumberString(outputs));
		tnode.setAttribute("expression", "" + expression);
		tnode.setAttribute("UUID", id.toString());

		docnode.appendChild(tnode);
	}

	/**
	 * The mconstant is already pasted (was copied to clipboard) so add it to
	 * the destination.
	 * 
	 * @param c
	 *            the destination
	 * @return the new name
	 */
	public String paste(MCanvas c) {
		// The canvas may assign a different name on adding, so the returned name is the one that
		// was actually used. The constant is marked selected and is also added to the canvas
		// selection.
		String newname = c.addMConstant(this);
		this.setSelected(true);
		c.addToSelected(this);
		return newname;
	}

	/**
	 * @param port
	 *            unused
	 * @return the cleaned up name(with underscores)
	 */
	public String getVarName(int port) {
		// Every non-word character, including spaces and hyphens, becomes an underscore: "my
		// var-1" gives "my_var_1". The port is ignored, so a constant has a single variable name
		// for all ports.
		String varname = this.getName().replaceAll("\\W", "_");
		varname = varname.replaceAll("\\s", "_");
		varname = varname.replaceAll("-", "_");
		return varname;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
		// Refreshes the label text, e.g. "var_1=0".
		this.setupBlockNameView();
	}

	protected void setupBlockNameView() {
		nameView.setText(getName() + "=" + expression);
		// The label fills a strip vMargin high at the bottom, inset 5 pixels on each side.
		nameView.setBounds(5, this.getHeight() - vMargin,
				this.getWidth() - 10, vMargin);
	}

	/**
	 * Setup popup menu.
	 */
	private void setupContextMenu() {
		JMenuItem menuItem = new JMenuItem("Annotate");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
			}

		});
		contextMenu.add(menuItem);
	}

	/**
	 * The mouse events for this kind of block.
	 */
	private class MyMouseEvents implements Serializable, MouseListener,
			MouseMotionListener {
		public void mouseClicked(MouseEvent me) {
			// Clicks are ignored while the context menu is showing. Cancelling the dialog returns
			// null and leaves the expression as it was, while an empty string is accepted. The
			// tables are refreshed only when the constant sits on a canvas.
			if (!contextMenu.isVisible()) {
				if (me.getClickCount() == 2) {
					String response = JOptionPane.showInputDialog(null,
							"Edit expression", getExpression());
					if (response != null) {
						setExpression(response);
						MCanvas c = (MCanvas) getParent();
						if (c != null) {
							c.updatePropertiesAndParametersTables(c
									.getSelectedElements());
						}
					}
				} else {
					// Single clicks go to the canvas in its coordinates; the parent must be an
					// MCanvas.
					Point pt = me.getPoint();
					MCanvas c = (MCanvas) getParent();
					int newX = getX() + pt.x;
					int newY = getY() + pt.y;
					MouseEvent transformed = new MouseEvent(c,
							java.awt.event.MouseEvent.MOUSE_CLICKED, me
									.getWhen(), me.getModifiers(), newX, newY,
							me.getClickCount(), me.isPopupTrigger(), me
									.getButton());
					c.dispatchEvent(transformed);
				}
			}
		}

		public void mousePressed(MouseEvent me) {
			// The popup trigger is checked on both press and release, since platforms differ about
			// which event is the trigger. While the menu is visible, events go to the canvas
			// instead.
			if (me.isPopupTrigger() && !contextMenu.isVisible()) {
				contextMenu.show(me.getComponent(), me.getX(), me.getY());
			} else {
				Point pt = me.getPoint();
				MCanvas c = (MCanvas) getParent();
				int newX = getX() + pt.x;
				int newY = getY() + pt.y;
				MouseEvent transformed = new MouseEvent(c,
						java.awt.event.MouseEvent.MOUSE_PRESSED, me.getWhen(),
						me.getModifiers(), newX, newY, me.getClickCount(), me
								.isPopupTrigger(), me.getButton());
				c.dispatchEvent(transformed);
			}
		}

		public void mouseReleased(MouseEvent me) {
			if (me.isPopupTrigger() && !contextMenu.isVisible())
				contextMenu.show(me.getComponent(), me.getX(), me.getY());
			else {
				Point pt = me.getPoint();
				MCanvas c = (MCanvas) getParent();
				int newX = getX() + pt.x;
				int newY = getY() + pt.y;
				MouseEvent transformed = new MouseEvent(c,
						java.awt.event.MouseEvent.MOUSE_RELEASED, me.getWhen(),
						me.getModifiers(), newX, newY, me.getClickCount(), me
								.isPopupTrigger(), me.getButton());
				c.dispatchEvent(transformed);
			}
		}

		public void mouseEntered(MouseEvent e) {

		}

		public void mouseExited(MouseEvent e) {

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

	public void resizeMe(int dx, int dy, int minWidth, int minHeight) {
		// The caller's minimums are ignored; the constant's own 30x30 minimum always applies.
		super.resizeMe(dx, dy, this.myMinWidth, this.myMinHeight);
		this.revalidate();
	}

	/**
	 * Duplicate it using Serialization.
	 * 
	 * @param b
	 * @return
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static MConstant copy(MConstant b) throws IOException,
			ClassNotFoundException {
		return (MConstant) MElement.copy(b);
	}

	public JPopupMenu getContextMenu() {
		return contextMenu;
	}

	public void setContextMenu(JPopupMenu contextMenu) {
		this.contextMenu = contextMenu;
	}
}
