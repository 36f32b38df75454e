/*
 * Hands out numbers from named sequences stored as item elements (name, step, value) under the
 * root of bcmseq.xml in the CES home directory. Each call parses the whole file, advances the
 * matching item and writes the file back. The static methods are synchronized on the class, so
 * calls within one JVM do not interleave their reads and writes. A sequence that is not found is
 * created on first use.
 */
package ces.coral.query;

import ces.coral.file.CesGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

// Sequences are kept in bcmseq.xml under the CES home directory,
// each item holding a name, a step and the current value.
public class CoralSeq {
	/**
	 * @param seqName
	 *            the sequence name.
	 * @param prefix
	 *            the prefix put before the id.
	 */
	public static synchronized String getIDWidthPrefix(String seqName,
			String prefix) throws Exception {
		// Example: prefix "ORD" with a next value of 42 gives "ORD42".
		long longId = getID(seqName);

		return (prefix + longId);
	}

	/**
	 * @param seqName
	 *            the sequence name.
	 */

	public static synchronized long getID(String seqName) throws Exception {
		CesGlobals t = new CesGlobals();
		String configFile = t.getCesHome()
				+ "/bcmseq.xml";
		try {
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(new File(configFile));

			List elist = doc.getRootElement().getChildren();
			long v, step;
			boolean find = false;
			v = 0;
			step = 0;
			// Every item with the matching name is advanced; if several match, the value and step
			// of the last one are used. Value and step are parsed as int, so text outside the int
			// range throws NumberFormatException.
			for (int i = 0; i < elist.size(); i++) {
				Element e = (Element) elist.get(i);
				if (seqName.equals(e.getChild("name").getText())) {
					v = Integer.parseInt(e.getChild("value").getText());
					step = Integer.parseInt(e.getChild("step").getText());
					e.getChild("value").setText(String.valueOf(v + step));
					find = true;
				}
			}
			if (!find) {
				// A missing sequence is created with start 1 and step 1, and 1 is returned. The
				// nested call re-enters the class lock.
				return getID(seqName, 1, 1);
			}
			XMLOutputter xmlOut = new XMLOutputter();
			xmlOut.setFormat(Format.getPrettyFormat());
			FileOutputStream writer = new FileOutputStream(configFile);
			xmlOut.output(doc, writer);
			writer.close();
			// Example: a stored value of 5 with step 2 writes 7 back and returns 7, so on this
			// path the stored value is the last number handed out.
			v = v + step;

			return v;

		} catch (JDOMException ex) {
			System.out.println(configFile + ",XML解析错误！可能是文件只读，请将config下的bcmseq.xml改成可写。");
			throw ex;
		}
	}

	/**
	 * @param seqName
	 *            the sequence name.
	 */

	public static synchronized long getID(String seqName, long start, long step)
			throws Exception {
		CesGlobals t = new CesGlobals();
		String configFile = t.getCesHome()
				+ "/bcmseq.xml";
		try {
			SAXBuilder builder = new SAXBuilder();
			Document doc = builder.build(new File(configFile));

			List elist = doc.getRootElement().getChildren();
			long v;
			boolean find = false;
			v = 0;
			for (int i = 0; i < elist.size(); i++) {
				Element e = (Element) elist.get(i);
				if (seqName.equals(e.getChild("name").getText())) {
					v = Integer.parseInt(e.getChild("value").getText());
					// For an existing sequence, the stored step replaces the step argument and
					// start is ignored.
					step = Integer.parseInt(e.getChild("step").getText());
					e.getChild("value").setText(String.valueOf(v + step));
					find = true;
				}
			}

			if (!find) {// 新加
				Element e;
				Element ee;
				e = new Element("item");
				ee = new Element("name");
				ee.setText(seqName);
				e.addContent(ee);
				ee = new Element("step");
				ee.setText(String.valueOf(step));
				e.addContent(ee);

				ee = new Element("value");
				ee.setText(String.valueOf(start));
				e.addContent(ee);
				// A new sequence returns start itself and stores it unchanged, so the next getID
				// returns start plus step.
				v = start;
				doc.getRootElement().addContent(e);
			}

			XMLOutputter xmlOut = new XMLOutputter();
			xmlOut.setFormat(Format.getPrettyFormat());
			FileOutputStream writer = new FileOutputStream(configFile);
			xmlOut.output(doc, writer);
			writer.close();

			return find ? v + step : v;

		} catch (JDOMException ex) {
			System.out.println(configFile + ",XML解析错误！可能是文件只读，请将config下的bcmseq.xml改成可写。");
			throw ex;
		}
	}

	/**
	 * @param seqName
	 *            the sequence name.
	 */
	public static void addSeq(String seqName, long fromValue, long step)
			throws Exception {
		// On an existing sequence this advances it by one step rather than resetting it.
		getID(seqName, fromValue, step);
	}

	public static void main(String[] args) {
		CoralSeq s = new CoralSeq();
		s = null;
		System.gc();
	}

}
