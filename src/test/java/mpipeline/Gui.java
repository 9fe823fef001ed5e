package mpipeline;

import java.awt.Component;
import java.awt.Container;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;

/** Finds and drives the parts of real windows in tests. */
public class Gui {

    /**
     * A rule that runs each test, with its @Before and @After, in the event thread, as the program
     * runs its steps; a test still running after 30 s fails, and its windows are closed.
     */
    public static TestRule inEventThread() {
        return (base, description) -> new Statement() {
            public void evaluate() throws Throwable {
                final Throwable[] thrown = new Throwable[1];
                FutureTask<Void> test = new FutureTask<Void>(() -> {
                    try {
                        base.evaluate();
                    } catch (Throwable t) {
                        thrown[0] = t;
                    }
                }, null);
                SwingUtilities.invokeLater(test);
                try {
                    test.get(30, TimeUnit.SECONDS);
                } catch (TimeoutException e) {
                    SwingUtilities.invokeLater(() -> {
                        for (Window w : Window.getWindows()) {
                            w.dispose();
                        }
                    });
                    throw new AssertionError(description + " did not end within 30 s");
                }
                if (thrown[0] != null) {
                    throw thrown[0];
                }
            }
        };
    }

    /** Lets the event thread, in which the test runs, handle the events queued so far. */
    public static void flush() {
        SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        SwingUtilities.invokeLater(loop::exit);
        loop.enter();
    }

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

    /**
     * Waits in another thread for a modal dialog that was not showing at the call (so not the one
     * whose step opens it), then does the action on it in the event thread.
     * The action is queued once the dialog's show() has queued its own events, under the tree lock:
     * a JOptionPane that is shown resets its value and would undo an answer queued before.
     */
    public static void onDialog(final Consumer<JDialog> action) {
        final List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                before.add(w);
            }
        }
        new Thread() {
            public void run() {
                for (int i = 0; i < 200; i++) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()
                                && !before.contains(w)) {
                            final JDialog d = (JDialog) w;
                            synchronized (d.getTreeLock()) {
                                // show() makes the dialog visible and queues its events under this lock
                            }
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
