/*
 * A Swing action that undoes one step on the supplied UndoManager, or beeps when nothing can be
 * undone.
 */
package mpipeline.canvas;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import mpipeline.utils.Utils;

/**
 * For undo operation.
 */
public class MCanvasUndoAction extends AbstractAction {
	private UndoManager manager;

	/**
	 * Always uses UndoManager of MCanvas.
	 * 
	 * @param manager
	 */
	public MCanvasUndoAction(UndoManager manager) {
		this.manager = manager;
	}

	public void actionPerformed(ActionEvent evt) {
		Utils.dmsg("Trying to undo...");
		try {
			// UndoManager throws CannotUndoException when no edit can be undone; catching it turns
			// that case into a beep.
			manager.undo();
		} catch (CannotUndoException e) {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
