/*
 * Prefixes each file name with a time stamp and a sequence number shared by all instances.
 */
package ces.coral.upload.api.apiImpl;

import ces.coral.upload.api.ResetFileNameApi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class ResetFileNameApiImpl implements ResetFileNameApi {
    private static final AtomicLong SEQUENCE = new AtomicLong(100L);
    public String[] resetFileName(String[] fileName) {
        // Null or empty input is returned as is.
        if (fileName == null || fileName.length == 0) {
            return fileName;
        } else {
            // The stamp uses the 12-hour hh, so names rely on the sequence to differ; on the first
            // call, x and y become stamp + "100-x" and stamp + "101-y".
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmss");
            String currentTime = sdf.format(new Date());
            String[] tempArr = new String[fileName.length];
            for (int i = 0; i < fileName.length; i++) {
                // Each name becomes the 12-digit stamp, a sequence number unique within this process,
                // "-", then the original name.
                tempArr[i] = currentTime + SEQUENCE.getAndIncrement() + "-" + fileName[i];
            }
            return tempArr;
        }
    }
}
