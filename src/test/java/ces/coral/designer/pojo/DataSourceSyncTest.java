/*
 * Covers syncing a designer draft's data sources with the data dictionary, both through the
 * /designer/loadDesign action and by calling DataSourceSyner.synDataDic directly. DATASOURCE names
 * the demo pool's T_USER table with one field the dictionary knows, NAME, and one it lacks, STRAY.
 * After syncing, NAME takes the dictionary title and is marked modify, STRAY is marked delete, and
 * the dictionary's ID field is added as new with its key flag. The action answers with JavaScript
 * array assignments encoded as gb2312, which the first test searches by substring.
 */
package ces.coral.designer.pojo;

import static org.junit.Assert.assertTrue;

import ces.coral.StrutsMappings;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Opens a draft through /designer/loadDesign, whose data source is synced with the XML dictionary.
 */
public class DataSourceSyncTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * STRAY's clearFlag="true" must survive the sync. The CDATA select contains a < that must come
	 * through unescaped.
	 */
	static final String DATASOURCE = "<datasource name=\"ds1\"><dstype>cescom</dstype>"
			+ "<modeldstype>xml</modeldstype><dataSourceKind>form</dataSourceKind><poolname>demo</poolname>"
			+ "<tablename>T_USER</tablename><insertsql/><selectsql><![CDATA[select * from T_USER where ID<5]]></selectsql>"
			+ "<updatesql/><deletesql/><listsql/><groupfieldname>G</groupfieldname>"
			+ "<field title=\"old\" class=\"java.lang.String\">NAME</field>"
			+ "<field title=\"gone\" class=\"java.lang.String\" clearFlag=\"true\">STRAY</field></datasource>";

	@Test
	public void openingADraftSyncsItsDataSources() throws Exception {
		File draft = folder.newFile("a.draft");
		// The draftpath inside the file is /a.draft, while the filepath parameter gives the real
		// location on disk.
		Files.write(draft.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><design><pageProperty><draftpath>/a.draft"
				+ "</draftpath></pageProperty><dataSources>" + DATASOURCE + "</dataSources></design>").getBytes("UTF-8"));
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/designer/loadDesign.do");
		request.addParameter("filepath", draft.getPath());
		MockHttpServletResponse response = new MockHttpServletResponse();
		// No form is passed; the action takes only the filepath parameter.
		StrutsMappings.run(StrutsMappings.mapping("/designer/loadDesign"), null, request, response);
		String js = new String(response.getContentAsByteArray(), "gb2312");
		// Suffix _0 is the first data source. Fields keep the input order, NAME then STRAY, with
		// dictionary-only ID after them. Entries 3, 22 and 23 of ds_0 hold the select SQL, the
		// group field and the data source kind.
		String[] expected = { "dsfield_0[0]= \"NAME\";", "dsFieldTitle_0[0]= \"姓名\";", "dsOpStatus_0[0]= \"modify\";",
				"dsfield_0[1]= \"STRAY\";", "dsOpStatus_0[1]= \"delete\";", "dsClearFlag_0[1]= \"true\";",
				"dsfield_0[2]= \"ID\";", "dsFieldTitle_0[2]= \"编号\";", "dsOpStatus_0[2]= \"new\";", "fispk_0[2]= \"true\";",
				"ds_0[3]=\"select * from T_USER where ID<5\";", "ds_0[22]=\"G\";", "ds_0[23]=\"form\";" };
		for (int i = 0; i < expected.length; i++)
			assertTrue(expected[i] + " in " + js, js.contains(expected[i]));
	}

	@Test
	public void aSecondSyncKeepsWhatTheDictionaryLacks() throws Exception {
		// One sync's output is wrapped in root again and synced a second time. What the first pass
		// wrote must therefore be valid input, and values the dictionary does not hold must
		// survive both passes.
		String xml = DataSourceSyner.synDataDic("<root>" + DataSourceSyner.synDataDic("<root>" + DATASOURCE + "</root>") + "</root>");
		String[] kept = { "<modeldstype>xml</modeldstype>", "<dataSourceKind>form</dataSourceKind>",
				"<selectsql><![CDATA[select * from T_USER where ID<5]]></selectsql>", "opstatus=\"delete\" clearFlag=\"true\"" };
		for (int i = 0; i < kept.length; i++)
			assertTrue(kept[i] + " in " + xml, xml.contains(kept[i]));
	}
}
