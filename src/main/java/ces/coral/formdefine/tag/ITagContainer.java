/*
 * Lets nested field tags reach the enclosing form's document and status values.
 */
package ces.coral.formdefine.tag;

import ces.coral.formdefine.pojo.FormDocumentPo;

public interface ITagContainer {
  /**
   * 得到po值对象
   * @return FormDocumentPo
   */
  public FormDocumentPo getPo();
  public String getShowStatus();
  public String getFormStatus();
}
