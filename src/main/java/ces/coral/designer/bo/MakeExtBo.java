/*
 * Generates a JSP and a same-named XML file from a DesignerDataPo. Each public entry builds a
 * config path (convert.xml or convertStruts.xml) under the CES home and calls saveJsp, which seeds
 * a ConvertFactory with the page template, script and tab XML, converts the HTML code and calls
 * save2File. save2File fills the template placeholders, writes the JSP, then writes the XML of
 * data sources and form field definitions.
 */
package ces.coral.designer.bo;

import ces.architect.util.bo.CommBo;
import ces.coral.designer.compiler.ConvertFactory;
import ces.coral.designer.compiler.converters.FormConfigData;
import ces.coral.designer.pojo.DesignerDataPo;
import ces.coral.exception.CESException;
import ces.coral.file.CesGlobals;
import ces.coral.lang.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class MakeExtBo extends CommBo {

	/**
	 * Replaced on every saveJsp call and read afterwards by save2File, so it always belongs to the
	 * latest conversion.
	 */
	private ConvertFactory factory;

	/**
	 * Assigned in saveJsp; saveFile and saveFileInterface return its file path and save2File reads
	 * its data-source XML, so saveJsp must run first.
	 */
	private DesignerDataPo po;

	public boolean save(Object pojo) {

		if (!(pojo instanceof DesignerDataPo))
			return false;
		String configfile = "";

		// A trailing slash is trimmed: C:\ces\ becomes C:/ces/, then C:/ces, giving
		// C:/ces/convert.xml.
		String appHome = CesGlobals.getCesHome().replace('\\', '/');
		if (appHome.charAt(appHome.length() - 1) == '/')
			appHome = appHome.substring(0, appHome.length() - 1);
		else
			appHome = appHome.substring(0, appHome.length());
		configfile = appHome + "/convert.xml";
		try {
			return this.saveJsp(pojo, configfile);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * 生成页面代码<Br>
	 * .1解析html代码转换定义文件<br>
	 * .2生成内存中jsp页面<br>
	 * .3把jsp页面从内存中保存到文件中
	 * 
	 * @param pojo
	 * @return 生成的文件路径，出错时为错误信息
	 */
	public String saveFileInterface(Object pojo) {
		if (!(pojo instanceof DesignerDataPo))
			return "";
		String configfile = "";
		// 先确定配置文件路径
		String appHome = CesGlobals.getCesHome().replace('\\', '/');
		if (appHome.charAt(appHome.length() - 1) == '/')
			appHome = appHome.substring(0, appHome.length() - 1);
		else
			appHome = appHome.substring(0, appHome.length());
		// Only the config file differs from saveFile: convertStruts.xml instead of convert.xml.
		configfile = appHome + "/convertStruts.xml";
		try {
			if (!this.saveJsp(pojo, configfile))
				return "生成页面出错!";
			// On success the caller gets the JSP path; on failure it gets a message string, and
			// for a non-DesignerDataPo an empty string.
			return po.getFilePath();
		} catch (Exception ex) {
			ex.printStackTrace();
			return "生成页面出错!" + ex.getMessage();
		}
	}

	/**
	 * 生成页面代码<Br>
	 * .1解析html代码转换定义文件<br>
	 * .2生成内存中jsp页面<br>
	 * .3把jsp页面从内存中保存到文件中
	 * 
	 * @param pojo
	 * @return 生成的文件路径，出错时为错误信息
	 */
	public String saveFile(Object pojo) {
		if (!(pojo instanceof DesignerDataPo))
			return "";
		String configfile = "";
		// 先确定配置文件路径
		String appHome = CesGlobals.getCesHome().replace('\\', '/');
		if (appHome.charAt(appHome.length() - 1) == '/')
			appHome = appHome.substring(0, appHome.length() - 1);
		else
			appHome = appHome.substring(0, appHome.length());
		configfile = appHome + "/convert.xml";
		try {
			if (!this.saveJsp(pojo, configfile))
				return "生成页面出错!";
			return po.getFilePath();
		} catch (Exception ex) {
			ex.printStackTrace();
			return "生成页面出错!" + ex.getMessage();
		}
	}

	/**
	 * 生成JSP代码
	 * 
	 * @param o
	 * @param configfile
	 * @throws CESException
	 * @return 是否生成成功
	 */
	private boolean saveJsp(Object o, String configfile) throws CESException {
		this.factory = new ConvertFactory(configfile);
		po = (DesignerDataPo) o;
		String htmlcode = po.getHtmlCodeXml();

		String jspPath = po.getFilePath();
		// Parent directories are created first: /web/a/b.jsp yields /web/a; a path without '/'
		// makes substring throw to the caller.
		String dirs = jspPath.substring(0, jspPath.lastIndexOf("/"));
		File dd = new File(dirs);
		if (!dd.exists())
			dd.mkdirs();

		po.getActicityId();

		po.getRelativeFilePath();

		// These named objects feed the converter and are read back in save2File, where FILETEXT
		// serves as the page template and JSTEXT as the script body.
		factory.setObject("FILETEXT", po.getJspCode());
		factory.setObject("JSTEXT", po.getJavascriptCode());
		factory.setObject("TABSTR", po.getTabXml());

		String jspcode = null;
		try {
			// A conversion failure returns false before any file is written.
			jspcode = factory.convert(htmlcode);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		try {
			this.save2File(jspcode, jspPath);
			return true;
		} catch (Exception ex1) {
			ex1.printStackTrace();
			return false;
		}

	}

	private boolean save2File(String jspcode, String jspPath)
			throws Exception {
		String jspFileHead = (String) factory.getObject("FILETEXT");
		String javascriptcode = "";
		String javacode = "";
		// The Java block appears only when conversion registered a .JAVA object; the script block
		// is always written, adding .JAVASCRIPT content when present.
		if (factory.getObject(".JAVA") != null) {
			javacode = "\r\n<%\r\n" + factory.getObject(".JAVA") + "\r\n%>\r\n";
		}
		if (factory.getObject(".JAVASCRIPT") != null) {
			javascriptcode = "\r\n<script language=javascript>\r\n"
					+ (String) factory.getObject("JSTEXT") + "\r\n"
					+ factory.getObject(".JAVASCRIPT") + "\r\n</script>\r\n";
		} else
			javascriptcode = "\r\n<script language=javascript>\r\n"
					+ (String) factory.getObject("JSTEXT") + "\r\n</script>\r\n";

		if (jspcode.indexOf("\r\n") == 0)
			jspcode = jspcode.substring(1);
		// Each placeholder in the template is replaced by its block, so the template decides where
		// the Java, script and body code land.
		jspFileHead = StringUtil.replaceAll(jspFileHead,
				"<!--JAVACODE-->", javacode);
		jspFileHead = StringUtil.replaceAll(jspFileHead,
				"<!--JAVASCRIPTCODE-->", javascriptcode);
		jspFileHead = StringUtil.replaceAll(jspFileHead,
				"<!--BODYCODE-->", jspcode);
		File jspFile = new File(jspPath);
		if (jspFile.exists())
			jspFile.delete();
		OutputStream out = new FileOutputStream(jspPath);
		out.write(jspFileHead.getBytes("gb2312"));
		out.flush();
		out.close();
		/**
		 * 将服务端使用到的相关数据源、跟jsp相关的文件信息保存在以.xml结尾的文件中。 文件名使用与jsp一致的文件名。
		 */

		String xmlPath = StringUtil.replaceAll(jspPath, ".jsp", ".xml");
		// The XML file sits beside the JSP: /web/a/b.jsp gives /web/a/b.xml.
		File xmlFile = new File(xmlPath);
		if (xmlFile.exists())
			xmlFile.delete();
		String xml = "";

		xml += "<?xml version=\"1.0\" encoding=\"gb2312\"?><ces>";
		if (po.getDataSourceXml() != null)
			xml += po.getDataSourceXml();

		// 获得所有from和repeat转换文档模块内对每一个field字段的定义配置
		for (int i = 0; i < factory.getObjSize(); i++) {
			// Index lookups yield the factory's keys; only form and repeat entries contribute
			// their field XML.
			String key = (String) factory.getObject(i);
			if (key.startsWith("__FORM__")
					|| key.startsWith("__REPEAT__")) {
				FormConfigData fcd = (FormConfigData) factory.getObject(key);
				if (fcd != null) {
					String formxml = ((FormConfigData) factory.getObject(key))
							.getXML();
					if (formxml != null)
						xml += formxml;
				}
			}
		}

		xml += "</ces>";
		Document doc;
		// Parsing checks that the assembled XML is well formed; on failure CESException is thrown
		// after the JSP was already written.
		try {
			SAXBuilder builder = new SAXBuilder();
			doc = builder.build(new StringReader(xml));
		} catch (Exception ex) {
			System.err.println("在生成的配置文件中出现XML解析错误！");
			throw new CESException(ex);
		}
		XMLOutputter outputter = new XMLOutputter();
		FileOutputStream writer = new FileOutputStream(xmlPath);
		outputter.output(doc, writer);
		writer.close();
		return true;
	}
}
