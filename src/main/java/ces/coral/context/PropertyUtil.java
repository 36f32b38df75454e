/*
 * Thin wrapper that reads configuration values through a CesGlobals instance; main prints the
 * "code.url" value.
 */
package ces.coral.context;

import ces.coral.file.CesGlobals;

import java.io.InputStream;
import java.util.Properties;

public class PropertyUtil {
	private static Properties properties = null;  
	private static InputStream is = null; 

	private CesGlobals cesGlobals = null;

	public PropertyUtil(){
		cesGlobals = new CesGlobals();
	}

	public String getProperty(String strKey){
		String strValue = null;
		
		// The lookup is delegated entirely, with no caching or default applied here.
		strValue = cesGlobals.getCesXmlProperty(strKey);
		return strValue;
	}

	public static void main(String args[]){
		PropertyUtil propertyUtil = new PropertyUtil();
		String url = propertyUtil.getProperty("code.url");
		System.out.println("url is "+url);	
	}
}
