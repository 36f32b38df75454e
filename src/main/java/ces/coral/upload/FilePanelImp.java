package ces.coral.upload;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 待上传文件列表: 选中的目录展开为其中的文件, 已列出的文件不再重复加入
 */
public class FilePanelImp extends JPanel implements FilePanel {
	private DefaultListModel listModel = new DefaultListModel();

	private JList jlist = new JList(listModel);

	public FilePanelImp() {
		setLayout(new BorderLayout());
		add(new JScrollPane(jlist), BorderLayout.CENTER);
	}

	public void addFiles(File[] f) {
		if (f != null) {
			for (int i = 0; i < f.length; i++) {
				addDirectoryFiles(f[i]);
			}
		}
	}

	protected void addDirectoryFiles(File f) {
		if (f.isDirectory()) {
			File[] dirFiles = f.listFiles();
			for (int i = 0; dirFiles != null && i < dirFiles.length; i++) {
				addDirectoryFiles(dirFiles[i]);
			}
		} else if (!listModel.contains(f)) {
			listModel.addElement(f);
		}
	}

	public File[] getFiles() {
		File[] arrayFiles = new File[listModel.size()];
		listModel.copyInto(arrayFiles);
		return arrayFiles;
	}

	public int getFilesLength() {
		return listModel.size();
	}

	public void removeSelected() {
		int[] selected = jlist.getSelectedIndices();
		for (int i = selected.length - 1; i >= 0; i--) {
			listModel.remove(selected[i]);
		}
	}

	public void removeAll() {
		listModel.clear();
	}
}
