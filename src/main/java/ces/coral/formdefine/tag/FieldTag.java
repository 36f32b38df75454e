/*
 * Renders one form field inside an enclosing container tag. doStartTag climbs the parent chain to
 * the nearest ITagContainer and looks the field up by name in the container's FormDocumentPo. It
 * then adjusts the field's display flags and value, and prints the HTML the field builds for the
 * container's show status. When busiGroupName is set, the value comes from that group's data, and
 * the flags depend on whether the request is for that group and on gatherKind; otherwise per-field
 * authority decides read-only. With no document or no matching field, a bare text input is
 * printed.
 */
package ces.coral.formdefine.tag;

import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FontAuthInfo;
import ces.coral.formdefine.pojo.FormDocumentPo;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

public class FieldTag extends TagSupport {


  /**
   *　业务标志，很多时候不止有一条记录输入到Form表单里。如果是这样就要用编号标志来区别
   * 比如学生基本信息可以输入二到三条，那么就要把第一条记录和第二条记录区别开来，这里
   * 标志就是第S001,第S002。
   */
  public static final String BUSI_GROUP_NAME ="busiGroupName";
  /**
   * 采集类型：输入
   */
  public static final String GATHER_KIND_INPUT ="1";
  /**
   * 显示类型：只显示值
   */
  public static final String GATHER_KIND_DISPLAY ="0";
  private String name;
  private String fieldType;
  private String busiGroupName;
  private String gatherKind;



  private String readonly = "";
  private String enable = "";

  /**
   * 分析Tag的标记，并显示分析好的Tag的html代码
   * 若标记有问题，就抛Jsp异常
   * @return int
   * @throws JspException
   */
  public int doStartTag() throws JspException {
    Tag tag = this.getParent();
    // Ancestors that are not containers are skipped, so the field may sit inside other tags;
    // reaching null means no container encloses it.
    while (tag != null && !(tag instanceof ITagContainer)) {
      tag = tag.getParent();
    }
    if (tag == null) {
      throw new JspException("tag使用有错，没有找到父tag");
    }
    FieldPo field = null;
    ITagContainer itag = (ITagContainer)tag;

    try {
      FormDocumentPo fdpo = itag.getPo();
      if (fdpo != null) {
        field = fdpo.getField(name);
      }
      if (field != null) {
      // The three flags are cleared first so that only the branches below decide them for this
      // render.
      field.setOnlyValue(false); //是否只是显示值
      field.setNotDisplay(false); //是否不显示
      field.setAuthReadonly(false); //是否按权限只读

      // 有业务分组时按分组取值，并根据采集类型决定显示方式
      if(busiGroupName != null && busiGroupName.trim().length() != 0){
        String currentBusiGroupName = pageContext.getRequest().getParameter("busiGroupName");
        // Values are looked up in order: first the group's stored value; then, only if that group
        // has no data at all, the request parameter with this field's name; then the value of the
        // field found by database name.
        String fieldValue = fdpo.getGroupFieldValue(field.getDatasource().getName(),busiGroupName,field.getDbfield());
        if(fieldValue == null && !fdpo.hasBusiGroup(field.getDatasource().getName(),busiGroupName))
          fieldValue = pageContext.getRequest().getParameter(name);
        if(fieldValue == null){
          FieldPo o = fdpo.getFieldByDb(name);
          if(o != null)
            fieldValue = o.getValue();
        }
        field.setValue(fieldValue);
        // Example: a tag group of S001 and a request busiGroupName of s001 compare equal, since
        // case is ignored.
        boolean currentGroup = busiGroupName.equalsIgnoreCase(currentBusiGroupName);
        // For the display kind "0", the current group's copy is hidden and other groups show only
        // their value; any other kind shows the current group and hides the rest.
        if(GATHER_KIND_DISPLAY.equalsIgnoreCase(gatherKind)){
          if(currentGroup){
            field.setNotDisplay(true);
          }else{
            field.setNotDisplay(false);
            field.setOnlyValue(true);
          }
        }else{
          if(currentGroup){
            field.setNotDisplay(false);
          }else{
            field.setNotDisplay(true);
          }
        }
      }else{
        // Without a group, read-only comes from the authority info stored under this field name;
        // when there is none, authReadonly stays false as reset above.
        FontAuthInfo fieldAuthInfo = fdpo.getAuthInfo(name);
        if (fieldAuthInfo != null) {
          field.setAuthReadonly(fieldAuthInfo.isAuthReaonly()); //是否按权限只读
        }
      }
      }


    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Any failure while reading the configuration surfaces as a JspException naming the field.
      throw new JspException("读取域" + name + "的配置出错");
    }

    try {
      if (field != null) {
        pageContext.getOut().print(field.getHtml(itag.getShowStatus(),pageContext));
      } else {
        // The fallback markup uses the tag's own enable and readonly attributes; blank values
        // leave them out.
        String str = "<input type=text name=" + name;
        if (enable != null && enable.trim().length() > 0) {
          str += " enable=" + enable;
        }
        if (readonly != null && readonly.trim().length() > 0) {
          str += " readonly ";
        }
        str += ">";
        pageContext.getOut().print(str);
      }
    }
    catch (IOException ex) {
      ex.printStackTrace();
    }
    return SKIP_BODY;
  }

  public int doEndTag() throws JspException {
    return EVAL_PAGE;
  }

  public String getFieldType() {
    return fieldType;
  }

  public void setFieldType(String fieldType) {
    this.fieldType = fieldType;
  }

  public String getName() {
    return name;
  }

  public void setName(String fieldName) {
    this.name = fieldName;
  }

  public String getBusiGroupName() {
    return busiGroupName;
  }

  public void setBusiGroupName(String busiGroupName) {
    this.busiGroupName = busiGroupName;
  }

  public String getGatherKind() {
    return this.gatherKind;
  }

  public void setGatherKind(String gatherKind) {
    this.gatherKind = gatherKind;
  }

  public FieldTag() {
  }



  public String getReadonly() {
    return readonly;
  }

  public void setReadonly(String readonly) {
    this.readonly = readonly;
  }

  public String getEnable() {
    return enable;
  }

  public void setEnable(String enable) {
    this.enable = enable;
  }

}
