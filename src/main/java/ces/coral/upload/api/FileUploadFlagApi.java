package ces.coral.upload.api;

import java.io.File;

/**
 * 检查文件是否可以上载的api.
 */
public interface FileUploadFlagApi {

	/**
	 * 检查文件是否可以上载的api.
	 *
	 * @param file File
	 * @return boolean
	 */
	public boolean isCanUploadFile(File file);
}
