/*
 * Builds a small tree in a temporary folder and checks the nested text DirOperation returns for
 * it. Each node is written as (name|path|kind|flags|0|(children)), and the variants keep drafts,
 * JSPs, folders only, or every file. A missing start folder raises an exception whose message
 * names the path.
 */
package ces.coral.designer.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirOperationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsTheTreeByKind() throws Exception {
		File root = folder.newFolder("root");
		File sub = new File(root, "sub");
		sub.mkdir();
		File draft = new File(sub, "a.draft");
		File jsp = new File(sub, "b.jsp");
		draft.createNewFile();
		jsp.createNewFile();
		new File(sub, "c.txt").createNewFile();
		DirOperation op = new DirOperation();
		// Shared prefix covering root and sub with their flags, up to the opening of sub's child
		// list. Each assertion closes the remaining parentheses.
		String head = "(root|" + root + "|Folder|true|false|false|0|((sub|" + sub + "|Folder|true|true|true|0|(";
		assertEquals(head + "(a.draft|" + draft + "|File|true|true|true|0|())))))", op.recursiveDirFile(root, "file"));
		assertEquals(head + "(b.jsp|" + jsp + "|File|true|true|true|0|())))))", op.recursiveDirFileJsp(root, "file"));
		assertEquals(head + "))))", op.recursiveDir(root));
		// Splitting on |File| gives one more piece than there are file entries, so 3 means all
		// three files, c.txt included, are listed.
		assertEquals(3, op.recursiveFullDirFile(root, null).split("\\|File\\|").length - 1);
		// Each matching path is prefixed with @#%; only the draft is included here.
		assertEquals("@#%" + draft, op.recursiveDirFileNames(root, "file"));
		try {
			// If no exception is thrown, the method falls through to the AssertionError below.
			op.recursiveDirFile(new File(root, "none"), "file");
		} catch (Exception ex) {
			assertEquals(new File(root, "none") + " do not exist!", ex.getMessage());
			return;
		}
		throw new AssertionError("no exception for a missing dir");
	}
}
