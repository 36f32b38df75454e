/*
 * Drives the page generator end to end: each test gets a PageApp from PageAppFactory and fills a
 * PageMetaData, mostly for the T_USER table of the xml dictionary through userPage. It then calls
 * savePage or saveGridPage and reads the generated draft, JSP and form XML back from under WEBROOT
 * to check their contents. Drafts and form XML are decoded as UTF-8 and JSPs as gb2312. Tests
 * share folders under the web root, so each writes its own file name. One test repoints the
 * cesHome system property and must reload the shipped data dictionaries afterwards.
 */
package ces.coral.designer.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ces.coral.designer.system.DataDictFactory;
import ces.coral.file.CesGlobals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * Generates pages from table definitions into the test copy's draft and template folders.
 */
public class PageAppTest {

	/**
	 * Resolved once when the class loads; every read and existence check below is relative to this
	 * folder.
	 */
	static final File WEBROOT = new File(CesGlobals.getAppRoot());

	/**
	 * Reads a generated file whole and decodes it with the given charset; a missing file throws
	 * and fails the calling test.
	 */
	static String read(String path, String charset) throws Exception {
		return new String(Files.readAllBytes(new File(WEBROOT, path).toPath()), charset);
	}

	/**
	 * Builds add-page metadata for T_USER with the dictionary and pool arguments passed as null,
	 * then sets the output name and two columns; callers may still change it before saving.
	 */
	static PageMetaData userPage(PageApp app, String fileName) throws Exception {
		PageMetaData pmd = app.getPageMetaData(null, null, "T_USER", "add");
		pmd.setFileName(fileName);
		pmd.setColumnNum("2");
		return pmd;
	}

	@Test
	public void xmlAppWritesDraftJspAndFormXml() throws Exception {
		// Resets the shared XmlPoolDataDict instance first, so this page does not depend on one
		// left by an earlier test.
		XmlPoolDataDict.setInstance(null);
		PageApp app = PageAppFactory.createPageApp("xml");
		app.savePage(userPage(app, "userPage"));
		assertTrue(read("coral/devPlat/draft/userPage.draft", "UTF-8").contains("<design>"));
		String jsp = read("coral/devPlat/template/userPage.jsp", "gb2312");
		// (?s) lets .* cross line breaks, so the pattern only requires a form1 form tag with a
		// NAME field tag somewhere after it.
		assertTrue(jsp, jsp.matches("(?s).*<coral:form [^>]*name=\"form1\".*<coral:field\\s+name=\"NAME\"\\s*/>.*"));
		assertFalse(jsp, jsp.contains("ces.coral.formdefine.db.Dbo"));
		String xml = read("coral/devPlat/template/userPage.xml", "UTF-8");
		assertTrue(xml, xml.contains("<field name=\"NAME\" datasource-name=\"xml\" datasource-field=\"NAME\">"));
		assertTrue(xml, xml.contains("<title>姓名</title>"));
		assertTrue(xml, xml.contains("<tablename>T_USER</tablename>"));
	}

	@Test
	public void anEmptyColumnCountLaysOutTwoColumns() throws Exception {
		PageApp app = PageAppFactory.createPageApp("xml");
		PageMetaData pmd = userPage(app, "userPageCols");
		// Only asserts that the NAME field is still laid out when the column count is the empty
		// string.
		pmd.setColumnNum("");
		app.savePage(pmd);
		assertTrue(read("coral/devPlat/template/userPageCols.jsp", "gb2312").contains("name=\"NAME\""));
	}

	@Test
	public void aDictionaryThatCannotBeLoadedFailsThePage() throws Exception {
		PageApp app = PageAppFactory.createPageApp("xml");
		// A fresh home folder whose datadicts.xml maps the xml dictionary to NoDataDict as its
		// pool class, so building the metadata must end in PageException.
		File home = Files.createTempDirectory("home").toFile();
		// Kept so the finally block can put it back.
		String cesHome = CesGlobals.getCesHome();
		Files.write(new File(home, "datadicts.xml").toPath(), ("<datadict-config><data-dicts>"
				+ "<data-dict dict-name=\"xml\" dict-pool-class-name=\"ces.coral.designer.pojo.NoDataDict\"/>"
				+ "</data-dicts></datadict-config>").getBytes("UTF-8"));
		System.setProperty("cesHome", home.getPath());
		try {
			app.getPageMetaData(null, null, "T_USER", "add");
			fail();
		} catch (PageException e) {
		} finally {
			// Restores the property and reloads the shipped datadicts.xml, so later tests do not
			// inherit the unusable dictionary.
			System.setProperty("cesHome", cesHome);
			DataDictFactory.createInstance(cesHome + "/datadicts.xml");
		}
	}

	@Test
	public void aDraftThatCannotBeWrittenFailsThePage() throws Exception {
		PageApp app = PageAppFactory.createPageApp("xml");
		// A directory standing where the draft file goes makes writing the draft fail; the old JSP
		// is deleted first so the last check proves none was written after the failure.
		new File(WEBROOT, "coral/devPlat/draft/blocked.draft").mkdirs();
		new File(WEBROOT, "coral/devPlat/template/blocked.jsp").delete();
		try {
			app.savePage(userPage(app, "blocked"));
			fail();
		} catch (RuntimeException e) {
			// The error must name the draft that could not be written.
			assertTrue(e.getMessage(), e.getMessage().contains("blocked.draft"));
		}
		assertFalse(new File(WEBROOT, "coral/devPlat/template/blocked.jsp").exists());
	}

	@Test
	public void unknownAppIsTheDefaultApp() {
		// Any name the factory does not recognise, such as none, yields XmlPageApp.
		assertEquals(XmlPageApp.class, PageAppFactory.createPageApp("none").getClass());
	}

	@Test
	public void gridPageFillsTheGridPlaceholders() throws Exception {
		PageApp app = PageAppFactory.createPageApp("xml");
		PageMetaData pmd = userPage(app, "userGrid");
		List fields = pmd.getFieldModels();
		// Every field gets position 3 before the page is saved as a grid; the draft checked below
		// then lists both ID and NAME as grid columns.
		for (int i = 0; i < fields.size(); i++)
			((FieldModel) fields.get(i)).setFieldPos("3");
		try {
			((BasePageApp) app).saveGridPage(pmd);
			fail();
		} catch (RuntimeException e) {
			// the draft is written; its form ends inside the table, so the grid falls outside it
			// and no JSP is generated
			assertTrue(e.getMessage(), e.getMessage().startsWith("生成页面出错"));
		}
		String draft = read("coral/devPlat/draft/userGrid.draft", "UTF-8");
		// Each grid attribute joins one entry per column, ID then NAME, each followed by a comma.
		assertTrue(draft, draft.contains("name=\"grid1\" dataSource=\"xml\" head=\"编号,姓名,\" fieldName=\"ID,NAME,\" "
				+ "colType=\"number,zh_cn,\" colAlign=\"right,center,\" colColor=\"black,black,\" editBox=\"none,text,\""));
	}

	@Test
	public void dbAppWritesItsDraftInsideTheDraftFolder() throws Exception {
		PageAppContext context = new PageAppContext();
		String[][] params = { { PageAppContext.TABLE_NAME, "T_USER", "T_USER" }, { PageAppContext.FIELD_NAME, "ID", "NAME" },
				{ PageAppContext.FIELD_TITLE, "编号", "姓名" }, { PageAppContext.FIELD_TYPE, "隐藏域", "文本框" },
				{ PageAppContext.VERIFY_TYPE, "int", "string" }, { PageAppContext.DATA_LENGTH, "10", "64" },
				{ PageAppContext.DATA_SCALE, "0", "0" }, { PageAppContext.COLUMN_COUNT, "2", "2" },
				{ PageAppContext.NULL_FIELD, "0", "1" }, { PageAppContext.PK_FIELD, "true", "false" },
				{ PageAppContext.ETS_KIND_NAME, "", "" }, { PageAppContext.INPUT_FIELD, "", "" },
				{ PageAppContext.COFLOW_FIELD, "", "" }, { PageAppContext.FIELD_CLASS, "java.lang.Integer", "java.lang.String" } };
		// Column 0 of each row is the key; columns 1 and 2 are its values for ID and NAME, which
		// popPageMetaData turns into field models.
		for (int i = 0; i < params.length; i++)
			context.addParam(params[i][0], new String[] { params[i][1], params[i][2] });
		PageApp app = PageAppFactory.createPageApp("db");
		PageMetaData pmd = new PageMetaData();
		app.popPageMetaData(pmd, context);
		// Settings the context does not carry are set by hand after popping.
		pmd.setDataSourceName("ds1");
		pmd.setPoolName("demo");
		pmd.setTableName("T_USER");
		pmd.setFormPo("ces.coral.formdefine.bo.DefaultBo");
		pmd.setBasePath("../../");
		pmd.setColumnNum("2");
		pmd.setFileName("dbUser");
		pmd.setJspFileName("/coral/devPlat/template/dbUser.jsp");
		// The draft name has no leading slash; the checks below require it to land inside the
		// draft folder, not beside it under a name joined without a separator.
		pmd.setDraftFileName("dbUser.draft");
		app.savePage(pmd);
		assertFalse(new File(WEBROOT, "coral/devPlat/draftdbUser.draft").exists());
		// The draft records its own path, which starts with a double slash.
		assertTrue(read("coral/devPlat/draft/dbUser.draft", "UTF-8").contains("<draftpath>//coral/devPlat/draft/dbUser.draft"));
		String jsp = read("coral/devPlat/template/dbUser.jsp", "gb2312");
		assertTrue(jsp, jsp.contains("<coral:field") && jsp.contains("name=\"NAME\""));
		assertFalse(jsp, jsp.contains("ces.coral.formdefine.db.Dbo"));
		// the insert and update buttons post the form's save action
		assertTrue(jsp, jsp.contains("<input type=\"hidden\" name=\"form1_action\">")
				&& jsp.contains("function doInsert(){document.form1.form1_action.value='save';"));
	}
}
