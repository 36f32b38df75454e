/*
 * Loads the business system settings from one XML file into a single BusiSystemConfModel and
 * writes them back. getInstance creates the shared manager, and its init parses the configured
 * file, by default busi-system-conf.xml under CES home, and passes the root to initElement. save
 * puts the model under a fresh conf root and overwrites the file. AppManager reads its source
 * directory from this configuration, so this manager is loaded before AppManager resolves any app
 * file.
 */
package ces.coral.busi.manager;

import ces.coral.busi.model.BusiSystemConfModel;
import ces.coral.file.CesGlobals;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 业务系统配置管理器
 */
public class BusiSystemManager {
	protected static Log log = LogFactory.getLog(BusiSystemManager.class);

	public final static String DEFALUT_CONF_FILE_NAME = "busi-system-conf.xml";
	private String confFileName;

	/**
	 * Created empty at construction and filled in place by initElement; setBusiSystemConf swaps in
	 * another model, which save then writes.
	 */
	private BusiSystemConfModel busiSystemConf = new BusiSystemConfModel();

	private static BusiSystemManager instance;

	public static BusiSystemManager getInstance() {
		if (instance == null) {
			BusiSystemManager manager = new BusiSystemManager();
			manager.init();
			instance = manager;
		}
		return instance;
	}

	public void init() {
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		try {
			if (this.confFileName == null) {
				// The name is fixed before parsing, so save later writes to the file that was read
				// unless setConfFileName changes it.
				this.confFileName = getConfFileName();
			}
			doc = builder.build(this.confFileName);
		} catch (Exception genE) {
			log.error(genE.getMessage(), genE);
			throw new RuntimeException(genE.getMessage(), genE);
		}
		Element confElement = doc.getRootElement();
		initElement(confElement);
	}

	/**
	 * The configuration is the root's busi-system-conf child, as save writes it.
	 */
	public void initElement(Element confElement) {
		// JDOM's getChild returns null when the root has no such child, and that null is passed to
		// the model.
		this.busiSystemConf.initElement(confElement
				.getChild(BusiSystemConfModel.BUSI_SYTEM_CONF_MODEL));
	}

	/**
	 * The file is replaced with the current configuration. Write errors are logged and thrown on,
	 * as is a failure in close.
	 */
	public void save() throws IOException {
		Document confDoc = new Document();
		Element rootElement = new Element("conf");
		confDoc.setRootElement(rootElement);

		this.busiSystemConf.addElement(rootElement);

		XMLOutputter xmlOut = new XMLOutputter();
		xmlOut.setFormat(Format.getPrettyFormat());
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(getConfFileName());
			xmlOut.output(confDoc, fos);
		} catch (FileNotFoundException fnE) {
			log.error(fnE.getMessage(), fnE);
			throw fnE;
		} catch (IOException ioE) {
			log.error(ioE.getMessage(), ioE);
			throw ioE;
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	public String getConfFileName() {
		if (this.confFileName == null) {
			this.confFileName = CesGlobals.getCesHome() + "/"
					+ DEFALUT_CONF_FILE_NAME;
		}
		return confFileName;
	}

	public void setConfFileName(String confFileName) {
		this.confFileName = confFileName;
	}

	public static void main(String[] args) throws Exception {
		BusiSystemManager.getInstance().save();
	}

	/**
	 * Returns the live model rather than a copy made here, so changes made through it are what
	 * save writes.
	 */
	public BusiSystemConfModel getBusiSystemConf() {
		return busiSystemConf;
	}

	public void setBusiSystemConf(BusiSystemConfModel busiSystemConf) {
		this.busiSystemConf = busiSystemConf;
	}

}
