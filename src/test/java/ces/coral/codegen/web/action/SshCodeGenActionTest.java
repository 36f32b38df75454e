/*
 * Runs the action mapped at /codegen/sshCodeGen with method=add through StrutsMappings, uploading
 * an in-memory file. Each test checks the forward path that comes back and what was written to
 * disk. A @Before hook points the codegen.uploadDir property at the per-test temporary folder, so
 * each upload can be looked for there. TestFormFile supplies the upload bytes in the form Struts
 * passes to the action form.
 */
package ces.coral.codegen.web.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ces.coral.StrutsMappings;
import ces.coral.codegen.web.form.SshCodeGenForm;
import ces.coral.file.CesGlobals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SshCodeGenActionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void pointUploadDirAtTempFolder() {
		// Runs before every test because TemporaryFolder gives each test a fresh root. Setting the
		// property through CesGlobals makes the upload land in that folder, where the first test
		// reads it back.
		new CesGlobals().setCesXmlProperty("codegen.uploadDir", folder.getRoot().getPath());
	}

	/**
	 * Builds the form declared by the mapping and fills moduleName and the upload, then returns
	 * the path of the forward the action chose. The request carries method=add, which selects the
	 * dispatch method.
	 */
	private String upload(String clientName, byte[] data) throws Exception {
		ActionMapping mapping = StrutsMappings.mapping("/codegen/sshCodeGen");
		SshCodeGenForm form = (SshCodeGenForm) StrutsMappings.form(mapping);
		form.setModuleName("order");
		form.setContentFile(new TestFormFile(clientName, data));
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/codegen/sshCodeGen.do");
		request.addParameter("method", "add");
		return StrutsMappings.run(mapping, form, request, new MockHttpServletResponse()).getPath();
	}

	@Test
	public void addStoresTheFileWithoutItsClientPath() throws Exception {
		byte[] data = "create table t(id int);".getBytes("UTF-8");
		// The client name includes a Windows directory, yet the bytes are expected directly under
		// the upload folder as order.sql, so only the last path part is used as the stored name.
		assertEquals("/codegen/success.jsp", upload("C:\\work\\order.sql", data));
		assertArrayEquals(data, Files.readAllBytes(new File(folder.getRoot(), "order.sql").toPath()));
	}

	@Test
	public void aFileThatCannotBeWrittenIsNotReportedSaved() throws Exception {
		// A directory with the target name makes writing the file fail. The action must then
		// forward back to addDisp.jsp instead of success.jsp.
		folder.newFolder("order.sql");
		assertEquals("/codegen/addDisp.jsp", upload("order.sql", new byte[] {1}));
	}

	@Test
	public void rejectsPathName() throws Exception {
		// A name of ".." would not name a file inside the upload folder, so it is expected to be
		// refused with the addDisp.jsp forward.
		assertEquals("/codegen/addDisp.jsp", upload("..", new byte[] {1}));
	}

	/** An uploaded file as Struts hands it to the form. */
	static class TestFormFile implements FormFile {
		/**
		 * Not final because setFileName may replace it. Size and content type are fixed and come
		 * from the data.
		 */
		private String fileName;
		private final byte[] data;

		TestFormFile(String fileName, byte[] data) {
			this.fileName = fileName;
			this.data = data;
		}

		public String getContentType() { return "application/octet-stream"; }
		/**
		 * The setters for content type and size ignore their argument, because both values are
		 * derived from data.
		 */
		public void setContentType(String contentType) { }
		public int getFileSize() { return data.length; }
		public void setFileSize(int fileSize) { }
		public String getFileName() { return fileName; }
		public void setFileName(String fileName) { this.fileName = fileName; }
		public byte[] getFileData() { return data; }
		public InputStream getInputStream() { return new ByteArrayInputStream(data); }
		public void destroy() { }
	}
}
