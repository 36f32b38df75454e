package ces.coral.formdefine.db;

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

/**
 * file based implementation.
 */

public class Sequence {

	/**
	 * Synchronized on the class, as is the three-argument getID that addSeq calls, so calls
	 * through them do not overlap this read and write.
	 */
	public synchronized static long getID(String seqName) throws Exception {
		CesGlobals globals=new CesGlobals();
		String configFile = globals.getCesHome() + "/bcmseq.xml";
		try {
			SAXBuilder builder = new SAXBuilder();
			Document doc;

			doc = builder.build(new File(configFile));

			List elist = doc.getRootElement().getChildren();
			boolean find = false;
			long v = 0;
			int step = 0;
			for (int i = 0; i < elist.size(); ++i) {
				Element e = (Element) elist.get(i);
				if (seqName.equals(e.getChild("name").getText())) {
					// Values are parsed as int, so a stored value or step beyond the int range
					// throws NumberFormatException.
					v = Integer.parseInt(e.getChild("value").getText());
					step = Integer.parseInt(e.getChild("step").getText());
					// Every matching item is advanced; with duplicate names the last match decides
					// the returned value.
					e.getChild("value").setText(String.valueOf(v + step));
					find = true;
				}
			}
			if (!find) {
				// 序列不存在时以起始值 1、步长 1 新建
				return getID(seqName, 1, 1);
			} else {
				XMLOutputter xmlOut = new XMLOutputter();
				xmlOut.setFormat(Format.getPrettyFormat());
				FileOutputStream writer = new FileOutputStream(configFile);
				xmlOut.output(doc, writer);
				writer.close();
			}
			// Returns the new stored value, e.g. value 10 with step 5 writes 15 and returns 15.
			return v + step;
		} catch (JDOMException ex) {
			System.out.println(configFile + ",XML解析错误！可能是文件只读，请将config下的bcmseq.xml改成可写。");
			throw ex;
		}
	}

	/**
	 * For an existing name, start and step are ignored in favour of the stored step, and the
	 * advanced value is returned, as getID(seqName) does.
	 */
	public synchronized static long getID(String seqName, long start, long step)
			throws Exception {
		CesGlobals globals=new CesGlobals();
		String configFile = globals.getCesHome() + "/bcmseq.xml";
		try {
			SAXBuilder builder = new SAXBuilder();
			Document doc;

			doc = builder.build(new File(configFile));

			List elist = doc.getRootElement().getChildren();
			boolean find = false;
			long v = 0;
			for (int i = 0; i < elist.size(); ++i) {
				Element e = (Element) elist.get(i);
				if (seqName.equals(e.getChild("name").getText())) {
					v = Integer.parseInt(e.getChild("value").getText());
					step = Integer.parseInt(e.getChild("step").getText());
					e.getChild("value").setText(String.valueOf(v + step));
					find = true;
				}
			}
			if (!find) {
				Element e = new Element("item");
				e.addContent(new Element("name").setText(seqName));
				e.addContent(new Element("step").setText(String.valueOf(step)));
				e.addContent(new Element("value").setText(String.valueOf(start)));
				// A new item returns start unchanged and stores it as the current value.
				v = start;

				doc.getRootElement().addContent(e);

			}
			XMLOutputter xmlOut = new XMLOutputter();
			xmlOut.setFormat(Format.getPrettyFormat());
			// The file is rewritten on every call, even for a new item; a failed write leaves the
			// stream open.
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
	 * add a new sequence configure.
	 * 
	 * @throws Exception
	 */
	public static void addSeq(String seqName, long fromValue, long step)
			throws Exception {
		// Adding a name that already exists advances it by one step instead.
		getID(seqName, fromValue, step);
	}

	public static void main(String[] ar) {
		Sequence s = new Sequence();
		s = null;
		System.gc();
	}
}
