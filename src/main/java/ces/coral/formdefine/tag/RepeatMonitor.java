/*
 * Declares one callback that receives a FormDocumentPo.
 */
package ces.coral.formdefine.tag;

import ces.coral.formdefine.pojo.FormDocumentPo;

public interface RepeatMonitor {
  public void doMonitor(FormDocumentPo po);
}
