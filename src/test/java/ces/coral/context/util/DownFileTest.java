/*
 * Writes a 2500-byte file and runs DownFile against a mock response. It checks the attachment
 * header, the PDF content type, the length header and the body bytes.
 */
package ces.coral.context.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletResponse;

public class DownFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void sendsTheFileAsAnAttachment() throws Exception {
		byte[] data = new byte[2500];
		// After the cast each byte is i mod 256, so the pattern repeats every 256 bytes and any
		// dropped or reordered chunk fails the array compare.
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		File file = folder.newFile("data.bin");
		Files.write(file.toPath(), data);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The third argument is the name offered to the client. The stored file is data.bin, while
		// the headers use report.pdf.
		new DownFile(file.getPath(), response, "report.pdf").run();
		assertEquals("attachment;filename=report.pdf", response.getHeader("Content-disposition"));
		assertEquals("application/pdf", response.getContentType());
		assertEquals("2500", response.getHeader("Content-Length"));
		assertArrayEquals(data, response.getContentAsByteArray());
	}
}
