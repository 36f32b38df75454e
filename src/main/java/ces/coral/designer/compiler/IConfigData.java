package ces.coral.designer.compiler;

/**
 * Configuration data that can be written out as XML.
 */
public interface IConfigData {
	/**
	 * 获得配置数据的XML
	 * @return String
	 */
	public String getXML();


}
