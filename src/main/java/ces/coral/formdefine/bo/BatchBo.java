/*
 * Runs one request against a FormDocumentPo. execute first performs a database operation chosen by
 * the request status prefix, then prepares field values according to the show status prefix, then
 * calls the _default hook. Database work goes through a new Dbo for each call. The value
 * preparation methods match BaseBo's but take only the document: they set field values from
 * defaults or request parameters and rerun calculator classes named by the
 * "system-calculator-class" attribute. doMonitor chooses the show status from the c_status,
 * o_status, f_name and f_id request parameters.
 */
package ces.coral.formdefine.bo;

import ces.architect.util.bo.CommBo;
import ces.coral.exception.CESException;
import ces.coral.formdefine.db.Dbo;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.tag.RepeatMonitor;
import ces.coral.formdefine.vpm.ICalculator;

public class BatchBo extends CommBo implements CommonBo,RepeatMonitor{

	public BatchBo() {
	}
    
	/**
	 * Each operation builds its own Dbo, so no Dbo instance is shared between calls.
	 */
	public void insert(FormDocumentPo po) throws CESException {
		Dbo dbo = new Dbo();
	    dbo.insert(po);		
	}	
	
    public void save(FormDocumentPo po) {
    }



	public void update(FormDocumentPo po) throws CESException {
		Dbo dbo = new Dbo();
	    dbo.update(po);				
	}
	
	public void delete(FormDocumentPo po) throws CESException {
		Dbo dbo = new Dbo();
	    dbo.delete(po);				
	}
	
	public void select(FormDocumentPo po) throws CESException {
		Dbo dbo = new Dbo();
	    dbo.load(po);		
	}

    /**
     * Returns its argument unchanged; the cast throws ClassCastException if it is not a
     * FormDocumentPo.
     */
    public Object load(Object pojo) {

        FormDocumentPo po = (FormDocumentPo)pojo;
        return pojo;
    }	

	public void execute(String status, Object po) throws CESException {
		FormDocumentPo fdpo = (FormDocumentPo)po;
		/*******数据处理部分************************************************************/
		if(fdpo.getRequestStatus()!=null && fdpo.getRequestStatus().startsWith("insert")){
			// An insert failure is printed and rethrown as a new CESException carrying only the
			// original message.
			try {
				insert(fdpo);
			}catch(CESException ex3){
				ex3.printStackTrace();
				throw new CESException(ex3.getMessage());
			}				
		}else if(fdpo.getRequestStatus()!=null && fdpo.getRequestStatus().startsWith("update")){
			update(fdpo);
		}else if(fdpo.getRequestStatus()!=null && fdpo.getRequestStatus().startsWith("delete")){
			delete(fdpo);
		}else if(fdpo.getRequestStatus()!=null && fdpo.getRequestStatus().startsWith("query")){
			select(fdpo);
		}
		/*******显示处理部分************************************************************/
		if(fdpo.getShowStatus()!=null && fdpo.getShowStatus().startsWith("reset")){
			reset(fdpo);					
		}else if(fdpo.getShowStatus()!=null && fdpo.getShowStatus().startsWith("edit-reset2")){
			reset2(fdpo);				
		}else if(fdpo.getShowStatus()!=null && fdpo.getShowStatus().startsWith("edit-allreset")){
			allreset(fdpo);				
		}else if(fdpo.getShowStatus()!=null && fdpo.getShowStatus().startsWith("edit-reset")){
			reset(fdpo);					
		}else if(fdpo.getShowStatus()!=null && fdpo.getShowStatus().startsWith("keep")){
			// "keep" leaves plain fields as they are and only recomputes calculated ones.
			calculate(fdpo);				
		}else if(fdpo.getShowStatus()!=null && fdpo.getShowStatus().startsWith("edit")){
			do_edit(fdpo);			
		}else{
			// A null or unmatched show status reaches do_else.
			do_else(fdpo);
		}
		// Runs after whichever branch ran, including for a null show status, as long as nothing
		// threw.
		_default(fdpo);
	}	
	
	/**
	 * Empty hook; a subclass can override it to act after the value step of every request.
	 */
	public void _default(FormDocumentPo po) throws CESException
	{
	}	
	
	/**
	 * Editing recomputes calculated fields without touching other values.
	 */
	public void do_edit(FormDocumentPo po) throws CESException
	{
		calculate(po);
	}
	/**
	 * Empty hook for show statuses that no branch matches.
	 */
	public void do_else(FormDocumentPo po) throws CESException
	{
	}	


	/**
	 * 将所有域恢复为默认值，并重新计算计算域
	 */
	public void  allreset(FormDocumentPo po) throws CESException
	{
		// 页面变量
		FieldPo field = null;
		String calclass = null;
		String calvalue = null;
		// Fields go in index order, so a calculator sees earlier fields' new values and later
		// fields' old ones.
		for (int i = 0;i <po.getFieldCount();i++) {
			field = po.getField(i);
			field.setValue(field.getDefaultValue());

			// 恢复计算域初始值
			calclass = field.getAttrib("system-calculator-class");
			if (calclass != null) {
				calvalue = field.getAttrib("system-calculator-value");
				// The calculator class is loaded by name and instantiated on every call. A missing
				// class, a non-ICalculator type, a missing no-argument constructor or an error in
				// calculate prints the trace and throws CESException with a fixed message. Earlier
				// fields are left already changed.
				try {
					ICalculator cal = (ICalculator) Class.forName(calclass).
							  newInstance();
					field.setValue(cal.calculate(po, field, calvalue));
				} catch (Exception ex1) {
					ex1.printStackTrace();
					throw new CESException("\u8ba1\u7b97\u57df\u8d4b\u503c\u51fa\u9519\uff01");
				}
			}
		}

	}	
	
	/**
	 * 优先使用请求参数，否则使用默认值，并重新计算计算域
	 */
	public void  reset(FormDocumentPo po) throws CESException
	{
		FieldPo field = null;
		String calclass = null;
		String calvalue = null;
		for (int i = 0;i <po.getFieldCount();i++) {
			field = po.getField(i);
			// An empty-string parameter counts as present and replaces the default; only an absent
			// parameter uses the default.
			if(po.getRequest().getParameter(field.getName())==null)
			    field.setValue(field.getDefaultValue());
			else
			    field.setValue(po.getRequest().getParameter(field.getName()));

			// 恢复计算域初始值
			calclass = field.getAttrib("system-calculator-class");
			if (calclass != null) {
				calvalue = field.getAttrib("system-calculator-value");
				try {
					ICalculator cal = (ICalculator) Class.forName(calclass).
							  newInstance();
					field.setValue(cal.calculate(po, field, calvalue));
				} catch (Exception ex1) {
					ex1.printStackTrace();
					throw new CESException("\u8ba1\u7b97\u57df\u8d4b\u503c\u51fa\u9519\uff01");
				}
			}
		}

	}	

	/**
	 * 优先使用非空默认值，否则使用请求参数，并重新计算计算域
	 */
	public void  reset2(FormDocumentPo po) throws CESException
	{
		FieldPo field = null;
		String calclass = null;
		String calvalue = null;
		for (int i = 0;i <po.getFieldCount();i++) {
			field = po.getField(i);
			// A default of null or "" defers to the request. With no parameter either, the field
			// keeps its prior value.
			if(field.getDefaultValue()!=null && !"".equals(field.getDefaultValue()))
			    field.setValue(field.getDefaultValue());
			//如果页面上有输入的框，那么还是用页面上的
			else if(po.getRequest().getParameter(field.getName())!=null)
			    field.setValue(po.getRequest().getParameter(field.getName()));

			// 恢复计算域初始值
			calclass = field.getAttrib("system-calculator-class");
			if (calclass != null) {
				calvalue = field.getAttrib("system-calculator-value");
				try {
					ICalculator cal = (ICalculator) Class.forName(calclass).
							  newInstance();
					field.setValue(cal.calculate(po, field, calvalue));
				} catch (Exception ex1) {
					ex1.printStackTrace();
					throw new CESException("\u8ba1\u7b97\u57df\u8d4b\u503c\u51fa\u9519\uff01");
				}
			}
		}

	}		

	/**
	 * 重新计算所有计算域
	 */
	public void  calculate(FormDocumentPo po) throws CESException
	{
		// 页面变量
		FieldPo field = null;
		String calclass = null;
		String calvalue = null;
		// Only fields with a calculator class change.
		for (int i = 0;i <po.getFieldCount();i++) {
			field = po.getField(i);

			// 恢复计算域初始值
			calclass = field.getAttrib("system-calculator-class");
			if (calclass != null) {
				calvalue = field.getAttrib("system-calculator-value");
				try {
					ICalculator cal = (ICalculator) Class.forName(calclass).
							  newInstance();
					field.setValue(cal.calculate(po, field, calvalue));
				} catch (Exception ex1) {
					ex1.printStackTrace();
					throw new CESException("\u8ba1\u7b97\u57df\u8d4b\u503c\u51fa\u9519\uff01");
				}
			}
		}
	}

	/**
	 * 依照 o_status, c_status, f_name, f_id 的次序，决定数据的展现方式
	 * @param po FormDocumentPo
	 */
	public void doMonitor(FormDocumentPo po) {
		// Example: c_status=edit, f_name=code, f_id=A7, and the field for db column "code" holds
		// "A7", so the show status becomes "edit". A different f_id gives o_status, or "report" if
		// o_status is absent.
		String oldStatus = po.getShowStatus();
		String cStatus = po.getRequest().getParameter("c_status");
		// A missing c_status keeps the current show status for the matching record.
		if (cStatus == null)
			cStatus = oldStatus;
		String oStatus = po.getRequest().getParameter("o_status");
		if (oStatus == null)
			oStatus = "report";
		String dbfield = po.getRequest().getParameter("f_name");
		if (dbfield == null)
			dbfield = "id";
		FieldPo fpo = po.getFieldByDb(dbfield);
		if (fpo != null) {
			String value = po.getRequest().getParameter("f_id");
			// Falls back to a request attribute when the f_id parameter is missing or empty; the
			// attribute must be a String.
			if (value == null || "".equals(value))
				value = (String)po.getRequest().getAttribute("f_id");

			// 是当前域显示当前状态
			if (value != null && value.equals(fpo.getValue())) {
				po.setShowStatus(cStatus);
				"edit".equals(cStatus);
			} else {
				po.setShowStatus(oStatus);
			}
		} else { // 没有该域，显示 report
			// No field maps to the column, so the document shows as a report.
			po.setReport();
		}
	}

}
