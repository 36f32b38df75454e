/*
 * Contract for the upload client's file panel: callers add files, read them back, remove them by
 * selection, by index or all at once, and push per-file progress values into the display.
 */
package ces.coral.upload.socket.client;

import java.io.File;

import javax.swing.DefaultListModel;

public interface FilePanel {

	//向DefaultListModel中添加元素
	public abstract void addFiles(File f[]);

	//返回DefaultListModel中的文件
	public abstract File[] getFiles();

	//返回DefaultListModel的个数
	public abstract int getFilesLength();

	//移除JList中选定的元素
	public abstract void removeSelected();

	//移除DefaultListModel中的元素
	public abstract void removeAll();

	//改变文件上传进度
	public abstract void changeJPb(File f,int index,int value);

	public abstract DefaultListModel getListModel();

	public abstract int getIndexFileInTable(File f);

	public abstract void removeFile(int index);
}
