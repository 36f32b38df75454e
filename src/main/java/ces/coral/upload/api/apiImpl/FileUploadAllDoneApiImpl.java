package ces.coral.upload.api.apiImpl;

import ces.coral.upload.api.FileUploadAllDoneApi;

import java.util.List;
import java.util.Map;

public class FileUploadAllDoneApiImpl implements FileUploadAllDoneApi
{
	/**
	 * 上载完所有文件后的操作.
	 *
	 * @param uplodedFiles  List.
	 * @param userId        String
	 * @param paramMap      Map
	 */
	public void uploadFileProcedure(List uplodedFiles, String userId, Map paramMap)
	{
		// Only prints a message; the list, user and map are unused.
		System.out.println("全部文件上传完毕！");
	}
}
