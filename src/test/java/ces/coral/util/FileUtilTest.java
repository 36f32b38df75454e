/*
 * Checks FileUtil's name helpers and its file operations inside a JUnit temporary folder that is
 * removed after each test.
 */
package ces.coral.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void namesSplitOnTheDot() {
		assertEquals("IMAGE", FileUtil.getFileType("a.jpg"));
		assertEquals("DATA", FileUtil.getFileType("a.txt"));
		// The suffix goes before the extension.
		assertEquals("a_1.txt", FileUtil.getUniqueFileName("a.txt", "_1"));
	}

	@Test
	public void writeReadCopyAndDelete() throws Exception {
		String dir = folder.getRoot().getPath();
		String source = FileUtil.getFullFileName(dir, "a.txt");
		FileUtil.writeFile(source, "hello");
		new File(dir, "sub").mkdir();
		String copy = FileUtil.getFullFileName(dir + "/sub", "a.txt");
		// copyFile takes the destination first and the source second.
		FileUtil.copyFile(copy, source);
		assertEquals("hello", FileUtil.getFileContent(copy));
		assertEquals(dir + "/sub", FileUtil.getDirName(copy));
		assertEquals("a.txt", FileUtil.getFileName(copy));
		assertEquals("sub", ((File) FileUtil.getDirs(dir).next()).getName());
		// deleteFiles reaches into sub as well: the copy there is gone afterwards.
		FileUtil.deleteFiles(folder.getRoot(), "a.txt");
		assertEquals(false, FileUtil.getFiles(dir).hasNext());
		assertEquals(false, new File(copy).exists());
	}

	@Test
	public void copyKeepsTheBytesOfABinaryFile() throws Exception {
		// Bytes at or above 0x80 and a zero byte would not survive a trip through text, so an
		// equal array shows the copy is byte for byte.
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', (byte) 0xC3, 0x28, (byte) 0xFF, 0 };
		String source = FileUtil.getFullFileName(folder.getRoot().getPath(), "a.png");
		String copy = FileUtil.getFullFileName(folder.getRoot().getPath(), "b.png");
		FileUtil.writeFile(source, bytes);
		FileUtil.copyFile(copy, source);
		assertArrayEquals(bytes, FileUtil.getFileByteContent(copy));
	}
}
