package mpipeline.canvas;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.UUID;

import javax.swing.BorderFactory;

import mpipeline.main.MainWindow;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * An element with a core, a name view and numbered input and output ports. The constructors
 * only set fields; the subclasses add the parts.
 */
public abstract class MElementWithPorts extends MElement {

	/**
	 * Width of a port in pixels.
	 */
	private static final int PORT_WIDTH = 12;

	protected MBlockCore blockCore = new MBlockCore(this);

	protected MBlockNameLabel nameView = new MBlockNameLabel();

	/**
	 * Height of the name strip at the bottom.
	 */
	protected int vMargin = 16;

	protected ArrayList<MBlockLabel> inputs = new ArrayList<MBlockLabel>();

	protected ArrayList<MBlockLabel> outputs = new ArrayList<MBlockLabel>();

	/**
	 * The name read from a design file.
	 */
	protected String myName;

	private boolean keepResult = false;

	/**
	 * Does not keep its result, unless the subclass's rule says otherwise.
	 */
	public MElementWithPorts() {
		setKeepResult(false);
	}

	/**
	 * Copies the settings of e into new parts.
	 */
	public MElementWithPorts(MElementWithPorts e) {
		position = new Point(e.position);
		mySize = new Dimension(e.mySize);
		defaultSize = new Dimension(e.defaultSize);
		myMinWidth = e.myMinWidth;
		myMinHeight = e.myMinHeight;
		nameView = new MBlockNameLabel(e.nameView);
		vMargin = e.vMargin;
		myName = e.myName;
		keepResult = e.keepResult;
		for (int i = 0; i < e.inputs.size(); i++)
			inputs.add(newPort(i + 1));
		for (int i = 0; i < e.outputs.size(); i++)
			outputs.add(newPort(i + 1));
	}

	/**
	 * Reads back what attachToDom writes: name, bounds "x y w h", ports and UUID.
	 */
	public MElementWithPorts(MainWindow mw, Node cn, float curVer, float fileVer) {
		NamedNodeMap nm = cn.getAttributes();
		myName = nm.getNamedItem("name").getNodeValue();
		String[] b = nm.getNamedItem("bounds").getNodeValue().split(" ");
		position = new Point(Integer.parseInt(b[0]), Integer.parseInt(b[1]));
		mySize = new Dimension(Integer.parseInt(b[2]), Integer.parseInt(b[3]));
		for (String p : nm.getNamedItem("inputs").getNodeValue().split(" "))
			if (p.length() > 0)
				inputs.add(newPort(Integer.parseInt(p)));
		for (String p : nm.getNamedItem("outputs").getNodeValue().split(" "))
			if (p.length() > 0)
				outputs.add(newPort(Integer.parseInt(p)));
		id = UUID.fromString(nm.getNamedItem("UUID").getNodeValue());
		setKeepResult(false);
	}

	private static MBlockLabel newPort(int number) {
		MBlockLabel port = new MBlockLabel("" + number);
		port.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		port.setOpaque(true);
		port.setBackground(Color.WHITE);
		return port;
	}

	/**
	 * The core fills the space between the ports, above the name strip.
	 */
	public void setBlockCoreBounds() {
		blockCore.setBounds(PORT_WIDTH, 2, getWidth() - 2 * PORT_WIDTH, getHeight() - vMargin - 2);
	}

	/**
	 * Shows the name in the strip at the bottom.
	 */
	protected void setupBlockNameView() {
		nameView.setText(getName());
		nameView.setBounds(2, getHeight() - vMargin, getWidth() - 4, vMargin);
	}

	/**
	 * Scales the element, then lays out core, name view and ports.
	 */
	public void scaleElement() {
		super.scaleElement();
		setBlockCoreBounds();
		setupBlockNameView();
		layoutPorts(inputs, 0);
		layoutPorts(outputs, getWidth() - PORT_WIDTH);
	}

	private void layoutPorts(ArrayList<MBlockLabel> ports, int x) {
		int h = (getHeight() - vMargin) / (ports.size() + 1);
		for (int i = 0; i < ports.size(); i++)
			ports.get(i).setBounds(x, h * (i + 1) - 7, PORT_WIDTH, 14);
	}

	/**
	 * Colours the core as it stands while nothing runs.
	 */
	public void setIdleColor(Color c) {
		blockCore.setBackground(c);
	}

	public void setKeepResult(boolean state) {
		keepResult = state;
	}

	public boolean getKeepResult() {
		return keepResult;
	}

	/**
	 * @return the port numbers separated by spaces, e.g. "1 2"; "" for none
	 */
	public String getPortNumberString(ArrayList<MBlockLabel> ports) {
		String s = "";
		for (MBlockLabel p : ports)
			s += (s.length() > 0 ? " " : "") + p.getText();
		return s;
	}

	/**
	 * Adds a numbered port on the left edge.
	 */
	public void addInput() {
		addPort(inputs);
	}

	/**
	 * Adds a numbered port on the right edge.
	 */
	public void addOutput() {
		addPort(outputs);
	}

	private void addPort(ArrayList<MBlockLabel> ports) {
		MBlockLabel port = newPort(ports.size() + 1);
		ports.add(port);
		add(port, 0);
		scaleElement();
		repaint();
	}
}
