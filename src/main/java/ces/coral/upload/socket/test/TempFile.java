/*
 * Upload temp-file helpers: creat opens the file read-write, which creates it if absent, and sets
 * its exact length, closing it even on failure. delete ignores whether the removal worked.
 */
package ces.coral.upload.socket.test;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 上传中的临时文件
 */
public class TempFile {

	/**
	 * 创建长度为size的文件
	 */
	static void creat(File f, long size) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(f, "rw");
		try {
			raf.setLength(size);
		} finally {
			raf.close();
		}
	}

	/**
	 * 删除folder下名为name的文件
	 */
	static void delete(String folder, String name) {
		new File(folder, name).delete();
	}
}
