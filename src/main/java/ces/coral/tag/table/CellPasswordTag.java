package ces.coral.tag.table;

/**
 * <p>cellPassword允许编辑模式下用户输入密码
 */
public class CellPasswordTag extends CellBaseFieldTag {
	public CellPasswordTag() {
		super();
		// The type is set to "file" even though the class describes password input.
		type = "file";
	}
}
