/*
 * Holds a table name and row and column spans for one level of a nested conversion. Each level
 * links to the enclosing one through parentContext, so the levels form a stack:
 * enterExtConvertContext pushes a fresh child and outConvert pops back.
 */
package ces.coral.designer.compiler;

public class ExtConvertContext {
	private String tableName;
	private int rowSpan;
	private int colSpan;

	private ExtConvertContext parentContext;

	/**
	 * Returns the parent and clears the link, so a popped context no longer points upward.
	 */
	public ExtConvertContext outConvert() {
		ExtConvertContext returnConvertContext = parentContext;
		parentContext = null;
		return returnConvertContext;
	}

	public ExtConvertContext enterExtConvertContext() {
		ExtConvertContext convertContext = new ExtConvertContext();
		convertContext.setParentContext(this);
		return convertContext;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public ExtConvertContext getParentContext() {
		return parentContext;
	}
	public void setParentContext(ExtConvertContext parentContext) {
		this.parentContext = parentContext;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

}
