/*
 * Finds the mapping with the given id in vpm-config.xml under the CES home, instantiates the
 * Assistant class it names and keeps its vo-key. transVo2Po then wraps a form in a ViewObject
 * under that key and lets the assistant fill a fresh PersistentObject. Conversion needs a
 * successfully constructed instance.
 */
package ces.architect.util.vpm;

import ces.architect.util.form.GeneralDynaForm;
import ces.coral.exception.CESException;
import ces.coral.file.CesGlobals;

import java.io.File;
import java.util.Iterator;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * 视图对象到持久对象的转换: 映射标识在CES home的vpm-config.xml中指定Assistant类及视图对象的键名
 */
public class Translator {
	private Assistant assistant;

	private String voKey;

	public Translator(String mappingId) throws CESException {
		Element mapping = null;
		try {
			Element root = new SAXBuilder().build(new File(CesGlobals.getCesHome(), "vpm-config.xml")).getRootElement();
			for (Iterator it = root.getChildren("mapping").iterator(); it.hasNext();) {
				Element e = (Element) it.next();
				// The loop does not break, so when several mappings share the id the last one
				// wins; an element without an id attribute throws, and that is reported as a
				// CESException.
				if (e.getAttributeValue("id").equals(mappingId))
					mapping = e;
			}
			if (mapping != null)
				assistant = (Assistant) Class.forName(mapping.getAttributeValue("assistant")).newInstance();
		} catch (Exception ex) {
			throw new CESException(ex.getMessage(), ex);
		}
		// Reached only when nothing threw, so a found mapping always has its assistant set.
		if (mapping == null)
			throw new CESException("vpm-config.xml中没有映射:" + mappingId);
		voKey = mapping.getAttributeValue("vo-key");
	}

	public PersistentObject transVo2Po(GeneralDynaForm form) {
		ViewObject vo = new ViewObject();
		vo.setViewObj(voKey, form);
		return assistant.transVo2Po(vo, new PersistentObject());
	}
}
