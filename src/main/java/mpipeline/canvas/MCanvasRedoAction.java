package mpipeline.canvas;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.UndoManager;

import mpipeline.utils.Utils;

/**
 * For redo operation.
 */
public class MCanvasRedoAction extends AbstractAction {

	/**
	 * Always uses UndoManager from MCanvas.
	 * 
	 * @param manager
	 */
	public MCanvasRedoAction(UndoManager manager) {
		this.manager = manager;
	}

	/**
	 * redo() once or beep if no more can be done.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Redo with nothing left to redo throws CannotRedoException. It is caught so the action
		// only beeps instead of propagating. The manager is shared with the canvas, so this action
		// follows its edit history.
		Utils.dmsg("Trying to redo...");
		try {
			manager.redo();
		} catch (CannotRedoException e) {
			Toolkit.getDefaultToolkit().beep();
		}
	}

	/**
	 * the UndoManager where to do redo
	 */
	private UndoManager manager;
}
