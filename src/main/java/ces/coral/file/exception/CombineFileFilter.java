/*
 * Filter usable both by Swing file choosers and by File.listFiles: when combine is 1 every
 * directory passes, and otherwise every file or directory is left to the subclass's acceptFile.
 */
package ces.coral.file.exception;

import java.io.File;

/**
 * 文件过滤器的基类, 可用于JFileChooser和File.listFiles: combine为1时目录总是通过, 其余由acceptFile决定
 */
public abstract class CombineFileFilter extends javax.swing.filechooser.FileFilter implements
		java.io.FileFilter {

	protected int combine;

	public CombineFileFilter(int combine) {
		this.combine = combine;
	}

	public boolean accept(File file) {
		if (combine == 1 && file.isDirectory()) {
			return true;
		}
		return acceptFile(file);
	}

	protected abstract boolean acceptFile(File file);
}
