/*
 * Allows every file: the check returns true whatever file is passed.
 */
package ces.coral.upload.api.apiImpl;

import ces.coral.upload.api.FileUploadFlagApi;

import java.io.File;

public class FileUploadFlagApiImpl implements FileUploadFlagApi {

	public boolean isCanUploadFile(File file) {
		return true;
	}
}
