package mpipeline.canvas;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import mpipeline.utils.Utils;

/**
 * for clipboard and using of elements to manipulate them faster and to have
 * transfer support.
 */
public class MElementSelection implements Transferable, ClipboardOwner {
	/**
	 * The flavour(actually the object type) of the data set in the Transferable
	 * instance.
	 */
	public DataFlavor elementFlavor;

	/**
	 * The flavors(data formats) supported by this Transferable(only
	 * ElementFlavor for now).
	 */
	private DataFlavor[] supportedFlavors = { this.elementFlavor };

	/**
	 * The selected elements.
	 */
	private ArrayList<MElement> elements;

	/**
	 * Constructor that create and keep a supported data flavor.
	 */
	public MElementSelection() {
		elements = new ArrayList<MElement>();
		try {
			elementFlavor = new DataFlavor(Class
					.forName("mpipeline.canvas.MElement"), "Elements");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Rebuilt here because the field initializer ran while elementFlavor was still null. If
		// the class lookup fails, the array holds a single null.
		supportedFlavors = new DataFlavor[] { elementFlavor };
	}

	/**
	 * @return the list of elements
	 */
	public ArrayList<MElement> getElements() {
		return elements;
	}

	/**
	 * Set the atributes to the new atributes. This only works with MElements
	 * for the moment.
	 * 
	 * @param els
	 *            MElements in a collection. MElements only.
	 */
	public void setElements(Object els) {
		elements.clear();
		// Unchecked cast: a non-Collection throws ClassCastException after the clear, which leaves
		// the selection empty. Element types are not checked here.
		elements.addAll((Collection<MElement>) els);
	}

	/**
	 * Put more elements into the selection.
	 */
	public void addElements(Object els) {
		elements.addAll((Collection<MElement>) els);
	}

	/**
	 * 
	 * @return for the moment only the elementFlavor.
	 */
	public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors;
	}

	/**
	 * flavor usage.
	 * 
	 * @param flavor
	 *            the flavour that should be supported
	 * @return if supported. For the moment only the elementFlavor define.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// DataFlavor equality compares MIME type and representation class, so flavors made by
		// other instances match this one.
		return flavor.equals(elementFlavor);
	}

	/**
	 * GetTransferData from Clipboard and Drag&Drop. Return the proper instance
	 * of Collection(Element only for now) or throw an exception.
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		if (flavor.equals(elementFlavor)) {
			// Returns the live list, not a copy, so later changes to the selection are visible to
			// the receiver.
			return elements;
		}
		throw new UnsupportedFlavorException(elementFlavor);
	}

	/**
	 * For the ClipboardOwner interface. Only logs a debug message.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
		Utils.dmsg("Lost clipboard ownership.");
	}

	public DataFlavor getElementFlavor() {
		return elementFlavor;
	}

	public void setElementFlavor(DataFlavor elementFlavor) {
		// Does not rebuild supportedFlavors; the two setters must be kept in step.
		this.elementFlavor = elementFlavor;
	}

	public DataFlavor[] getSupportedFlavors() {
		return supportedFlavors;
	}

	public void setSupportedFlavors(DataFlavor[] supportedFlavors) {
		this.supportedFlavors = supportedFlavors;
	}
}
