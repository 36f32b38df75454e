/*
 * Holds the upload client's settings as text and two flags, each with a plain getter and setter
 * that stores whatever it receives without checks. Most strings start empty rather than null; tab
 * and style start null, paraMap starts as "0", and the two API settings start as class names.
 */
package ces.coral.upload.socket.client;

public class FileProperties {

	/**
	 * Host and port are kept as strings, so any numeric use of the port needs parsing first.
	 */
	private String host = "";  //主机名称
	private String port = "";  //端口

	private String resetFileName = "";  // 是否需要重新命名文件(true,false)
	private String fileExtType = "";  //文件类型
	private String fielBranchPath = "";  // 文件上传路径
	private String userId = "";  //用户ID
	private String fileName = "";  //文件名
	private String fileSize = "";  //文件大小
	private boolean multiSelectionEnabled = true;  //文件多选或单选(true,false)
	private boolean multiFileUploadEnabled = true;  //多文件或单文件上传(true,false)

	/**
	 * The only string setting with a non-empty default, "0".
	 */
	private String paraMap = "0";
	private String selectFilePict = "";
	private String uploadFilePict = "";
	/**
	 * FilePanelImp reads this as the image name for each row's remove button; null or blank gives
	 * the text button.
	 */
	private String stopFileUploadPict = "";
	/**
	 * Colours and sizes are stored as raw text; this class neither parses nor validates their
	 * format.
	 */
	private String backgroundColor = "";
	private String progressBarForegroundColor = "";
	private String progressBarBackgroundColor = "";
	private String progressBarWidthHeigth = "";
	private String fileTextFieldWidthHeigth = "";
	private String fileTextFieldBorderColor = "";

	/**
	 * Also used by FilePanelImp as the folder name in the button image path; it has no
	 * initializer, so it stays null until setTab is called, and string concatenation then puts the
	 * text null into that path.
	 */
	private String tab;
	private String style;

	/**
	 * Kept separately from stopFileUploadPict; FilePanelImp's remove button reads
	 * stopFileUploadPict, not this field.
	 */
	private String removeAllFileUploadPict = "";
	private String documentPath = "";
	/**
	 * The defaults for both API settings are fully qualified class names, which this class only
	 * stores as text.
	 */
	private String resetFileNameApiImpl = "ces.coral.upload.api.apiImpl.ResetFileNameApiImpl";
	private String fileUploadFlagApiImpl = "ces.coral.upload.api.apiImpl.FileUploadFlagApiImpl";

	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileSize() {
		return fileSize;
	}
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getFileExtType() {
		return fileExtType;
	}
	public void setFileExtType(String fileExtType) {
		this.fileExtType = fileExtType;
	}
	public String getFielBranchPath() {
		return fielBranchPath;
	}
	public void setFielBranchPath(String fielBranchPath) {
		this.fielBranchPath = fielBranchPath;
	}
	public boolean isMultiSelectionEnabled() {
		return multiSelectionEnabled;
	}
	public void setMultiSelectionEnabled(boolean multiSelectionEnabled) {
		this.multiSelectionEnabled = multiSelectionEnabled;
	}
	public boolean isMultiFileUploadEnabled() {
		return multiFileUploadEnabled;
	}
	public void setMultiFileUploadEnabled(boolean multiFileUploadEnabled) {
		this.multiFileUploadEnabled = multiFileUploadEnabled;
	}
	public String getParaMap() {
		return paraMap;
	}
	public void setParaMap(String paraMap) {
		this.paraMap = paraMap;
	}
	public String getResetFileName() {
		return resetFileName;
	}
	public void setResetFileName(String resetFileName) {
		this.resetFileName = resetFileName;
	}
	public String getSelectFilePict() {
		return selectFilePict;
	}
	public void setSelectFilePict(String selectFilePict) {
		this.selectFilePict = selectFilePict;
	}
	public String getUploadFilePict() {
		return uploadFilePict;
	}
	public void setUploadFilePict(String uploadFilePict) {
		this.uploadFilePict = uploadFilePict;
	}
	public String getStopFileUploadPict() {
		return stopFileUploadPict;
	}
	public void setStopFileUploadPict(String stopFileUploadPict) {
		this.stopFileUploadPict = stopFileUploadPict;
	}
	public String getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	public String getProgressBarForegroundColor() {
		return progressBarForegroundColor;
	}
	public void setProgressBarForegroundColor(String progressBarForegroundColor) {
		this.progressBarForegroundColor = progressBarForegroundColor;
	}
	public String getProgressBarBackgroundColor() {
		return progressBarBackgroundColor;
	}
	public void setProgressBarBackgroundColor(String progressBarBackgroundColor) {
		this.progressBarBackgroundColor = progressBarBackgroundColor;
	}
	public String getProgressBarWidthHeigth() {
		return progressBarWidthHeigth;
	}
	public void setProgressBarWidthHeigth(String progressBarWidthHeigth) {
		this.progressBarWidthHeigth = progressBarWidthHeigth;
	}
	public String getFileTextFieldWidthHeigth() {
		return fileTextFieldWidthHeigth;
	}
	public void setFileTextFieldWidthHeigth(String fileTextFieldWidthHeigth) {
		this.fileTextFieldWidthHeigth = fileTextFieldWidthHeigth;
	}
	public String getFileTextFieldBorderColor() {
		return fileTextFieldBorderColor;
	}
	public void setFileTextFieldBorderColor(String fileTextFieldBorderColor) {
		this.fileTextFieldBorderColor = fileTextFieldBorderColor;
	}
	public String getDocumentPath() {
		return documentPath;
	}
	public void setDocumentPath(String documentPath) {
		this.documentPath = documentPath;
	}
	public String getResetFileNameApiImpl() {
		return resetFileNameApiImpl;
	}
	public void setResetFileNameApiImpl(String resetFileNameApiImpl) {
		this.resetFileNameApiImpl = resetFileNameApiImpl;
	}
	public String getRemoveAllFileUploadPict() {
		return removeAllFileUploadPict;
	}
	public void setRemoveAllFileUploadPict(String removeAllFileUploadPict) {
		this.removeAllFileUploadPict = removeAllFileUploadPict;
	}
	public String getFileUploadFlagApiImpl() {
		return fileUploadFlagApiImpl;
	}
	public void setFileUploadFlagApiImpl(String fileUploadFlagApiImpl) {
		this.fileUploadFlagApiImpl = fileUploadFlagApiImpl;
	}
	public String getTab() {
		return tab;
	}
	public void setTab(String tab) {
		this.tab = tab;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}

}
