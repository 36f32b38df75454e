/*
 * Dispatch methods for the code generator's upload page: addDisp only shows the page, and add
 * copies the posted file into the upload directory. add reduces the client file name to its last
 * segment with resolveUploadFile, then streams the bytes through saveToFile. Any exception along
 * that path is caught in add and leads back to "addDisp".
 */
package ces.coral.codegen.web.action;

import ces.coral.codegen.web.form.SshCodeGenForm;
import ces.coral.context.PropertyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * Dispatch action that stores an uploaded code file in the directory named by codegen.uploadDir.
 */
public class SshCodeGenAction extends BaseCodeGenAction
{
	//上传文件存储目录
    private static final String FILE_SAVE_PATH = "c:/";
    
    /**
     * Forwards to the mapping's "addDisp" page; add reuses this forward after a failure.
     */
    public ActionForward addDisp(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {               
		
		String result = "addDisp";
		
		return mapping.findForward(result);
    }
   
    /**
     * Returns "success" once the file is written, otherwise "addDisp". The cast to SshCodeGenForm
     * sits outside the try, so a mapping bound to another form type throws ClassCastException
     * instead of forwarding.
     */
    public ActionForward add(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response) throws Exception
    {               
		String results = "success";
		
		SshCodeGenForm theForm = (SshCodeGenForm) form;
		boolean prefixDisp=theForm.isTablePrefixDisp();

		System.out.println(" table prefixDisp :"+prefixDisp);
		FormFile contentFile=theForm.getContentFile();
		String saveFilePath=new PropertyUtil().getProperty("codegen.uploadDir");
		// Used only when the property lookup returns null.
		if (saveFilePath==null) saveFilePath=FILE_SAVE_PATH;
		InputStream in=null;
		try{
			System.out.println("moduleName:"+theForm.getModuleName());
			  in = contentFile.getInputStream();
			  File target = resolveUploadFile(saveFilePath, contentFile.getFileName());
			  // saveToFile rethrows a failed write, so it forwards to "addDisp".
			  this.saveToFile(in,target.getPath());
		}catch(Exception ex){
			ex.printStackTrace();
			System.err.println("error,save first file fail!");
			results = "addDisp";
		}		
		return mapping.findForward(results);
		
	}
    /**
     * Cuts fileName after its last '/' or '\', resolves it against the canonical baseDir and
     * throws unless the result lies directly in that directory. Example: "src\Foo.java" has its
     * last '\' at index 3, so the name becomes "Foo.java"; with no separator both indexes are -1,
     * max + 1 is 0, and the whole name is kept. A null fileName gives an empty name and is
     * rejected.
     */
    private static File resolveUploadFile(String baseDir, String fileName) throws IOException {
    	String name = fileName == null ? "" : fileName.substring(
    			Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
    	File base = new File(baseDir).getCanonicalFile();
    	File target = new File(base, name).getCanonicalFile();
    	// The canonical comparison also rejects "..", which resolves to base's parent, and ".",
    	// which resolves to base itself; in both cases the target's parent is not base.
    	if (name.length() == 0 || !base.equals(target.getParentFile())) {
    		throw new IOException("invalid upload file name: " + fileName);
    	}
    	return target;
    }

    /**
     * Copies in 1024-byte chunks until read stops returning a positive count; FileOutputStream
     * replaces any existing file of that name.
     */
    private void saveToFile(InputStream in,String sFileName) {
    	try {
            FileOutputStream out = new FileOutputStream(sFileName);
            byte[] buffer = new byte[1024];

            int count = 0;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }

            out.close();
        } catch (Exception ex) {
            System.err.println("save file=" + sFileName + " fail!" +
                ex.getMessage());
            throw new RuntimeException(ex);
        }
	}
}
