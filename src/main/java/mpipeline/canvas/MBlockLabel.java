package mpipeline.canvas;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A centred label on a block: its name or a port number.
 */
public class MBlockLabel extends JLabel {

	public MBlockLabel(String text) {
		super(text, SwingConstants.CENTER);
		setFont(getFont().deriveFont(Font.PLAIN, 10f));
	}

	/**
	 * New label with the text, font and colours of l.
	 */
	public MBlockLabel(MBlockLabel l) {
		this(l.getText());
		setFont(l.getFont());
		setForeground(l.getForeground());
		setBackground(l.getBackground());
		setOpaque(l.isOpaque());
	}
}
