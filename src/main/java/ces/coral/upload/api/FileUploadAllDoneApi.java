package ces.coral.upload.api;

import java.util.List;
import java.util.Map;

/**
 * 上载完所有文件后的操作
 */
public interface FileUploadAllDoneApi {

	/**
	 * 上载完所有文件后的操作.
	 * @param uplodedFiles List.
	 * @param userId String
	 * @param paramMap Map
	 */
	public void uploadFileProcedure(List uplodedFiles, String userId, Map paramMap);
}
