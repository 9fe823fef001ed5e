package mpipeline.canvas;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

import mpipeline.dialogs.PzmodelEditDialog;
import mpipeline.main.MainWindow;
import mpipeline.plisttable.JParamValue;
import mpipeline.plisttable.JParamValueEditor;

/**
 * The drawing area of one pipeline: holds its elements above an info view, selects, moves,
 * zooms, copies and pastes them, and undoes and redoes their addition.
 */
public class MCanvas extends JPanel {

	private MainWindow mainWindow;

	private BlockDiagram diagram;

	private float zoom = 1f;

	private MCanvasInfoView infoView = new MCanvasInfoView();

	private UndoManager undoManager = new UndoManager();

	private MCanvasUndoAction undoAction = new MCanvasUndoAction(undoManager);

	private MCanvasRedoAction redoAction = new MCanvasRedoAction(undoManager);

	private ArrayList<MElement> selected = new ArrayList<MElement>();

	private JPopupMenu contextMenu = new JPopupMenu();

	/**
	 * Unscaled point where the context menu was opened.
	 */
	private Point menuPoint = new Point();

	/**
	 * Where a drag started, and how far (unscaled) it has moved the selection so far.
	 */
	private Point pressPoint;

	private Point moved;

	/**
	 * New empty canvas of the given diagram.
	 */
	public MCanvas(MainWindow mw, BlockDiagram bd) {
		mainWindow = mw;
		diagram = bd;
		setLayout(null);
		setBackground(Color.WHITE);
		add(infoView);
		updateInfo();
		setupContextMenu();
		MouseAdapter ma = new CanvasMouseEvents();
		addMouseListener(ma);
		addMouseMotionListener(ma);
	}

	public float getZoom() {
		return zoom;
	}

	/**
	 * Scales the elements and the info view to the given zoom.
	 */
	public void setZoom(float zoom) {
		this.zoom = zoom;
		for (MElement e : getElements())
			e.scaleElement();
		infoView.scaleTxtArea(zoom);
		elementsChanged();
	}

	public MCanvasUndoAction getUndoAction() {
		return undoAction;
	}

	public MCanvasRedoAction getRedoAction() {
		return redoAction;
	}

	/**
	 * @return the elements, oldest first
	 */
	public ArrayList<MElement> getElements() {
		ArrayList<MElement> els = new ArrayList<MElement>();
		for (int i = getComponentCount() - 1; i >= 0; i--)
			if (getComponent(i) instanceof MElement)
				els.add((MElement) getComponent(i));
		return els;
	}

	/**
	 * @return the topmost element under the point, or null
	 */
	private MElement getElementAt(Point p) {
		for (Component c : getComponents())
			if (c instanceof MElement && c.getBounds().contains(p))
				return (MElement) c;
		return null;
	}

	/**
	 * Adds the constant under a free name, undoably.
	 * 
	 * @return the name used
	 */
	public String addMConstant(MConstant c) {
		return addElement(c);
	}

	/**
	 * Adds the block under a free name, undoably.
	 * 
	 * @return the name used
	 */
	public String addMBlock(MBlock b) {
		return addElement(b);
	}

	private String addElement(final MElement e) {
		String name = e.getName();
		String base = name.replaceAll("_\\d+$", "");
		for (int n = 2; isNameTaken(name); n++)
			name = base + "_" + n;
		e.setName(name);
		add(e, 0);
		e.scaleElement();
		undoManager.addEdit(new AbstractUndoableEdit() {
			public void undo() {
				super.undo();
				remove(e);
				e.setSelected(false);
				selected.remove(e);
				elementsChanged();
				updatePropertiesAndParametersTables(selected);
			}

			public void redo() {
				super.redo();
				add(e, 0);
				e.scaleElement();
				elementsChanged();
			}
		});
		elementsChanged();
		return name;
	}

	private boolean isNameTaken(String name) {
		for (MElement e : getElements())
			if (name.equals(e.getName()))
				return true;
		return false;
	}

	/**
	 * Forgets the edit history, e.g. after a design was read in.
	 */
	public void discardAllEdits() {
		undoManager.discardAllEdits();
	}

	private void elementsChanged() {
		updateInfo();
		revalidate();
		repaint();
	}

	private void updateInfo() {
		infoView.setText(diagram.getName() + "\n" + getElements().size() + " elements");
	}

	/**
	 * Large enough for every part it holds.
	 */
	public Dimension getPreferredSize() {
		Rectangle r = new Rectangle();
		for (Component c : getComponents())
			r = r.union(c.getBounds());
		return new Dimension(r.x + r.width + 20, r.y + r.height + 20);
	}

	public void addToSelected(MElement e) {
		if (!selected.contains(e))
			selected.add(e);
	}

	public ArrayList<MElement> getSelectedElements() {
		return selected;
	}

	private void clearSelection() {
		for (MElement e : selected)
			e.setSelected(false);
		selected.clear();
	}

	/**
	 * Puts the selected elements on the main window's clipboard.
	 */
	public void copy() {
		MElementSelection sel = new MElementSelection();
		sel.setElements(new ArrayList<MElement>(selected));
		mainWindow.getClipboard().setContents(sel, sel);
	}

	/**
	 * Adds a copy of each element on the clipboard, a little offset, and selects the copies.
	 */
	@SuppressWarnings("unchecked")
	public void paste() {
		Transferable t = mainWindow.getClipboard().getContents(this);
		DataFlavor flavor = new MElementSelection().getElementFlavor();
		if (t == null || !t.isDataFlavorSupported(flavor))
			return;
		clearSelection();
		try {
			for (MElement e : (ArrayList<MElement>) t.getTransferData(flavor)) {
				MElement c = MElement.copy(e);
				c.position.translate(10, 10);
				c.paste(this);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		updatePropertiesAndParametersTables(selected);
	}

	/**
	 * Shows the properties of a single selected element in the main window's properties table,
	 * and writes edits of them back into it. The table is empty for no or several elements.
	 */
	public void updatePropertiesAndParametersTables(ArrayList<MElement> selection) {
		JTable table = mainWindow.getPropertiesTable();
		if (table.isEditing())
			table.getCellEditor().cancelCellEditing();
		final MElementWithPorts el = selection.size() == 1
				&& selection.get(0) instanceof MElementWithPorts ? (MElementWithPorts) selection.get(0) : null;
		DefaultTableModel model = new DefaultTableModel(new Object[] { "Property", "Value" }, 0) {
			public boolean isCellEditable(int row, int col) {
				return col == 1;
			}

			public void setValueAt(Object value, int row, int col) {
				String key = (String) getValueAt(row, 0);
				if (key.equals("name")) {
					el.setName(value.toString());
					el.setupBlockNameView();
				} else if (key.equals("expression")) {
					((MConstant) el).setExpression(value.toString());
				} else {
					el.setKeepResult((Boolean) value);
					value = el.getKeepResult();
				}
				((JParamValue) getValueAt(row, col)).setVal(value);
				fireTableCellUpdated(row, col);
			}
		};
		if (el != null) {
			model.addRow(new Object[] { "name", new JParamValue("char", el.getName()) });
			if (el instanceof MConstant)
				model.addRow(new Object[] { "expression",
						new JParamValue("char", ((MConstant) el).getExpression()) });
			model.addRow(new Object[] { "keep result", new JParamValue("logical", el.getKeepResult()) });
		}
		table.setModel(model);
		table.getColumnModel().getColumn(1).setCellEditor(new JParamValueEditor(table));
	}

	/**
	 * The menu on empty space: add a constant, a block or a pole/zero model.
	 */
	private void setupContextMenu() {
		JMenuItem item = new JMenuItem("Add constant");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addMConstant(new MConstant(menuPoint));
			}
		});
		contextMenu.add(item);
		item = new JMenuItem("Add block");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addMBlock(new MBlock(menuPoint));
			}
		});
		contextMenu.add(item);
		item = new JMenuItem("Add pole/zero model...");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				PzmodelEditDialog d = new PzmodelEditDialog(mainWindow);
				d.setVisible(true);
				if (d.isOk()) {
					MConstant c = new MConstant(menuPoint);
					c.setExpression(d.getConstructor());
					addMConstant(c);
				}
			}
		});
		contextMenu.add(item);
	}

	/**
	 * Mouse events of the canvas, and those its elements, labels and info view hand on: a press
	 * selects the element under it or clears the selection, a drag moves the selection, a popup
	 * trigger on empty space opens the context menu.
	 */
	private class CanvasMouseEvents extends MouseAdapter {
		public void mousePressed(MouseEvent me) {
			requestFocusInWindow();
			MElement el = getElementAt(me.getPoint());
			if (me.isPopupTrigger()) {
				showContextMenu(me, el);
				return;
			}
			if (el == null) {
				clearSelection();
			} else if (!selected.contains(el)) {
				clearSelection();
				el.setSelected(true);
				selected.add(el);
			}
			pressPoint = me.getPoint();
			moved = new Point();
			updatePropertiesAndParametersTables(selected);
		}

		public void mouseReleased(MouseEvent me) {
			if (me.isPopupTrigger())
				showContextMenu(me, getElementAt(me.getPoint()));
			pressPoint = null;
		}

		public void mouseDragged(MouseEvent me) {
			if (pressPoint == null)
				return;
			int dx = Math.round((me.getX() - pressPoint.x) / zoom) - moved.x;
			int dy = Math.round((me.getY() - pressPoint.y) / zoom) - moved.y;
			for (MElement e : selected) {
				e.position.translate(dx, dy);
				e.scaleElement();
			}
			moved.translate(dx, dy);
			revalidate();
			repaint();
		}

		private void showContextMenu(MouseEvent me, MElement el) {
			if (el == null) {
				menuPoint = new Point(Math.round(me.getX() / zoom), Math.round(me.getY() / zoom));
				contextMenu.show(MCanvas.this, me.getX(), me.getY());
			}
		}
	}
}
