/*
 * Describes one data dictionary entry: its name, title, runtime data source type, pool class name
 * and configuration file name. It also carries flags for validity and factory creation, with the
 * factory name and create method. init parses an XML file with external entities turned off and
 * hands the root to initElement. initElement copies each value from an attribute of that element.
 * Parse failures are logged and rethrown as EngineException.
 */
package ces.coral.designer.pojo;

import ces.coral.designer.system.EngineException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class DataDictModel {

  protected static Log log = LogFactory.getLog(DataDictModel.class);

  public static final String DATA_DICTS = "data-dicts";

  public static final String DATA_DICT = "data-dict";

  public static final String DICT_NAME = "dict-name";
  
  public static final String RUNTIME_DS_TYPE = "runtime-ds-type";

  public static final String DICT_TITLE = "dict-title";

  public static final String DICT_POOL_CLASS_NAME = "dict-pool-class-name";

  public static final String CONF_FILE_NAME = "conf-file-name";
  
  public static final String VALID_DICT = "valid-dict";
  
  public static final String FACTORY_CREATE = "factory-create";
  
  public static final String FACTORY_NAME = "factory-name";
  
  public static final String CREATE_METHOD_NAME = "create-method-name";

  private String dictName; // 数据字典名称

  private String runtimeDsType; // 运行时数据源类型
  
  private String dictTitle; // 数据字典显示名称

  private String dictPoolClassName; // 对应的池类名

  private String confFileName; // 对应的配置文件

  /**
   * Defaults to false; it changes only when initElement finds a factory-create attribute or the
   * setter is called.
   */
  private boolean factoryCreate;  
  
  private String factoryName; // 工厂名称
    
  private String createMethodName; // 当是工厂创建时的创建函数名
  
  /**
   * Defaults to false; it changes only when initElement finds a valid-dict attribute or the setter
   * is called.
   */
  private boolean validDict;
  
  public DataDictModel() {

  }

  public void init(String confFileName) throws EngineException {
    // initElement later sets this field again from the conf-file-name attribute, so after init it
    // holds that attribute's value, or null if the attribute is absent.
    this.confFileName = confFileName;
    SAXBuilder builder = new SAXBuilder();
    // 禁止解析外部实体
    builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
    builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Document doc = null;
    try {
      // SAXBuilder.build(String) takes the argument as a system identifier, that is, a file path
      // or URI.
      doc = builder.build(confFileName);
    } catch (Exception e) {
      log.error(e.getMessage(), e);
      throw new EngineException(e.getMessage(), e);
    }
    // Reached only after a successful build, since the catch always throws.
    Element confElement = doc.getRootElement();
    initElement(confElement);
  }

  public void initElement(Element confElement) throws EngineException {
    this.dictName = confElement.getAttributeValue(DICT_NAME);
    this.dictTitle = confElement.getAttributeValue(DICT_TITLE);
    this.runtimeDsType = confElement.getAttributeValue(RUNTIME_DS_TYPE);
    this.dictPoolClassName = confElement.getAttributeValue(DICT_POOL_CLASS_NAME);
    this.confFileName = confElement.getAttributeValue(CONF_FILE_NAME);
    String validDictStr = confElement.getAttributeValue(VALID_DICT);
    // Boolean.valueOf(String) is true only for "true" in any case; "yes" or "1" give false, and a
    // missing attribute keeps the current value.
    if(validDictStr!=null)
    {
        this.validDict = Boolean.valueOf(validDictStr);
    }
    this.factoryName = confElement.getAttributeValue(FACTORY_NAME);
    this.createMethodName = confElement.getAttributeValue(CREATE_METHOD_NAME);
    String factoryCreateStr = confElement.getAttributeValue(FACTORY_CREATE);
    // Same parsing as valid-dict: "TRUE" sets the flag, any other present value clears it, and
    // absence leaves it unchanged.
    if(factoryCreateStr!=null)
    {
        this.factoryCreate = Boolean.valueOf(factoryCreateStr);
    }
  }

  public String getConfFileName() {
    return confFileName;
  }

  public void setConfFileName(String confFileName) {
    this.confFileName = confFileName;
  }

  public String getDictName() {
    return dictName;
  }

  public void setDictName(String dictName) {
    this.dictName = dictName;
  }

  public String getDictPoolClassName() {
    return dictPoolClassName;
  }

  public void setDictPoolClassName(String dictPoolClassName) {
    this.dictPoolClassName = dictPoolClassName;
  }

  public String getDictTitle() {
    return dictTitle;
  }

  public void setDictTitle(String dictTitle) {
    this.dictTitle = dictTitle;
  }

  public boolean isValidDict() {
    return validDict;
  }

  public void setValidDict(boolean validDict) {
    this.validDict = validDict;
  }

  public boolean isFactoryCreate() {
    return factoryCreate;
  }

  public void setFactoryCreate(boolean factoryCreate) {
    this.factoryCreate = factoryCreate;
  }

  public String getCreateMethodName() {
    return createMethodName;
  }

  public void setCreateMethodName(String createMethodName) {
    this.createMethodName = createMethodName;
  }

  public String getFactoryName() {
    return factoryName;
  }

  public void setFactoryName(String factoryName) {
    this.factoryName = factoryName;
  }

  public String getRuntimeDsType() {
    return runtimeDsType;
  }

  public void setRuntimeDsType(String runtimeDsType) {
    this.runtimeDsType = runtimeDsType;
  }
  
}
