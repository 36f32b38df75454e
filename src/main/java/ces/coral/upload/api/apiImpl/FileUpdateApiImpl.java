/*
 * Implements the per-file upload callback as a no-op, so each call returns without doing anything.
 */
package ces.coral.upload.api.apiImpl;

import ces.coral.upload.api.FileUploadApi;

import java.util.Map;

public class FileUpdateApiImpl implements FileUploadApi {
    public void uploadFileProcedure(String fileAbsolutePath, String userId, Map paraMap, long fileSize, long uploadSize, long lastModifyTime) {
    }
}
