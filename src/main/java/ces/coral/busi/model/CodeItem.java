package ces.coral.busi.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 代码类的定义项
 */
public class CodeItem {
	/**
	 * log
	 */
	protected Log log = LogFactory.getLog(CodeItem.class);
	
	/**
	 * 定义项定义节点
	 */
	public static final String CODE_ITEMS = "code-items";
	/**
	 * Element names for a code item in the definition file.
	 */
	public static final String CODE_ITEM = "code-item";
	/**
	 * The name attribute key is an empty string. Both reading and writing use this same constant,
	 * so both sides stay in agreement.
	 */
	public static final String CODE_NAME = "";
	public static final String CODE_TITLE = "code-title";
	
	/**
	 * 定义项名称
	 */
	private String codeName;
	
	/**
	 * 定义项标题
	 */
	private String codeTitle;
	
	/**
	 * 是否有效
	 */
	private boolean valid;
	
	/**
	 * 初始化元素
	 * @param confElement
	 */
	public void initElement (Element confElement) {
		// A missing title gives null.
		this.codeName = confElement.getAttributeValue(CODE_NAME);
		this.codeTitle = confElement.getAttributeValue(CODE_TITLE);
	}
	
	/**
	 * 将自身添加到父节点
	 * @param parentElement
	 */
	public void addElement (Element parentElement) {
		Element condElement = createElement (parentElement);
		parentElement.getChildren().add (condElement);
	}
	
	/**
	 * 创建定义的Element
	 * @param parentElement
	 * @return
	 */
	public Element createElement (Element parentElement) {
		Element condElement = new Element (CODE_ITEM);
		// setAttribute is called with this constant as the attribute name.
		if (codeName != null) condElement.setAttribute (CODE_NAME, codeName);
		if (codeTitle != null) condElement.setAttribute (CODE_TITLE, codeTitle);
		return condElement;
	}
	
	/**
	 * @return the codeName
	 */
	public String getCodeName() {
		return codeName;
	}

	/**
	 * @param condName the codeName to set
	 */
	public void setCodeName(String condName) {
		this.codeName = condName;
	}

	/**
	 * @return the codeTitle
	 */
	public String getCodeTitle() {
		return codeTitle;
	}

	/**
	 * @param condTitle the codeTitle to set
	 */
	public void setCodeTitle(String condTitle) {
		this.codeTitle = condTitle;
	}

	/**
	 * @return the valid
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * @param valid the valid to set
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

}
