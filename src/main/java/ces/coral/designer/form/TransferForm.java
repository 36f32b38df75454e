/*
 * Struts form carrying a connection-pool name as parent and a table name as son between pages;
 * both are null until set.
 */
package ces.coral.designer.form;

import org.apache.struts.action.ActionForm;

/**
 * 传递连接池名(parent)和表名(son)的表单.
 */
public class TransferForm extends ActionForm {
	private String parent;

	private String son;

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getSon() {
		return son;
	}

	public void setSon(String son) {
		this.son = son;
	}
}
