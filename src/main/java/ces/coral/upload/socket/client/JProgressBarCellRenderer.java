/*
 * Renders the percentage column by copying colour, text and value from the JProgressBar stored in
 * each cell onto one shared bar. Per-row enabled flags set through setRowEnabled only matter once
 * two or more rows are registered. After that, every row must have an entry, because the stored
 * Boolean is unboxed, and a disabled row returns null instead of the bar.
 */
package ces.coral.upload.socket.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class JProgressBarCellRenderer extends JProgressBar implements TableCellRenderer {

	private Hashtable ht = new Hashtable();

	public JProgressBarCellRenderer() {
		super(JProgressBar.HORIZONTAL);
		this.setMinimum(0);
		this.setMaximum(100);
		this.setStringPainted(true);
		this.setBorderPainted(true);

		// Stores the Arial font in the shared UIManager defaults, so it affects progress bars
		// whose UI is installed after this call.
		UIDefaults defaults = UIManager.getDefaults();
		Font font = new Font("Arial",Font.PLAIN,12);
		defaults.put("ProgressBar.font",font);
	}

	public void setRowEnabled(int row, boolean enabled) {
		ht.put(Integer.valueOf(row),Boolean.valueOf(enabled));
	}

	/**
	 * Each branch applies the colour to the whole bar; the row lookup only runs, and can only fail
	 * on a missing entry, when two or more rows are registered.
	 */
	public void setForeground(Color c, Object row) {
		if (ht.isEmpty())
			setForeground(c);
		else
			if (ht.size() == 1)
				setForeground(c);
			else
				if ((((Boolean)ht.get(row)).booleanValue()))
					setForeground(c);
				else
					setForeground(c);
	}

	public void setString(String s, Object row) {
		if (ht.isEmpty())
			setString(s);
		else
			if (ht.size() == 1)
				setString(s);
			else
			if ((((Boolean)ht.get(row)).booleanValue()))
				setString(s);
			else
				setString(s);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		try {
			if(value instanceof JProgressBarCellRenderer || value instanceof JProgressBar){
				JProgressBar temp = (JProgressBar) value;
				this.setForeground(temp.getForeground());
				this.setBackground(temp.getBackground());
				this.setString(temp.getString());
				this.setValue(temp.getValue());
				this.setBorder(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ht.isEmpty()) {
			return this;
		} else {
			if (ht.size() == 1)
				return this;
			else {
				// The int row is autoboxed to an Integer, matching the keys written by
				// setRowEnabled.
				boolean enabled = ((Boolean)ht.get(row)).booleanValue();
				return enabled ? this : null;
			}
		}
	}
}
