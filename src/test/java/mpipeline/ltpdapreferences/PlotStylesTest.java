/*
 * Tests plot style preferences: the table in the window from LTPDAPreferences.showWindow, the
 * PlotStylesPrefGroup behind it, XML export and import through file choosers, and how often the
 * group notifies its observers. Each modal dialog is answered by a Consumer<JDialog> queued with
 * Gui.onDialog before the button that opens it. Chained answers are queued from inside the
 * previous handler, so they wait for the dialog that comes next.
 */
package mpipeline.ltpdapreferences;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import mpipeline.Gui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

public class PlotStylesTest {
    @Rule
    public final TestRule inEventThread = Gui.inEventThread();

    /**
     * Returns a handler that picks f in the dialog's chooser and approves it. When next is
     * non-null it is queued after approving, to answer the dialog that follows the chooser, such
     * as a version warning or an Add/Overwrite question.
     */
    private static Consumer<JDialog> choose(final File f, final Consumer<JDialog> next) {
        return d -> {
            JFileChooser ch = Gui.find(d, JFileChooser.class, null);
            ch.setSelectedFile(f);
            ch.approveSelection();
            if (next != null) {
                Gui.onDialog(next);
            }
        };
    }

    @Test
    public void panelEditsAddsRemovesAndRestoresDefaults() throws Exception {
        LTPDAPreferences prefs = new LTPDAPreferences();
        PlotStylesPrefGroup g = prefs.getPlotStyles();
        JDialog w = prefs.showWindow(null);
        JTable t = Gui.find(w.getContentPane(), JTable.class, null);
        // The window starts with the seven default styles.
        assertEquals(7, t.getRowCount());
        // Columns 0, 1 and 2 are line style, width and color; the edits are written straight into
        // the group's style objects.
        t.setValueAt("--", 0, 0);
        t.setValueAt(2.5, 0, 1);
        t.setValueAt(Color.PINK, 0, 2);
        assertEquals("--", g.getStyles().get(0).linestyle);
        assertEquals(Color.PINK, g.getStyles().get(0).color);
        Gui.find(w.getContentPane(), JButton.class, "Add").doClick();
        assertEquals(8, t.getRowCount());
        JButton remove = Gui.find(w.getContentPane(), JButton.class, "Remove");
        // With no row selected Remove does nothing, so the count stays 8.
        t.clearSelection();
        remove.doClick();
        assertEquals(8, t.getRowCount());
        t.setRowSelectionInterval(0, 0);
        // Removing row 0 drops the edited style, so row 0 now shows the next style's "-" and the
        // group is back to 7.
        remove.doClick();
        assertEquals(7, g.getStyles().size());
        assertEquals("-", t.getValueAt(0, 0));

        // The group is changed first; Default then asks for confirmation, which is answered Yes,
        // and the table returns to 7 rows with a blue first color.
        g.setLinestyleAt(0, ":");
        Gui.onDialog(Gui.click("Yes"));
        Gui.find(w.getContentPane(), JButton.class, "Default").doClick();
        assertEquals(7, t.getRowCount());
        assertEquals(Color.BLUE, t.getValueAt(0, 2));

        // A marker set on the group while the window is open shows in column 3 after reopening.
        g.setMarkerAt(0, "o");
        w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
        // Pending events are flushed so the closing handling has run before the observer count is
        // checked; closing leaves the group with no observers.
        Gui.flush();
        assertEquals(0, g.countObservers());
        w = prefs.showWindow(null);
        assertEquals("o", Gui.find(w.getContentPane(), JTable.class, null).getValueAt(0, 3));
        w.dispose();
    }

    @Test
    public void exportedStylesImportAddedOrOverwritingAfterAVersionWarning() throws Exception {
        LTPDAPreferences prefs = new LTPDAPreferences();
        PlotStylesPrefGroup g = prefs.getPlotStyles();
        // Style 1 is changed before export so the round trip can be checked by its color and
        // marker size.
        g.setColorAt(1, new Color(10, 20, 30));
        g.setMarkersizeAt(1, 4.0);
        JDialog w = prefs.showWindow(null);
        File f = new File(Files.createTempDirectory("styles").toFile(), "mine.xml");
        f.deleteOnExit();
        Gui.onDialog(choose(f, null));
        Gui.find(w.getContentPane(), JButton.class, "Export").doClick();
        String xml = new String(Files.readAllBytes(f.toPath()));
        // The exported XML carries version 1.0 on its root, which the later import test changes.
        assertEquals(true, xml.contains("<PlotStyles version=\"1.0\">"));

        // closing the box that asks to overwrite the file refuses: the chooser stays open
        final boolean[] stillOpen = {false};
        // The box asking to overwrite opens inside approveSelection, so its closing is queued
        // before approving. Once it is closed the chooser is still showing, and cancelSelection
        // ends the export.
        Gui.onDialog(d -> {
            JFileChooser ch = Gui.find(d, JFileChooser.class, null);
            ch.setSelectedFile(f);
            Gui.onDialog(box -> box.dispatchEvent(new WindowEvent(box, WindowEvent.WINDOW_CLOSING)));
            ch.approveSelection();
            stillOpen[0] = d.isShowing();
            ch.cancelSelection();
        });
        Gui.find(w.getContentPane(), JButton.class, "Export").doClick();
        assertEquals(true, stillOpen[0]);

        // the import chooser shows folders, so the user can browse into them
        final boolean[] folderShown = {false};
        // The group is emptied, then Overwrite brings back the 7 exported styles with style 1's
        // custom values.
        g.removeAllStyles();
        Gui.onDialog(d -> {
            // The import chooser's filter accepts the folder holding f.
            folderShown[0] = Gui.find(d, JFileChooser.class, null).accept(f.getParentFile());
            choose(f, Gui.click("Overwrite")).accept(d);
        });
        Gui.find(w.getContentPane(), JButton.class, "Import").doClick();
        assertEquals(true, folderShown[0]);
        assertEquals(7, g.getStyles().size());
        assertEquals(new Color(10, 20, 30), g.getStyles().get(1).color);
        assertEquals(4.0, g.getStyles().get(1).markersize, 0);

        // Bumping the root version to 2.0 makes import show a warning, answered OK, and then Add
        // appends the 7 imported styles to the 7 present, giving 14.
        Files.write(f.toPath(), xml.replace("<PlotStyles version=\"1.0\"", "<PlotStyles version=\"2.0\"").getBytes());
        Gui.onDialog(choose(f, d -> {
            Gui.click("OK").accept(d);
            Gui.onDialog(Gui.click("Add"));
        }));
        Gui.find(w.getContentPane(), JButton.class, "Import").doClick();
        assertEquals(14, g.getStyles().size());
        w.dispose();
    }

    @Test
    public void everyChangeNotifiesTheObservers() {
        PlotStylesPrefGroup g = new PlotStylesPrefGroup();
        final int[] told = {0};
        g.addObserver(new Observer() {
            public void update(Observable o, Object arg) {
                told[0]++;
            }
        });
        // Each call below notifies once: populateDefaults 1, addNewStyle 1, five setters 5,
        // removeStyle 1, attachStyles with a copy of the list 1, removeAllStyles 1, for 10 in all.
        g.populateDefaults();
        g.addNewStyle();
        g.setLinestyleAt(7, ":");
        g.setLinewidthAt(7, 2.0);
        g.setColorAt(7, Color.RED);
        g.setMarkerAt(7, "x");
        g.setMarkersizeAt(7, 3.0);
        g.removeStyle(0);
        g.attachStyles(new ArrayList<PlotStyle>(g.getStyles()));
        g.removeAllStyles();
        assertEquals(10, told[0]);
    }
}
