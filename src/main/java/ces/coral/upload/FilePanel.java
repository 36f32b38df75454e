/*
 * Contract for the file list that FTPUploadPanel fills and reads.
 */
package ces.coral.upload;

/**
 * FilePanel 实现了这个接口的方法
 */
public interface FilePanel {
	void addFiles(java.io.File[] files);

	java.io.File[] getFiles();

	int getFilesLength();

	void removeSelected();

	void removeAll();
}
