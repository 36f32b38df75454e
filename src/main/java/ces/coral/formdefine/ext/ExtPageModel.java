/*
 * Mutable holder for a dialog's width and height, kept as strings with no parsing or checking;
 * both stay null until set.
 */
package ces.coral.formdefine.ext;

public class ExtPageModel {
	public ExtPageModel(){
	}
	// 设置对话框宽度
	private String detailWidth;
	// 设置对话框高度
	private String detailHeight;
	
	/**
	 * @return detailHeight
	 */
	public String getDetailHeight() {
		return detailHeight;
	}
	/**
	 * @param detailHeight
	 */
	public void setDetailHeight(String detailHeight) {
		this.detailHeight = detailHeight;
	}
	/**
	 * @return detailWidth
	 */
	public String getDetailWidth() {
		return detailWidth;
	}
	/**
	 * @param detailWidth
	 */
	public void setDetailWidth(String detailWidth) {
		this.detailWidth = detailWidth;
	}
	
}
