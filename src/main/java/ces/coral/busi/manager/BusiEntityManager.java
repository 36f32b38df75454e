/*
 * Holds the business entity models read from an XML file and writes them back. getInstance builds
 * one shared manager. Its init parses the configured file, by default entity-conf.xml under CES
 * home, and hands the root to initElement, which fills an insertion-ordered map keyed by entity
 * name. save serialises that map back to the file name.
 */
package ces.coral.busi.manager;

import ces.coral.busi.model.BusiEntityModel;
import ces.coral.file.CesGlobals;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class BusiEntityManager {
	protected static Log log = LogFactory.getLog(BusiEntityManager.class);

	public final static String DEFALUT_CONF_FILE_NAME = "entity-conf.xml";
	private String confFileName;

	/**
	 * Keyed by entity name in file order; an entity that repeats an earlier name replaces that
	 * model but keeps the first one's position, so save writes it there.
	 */
	private Map busiEntitys = new LinkedHashMap();

	private static BusiEntityManager instance;

	/**
	 * The load runs on the first call; if it throws, instance stays unset and a later call loads
	 * again.
	 */
	public static BusiEntityManager getInstance() {
		if (instance == null) {
			BusiEntityManager manager = new BusiEntityManager();
			manager.init();
			instance = manager;
		}
		return instance;
	}

	public void init() {
		SAXBuilder builder = new SAXBuilder();
		Document doc = null;
		try {
			// A name set through setConfFileName before init is kept; otherwise the default under
			// CES home is used.
			if (this.confFileName == null) {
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

	public void initElement(Element confElement) {
		// Only direct busi-entity children of the root are read; other elements are ignored, and a
		// root with none leaves the map empty.
		List busiEntityList = confElement.getChildren("busi-entity");
		for (int i = 0; i < busiEntityList.size(); i++) {
			Element busiEntityElement = (Element) busiEntityList.get(i);
			BusiEntityModel busiEntity = new BusiEntityModel();
			busiEntity.initElement(busiEntityElement);
			this.busiEntitys.put(busiEntity.getEntityName(), busiEntity);
		}
	}

	/**
	 * Writes every entity under a new "conf" root. Open and write errors are logged and thrown on,
	 * as is a failure in close.
	 */
	public void save() throws IOException {
		Document confDoc = new Document();
		Element rootElement = new Element("conf");
		confDoc.setRootElement(rootElement);

		Iterator entityIterator = this.busiEntitys.values().iterator();
		while (entityIterator.hasNext()) {
			BusiEntityModel busiEntity = (BusiEntityModel) entityIterator.next();
			busiEntity.addElement(rootElement);
		}
		XMLOutputter xmlOut = new XMLOutputter();
		xmlOut.setFormat(Format.getPrettyFormat());
		FileOutputStream fos = null;
		try {
			// getConfFileName names the file init read, unless setConfFileName changed it since
			// then.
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
		BusiEntityManager.getInstance().save();

	}
}
