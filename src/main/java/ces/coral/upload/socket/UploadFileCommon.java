/*
 * Shared sizes: 102400-byte data buffer, 32768-byte socket buffer.
 */
package ces.coral.upload.socket;

/**
 * 文件上传公共数据
 * 
 */
public class UploadFileCommon {
	public static int BUFFER_LENGTH = 1024 * 100; // 缓冲大小
	public static int SOCKET_BUFFER_SIZE = 1024 * 32; // Socket缓冲字节大小
}
