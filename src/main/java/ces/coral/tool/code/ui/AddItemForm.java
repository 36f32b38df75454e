/*
 * Struts ActionForm carrying two strings, code and name, filled through its setters; both are null
 * until set.
 */
package ces.coral.tool.code.ui;

import org.apache.struts.action.ActionForm;

/**
 * 增加、修改编码的表单: 编码及名称
 */
public class AddItemForm extends ActionForm {
  private String code;
  private String name;

  public String getCode() {
    return code;
  }
  public void setCode(String code) {
    this.code = code;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
}
