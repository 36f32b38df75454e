/*
 * Receives a multipart upload through SmartUpload, stores the uploaded files under "/upload" and
 * forwards to "addItem". A failure during initialisation, parsing or saving is only printed, so
 * the same forward is returned whether or not any files were stored.
 */
package ces.coral.tool.code.ui;

import ces.coral.upload.SmartUpload;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DeleteItemAction extends Action{
  public ActionForward execute(ActionMapping actionMapping,
                               ActionForm actionForm,
                               HttpServletRequest request,
                               HttpServletResponse response){
    int count=0;
    SmartUpload mySmartUpload=new SmartUpload();
    try{
      //Initialization
      mySmartUpload.initialize( request.getSession().getServletContext(), null, request, response, null );
      //Upload
      mySmartUpload.upload();
      //save
      count=mySmartUpload.save("/upload");
    }catch(Exception e){
      e.printStackTrace();
    }
    return actionMapping.findForward("addItem");
  }
}
