/*
 * Holds a code seed, made of a name, a title and an insertion-ordered map of CodeItem entries
 * keyed by code name, and converts it to and from a JDOM "code-seed" element. initElement reads
 * both attributes and builds one CodeItem per child of the code-items wrapper. createElement
 * writes the same attributes and appends each item through CodeItem.addElement.
 */
package ces.coral.busi.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 多个项的编码类型
 */
public class CodeSeedModel {
	/**
	 * log
	 */
	protected Log log = LogFactory.getLog(CodeSeedModel.class);
	
	/**
	 * 定义项定义节点
	 */
	public static final String CODE_SEED_MODEL = "code-seed";
	public static final String SEED_NAME = "seed-name";
	public static final String SEED_TITLE = "seed-title";
	
	/**
	 * 编码类型名称
	 */
	private String seedName;
	
	/**
	 * 编码类型标题
	 */
	private String seedTitle;
	
	/**
	 * 定义项的Map
	 */
	private Map codeItems = new LinkedHashMap ();
	
	/**
	 * 初始化元素
	 * @param confElement
	 */
	public void initElement (Element confElement) {
		this.seedName = confElement.getAttributeValue(SEED_NAME);
		this.seedTitle = confElement.getAttributeValue(SEED_TITLE);
		// Every child of the wrapper becomes an item whatever its name. A repeated code name
		// replaces the earlier entry but keeps its first position, and the map is not cleared, so
		// repeated calls merge.
		Element codeItemsElement = confElement.getChild(CodeItem.CODE_ITEMS);
		if (codeItemsElement != null) {
			List codeItemList = codeItemsElement.getChildren ();
			for (int i = 0; i < codeItemList.size (); ++i) {
				Element itemElement = (Element) codeItemList.get (i);
				CodeItem codeItem = new CodeItem ();
				codeItem.initElement(itemElement);
				codeItems.put (codeItem.getCodeName(), codeItem);
			}
		}
	}
	
	/**
	 * 在父节点中添加自己
	 * @param parentElement
	 */
	public void addElement (Element parentElement) {
		Element seedElement = createElement (parentElement);
		// The seed element is appended after the parent's existing children.
		parentElement.getChildren().add (seedElement);
	}
	
	/**
	 * 创建定义的Element
	 * @param parentElement
	 * @return
	 */
	public Element createElement (Element parentElement) {
		Element seedElement = new Element (CODE_SEED_MODEL);
		if (seedName != null) seedElement.setAttribute (SEED_NAME, seedName);
		if (seedTitle != null) seedElement.setAttribute (SEED_TITLE, seedTitle);
		// The wrapper is written even with no items; initElement reads it back as an empty map.
		Element itemsElement = new Element (CodeItem.CODE_ITEMS);
		seedElement.getChildren().add (itemsElement);
		Iterator codeItemIterator = codeItems.values().iterator ();
		while (codeItemIterator.hasNext ()) {
			CodeItem codeItem = (CodeItem) codeItemIterator.next ();
			codeItem.addElement (itemsElement);
		}
		return seedElement;
	}
	
	/**
	 * 添加代码定义项
	 * @param codeItem
	 */
	public void addCodeItem (CodeItem codeItem) {
		// Same body as updateCodeItem: an item with the same code name is replaced, and a new name
		// is added at the end.
		codeItems.put (codeItem.getCodeName(), codeItem);
	}
	
	/**
	 * 更新代码定义项
	 * @param codeItem
	 */
	public void updateCodeItem (CodeItem codeItem) {
		codeItems.put (codeItem.getCodeName(), codeItem);
	}
	
    /**
     * 得到代码定义项Iterator
     * @return
     */
    public Iterator getCodeItemIterator () {
        return codeItems.values ().iterator ();
    }
	
	/**
	 * 删除代码定义项
	 * @param codeName
	 */
	public void deleteCodeItem (String codeName) {
		// Removing a name that is not present leaves the map unchanged.
		codeItems.remove(codeName);
	}

	/**
	 * @return the seedName
	 */
	public String getSeedName() {
		return seedName;
	}

	/**
	 * @param seedName the seedName to set
	 */
	public void setSeedName(String seedName) {
		this.seedName = seedName;
	}

	/**
	 * @return the seedTitle
	 */
	public String getSeedTitle() {
		return seedTitle;
	}

	/**
	 * @param seedTitle the seedTitle to set
	 */
	public void setSeedTitle(String seedTitle) {
		this.seedTitle = seedTitle;
	}

}
