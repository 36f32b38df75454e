/*
 * Holds a control's name, title, tag library, xtype and a map of extra control properties; the
 * class declares only these private fields and an empty constructor.
 */
package ces.coral.logic.model;

import java.util.Map;

public class LogicControl {
	
	/***
	 * 控件名称
	 */
	private String controlName;
	
	/***
	 * 控件标题
	 */
	private String controlTitle;

	/***
	 * 第三方标签库
	 */
	private String tagLib; 
	
	private String xtype;

	
	
	/***
	 * 控件的额外属性，键为控件属性，值为值引用
	 */
	private Map logicExt;
	
	
	public LogicControl() {
		
	}
	
	
}
