/*
 * Renders list cells with the default look but, for File values, shows only the last element of
 * the path.
 */
package ces.coral.upload.socket.client;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 文件列表的单元格只显示文件名
 */
public class FileCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (value instanceof File) {
			// Other values keep the text set by the superclass call above.
			setText(((File) value).getName());
		}
		return this;
	}
}
