package ces.coral.tag.table;

/**
 * <p>cellPassword允许编辑模式下用户输入密码
 */
public class CellPasswordTag extends CellBaseFieldTag {
	public CellPasswordTag() {
		super();
		// The password cell reuses the base field tag, with its type preset to "password".
		type = "password";
	}
}
