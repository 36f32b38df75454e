/*
 * Contract for producing a combo box's content as a string from a configuration string and a
 * remark.
 */
package ces.coral.formdefine.db;

public interface ComBoxDataSource {
	public String getDataSourceContent(String configString,String remark);
}
