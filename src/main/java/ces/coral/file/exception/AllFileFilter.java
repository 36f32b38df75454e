/*
 * A file filter that accepts every file it is given, passing its combine setting unchanged to
 * CombineFileFilter.
 */
package ces.coral.file.exception;

import java.io.File;

/**
 * 接受所有文件的过滤器
 */
public class AllFileFilter extends CombineFileFilter {

	public AllFileFilter() {
		super(1);
	}

	public AllFileFilter(int combine) {
		super(combine);
	}

	protected boolean acceptFile(File file) {
		return true;
	}

	public String getDescription() {
		return "All Files";
	}

}
