package ces.coral.xml;

import ces.coral.dbo.DBHandle;
import ces.coral.file.CesGlobals;
import ces.coral.sql.ParseSQL;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * This class stands for mapping the constant of database's field to xml file's format
 * Coral通过该类实现将查询的数据库相应的字段的映射为xml格式。
 */
public class Database2XML
{

  private String dbProvider = null;
  private String strSql = null;
  /**
   * Default output file under the CES home directory, used only by the two-argument constructor.
   */
  private String xmlFileName = CesGlobals.getCesHome() + CesGlobals.FILE_SEPARATOR + "cescom_dbxmlmapping.xml" ;
  /**
   * Name of the document root element. The mapping element goes beneath it.
   */
  private String rootName = "ces";

  /**
   * Constructor
   * @param dbProvider dbProvider, the value like "cesroot/cesprovider" or BDEProviderI.PROVIDER_DB
   * dbProvider 使用参数值如：cesroot/cesprovider 或者 BDEProviderI.PROVIDER_DB
   * @param strSql the select sentence like "select xxx from yyy".
   * strSql使用参数值如：select * from 。。。
   */
  public Database2XML(String dbProvider, String strSql)
  {
    this.dbProvider = dbProvider;
    this.strSql = strSql;
  }

  /**
   *
   * @param dbProvider   database connect
   * @param strSql  the select sentence like "select xxx from yyy".
   * strSql使用参数值如：select * from 。。。
   * @param xmlFileName XML file name 
   */
  public Database2XML(String dbProvider, String strSql, String xmlFileName)
  {
    this.dbProvider = dbProvider;
    this.strSql = strSql;
    this.xmlFileName = xmlFileName;
  }

  /**
   *
   * @param dbProvider this parameter stands for the provider of database connect. 
   * 该参数表示连接的数据库名
   * @param strSql the select sentence like "select xxx from yyy".
   * strSql使用参数值如：select * from 。。。
   * @param xmlFileName XML file name 使用的XML文件的路径
   * @param rootName XML root name XML文件中的根元素名称
   */
  public Database2XML(String dbProvider, String strSql, String xmlFileName,
                      String rootName)
  {
    this.dbProvider = dbProvider;
    this.strSql = strSql;
    this.xmlFileName = xmlFileName;
    this.rootName = rootName;
  }

  /**
   * Sets the XML file name and writes the query result to it.
   *
   * @param xmlFileName XML file name
   */
  public void toXML(String xmlFileName)
  {
	  // The new name replaces the stored one, so any later toXML() call writes to this file as
	  // well.
	  this.xmlFileName=xmlFileName;
	  this.toXML();
  }
  public void toXML()
  {
    // A null file name makes this a no-op, so no query runs.
    if (xmlFileName == null)
      return;

    DBHandle dbh = new DBHandle(dbProvider);

    Vector rows = null;
    // Each row is expected to be a String[] whose positions match the column order parsed from
    // strSql.
    rows = dbh.select(strSql);

    ParseSQL parseSql = new ParseSQL();

    // The table name and column names come from parsing the SQL text, not from the result set.
    String tableName = parseSql.getTable(strSql);

    List columns = parseSql.getColumn(strSql);

    // 创建根节点
    Document document = new Document(new Element(rootName));
    Element mappingElement = new Element("db-xml-mapping");
    document.getRootElement().addContent(mappingElement);

    // table的name
    Element tableElement = new Element("table");
    tableElement.setAttribute("name", tableName);
    mappingElement.addContent(tableElement);

    // The column count comes from the parsed SQL, so each row array must have at least this many
    // entries.
    int numberOfColumns = columns.size();
    for (int i = 0; i < rows.size(); i++) // for each row
    {
      Element rowElement = new Element("row");
      // Rows are numbered from 0 in result order.
      String num = (new Integer(i)).toString();
      rowElement.setAttribute("num", num);
      tableElement.addContent(rowElement);

      for (int j = 0; j < numberOfColumns; j++) // for each column
      {
        String data = ( (String[])rows.get(i))[j];

        Element colElement = new Element("col");
        colElement.setAttribute("name", (String)columns.get(j));
        colElement.setText(data);
        rowElement.addContent(colElement);
      }
    }

    XMLOutputter xmlOut = new XMLOutputter();
    xmlOut.setFormat(Format.getPrettyFormat());
    try
    {
      // Overwrites any existing file. Errors are printed and not rethrown, so the caller is not
      // told of a failure.
      xmlOut.output(document, new FileOutputStream(xmlFileName));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();

    }

    System.out.println("susess!");
  }

  public String getDbProvider()
  {
    return dbProvider;
  }

  public String getRootName()
  {
    return rootName;
  }

  public String getStrSql()
  {
    return strSql;
  }

  public String getXmlFileName()
  {
    return xmlFileName;
  }

  public void setDbProvider(String dbProvider)
  {
    this.dbProvider = dbProvider;
  }

  public void setRootName(String rootName)
  {
    this.rootName = rootName;
  }

  public void setStrSql(String strSql)
  {
    this.strSql = strSql;
  }

  public void setXmlFileName(String xmlFileName)
  {
    this.xmlFileName = xmlFileName;
  }

}
