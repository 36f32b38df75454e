/*
 * Swing panel that keeps the chosen upload files in two models side by side: a DefaultListModel of
 * File objects and a three-column table of name label, progress bar and remove button.
 * addFileOnly, removeFile and removeAll keep table row i describing list element i. Adding
 * flattens directories recursively and skips duplicates, and each new row gets its own label, bar
 * and button objects, which the column renderers copy from at paint time. Progress updates replace
 * a row's bar with a fresh one. Clicks on the third column reach the cell's button, whose listener
 * marks the row red and passes the row number to the UploadPanel.
 */
package ces.coral.upload.socket.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;

public class FilePanelImp extends Panel implements FilePanel {

	/**
	 * Taken from the UploadPanel: index 0 colours the header, 1 the viewport and button borders, 2
	 * the bar fill, and 3 the cell backgrounds, so at least four entries are needed.
	 */
	private Color[] styleColors = null;
	UploadPanel uploadPanel=null;
	/**
	 * Reassigned by every addFileOnly and changeJPb call, so it only points at the newest bar;
	 * each table cell keeps its own bar object.
	 */
	private JProgressBar progressBar = null;
	private DefaultListModel listModel;
	private DefaultTableModel fileTable;
	JTable jt;
	private JList jlist;

	public FilePanelImp(Map fileTypeIconMap) {}

	public FilePanelImp(String fileType,UploadPanel uploadPanel) {
		this.uploadPanel=uploadPanel;
		this.setLayout(new BorderLayout());

		//构造一个新列表框。进行单元格地绘制，JList有全局缺省值
		FileCellRenderer cellRenderer = new FileCellRenderer();
		listModel = new DefaultListModel();
		jlist = new JList(listModel);
		jlist.setCellRenderer(cellRenderer);

		fileTable=new DefaultTableModel();
		fileTable.addColumn("文件");
		fileTable.addColumn("百分比");
		fileTable.addColumn("操作");

		// Must be read before the table is styled below, which indexes into it.
		styleColors=uploadPanel.getStyleColors();
		jt = new JTable(fileTable) {
			//表单不允许编辑
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		Border border = BorderFactory.createMatteBorder(1, 1, 1, 1,Color.black);
		jt.setBorder(border);
		jt.getTableHeader().setBackground(styleColors[0]);
		jt.getColumnModel().getColumn(0).setPreferredWidth(150);
		jt.getColumnModel().getColumn(0).setMaxWidth(200);
		jt.getColumnModel().getColumn(1).setPreferredWidth(200);
		jt.getColumnModel().getColumn(1).setMaxWidth(300);
		jt.getColumnModel().getColumn(2).setPreferredWidth(50);
		jt.setRowHeight(20);
		jt.getColumn("文件").setCellRenderer(new JLabelRenderer());
		jt.getColumn("百分比").setCellRenderer(new JProgressBarCellRenderer());
		jt.getColumn("操作").setCellRenderer(new JButtonRenderer());
		// 单击操作列时执行该行按钮的动作
		jt.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = jt.rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 for a click below the last row, so only real rows in the
				// button column are forwarded.
				if (row >= 0 && jt.columnAtPoint(e.getPoint()) == 2) {
					((JButtonRenderer) jt.getValueAt(row, 2)).doClick();
				}
			}
		});
		JScrollPane	tableScroll = new JScrollPane(jt);
		tableScroll.setBorder(border);
		tableScroll.getViewport().setBackground(styleColors[1]);
		this.add(tableScroll);
	}

	//向DefaultListModel中添加元素
	public void addFiles(File[] f) {
		// A null array adds nothing; each element is passed through the directory walk.
		if (f != null) {
			for (int i = 0; i < f.length; i++) {

				addDirectoryFiles(listModel, f[i]);
			}

		}
	}

	protected void addDirectoryFiles(DefaultListModel dlm, File f)
	{

		// Directories are never added themselves; their files are added at any depth.
		if (f.isDirectory()) {
			File[] dirFiles = f.listFiles();
			// listFiles can return null, for example on an I/O error, and the null check then
			// skips the loop.
			for (int i = 0; dirFiles != null && i < dirFiles.length; i++) {
				if (dirFiles[i].isDirectory()) {
					addDirectoryFiles(dlm, dirFiles[i]);
				} else {
					addFileOnly(dlm, dirFiles[i]);
				}
			}
		}
		else
		{
			addFileOnly(dlm, f);
		}
	}

	protected void addFileOnly(DefaultListModel dlm, File f) {
		// DefaultListModel.contains uses File.equals, so choosing the same path twice, directly or
		// through a folder, adds only one row.
		if (!dlm.contains(f)) {
			dlm.add(dlm.getSize(), f);
			Object[] row;
			// The new element's list index, which is also the table row it is inserted at, so the
			// two models stay aligned.
			int size=listModel.size()-1;

			// Size uses 1000 bytes per kb: a 12345-byte file shows as name(12.345 kb).
			String fileInfo = f.getName() + "(" + f.length()/1000 + "." + f.length()%1000 + " kb" + ")";
			JLabelRenderer jlb = new JLabelRenderer(fileInfo);
			jlb.setBackground(styleColors[3]);
			jlb.setFile(f);
			jlb.setTableRow(size);

			JButtonRenderer remove=null;

			String removeAllFilePict = uploadPanel.fileProperties.getStopFileUploadPict();
			String tab=uploadPanel.fileProperties.getTab();
			if(removeAllFilePict==null||removeAllFilePict.trim().length()==0)
				remove =new JButtonRenderer("全部移除");
			else{
				// The name is resolved against this class's package, so the five ".." steps climb
				// ces/coral/upload/socket/client to the classpath root, then enter the tab folder.
				java.net.URL removeUrl = this.getClass().getResource("../../../../../"+tab+"/"+removeAllFilePict);
				// A missing resource gives a null URL, and the text-only button is used instead.
				ImageIcon removeFile = removeUrl == null ? null : new ImageIcon(removeUrl);
				if (removeFile == null){
					remove =new JButtonRenderer("全部移除");
				}else{
					int widt = removeFile.getIconWidth();
					int heigt = removeFile.getIconHeight();
					remove=new JButtonRenderer("移除",removeFile);
					remove.setPreferredSize(new Dimension(widt,heigt));
				}
			}
			remove.setCursor(new Cursor(Cursor.HAND_CURSOR));
			// Row and command both carry the row index; removeFile renumbers them when earlier
			// rows go.
			remove.setTableRow(size);
			remove.setActionCommand("remove_"+size);
			remove.setBackground(styleColors[3]);
			Border border = BorderFactory.createMatteBorder(1, 1, 1, 1,styleColors[1]);
			remove.setBorder(border);
			remove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					JButtonRenderer b1 = (JButtonRenderer)e.getSource();
					int row = b1.getTableRow();
					// Reads the bar that is currently in the cell, because changeJPb replaces it;
					// at 100 the file counts as done and the click is ignored.
					JProgressBar bar = (JProgressBar) fileTable.getValueAt(row,1);
					if(bar.getValue() == 100){
						return;
					}
					if(e.getActionCommand().equalsIgnoreCase("remove_"+b1.getTableRow())) {
						JLabelRenderer value = (JLabelRenderer)fileTable.getValueAt(b1.getTableRow(),0);
						value.setForeground(Color.RED);
						// Writing the same label back makes DefaultTableModel fire a cell update,
						// so the red text is repainted.
						fileTable.setValueAt(value,b1.getTableRow(),0);
						//只移除指定的文件
						uploadPanel.removeFile(b1.getTableRow()+"");
					}
					b1 = null;
				}
			});

			progressBar = new JProgressBar();
			progressBar.setString("0%");
			progressBar.setForeground(styleColors[2]);
			progressBar.setBackground(styleColors[3]);
			progressBar.setStringPainted(true);
			progressBar.setMaximum(100);
			progressBar.setMinimum(0);
			progressBar.setValue(0);
			progressBar.setBorder(null);
			row=new Object[]{jlb,progressBar,remove};
			fileTable.insertRow(size, row);
		}
	}


	public File[] getFiles() {
		// The array is sized to the model and filled in list order.
		File[]arrayFiles= new File[listModel.size()];
		listModel.copyInto(arrayFiles);
		return arrayFiles;
	}

	public DefaultListModel getListModel() {
		return listModel;
	}

	public int getFilesLength() {
		return listModel.size();
	}

	public void removeSelected() {
		int i = 0;
		while (i < listModel.size()) {
			if (jlist.isSelectedIndex(i)) {
				listModel.remove(i);
				// Without incrementing, the element that shifted into index i is tested next, so
				// adjacent selected items are all removed.
				continue;
			}
			i++;
		}
	}

	/**
	 * The index must be valid in both models, since the list element and the table row are removed
	 * together.
	 */
	public void removeFile(int index) {
		listModel.remove(index);
		fileTable.removeRow(index);
		// Rows below the removed one move up, so their stored row and command follow.
		for (int i = index; i < fileTable.getRowCount(); i++) {
			((JLabelRenderer) fileTable.getValueAt(i, 0)).setTableRow(i);
			JButtonRenderer b = (JButtonRenderer) fileTable.getValueAt(i, 2);
			b.setTableRow(i);
			b.setActionCommand("remove_" + i);
		}
	}

	@Override
	public void removeAll() {
		listModel.clear();
		jlist.removeAll();
		// Rows are removed from the front until none remain.
		while(fileTable.getRowCount()>0){
			fileTable.removeRow(0);
		}
		jt.removeAll();
	}

	public int getIndexFileInTable(File f) {
		// Gives -1 when the file is not in the list; matching follows File.equals.
		return listModel.indexOf(f);
	}

	public void changeJPb(File f,int index,int value){
		progressBar = new JProgressBar();
		// At 100 or more, the fill and the background share one colour and the text reads 完成
		// instead of a percentage.
		if(value>=100){
			progressBar.setForeground(styleColors[3]);
			progressBar.setBackground(styleColors[3]);
			progressBar.setString("完成");
		}else{
			progressBar.setString(String.valueOf(value)+"%");
			progressBar.setForeground(styleColors[2]);
			progressBar.setBackground(styleColors[3]);
		}
		progressBar.setStringPainted(true);
		progressBar.setMaximum(100);
		progressBar.setMinimum(0);
		progressBar.setValue(value);
		progressBar.setBorder(null);

		// The index argument is overwritten: the row is always found again from the file's
		// position in the list.
		index=getIndexFileInTable(f);
		jt.setValueAt(progressBar, index, 1);
	}

 }
