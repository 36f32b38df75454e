package ces.coral.upload.api;

/**
 * 重命名文件名.
 */
public interface ResetFileNameApi {

	/**
	 * 重命名文件名.
	 *
	 * @param fileName String[]
	 * @return String[]
	 */
	public String[] resetFileName(String[] fileName);
}
