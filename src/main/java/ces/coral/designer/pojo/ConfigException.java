/*
 * SystemConfigException subtype for designer configuration read errors, always built with a
 * message and a cause.
 */
package ces.coral.designer.pojo;

import ces.coral.designer.system.SystemConfigException;

/**
 * 设计器配置文件(数据字典等)读取出错.
 */
public class ConfigException extends SystemConfigException {

	public ConfigException(String msg, Throwable exce) {
		super(msg, exce);
	}
}
