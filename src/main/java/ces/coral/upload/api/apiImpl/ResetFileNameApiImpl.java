package ces.coral.upload.api.apiImpl;

import ces.coral.upload.api.ResetFileNameApi;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ResetFileNameApiImpl implements ResetFileNameApi {
    public String[] resetFileName(String[] fileName) {
        if (fileName == null || fileName.length == 0) {
            return fileName;
        } else {
            // "hh" is a 12-hour clock with no AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat("yyMMddhhmmss");
            String currentTime = sdf.format(new Date());
            String[] tempArr = new String[fileName.length];
            for (int i = 0; i < fileName.length; i++) {
                // Math.round(100F) is always 100, so each name becomes the 12-digit stamp, "100",
                // "-", then the original name.
                tempArr[i] = currentTime + Math.round(100F) + "-" + fileName[i];
            }
            return tempArr;
        }
    }
}
