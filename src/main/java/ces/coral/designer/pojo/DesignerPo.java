/*
 * Persistence holder with a single DesignerDataPo field, ddp.
 */
package ces.coral.designer.pojo;

/**
 * 用于保存数据模型的持久类
 */
public class DesignerPo {
	
	private DesignerDataPo ddp;
	
	public DesignerPo() {}

	public DesignerPo(DesignerDataPo ddp) {
		
	}
	
}
