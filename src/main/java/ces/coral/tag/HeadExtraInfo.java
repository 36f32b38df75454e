package ces.coral.tag;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

/**
 * <p> 库标头 TagExtraInfo处理类  </p>
 *
 */
public class HeadExtraInfo extends TagExtraInfo {
	/**
	 * 获取脚本变量
	 * @param data TagData
	 * @return 脚本变量
	 */
	public VariableInfo[] getVariableInfo(TagData data) {
		// Declares four new Object page variables, visible only after the end tag (AT_END); the
		// names must match HeadTag's constants.
		return new VariableInfo[]{
			new VariableInfo("coralSkinLibPath", // 皮肤库文件路径 名称
					"java.lang.Object", true, VariableInfo.AT_END),
			new VariableInfo("coralSkinPath", // 皮肤文件路径 名称
					"java.lang.Object", true, VariableInfo.AT_END),
			new VariableInfo("strPath", // 库文件路径 名称
					"java.lang.Object", true, VariableInfo.AT_END),
			new VariableInfo("coralSkin", // 皮肤库名称 名称
					"java.lang.Object", true, VariableInfo.AT_END)};

	}
}
