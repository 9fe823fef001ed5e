package mpipeline.ltpdapreferences;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * The program's preferences: the plot styles, which last while the program runs.
 */
public class LTPDAPreferences {

    private PlotStylesPrefGroup plotStyles = new PlotStylesPrefGroup();

    /**
     * Preferences holding the default plot styles.
     */
    public LTPDAPreferences() {
        plotStyles.populateDefaults();
    }

    public PlotStylesPrefGroup getPlotStyles() {
        return plotStyles;
    }

    /**
     * Opens the preferences window. Closing it disposes its panel.
     *
     * @param owner the main window
     * @return the window
     */
    public JDialog showWindow(Frame owner) {
        final PlotStylesPrefGroupPanel panel = new PlotStylesPrefGroupPanel(plotStyles);
        JDialog d = new JDialog(owner, "Preferences: plot styles");
        d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        d.getContentPane().add(panel);
        d.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                panel.dispose();
            }
        });
        d.pack();
        d.setLocationRelativeTo(owner);
        d.setVisible(true);
        return d;
    }
}
