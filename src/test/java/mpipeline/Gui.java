package mpipeline;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

/** Finds and drives the parts of real windows in tests. */
public class Gui {

    /** The first component of the type below c whose text, where given, is text. */
    public static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) {
                return type.cast(k);
            }
            if (k instanceof Container) {
                T t = find((Container) k, type, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the item of the frame's menu bar with that text. */
    public static void menu(JFrame f, String text) {
        for (int i = 0; i < f.getJMenuBar().getMenuCount(); i++) {
            JMenu m = f.getJMenuBar().getMenu(i);
            for (int j = 0; j < m.getItemCount(); j++) {
                if (m.getItem(j).getText().equals(text)) {
                    m.getItem(j).doClick();
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Clicks the item of the popup menu now shown with that text. */
    public static void popup(String text) {
        JPopupMenu p = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        JMenuItem item = find(p, JMenuItem.class, text);
        MenuSelectionManager.defaultManager().clearSelectedPath();
        item.doClick();
    }

    /** Hands a mouse event to c at (x, y). */
    public static void mouse(Component c, int id, int x, int y, int clicks, boolean popup) {
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, x, y, clicks, popup,
                popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
    }

    /** Waits in another thread for a modal dialog, then does the action on it in the event thread. */
    public static void onDialog(final Consumer<JDialog> action) {
        new Thread() {
            public void run() {
                for (int i = 0; i < 200; i++) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                            final JDialog d = (JDialog) w;
                            SwingUtilities.invokeLater(() -> action.accept(d));
                            return;
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }.start();
    }

    /** Clicks the dialog's button with that text. */
    public static Consumer<JDialog> click(final String button) {
        return d -> find(d, AbstractButton.class, button).doClick();
    }
}
