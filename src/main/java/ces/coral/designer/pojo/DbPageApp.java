/*
 * Turns a table's field metadata into a form-designer draft page and saves it. popPageMetaData
 * fills a PageMetaData from parallel request-parameter arrays, one DbFieldModel per index.
 * savePage then lays the fields out as an HTML form table, builds datasource XML and page-property
 * XML, and hands them to saveDraftAndJsp. The markup fragments, button markup, script code and
 * sequence settings come from the template XML tmpText.xml, and the page skeleton comes from
 * new.draft; both sit under the configured draft path. getInputHtml renders each field's control
 * and also writes defaults back into the field model, which later steps read.
 */
package ces.coral.designer.pojo;

import ces.coral.file.CesGlobals;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Page application for database-backed forms; the one-, three- and four-argument metadata lookups
 * here return null, an empty PageMetaData, or the base class result.
 */
public class DbPageApp extends BasePageApp implements PageApp {

  /**
   * Compared case-insensitively against the pkField parameter, so "TRUE" and "True" also mark a
   * primary key.
   */
  public static final String TRUE_VALUE = "true";

  public PageMetaData getPageMetaData(String modelPoolName,
      String modelDataSourceName, String tableName, String action)
      throws PageException {
    // Delegates unchanged to BasePageApp; no database-specific handling is added here.
    PageMetaData pageMetaData = super.getPageMetaData(modelPoolName, modelDataSourceName, tableName, action);
    return pageMetaData;
  }

  /**
   * Always returns null; this two-argument lookup supplies no metadata.
   */
  public PageMetaData getPageMetaData(String tableName, String action)
      throws PageException {
    PageMetaData pageMetaData = null;
    return pageMetaData;
  }

  /**
   * doPageMetaData
   * 
   * @param modelPoolName
   *          String
   * @param modelDataSourceName
   *          String
   * @param tableName
   *          String
   * @param action
   *          String
   * @throws PageException
   * @return PageMetaData
   */
  public PageMetaData doPageMetaData(String modelPoolName,
      String modelDataSourceName, String tableName, String action)
      throws PageException {
    // Returns a fresh, empty PageMetaData; none of the arguments are read.
    PageMetaData pageMetaData = new PageMetaData();
    return pageMetaData;
  }

  /**
   * savePage
   * 
   * @param pageMetaData
   *          PageMetaData
   */
  public void savePage(PageMetaData pageMetaData) {
    // Every path below is built as appRoot + templatePath + a name, so the draft-path property is
    // expected to start with a separator.
    String appRoot = CesGlobals.getAppRoot();
    CesGlobals cesGlobals = new CesGlobals();
    // The draft directory is looked up in platform.xml, and tmpText.xml in that directory is the
    // template every getConfigText/getXxx helper below parses; each helper re-reads the file on
    // every call.
    cesGlobals.setConfigFile("/platform.xml");
    String templatePath = cesGlobals
        .getCesXmlProperty("platform.coral-visual-studio.draft-path");
    String filePath = appRoot
        + templatePath
        + "/tmpText.xml"; //模板路径
    String tmpFilePath = filePath;
    String dataSource = pageMetaData.getDataSourceName();
    String poolName = pageMetaData.getPoolName();
    String tableName = pageMetaData.getTableName();
    String columnNum = pageMetaData.getColumnNum();
    // columnCount stays 2 unless columnNum parses to 2 or more; a non-numeric columnNum throws
    // NumberFormatException here.
    int columnCount = 2;
    if (columnNum != null && !columnNum.equals("")
        && Integer.parseInt(columnNum) >= 2) {
      columnCount = Integer.parseInt(columnNum);
    }
    List dictFields = pageMetaData.getFieldModels(); //字段集合
    int columnColspans = 0; //表格栏位数
    // Sums the spans of every field before the last one that is not a hidden field, taking 2 when
    // a field's column is blank; the total drives only the table height.
    for (int nn = 0; nn < dictFields.size() - 1; nn++) {
      FieldModel fm1 = (FieldModel) dictFields.get(nn);
      String textType = fm1.getFieldType();
      if (!"隐藏域".equals(textType)) {
        if ((fm1.getColumn() != null) && !fm1.getColumn().trim().equals("")) {
          columnColspans = columnColspans + Integer.parseInt(fm1.getColumn());
        } else {
          columnColspans = columnColspans + 2;
        }
      }
    }
    //根据栏位数，再加上4行，计算表格高度
    if (columnNum == null || "".equals(columnNum)) {
      // A blank column count falls back to 6 for the height, padding and footer colspan, while
      // columnCount for the layout was already fixed at 2 above.
      columnNum = "6";
    }
    // Both branches below yield quotient + 4 rows: e.g. 10 spans over 6 columns gives 10/6=1, so 5
    // rows and height 175; 12 spans gives 2+4=6 rows, height 210.
    int newRowNumT = columnColspans % Integer.parseInt(columnNum); //表格栏位除以列数的余数
    int newRowNum = 0;
    if (newRowNumT == 0) {
      newRowNum = (columnColspans / Integer.parseInt(columnNum)) + 1 + 1
          + 1 + 1;
    } else {
      newRowNum = ((columnColspans / Integer.parseInt(columnNum)) + 1) + 1
          + 1 + 1 + 1;
    }
    int height = newRowNum * 35;
    //根据模板文件生成新的文件
    String draftName = "";
    // A BO class set on the metadata wins; otherwise the template's formBO element is used, or the
    // DefaultBo class name when that element is absent.
    String formBo = pageMetaData.getFormPo();
    if (formBo == null) {
      formBo = getFormBo(tmpFilePath);
    }
    // A non-blank formBP becomes a bp="..." attribute on the form tag; a blank or missing one adds
    // nothing.
    String formBP = getFormBP(tmpFilePath);
    if (formBP != null && formBP.trim().length() > 0) {
      formBP = "bp=\"" + formBP + "\"";
    } else {
      formBP = "";
    }
    String htmlCodeXml = "<form id=\"form1\" name=\"form1\" bo=\"" + formBo
        + "\"  " + formBP + " >   \n";
    int colsValue = columnCount;
    htmlCodeXml += "<table id=\"createdTable\" border=\"0\" width='95%' height='"
        + height + "' align='center'>\n";
    // currentCol counts grid columns used in the current row; tidyItemNum remembers the index of
    // the field that started the last row, so the final padding can sum only that row's spans.
    int currentCol = 0; //当前栏位
    String hiddenHtml = ""; //隐藏域信息
    int rowNum = 0;
    int tidyItemNum = 0;

    int hiddenCnt = 0;
    // Places each field left to right, starting a new row when it would overflow colsValue; e.g.
    // with 4 columns and three span-2 fields, the first two fill columns 0–3 and the third opens a
    // new row.
    for (int i = 0; i < dictFields.size(); i++) {
      FieldModel xfm = (FieldModel) dictFields.get(i);
      String textType = xfm.getFieldType(); //文本类型
      String fieldChineseName = xfm.getFieldTitle() != null
          && !xfm.getFieldTitle().equals("") ? xfm.getFieldTitle() : xfm.
          getFieldName(); //列中文名称
      // Anything after a '#' in the title is dropped from the label, e.g. "Name#x" shows as
      // "Name".
      if (fieldChineseName.indexOf("#") != -1) {
        fieldChineseName = fieldChineseName.substring(0, fieldChineseName
            .indexOf("#"));
      }
      String columnSpan = xfm.getColumn(); //栏位数
      if (columnSpan == null || "".equals(columnSpan)) {
        columnSpan = "2";
      }
      int columnNu = Integer.parseInt(columnSpan);
      // "不采集" (not collected) fields get no cell and no input; "隐藏域" (hidden) fields take zero
      // columns, so colSpan becomes -1 and currentCol does not advance.
      if ("不采集".equals(textType)) {
        continue;
      } else if ("隐藏域".equals(textType)) {
        columnNu = 0;
        hiddenCnt++;
      }
      int colSpan = columnNu - 1;

      // A field wider than the remaining columns forces a row break; the leftover columns of the
      // current row are first filled with empty cells alternating right- and left-aligned.
      if (currentCol + colSpan + 1 > colsValue) {
        rowNum++;
        // Records where the latest row began, so the final padding step sums only that row's
        // spans.
        tidyItemNum = i;
        if (currentCol < colsValue) {
          //填空
            for (int j = currentCol; j < colsValue; j++) {
              if (j % 2 == 0) {
                htmlCodeXml += "<td align='right' colspan='1'  noWrap></td>";
              } else {
                htmlCodeXml += "<td align='left' colspan='1'></td>";
              }
            }
          }

        // A hidden field that triggers a break resets the column counter but emits no </tr><tr>,
        // because it will not occupy a visible cell.
        currentCol = 0;
        if (!"隐藏域".equals(textType)) {
          htmlCodeXml += "</tr>\n";
          htmlCodeXml += "<tr>\n";
        }
      }
      // For a visible field this adds its full span (label cell plus colSpan input columns); for a
      // hidden field it adds zero.
      currentCol += 1 + colSpan;
      if (!"隐藏域".equals(textType)) {
        htmlCodeXml += "<td nowrap align='right' noWrap>&nbsp;" +
            fieldChineseName + "</td>";
        // The label takes one column and the input cell spans the remaining columnNu - 1; e.g. a
        // span of 4 yields colspan=3.
        htmlCodeXml += "<td colspan=" + colSpan + " >\n"; //加上列的宽度
      }

      // getInputHtml also writes defaults into xfm (column, display length, data type, field
      // class); getColumnXML reads the field class later, so this call must come first.
      Map htmpMap1 = getInputHtml(xfm, dataSource, false);
      String newHiddenHtml = htmpMap1.get("hiddenHtml") + "";
      String newHtmlCodeXml = htmpMap1.get("htmlCodeXml") + "";
      // Exactly one of the two map entries carries the control: hidden fields go into hiddenHtml,
      // collected at the form's end. Any prefix or affix of a hidden field sits in the discarded
      // htmlCodeXml entry.
      if (newHiddenHtml != null && !"".equals(newHiddenHtml)) { //隐藏域
        hiddenHtml += newHiddenHtml;
      } else {
        htmlCodeXml += newHtmlCodeXml;
      }
    }
    //单独处理隐藏域后面要填补的不够栏位数的空栏位
    int tmpColCount = hiddenCnt % (Integer.parseInt(columnNum) / 2) * 2;
    // Fills the cells hidden fields leave short: tmpColCount is (hiddenCnt % (columnNum/2)) * 2,
    // e.g. 4 hidden fields with 6 columns gives 4 % 3 = 1, so 2 cells.
    for (int i = 0; i < tmpColCount; i++) {
      if (i % 2 == 0) {
        htmlCodeXml += "</td><td align='right' colspan='1' noWrap>\n";
      } else {
        htmlCodeXml += "</td><td align='left' colspan='1'>\n";
      }
    }
    //补齐最后一行
    int lastRowColumnCount = 0;
    // Sums the spans of every field from the last row's start to the end, including hidden and
    // not-collected ones, taking 2 for a blank column value.
    for (int m = tidyItemNum; m < dictFields.size(); m++) {
      FieldModel xfm = (FieldModel) dictFields.get(m);
      if (xfm.getColumn() == null || "".equals(xfm.getColumn())) {
        lastRowColumnCount += 2;
        continue;
      }
      lastRowColumnCount += Integer.parseInt(xfm.getColumn());
    }
    // Pads the last row up to columnCount; e.g. columnCount 4 and a last-row sum of 2 adds one
    // right-aligned and one left-aligned cell.
    for (int n = lastRowColumnCount; n < columnCount; n++) {
      if (n % 2 == 0) {
        htmlCodeXml += "</td><td align='right' colspan='1' noWrap> ";
      } else {
        htmlCodeXml += "</td><td align='left' colspan='1'>";
      }
    }
    htmlCodeXml += "</td></tr> \n";
    // The footer row spans columnNum columns and holds the success message and the buttons; the
    // colour and button markup come from the template.
    htmlCodeXml += "<tr><td colspan='" + Integer.parseInt(columnNum) +
        "'><p align='right'>\n";
    String successInfoColor = getConfigText(tmpFilePath, "successInfoColor");
    htmlCodeXml += "<span style=\"color:" + successInfoColor
        + ";font-weight:bold;font-size:14px\" id=\"successMsg\"></span>&nbsp;&nbsp;&nbsp;&nbsp;\n";
    htmlCodeXml += getDefaultButtons(tableName, tmpFilePath);
    htmlCodeXml += "</td></tr>\n";
    htmlCodeXml += "</table>\n";
    //根据不同的业务类型去获得隐藏域中的输入信息
    hiddenHtml += getDefultColumnInput(dataSource, tableName, tmpFilePath);
    // Fixed hidden inputs appended to every generated form after the template's default inputs and
    // the per-field hidden controls.
    hiddenHtml +=
      "<input   type=\"hidden\" name=\"operation\" ><input type=\"hidden\" name=\"archiveNo\" ><input type=\"hidden\" name=\"express\"  ><input type=\"hidden\" name=\"neednotClearCols\"  ><input   type=\"hidden\" name=\"PROCESS_INSTANCE_ID\" ><input   type=\"hidden\" name=\"PACKAGE_ID\" ><input   type=\"hidden\" name=\"busiGroupName\" ><input   type=\"hidden\" name=\"PROCESS_ID\" >";
    htmlCodeXml += hiddenHtml; //隐藏域串接到界面
    htmlCodeXml += "</form>";
    String dataSourceXml = "";
    // Each comma-separated table gets its own datasource element. The same dictFields list is
    // scanned for each table, and getColumnXML keeps only the fields whose table name matches.
    String[] tableNames = tableName.split(",");
    if (tableNames != null && tableNames.length > 0) {
      for (int k = 0; k < tableNames.length; k++) {
        dataSourceXml += "<datasource name=\"" + dataSource +
            "\" class=\"\" autoconmit=\"false\">";
        for (int j = 0; j < dictFields.size(); j++) {
          FieldModel xfm = (FieldModel) dictFields.get(j);
          String columnXML = getColumnXML(tmpFilePath, tableNames[k], xfm);
          dataSourceXml += columnXML;
        }
        // The template's default column XML is added per table, so folder-item extras depend on
        // each single name, whereas the buttons, inputs and script above are chosen from the whole
        // comma-joined tableName.
        dataSourceXml += getDefultColumnXML(tmpFilePath, tableNames[k]); //获得表的固定信息
        dataSourceXml += "<insertsql /><selectsql /><updatesql /><deletesql /><listsql /><poolname>" +
            poolName + "</poolname>" +
            "<tablename>" + tableNames[k] + "</tablename>" +
            "<dstype>cescom</dstype>" +
            "</datasource>";
      }
    }

    //置空
    String tabXml = "";
    // The draftpath recorded inside the page is built from getDraftFileName. The file actually
    // written below is named by getFileName.
    String pagePropertyXml = "<filepath>" + pageMetaData.getJspFileName() +
        "</filepath>" +
        "<draftpath>/" + templatePath + "/" + pageMetaData.getDraftFileName() +
        "</draftpath>";
    String templateFileName = "/new.draft"; //模板（草稿）的名字
    String newDraftPath = appRoot + templatePath + templateFileName;
    // The page text is the pageProperty/filetext of new.draft; if that file cannot be read this is
    // "" and none of the placeholder replacements below match.
    String getInitDraftPage = getInitDraftPage(newDraftPath);
    String basePath = pageMetaData.getBasePath();
    String baseStyle = "apple";
    // Swaps the skeleton's placeholder base tag for one with the "apple" style and the metadata's
    // base path.
    getInitDraftPage = getInitDraftPage
        .replaceAll(
            "<coral:base style=\"msn\" path=\"\" type=\"\"/>",
            "<coral:base style=\"" + baseStyle + "\" path=\"" +
            basePath + "\" type=\"\"/>");
    // The Dbo scriptlet line is removed from the skeleton.
    getInitDraftPage = getInitDraftPage
        .replace(
            "<%ces.coral.formdefine.db.Dbo dbo = new ces.coral.formdefine.db.Dbo();%>",
            "");
    // init() is wired to body load; the <body> tag must appear literally in the skeleton for this
    // to apply.
    getInitDraftPage = getInitDraftPage
        .replaceAll(
            "<body>",
            "<body onload=init()>\n");
    // The marker comments are kept and the generated Java and JavaScript are inserted after them,
    // so the markers still exist in the saved page.
    String javaCode = getJavaCode(tmpFilePath);
    getInitDraftPage = getInitDraftPage
        .replace(
            "<!--这里将替换成代码转换中生成的java代码，删除将不能正常运行 -->",
            "<!--这里将替换成代码转换中生成的java代码，删除将不能正常运行 -->" + "\n" +
            javaCode + "\n");
    String javascriptCode = getJavaScriptCode(tmpFilePath, tableName);
    getInitDraftPage = getInitDraftPage
        .replace(
            "<!--这里将替换成代码转换中生成的javascript代码，删除将不能正常运行 -->",
            "<!--这里将替换成代码转换中生成的javascript代码，删除将不能正常运行 -->" + "\n"
            +
            "<script language=javascript>\n" + javascriptCode + "</script>");
    //insert、update、delete后的刷新处理
    String insertRefreshReplace = getConfigText(tmpFilePath,
                                                "insertRefreshReplace").trim();
    // Each //xxxRefreshReplace placeholder is replaced by the matching template element's text,
    // trimmed of the newline getConfigText appends.
    getInitDraftPage = getInitDraftPage.replace(
        "//insertRefreshReplace",
        insertRefreshReplace);
    String updateRefreshReplace = getConfigText(tmpFilePath,
                                                "updateRefreshReplace").trim();
    getInitDraftPage = getInitDraftPage.replace(
        "//updateRefreshReplace",
        updateRefreshReplace);
    String deleteRefreshReplace = getConfigText(tmpFilePath,
                                                "deleteRefreshReplace").trim();
    getInitDraftPage = getInitDraftPage.replace(
        "//deleteRefreshReplace",
        deleteRefreshReplace);
    //编码
    String charset = getConfigText(tmpFilePath, "charset").trim();
    // Only the literal gb2312 encoding and charset declarations are rewritten to the template's
    // charset.
    getInitDraftPage = getInitDraftPage.replace("encoding=\"gb2312\"",
        "encoding=\"" + charset + "\"");
    getInitDraftPage = getInitDraftPage.replace("charset=gb2312",
        "charset=" + charset);
    //保存前执行JS
    String executeJSBeforeSave = getConfigText(tmpFilePath,
        "executeJSBeforeSave").trim();
    // The template's executeJSBeforeSave code is inserted on the next line after the "保存前执行"
    // marker, which is kept.
    getInitDraftPage = getInitDraftPage.replace(
        "//保存前执行",
        "//保存前执行\n\t" + executeJSBeforeSave);
    // The finished page text is wrapped in a CDATA section, so it is stored as-is inside filetext.
    pagePropertyXml = pagePropertyXml
        + "<filetext><![CDATA["
        + getInitDraftPage +
        "]]></filetext>\n" +
        "<jstext />" +
        "<wfprocessid>0</wfprocessid>" +
        "<wfactivityid>0</wfactivityid>" +
        "<wfprocesses />" +
        "<wfnodes />";
    // The component id list is fixed; tabXml stays empty, so no tab definitions are saved.
    String componentIdXml = "<item>xml</item><item>tab1</item><item>tabPage1</item>";
    DesignerDataPo po = new DesignerDataPo();
    po.setHtmlCodeXml(htmlCodeXml);
    po.setDataSourceXml(dataSourceXml);
    po.setPagePropertyXml(pagePropertyXml);
    po.setTabXml(tabXml);
    po.setComponentIdXml(componentIdXml);
    try {
      String fileName = ""; //文件名称
      if (tmpFilePath == null) {
        filePath = "";
      }
      // A null file name throws NullPointerException here, which the catch below rethrows as
      // RuntimeException.
      draftName = pageMetaData.getFileName();

      // ".draft" is appended only when absent, e.g. "orders" becomes "orders.draft" and
      // "orders.draft" stays as is.
      if (!draftName.endsWith(".draft")) {
        draftName += ".draft";
      }
      filePath = appRoot + templatePath + "/" + draftName;
      // Names that resolve outside the draft directory, such as "../x", are rejected before
      // anything is written.
      if (!isWithinFolder(appRoot + templatePath, filePath)) {
        throw new IOException("Invalid draft file name: " + draftName);
      }
      saveDraftAndJsp(po, filePath);
    } catch (Exception e) {
      // Every failure, including the path check, is printed and rethrown unchecked with the same
      // message and the original as cause.
      e.printStackTrace();
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  private static boolean isWithinFolder(String folderPath, String filePath)
      throws IOException {
    // getCanonicalPath resolves "." and ".." segments and symbolic links, so the prefix test
    // compares real locations; e.g. folder /app/drafts and file /app/drafts/../x.draft give
    // /app/x.draft, which returns false.
    String folder = new File(folderPath).getCanonicalPath();
    String target = new File(filePath).getCanonicalPath();
    return target.startsWith(folder);
  }

  /**
   * popPageMetaData
   * 
   * @param pageMetaData
   *          PageMetaData
   * @param pageAppContext
   *          PageAppContext
   * @throws PageException
   */
  public void popPageMetaData(PageMetaData pageMetaData,
                              PageAppContext pageAppContext) throws
      PageException {
    // Reads parallel arrays keyed by form parameter name; every array is indexed by the position
    // in fieldTitles, so each must be at least that long or an ArrayIndexOutOfBoundsException
    // follows.
    String[] tableNames = pageAppContext.getParamArray("tableNameField");
    String[] fieldNames = pageAppContext.getParamArray("fieldName");
    String[] fieldTitles = pageAppContext.getParamArray("fieldTitle"); //字段名称
    String[] fieldTypes = pageAppContext.getParamArray("fieldType");
    String[] verifyTypes = pageAppContext.getParamArray("verifyType");
    String[] dataLengths = pageAppContext.getParamArray("fieldLength");
    String[] dataScales = pageAppContext.getParamArray("dataScale");
    pageAppContext.getParamArray("editBox");
    String[] columnCounts = pageAppContext.getParamArray("columnCount");
    String[] nullFields = pageAppContext.getParamArray("nullField"); //空值
    pageAppContext.getParamArray("editField"); // 只读 ,不需要处理
    String[] pkFields = pageAppContext.getParamArray("pkField"); // 主键

    String[] etsKindNames = pageAppContext.getParamArray("etsKindName"); // 系统数据字典
    String[] inputFields = pageAppContext.getParamArray("inputField"); // 连动域
    String[] coflowFields = pageAppContext.getParamArray("coflowField"); // 协作流

    String[] fieldClasses = pageAppContext.getParamArray("fieldClass"); // 字段的类型

    // Builds one DbFieldModel per title and appends it to pageMetaData in order, which is the
    // order savePage lays out.
    for (int i = 0; i < fieldTitles.length; i++) {
      DbFieldModel fieldModel = new DbFieldModel();
      fieldModel.setTableName(tableNames[i]);
      fieldModel.setFieldName(fieldNames[i]);
      fieldModel.setFieldTitle(fieldTitles[i]);
      fieldModel.setFieldType(fieldTypes[i]);
      fieldModel.setVerifyType(verifyTypes[i]);
      fieldModel.setFieldLength(dataLengths[i]);
      fieldModel.setEtsKindName(etsKindNames[i]);
      // A non-null scale must be numeric or Integer.parseInt throws NumberFormatException; a null
      // scale leaves the model's default.
      if (dataScales[i] != null) {
        int scale = Integer.parseInt(dataScales[i]);
        fieldModel.setScale(scale);
      }
      // A missing column count defaults to 1 here, while savePage and getInputHtml treat a blank
      // column as 2.
      String columnCount = "1";
      if (columnCounts[i] != null) {
        columnCount = columnCounts[i];
      }

      fieldModel.setColumn(columnCount);
      fieldModel.setCoflowField(coflowFields[i]);
      // Only "1" marks a field as nullable; getInputHtml adds the noempty attribute when this is
      // false.
      boolean nullField = "1".equalsIgnoreCase(nullFields[i]);
      fieldModel.setNullField(nullField);
      boolean pkField = TRUE_VALUE.equalsIgnoreCase(pkFields[i]);
      fieldModel.setPkField(pkField);
      fieldModel.setInputField(inputFields[i]);
      fieldModel.setFieldClass(fieldClasses[i]);
      // Runs after setVerifyType, since it copies the verify type into the data type.
      processDataType(fieldModel);
      pageMetaData.addFieldModel(fieldModel);
    }
  }

  public PageMetaData getPageMetaData(String tableName, String action,
      String templateName) throws PageException {
    return null;
  }

  /**
   * Leaves pageMetaData unchanged and never reads dataMap.
   */
  public void popPageMetaData(PageMetaData pageMetaData, Map dataMap) {
    new DbFieldModel();
  }

  /**
   * 获取HTML元素
   * @param fieldModel FieldModel
   * @param dataSource String
   * @param isArchiveNoColumn boolean
   * @return Map，包含htmlCodeXml和hiddenHtml
   */
  public Map getInputHtml(FieldModel fieldModel, String dataSource, boolean isArchiveNoColumn) {
    // Returns a map with keys "htmlCodeXml" and "hiddenHtml"; only hidden fields fill hiddenHtml,
    // and every other type fills htmlCodeXml.
    String textType = fieldModel.getFieldType();
    Map htmlMap = new HashMap();
    String htmlCodeXml = "";
    String hiddenHtml = ""; //如果是隐藏域控件,放入这变量
    //处理字段上加的前缀
    if (fieldModel.getFieldPrefix() != null && fieldModel.getFieldPrefix().trim().length() > 0) {
      // A non-blank prefix is emitted before the control, inside the same cell.
      htmlCodeXml += fieldModel.getFieldPrefix();
    }
    String pos = fieldModel.getFieldPos(); //业务信息定位键(y==1,n==0)
    if (fieldModel.getArchiveNoOrder() != null) {
      fieldModel.getArchiveNoOrder().equals("");
    }

    boolean queryFlag = false;
    // Only a position key of exactly "1" sets queryFlag; the hidden-field branch forces it to true
    // regardless.
    if ("1".equals(pos)) {
      queryFlag = true;
    }

    // Blank column, data type and field class get defaults written back into the model, so the
    // caller's FieldModel is changed by this call.
    if (fieldModel.getColumn() == null || "".equals(fieldModel.getColumn())) {
      fieldModel.setColumn("2"); //缺省为2
    }
    if ("".equals(fieldModel.getDisplayLength()) ||
        "0".equals(fieldModel.getDisplayLength())) {
      fieldModel.setDisplayLength(fieldModel.getFieldLength()); //显示长度
    }
    if (fieldModel.getDataType() == null || "".equals(fieldModel.getDataType()) ||
        "0".equals(fieldModel.getDataType())) { //类型
      fieldModel.setDataType("string"); //默认值为string
    }
    if (fieldModel.getFieldClass() == null ||
        "".equals(fieldModel.getFieldClass()) ||
        "0".equals(fieldModel.getFieldClass())) { //类型
      fieldModel.setFieldClass("java.lang.String"); //默认值为string
    }
    if ("".equals(fieldModel.getDisplayLength()) ||
        "0".equals(fieldModel.getDisplayLength())) {
      fieldModel.setDisplayLength(fieldModel.getFieldLength()); //显示长度
    }

    // Display length depends only on the column span: 2→20, 4→58, 6→97, anything else→20; the
    // display-length defaults set above are overwritten here.
    if ("2".equals(fieldModel.getColumn())) {
      fieldModel.setDisplayLength("20");
    } else if ("4".equals(fieldModel.getColumn())) {
      fieldModel.setDisplayLength("58");
    } else if ("6".equals(fieldModel.getColumn())) {
      fieldModel.setDisplayLength("97");
    } else {
      fieldModel.setDisplayLength("20");
    }
    String defaultDisplayLength = "20";
    String changeJS = "";
    String filtrateChinese = "";
    // Archive-number fields get a shorter default length of 10, an onblur lookup (passing 'true'
    // for flow-number or uncertain columns) and an IME-disabled style.
    if (isArchiveNoColumn) {
      boolean isFlowNoColumn = fieldModel.isFlowNoColumn(); //是否是业务流水号
      boolean isUnCertainColumn = fieldModel.isUnCertainColumn(); //是否是卷内号\条码\件号

      defaultDisplayLength = "10";
      if (isFlowNoColumn == false && isUnCertainColumn == false) {
        changeJS = "onblur=\"getBackInfo()\"";
      } else {
        changeJS = "onblur=\"getBackInfo('true')\"";
      }
      filtrateChinese = "style='IME-MODE:disabled'";
    }
    String defaultValue = fieldModel.getDefaultValue(); //默认值
    if (defaultValue == null) {
      if (fieldModel.getDataType() == null) {
        defaultValue = "";
      } else if (fieldModel.getDataType().equals("string")) {
        defaultValue = "";
      } else if (fieldModel.getDataType().equals("int")) {
        defaultValue = "";
      }
    }
    int colSpan = Integer.parseInt(fieldModel.getColumn()) - 1;
    String fieldChineseName = fieldModel.getFieldTitle() != null
        && !fieldModel.getFieldTitle().equals("") ? fieldModel.getFieldTitle()
        : fieldModel.getFieldName(); //列中文名称

    if (fieldChineseName.indexOf("#") != -1) {
      fieldChineseName = fieldChineseName.substring(0, fieldChineseName
          .indexOf("#"));
    }
    //不能为空
    String noemptyValue = "" + fieldModel.isNullField();
    String noempty = "";
    // isNullField() false renders as "false", so a non-nullable field gets the noempty attribute.
    if (noemptyValue != null && noemptyValue.equals("false")) {
      noempty = "noempty";
    }

    // Branches on the field type text: "文本框" text box, "日期选择框" date picker, "文本区域" text area,
    // "下拉框" drop-down, "隐藏域" hidden; any other type falls to a plain text input.
    if ("文本框".equals(textType)) {
      // colSpan is 1 only when the column is "2"; then the size uses the default length, 20 or 10
      // for archive-number fields.
      if (colSpan == 1) { //单位列为1时，使用缺省显示长度
        fieldModel.setDisplayLength(defaultDisplayLength);
      }
      htmlCodeXml += "<input   type='text' " +
          changeJS + "  queryFlag='" + queryFlag + "' readOnly_='" +
          !fieldModel.isEdit() + "' disabled_='" + fieldModel.getIsDisabled() +
          "'" + " clearFlag='" + fieldModel.isClearFlag() +
          "'  " + noempty + "  id='" + fieldModel.getFieldName() + "'" +
          " sysId='" + fieldModel.getFieldName() + "'" +
          " name='" + fieldModel.getFieldName() + "'" +
          " property='" + fieldModel.getFieldName() + "' title='" +
          fieldChineseName + "' label='" + fieldChineseName + "' size='" +
          fieldModel.getDisplayLength() + "' dataSource='" + dataSource +
          "' field=\"" + fieldModel.getFieldName() + "\"" + "" +
          "   maxLength='" + fieldModel.getFieldLength() + "' datatype_='" +
          fieldModel.getVerifyType() + "' " +
          filtrateChinese + " inputField='" + fieldModel.getInputField() +
          "'" + "  coflowField='" + fieldModel.getCoflowField() + "'" + ">";
    } else if ("日期选择框".equals(textType)) {
      if (colSpan == 1) { //单位列为1时，使用缺省显示长度
        fieldModel.setDisplayLength(defaultDisplayLength);
      }
      htmlCodeXml += "<input   datatype='date'  queryFlag='" + queryFlag +
          "' readOnly_='" + !fieldModel.isEdit() + "' disabled_='" +
          fieldModel.getIsDisabled() + "'  clearFlag='" +
          fieldModel.isClearFlag() +
          "' " + noempty + "  id='" + fieldModel.getFieldName() + "' name='" +
          fieldModel.getFieldName() + "'" +
          "condReadOnly=\"add\" methodName=\"add\" type='" +
          fieldModel.getFieldType() + "'" + "sysId='" +
          fieldModel.getFieldName() + "'" +
          " property='" + fieldModel.getFieldName() + "' title='" +
          fieldChineseName + "' label='" + fieldChineseName + "' size='" +
          fieldModel.getDisplayLength() + "' dataSource='" + dataSource +
          "' field=\"" + fieldModel.getFieldName() + "\"" + "" +
          "   maxLength='" + fieldModel.getFieldLength() + "' datatype_='" +
          fieldModel.getDataType() + "'" + " inputField='" +
          fieldModel.getInputField() + "'" + "  coflowField='" +
          fieldModel.getCoflowField()
          + "' >";
    } else if ("文本区域".equals(textType)) {
      // The text area width comes from cols = display length and its height is fixed at 3 rows;
      // the column-based default is not swapped in here.
      htmlCodeXml += "<textarea   " +
          changeJS + "  queryFlag='" + queryFlag + "' readOnly_='" +
          !fieldModel.isEdit() + "' disabled_='" + fieldModel.getIsDisabled() +
          "'" + "  clearFlag='" + fieldModel.isClearFlag() +
          "'  " + noempty + "  rows='3' cols='" + fieldModel.getDisplayLength() +
          "' name='" + fieldModel.getFieldName() + "'" +
          " sysId='" + fieldModel.getFieldName() + "'" +
          " type='textarea' property='" + fieldModel.getFieldName() +
          "' title='" + fieldChineseName + "' label='" +
          fieldChineseName + "'" +
          "  dataSource='" + dataSource + "' field=\"" +
          fieldModel.getFieldName() + "\"" + "" +
          "   maxLength='" + fieldModel.getFieldLength() + "' datatype='" +
          fieldModel.getVerifyType() + "'" + " inputField='" +
          fieldModel.getInputField() + "'" + "  coflowField='" +
          fieldModel.getCoflowField() + "'>" +
          "</textarea>";
    } else if ("下拉框".equals(textType)) {
      if (colSpan == 1) { //单位列为1时，使用缺省显示长度
        fieldModel.setDisplayLength(defaultDisplayLength);
      }

      // The drop-down's options come from source_='ek:' plus the field's dictionary kind name; a
      // null kind name renders as "ek:null".
      htmlCodeXml += "<input  datatype='dropdown' " +
          changeJS + "  queryFlag='" + queryFlag + "'" + "readOnly_='" +
          !fieldModel.isEdit() + "'  clearFlag='" + fieldModel.isClearFlag() +
          "' disabled_='" + fieldModel.getIsDisabled() + "'  " + noempty +
          " sysId='" + fieldModel.getFieldName() + "'" +
          " fixed='true' condReadOnly=\"add\" methodName=\"add\"  display=\"true\" id='" +
          fieldModel.getFieldName() + "' name='" + fieldModel.getFieldName() +
          "'" + "  "
          + " title='" + fieldChineseName + "' " + "label='" +
          fieldChineseName + "'      " + "property='" +
          fieldModel.getFieldName() + "' field=\"" +
          fieldModel.getFieldName() + "\"" + " source_='ek:" +
          fieldModel.getEtsKindName() + "'    mapValue='true'  size='" +
          fieldModel.getDisplayLength() + "' dataSource='" + dataSource +
          "' width_='137'" + " inputField='" + fieldModel.getInputField() + "'" +
          "  coflowField='" + fieldModel.getCoflowField() + "'  >";
    //隐藏域
    } else if ("隐藏域".equals(textType)) {
      // Hidden inputs go to hiddenHtml with a trailing newline, and their size is the field length
      // rather than the display length.
      queryFlag = true;
      hiddenHtml += "<input   type='hidden' queryFlag='" + queryFlag + "' id='" +
          fieldModel.getFieldName() + "'" + " name='" + fieldModel.getFieldName() +
          "'" + " sysId='" + fieldModel.getFieldName()
          + "'" + "clearFlag='" + fieldModel.isClearFlag() + "'" +
          " property='" + fieldModel.getFieldName() + "' title='" + fieldChineseName +
          "' label='" + fieldChineseName + "' size='" + fieldModel.getFieldLength() +
          "' dataSource='" + dataSource + "' field=\"" + fieldModel.getFieldName() + "\"" +
          "" + "   maxLength='" + fieldModel.getFieldLength() + "' datatype_='" +
          fieldModel.getVerifyType() + "'" + " inputField='" + fieldModel.getInputField() +
          "'" + "  coflowField='" + fieldModel.getCoflowField() + "'>\n";
    } else { //默认文本框
      // The fallback input's size is the raw field length, not the display length set above.
      htmlCodeXml += "<input queryFlag='" + queryFlag + "'";
      htmlCodeXml += " id='" + fieldModel.getFieldName() + "'";
      htmlCodeXml += " sysId='" + fieldModel.getFieldName() + "'" +
          " readOnly_='" + !fieldModel.isEdit() + "' disabled_='" + fieldModel.getIsDisabled() +
          "'  clearFlag='" + fieldModel.isClearFlag() + "' " + noempty + "";
      htmlCodeXml += " name='" + fieldModel.getFieldName() + "'";
      htmlCodeXml += " type='text' property='" + fieldModel.getFieldName() +
          "' title='" + fieldChineseName +
          "' label='" + fieldChineseName + "' size='" +
          fieldModel.getFieldLength() + "' dataSource='" + dataSource + "' field=\"" +
          fieldModel.getFieldName() + "\"" + "" +
          "   maxLength='" + fieldModel.getFieldLength() + "' datatype_='" +
          fieldModel.getVerifyType() + "'" + " inputField='" +
          fieldModel.getInputField() + "'" +
          "  coflowField='" + fieldModel.getCoflowField() + "'>";
    }
    // A non-null affix is appended even when it is blank.
    if (fieldModel.getFieldAffix() != null &&
        fieldModel.getFieldAffix().trim().length() >= 0) {
      htmlCodeXml += fieldModel.getFieldAffix();
    }

    htmlMap.put("htmlCodeXml", htmlCodeXml);
    htmlMap.put("hiddenHtml", hiddenHtml);
    return htmlMap;

  }

  /**
   * 添加某一列的xml代码
   * @param tmpFilePath String ,模板文件路径
   * @param tableName String，表名
   * @param xfm FieldModel，字段对象
   */
  public String getColumnXML(String tmpFilePath, String tableName, FieldModel xfm) {
    // Returns "" for fields of other tables, so savePage can pass every field for every table.
    String columnXML = "";
    //单独进行datasource的生成,如果不是该表的,对应列就不添加
    if (xfm.getTableName().equalsIgnoreCase(tableName)) {
      if (xfm.isPkField()) {
        // Primary-key fields get the template's sequence class and a "$$seq(name)" parameter; e.g.
        // sequence name S gives param="$$seq(S)". Both values are trimmed of getConfigText's
        // trailing newline.
        String sequenceClass = getConfigText(tmpFilePath, "sequenceClass").trim();
        String sequenceName = "$$seq(" + getConfigText(tmpFilePath, "sequenceName").trim() +
                              ")";
        columnXML += " <field class=\"" + xfm.getFieldClass() + "\"" +
            " seqclass=\"" + sequenceClass + "\" param=\"" +
            sequenceName + "\" ispk=\"" + xfm.isPkField() + "\">" +
            xfm.getFieldName() + "</field>";
      } else {
        columnXML += " <field class=\"" + xfm.getFieldClass() + "\" " +
            " ispk=\"" + xfm.isPkField() + "\">" + xfm.getFieldName() +
            "</field>";
      }
    }
    return columnXML;
  }

  /**
   * 获取表的默认列xml代码
   * @param filePath String ,模板文件路径
   * @param tableName String，表名
   * @return String,获取的字段属性
   */
  public String getDefultColumnXML(String filePath,
                                   String tableName) {
    // Table names containing _FOLDER_ITEM_ but not _FILE_ also get the folder-item default
    // columns.
    String defultColumnXML = "";
    SAXBuilder builder = new SAXBuilder();
    File file = new File(filePath);
    Document doc = null;
    try {
      doc = builder.build(file);
      Element confElement = doc.getRootElement();
      defultColumnXML = confElement.getChild("commonDefaultXML").getText() + "\n";
      // Any read failure, including a missing element, is printed and leaves whatever was built so
      // far, possibly "".
      if (tableName.toUpperCase().indexOf("_FILE_") == -1) {
        if (tableName.toUpperCase().indexOf("_FOLDER_ITEM_") != -1) {
          defultColumnXML += confElement.getChild("folderItemDefaultXML").getText() + "\n";
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return defultColumnXML;
  }

  /**
   * Returns the template's formBO text, or the DefaultBo class name when the element is absent or
   * the file cannot be read.
   */
  public String getFormBo(String filePath) {
    String formBo = "ces.coral.formdefine.bo.DefaultBo";
    SAXBuilder builder = new SAXBuilder();
    File file = new File(filePath);
    Document doc = null;
    try {
      doc = builder.build(file);
      Element confElement = doc.getRootElement();
      if (confElement.getChild("formBO") != null) {
        formBo = confElement.getChild("formBO").getText();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return formBo;
  }

  /**
       * 获取Bp内容
       * @param filePath 模板文件路径
       * @return Bp名称
   */
  public String getFormBP(String filePath) {
    // Returns "" when the formBP element is absent or the template cannot be read, which savePage
    // treats as no bp attribute.
    String formBP = "";
    SAXBuilder builder = new SAXBuilder();
    File file = new File(filePath);
    Document doc = null;
    try {
      doc = builder.build(file);
      Element confElement = doc.getRootElement();
      if (confElement.getChild("formBP") != null) {
        formBP = confElement.getChild("formBP").getText();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return formBP;
  }

  /**
   * An empty or null table name gives "". Otherwise the template's default inputs are used, plus
   * folder-item inputs for _FOLDER_ITEM_ names without _FILE_. Every "dataSourceFlag" in them is
   * then replaced by the datasource name.
   */
  public String getDefultColumnInput(String dataSource, String tableName, String filePath) {
    String defultColumnInput = "";
    if (tableName != null && !tableName.equals("")) {
      defultColumnInput = getConfigText(filePath, "commonDefaultINPUT");
      if (tableName.toUpperCase().indexOf("_FILE_") == -1) {
        if (tableName.toUpperCase().indexOf("_FOLDER_ITEM_") != -1) {
          defultColumnInput += getConfigText(filePath, "folderItemDefaultINPUT");
        }
      }
      defultColumnInput = defultColumnInput.replaceAll("dataSourceFlag", dataSource);
    }
    return defultColumnInput;
  }

  /**
   * The insert button depends on whether the name contains _FOLDER_ITEM_; the update and close
   * buttons are always added. For T_ARCHIVE_DOCUMENT and T_ARCHIVE_DOCUMENT_TM, the whole result
   * is replaced by the single document update button.
   */
  public String getDefaultButtons(String tableName, String filePath) {
    String defultButtons = "";
    if (tableName != null && !tableName.equals("") &&
        tableName.toUpperCase().indexOf("_FOLDER_ITEM_") != -1) {
      defultButtons += getConfigText(filePath, "folderItemInsButton") + "&nbsp;\n";
    } else {
      defultButtons += getConfigText(filePath, "commonInsertButton") + "&nbsp;\n";
    }
    defultButtons += getConfigText(filePath, "commonUpdateButton") + "&nbsp;\n";
    defultButtons += getConfigText(filePath, "commonCloseButton") + "\n";
    if (tableName != null && !tableName.equals("") &&
        tableName.equals("T_ARCHIVE_DOCUMENT") ||
        tableName != null && !tableName.equals("") &&
        tableName.equals("T_ARCHIVE_DOCUMENT_TM")) {
      defultButtons = getConfigText(filePath, "documentUpdateButton") + "&nbsp;\n";
    }
    return defultButtons;
  }

  /**
   * 获取表格的初始draft文件数据
   * @param filePath 草稿路径
   * @return 表格的初始draft文件数据
   */
  public String getInitDraftPage(String filePath) {
    // Returns "" when new.draft is missing, unparseable or lacks pageProperty/filetext.
    SAXBuilder builder = new SAXBuilder();
    Document doc = null;
    File file = new File(filePath);
    String initDraftPage = "";
    try {
      doc = builder.build(file);
      Element confElement = doc.getRootElement();
      initDraftPage = confElement.getChild("pageProperty").getChild("filetext").getText();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return initDraftPage;
  }

  /**
   * The common script always comes first, followed by the folder-item script for names containing
   * _FOLDER_ITEM_; unlike the column helpers, _FILE_ is not checked here. A read failure returns
   * what was built so far.
   */
  public String getJavaScriptCode(String filePath, String tableName) {
    String javascriptCode = "";
    SAXBuilder builder = new SAXBuilder();
    File file = new File(filePath);
    Document doc = null;
    String initDraftPage = "";
    try {
      doc = builder.build(file);
      Element confElement = doc.getRootElement();
      javascriptCode = confElement.getChild("commonJstext").getText() + "\n";
      if (tableName != null && !tableName.equals("")) {
        if (tableName.toUpperCase().indexOf("_FOLDER_ITEM_") != -1) {
          javascriptCode += confElement.getChild("folderItemJavaScript").getText();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return javascriptCode;
  }

  /**
   * Unlike the other readers, failures are not absorbed: a parse failure leaves doc null and a
   * missing element makes getChild return null, so either throws NullPointerException. The result
   * always ends with "\n", so callers that need an exact value trim it.
   */
  public String getConfigText(String filePath, String fontConfigName) {
    SAXBuilder builder = new SAXBuilder();
    File file = new File(filePath);
    FileInputStream fi = null;
    try {
      fi = new FileInputStream(file);
    } catch (FileNotFoundException e1) {
      e1.printStackTrace();
    }

    Document doc = null;
    String configText = "";
    try {
      doc = builder.build(fi);
    } catch (JDOMException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    Element confElement = doc.getRootElement();
    configText = confElement.getChild(fontConfigName).getText() + "\n";
    return configText;
  }

  /**
   * Returns the template's commonDefaultJava text, or "" on any failure.
   */
  public String getJavaCode(String filePath) {
    SAXBuilder builder = new SAXBuilder();
    File file = new File(filePath);
    Document doc = null;
    String initDraftPage = "";
    try {
      doc = builder.build(file);
      Element confElement = doc.getRootElement();
      initDraftPage = confElement.getChild("commonDefaultJava").getText();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return initDraftPage;
  }

  /**
   * 初始javabean中的dataType值
   */
  public void processDataType(FieldModel fieldModel) {
    // Data type mirrors the verify type; a blank or "0" value is later replaced by "string" in
    // getInputHtml.
    fieldModel.setDataType(fieldModel.getVerifyType());
  }

  /**
   * setParam
   * 
   * @param param
   *          AppParamModel
   */
  public void setParam(AppParamModel param) {
  }

  /**
   * getTableName
   * 
   * @param context
   *          Map
   * @return String
   */
  public String getTableName(Map context) {
    // Always returns null; the context is not read.
    return null;
  }

}
