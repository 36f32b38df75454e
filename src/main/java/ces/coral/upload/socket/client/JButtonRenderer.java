/*
 * Serves both as the button stored in each table cell and as the single renderer for the button
 * column. Each cell holds its own JButtonRenderer carrying its row, command and listeners; when
 * painting, the column's renderer copies text, icon, size, colour, command, row and listeners from
 * that cell value onto itself and returns itself.
 */
package ces.coral.upload.socket.client;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class JButtonRenderer extends JButton implements TableCellRenderer{
	private int tableRow;

	public JButtonRenderer() {
		setOpaque(true);
	}

	public JButtonRenderer(Icon icon) {
		super(null, icon);
	}

	public JButtonRenderer(String name){
		super(name);
	}

	public JButtonRenderer(String name,Icon icon){
		super(name,icon);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		try {
			if(value instanceof JButtonRenderer){
				JButtonRenderer temp = (JButtonRenderer) value;
				ActionListener[] list = temp.getActionListeners();
				this.setActionCommand(temp.getActionCommand());
				this.setTableRow(temp.tableRow);
				this.setBackground(temp.getBackground());
				this.setIcon(temp.getIcon());
				this.setText(temp.getText());
				this.setPreferredSize(temp.getPreferredSize());
				this.setCursor(new Cursor(Cursor.HAND_CURSOR));
				// Listeners copied from earlier rows are removed first, so only this row's
				// listeners stay registered.
				ActionListener[] old = this.getActionListeners();
				for (int i = 0; i < old.length; i++) {
					this.removeActionListener(old[i]);
				}
				if (list.length > 0){
					for (int i = 0; i < list.length; i++) {
						// Removing each listener before adding it keeps one from being registered
						// twice on the shared renderer.
						this.removeActionListener(list[i]);
						this.addActionListener(list[i]);
					}
				}
			}
		} catch (Exception e) {
			// A failure while copying is printed, and the renderer is still returned with whatever
			// state it already had.
			e.printStackTrace();
		}
		// A renderer never receives mouse events itself; the table's mouse listener clicks the
		// button held in the cell (FilePanelImp).
		return this;
	}

	public int getTableRow(){
		return tableRow;
	}
	public void setTableRow(int tableRow){
		this.tableRow = tableRow;
	}

}
