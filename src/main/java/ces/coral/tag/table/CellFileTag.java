package ces.coral.tag.table;

public class CellFileTag extends CellBaseFieldTag {
	/**
	 * 构造函数
	 */
	public CellFileTag() {
		// The file cell reuses the base field tag, with its type preset to "file".
		type = "file";
	}
}
