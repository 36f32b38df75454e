/*
 * Uses the same copy-from-cell pattern for the file column: each cell holds a JLabelRenderer with
 * its text, colours, file and row, and the column's renderer copies those onto itself. It is
 * forced opaque and given a bold 12-point 宋体 font before painting.
 */
package ces.coral.upload.socket.client;

import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.plaf.FontUIResource;
import javax.swing.table.TableCellRenderer;

public class JLabelRenderer extends JLabel implements TableCellRenderer{
	/**
	 * Set by FilePanelImp to the File the row stands for.
	 */
	private File file;
	/**
	 * Kept equal to the row index by FilePanelImp when rows are added or removed.
	 */
	private int tableRow = 0;
	private boolean flagRemove = false;

	public JLabelRenderer() {
		super();
	}

	public JLabelRenderer(String text) {
	    super(text);
		setOpaque(true);
		flagRemove = false;
	}

	public Component getTableCellRendererComponent(
		JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (value instanceof JLabelRenderer){
			JLabelRenderer temp = (JLabelRenderer) value;
			this.setTableRow(temp.tableRow);
			this.setOpaque(true);
			this.setText(temp.getText());
			this.setName(temp.getName());
			FontUIResource font = new FontUIResource("宋体",Font.BOLD,12);
			this.setFont(font);
			this.setForeground(temp.getForeground());
			this.setBackground(temp.getBackground());
		}

		return this;
	}

	public boolean isFlagRemove() {
		return flagRemove;
	}

	public void setFlagRemove(boolean flagRemove) {
		this.flagRemove = flagRemove;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public int getTableRow(){
		return tableRow;
	}

	public void setTableRow(int tableRow){
		this.tableRow = tableRow;
	}

}
