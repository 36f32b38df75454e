package ces.coral.upload.api;

import java.util.Map;

/**
 * 文件上载过程.
 */
public interface FileUploadApi {

    /**
     * 文件上载过程.
     *
     * @param fileAbsolutePath String
     * @param userId           String
     * @param paramMap         Map
     * @param fileSize         long
     * @param uploadSize       long
     * @param lastModifyTime   long
     */
    public void uploadFileProcedure(String fileAbsolutePath, String userId, Map paramMap, long fileSize, long uploadSize, long lastModifyTime);
}
