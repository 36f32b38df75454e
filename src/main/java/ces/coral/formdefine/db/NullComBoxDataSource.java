/*
 * Combo-box content source that ignores its arguments and always returns a fixed not-found
 * message.
 */
package ces.coral.formdefine.db;

public class NullComBoxDataSource implements ComBoxDataSource {
	public String getDataSourceContent(String configString,String remark) {
		return "根据种子代码没有找到备选项！";
	}
}
