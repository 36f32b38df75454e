/*
 * Loads control packs from an XML configuration file and keeps them in a map keyed by pack name.
 * getInstance builds a manager and runs init. init resolves the file path under the CesGlobals
 * home directory when none is set, parses it with a SAXBuilder that has external entities turned
 * off, and passes the root to initElement. initElement turns each child of the control-packs
 * element into a ControlPackModel.
 */
package ces.coral.designer.pojo;

import ces.coral.file.CesGlobals;
import ces.coral.formdefine.util.LinkedHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ControlPluginManager {

  private static ControlPluginManager instance;
  private String confFileName;
  private Map controlPacks;

  public static final String DEFAULT_CONF_DIR_NAME = "/ui/plugin";
  
  private ControlPluginManager() {
    this.controlPacks = new LinkedHashMap();
  }

  /**
   * Each call builds a new manager and reads the file again, so packs added to an earlier instance
   * are not carried over.
   */
  public static ControlPluginManager getInstance() {
      instance = new ControlPluginManager();
      instance.init();
    return instance;
  }

  public void init()
  { 
		SAXBuilder builder = new SAXBuilder();
		// 禁止解析外部实体
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = null;
		FileInputStream fis = null;
		try {
			// When no path has been set, it defaults to the CES home directory followed by
			// /ui/plugin.
			if(confFileName==null)
			{
				confFileName = new StringBuilder()
				.append(CesGlobals.getCesHome())
				.append(DEFAULT_CONF_DIR_NAME).toString();
			}
			File indexStoreFile = new File(confFileName);
			// A missing file is not an error: init returns and the manager has no packs.
			if(!indexStoreFile.exists())
			{
				return;
			}
			fis = new FileInputStream(confFileName);
			doc = builder.build(fis);
			Element confElement = doc.getRootElement();
			this.initElement(confElement);
		} catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
		} finally {
			// The stream is closed in finally; a close failure is also rethrown unchecked, and if
			// it happens after an earlier exception it replaces that one.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioE) {
                    throw new RuntimeException(ioE.getMessage(), ioE);
				}
			}
		}
  }
  
  public void initElement(Element confElement)
  {
     Element packsElement = confElement.getChild(ControlPackModel.CONTROL_PACK_MODELS);
     // Without a control-packs child the map stays empty.
     if(packsElement!=null)
     {
        List packList = packsElement.getChildren();
        for(int i=0;i<packList.size();i++)
        {
        	Element packElement = (Element)packList.get(i);
        	ControlPackModel controlPack = new ControlPackModel();
        	controlPack.initElement(packElement);
        	this.addControlPack(controlPack);
        }
     }
  }
  
  public void addControlPack(ControlPackModel controlPack)
  {
  	// Keyed by pack name; a pack with a name already present replaces the stored one.
  	this.controlPacks.put(controlPack.getPackName(), controlPack);
  }

  public void updateControlPack(ControlPackModel controlPack)
  {
  	this.controlPacks.put(controlPack.getPackName(), controlPack);
  }

  public ControlPackModel getControlPack(String packName)
  {
  	ControlPackModel controlPack = (ControlPackModel)this.controlPacks.get(packName);
  	return controlPack;
  }
  
  public Iterator getControlPackIterator()
  {
    return this.controlPacks.values().iterator();
  }

  public void deleteControlPack(String packName)
  {
      this.controlPacks.remove(packName);
  }

  public static void main(String[] args) throws Exception
  {
      ControlPluginManager.getInstance();

  }
}
