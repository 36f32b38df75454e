/*
 * Combo-box content source that ignores both arguments and always returns an empty string.
 */
package ces.coral.formdefine.db;

public class BlankComBoxDataSource implements ComBoxDataSource {
	public String getDataSourceContent(String configString,String remark) {
		return "";
	}
}
