/*
 * Struts action that copies the pool and table names from a TransferForm into request attributes,
 * looks up that table's fields through the designer dictionaries, and forwards to "success".
 */
package ces.coral.designer.action;

import ces.coral.designer.form.TransferForm;
import ces.coral.designer.pojo.DataDictModel;
import ces.coral.designer.pojo.XmlPoolDataDict;
import ces.coral.designer.system.DataDictFactory;
import ces.coral.file.CesGlobals;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 将表单中的连接池名和表名放入请求属性中, 连同该表的字段(fields): 设计器数据字典(datadicts.xml)中
 * 第一个认识该表的字典给出的字段模型, 都不认识时为空。
 */
public class GetFieldsAction extends Action {

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		TransferForm transferForm = (TransferForm) form;
		String poolName = transferForm.getParent();
		String tableName = transferForm.getSon();
		request.setAttribute("poolName", poolName);
		request.setAttribute("tableName", tableName);
		// Both dictionary files are read from the CES home directory on every request.
		DataDictFactory factory = DataDictFactory.createInstance(CesGlobals.getCesHome() + "/datadicts.xml");
		XmlPoolDataDict.createInstance(CesGlobals.getCesHome() + "/datadict.xml");
		List fields = new Vector();
		// The loop stops only once fields is non-empty, so a dictionary that returns an empty list
		// does not end the search: with A giving null, B an empty list and C giving [f1], fields
		// ends as [f1].
		for (Iterator dicts = factory.getDataDictModelList().iterator(); dicts.hasNext() && fields.isEmpty();) {
			List dictFields = factory.createDataDict((DataDictModel) dicts.next()).getFieldModelList(poolName, tableName);
			if (dictFields != null)
				fields = dictFields;
		}
		// When no dictionary knows the table, fields is still the empty Vector rather than null,
		// so the page always receives a list.
		request.setAttribute("fields", fields);

		return mapping.findForward("success");
	}

}
