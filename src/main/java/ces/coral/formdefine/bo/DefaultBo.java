/*
 * Handles a form request without plugins or transaction control: execute dispatches on the
 * document's request status to a Dbo insert, update, delete or load, then on its show status to
 * one of the field-recomputing methods, and finally calls _default. The reset methods differ only
 * in where a field's starting value comes from before any calculator configured on that field
 * overwrites it. doMonitor separately chooses the show status by comparing a request-supplied id
 * with the value of a key field.
 */
package ces.coral.formdefine.bo;

import ces.coral.exception.CESException;
import ces.coral.formdefine.db.Dbo;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.tag.RepeatMonitor;
import ces.coral.formdefine.vpm.ICalculator;

/**
 * 功能:动作流程控制，不处理条件
 * 
 */
public class DefaultBo implements CommonBo, RepeatMonitor {

	/**
	 * 功能--进行insert操作
	 * po
	 */
	public void insert(FormDocumentPo po) throws CESException {
		// A new Dbo is created for each operation and nothing in this class keeps it between
		// calls.
		Dbo dbo = new Dbo();
		dbo.insert(po);
	}

	/**
	 * 功能--进行save操作
	 * po
	 */
	public void save(FormDocumentPo po) {
	}
	
	/**
	 * 功能--进行update操作
	 * po
	 */
	public void update(FormDocumentPo po) throws CESException {
		Dbo dbo = new Dbo();
		dbo.update(po);
	}

	/**
	 * 功能--进行delete操作
	 * po
	 */
	public void delete(FormDocumentPo po) throws CESException {
		Dbo dbo = new Dbo();
		dbo.delete(po);	
	}

	/**
	 * 功能--进行select操作
	 * po
	 */
	public void select(FormDocumentPo po) throws CESException {
		Dbo dbo = new Dbo();
		dbo.load(po);
	}

	
	/**
	 * 功能--进行load操作
	 * po
	 */
	public Object load(Object pojo) {
		// Nothing is loaded: the argument is returned unchanged, and the cast only throws when it
		// is not a FormDocumentPo.
		FormDocumentPo po = (FormDocumentPo) pojo;
		return pojo;
	}

	/**
	 * 主方法，在里面通过判断状态定义所有接口的方法调用顺序
	 * po
	 */
	public void execute(String status,Object po) throws CESException {
		// Same two-stage dispatch as BusiBo, calling Dbo directly with no commit or rollback here;
		// the prefix checks again keep edit-reset2 and edit-allreset ahead of edit-reset, with
		// plain edit last.
		FormDocumentPo fdpo = (FormDocumentPo) po;
		if(fdpo.getRequestStatus() != null && fdpo.getRequestStatus().startsWith("insert")){
			try {
				insert(fdpo);
			} catch (CESException ex3) {
				ex3.printStackTrace();
				throw new CESException(ex3.getMessage());
			}
		}else if(fdpo.getRequestStatus() != null && fdpo.getRequestStatus().startsWith("update")) {
			update(fdpo);
		} else if(fdpo.getRequestStatus() != null && fdpo.getRequestStatus().startsWith("delete")) {
			delete(fdpo);
		} else if(fdpo.getRequestStatus() != null && fdpo.getRequestStatus().startsWith("query")) {
			select(fdpo);
		}


		if(fdpo.getShowStatus() != null && fdpo.getShowStatus().startsWith("reset")){
			reset(fdpo);
		} else if(fdpo.getShowStatus() != null && fdpo.getShowStatus().startsWith("edit-reset2")){
			reset2(fdpo);
		} else if(fdpo.getShowStatus() != null && fdpo.getShowStatus().startsWith("edit-allreset")){
			allreset(fdpo);
		} else if(fdpo.getShowStatus() != null && fdpo.getShowStatus().startsWith("edit-reset")){
			reset(fdpo);
		} else if(fdpo.getShowStatus() != null && fdpo.getShowStatus().startsWith("keep")){
			calculate(fdpo);
		} else if(fdpo.getShowStatus() != null && fdpo.getShowStatus().startsWith("edit")){
			do_edit(fdpo);
		} else {
			do_else(fdpo);
		}

		_default(fdpo);

	}
	/**
	 * 默认处理，缺省不作处理
	 * po
	 */
	public void  _default(FormDocumentPo po) throws CESException {
		//TODO:现在缺省状态下的处理????
		
	}
	public void do_edit(FormDocumentPo po) throws CESException {
		this.calculate(po);
	}

	public void do_else(FormDocumentPo po) throws CESException {
	}

	/**
	 * 公式应用：初始化默认值，并重新计算
	 * po
	 */
	public void allreset(FormDocumentPo po) throws CESException {
		// Fields are processed in index order, so a calculator on field i sees earlier fields
		// already reset and recalculated but later fields still holding their previous values.
		FieldPo field = null;
		String calclass = null, calvalue = null;
		for (int i = 0; i < po.getFieldCount(); i++) {
			field = po.getField(i);
			field.setValue(field.getDefaultValue());

			calclass = field.getAttrib("system-calculator-class");
			if (calclass != null) {
				calvalue = field.getAttrib("system-calculator-value");
				try {
					// The calculator class is loaded and instantiated again for every field that
					// names one, and its result replaces the value just assigned. Any failure,
					// including a class that is not an ICalculator, becomes a CESException with a
					// fixed message, the cause only printed.
					ICalculator cal = (ICalculator) Class.forName(calclass)
							.newInstance();
					field.setValue(cal.calculate(po, field, calvalue));
				} catch (Exception ex1) {
					ex1.printStackTrace();
					throw new CESException("计算域赋值出错！");
				}
			}
		}

	}

	/**
	 *公式应用：按请求参数或默认值重新初始化域，并重新计算 po
	 */
	public void reset(FormDocumentPo po) throws CESException {
		FieldPo field = null;
		String calclass = null, calvalue = null;
		for (int i = 0; i < po.getFieldCount(); i++) {
			field = po.getField(i);
			// A request parameter, when present, wins over the default, and an empty string counts
			// as present: a field qty with default '1' and request qty='' is set to '' before
			// calculation.
			if (po.getRequest().getParameter(field.getName()) == null) {
				field.setValue(field.getDefaultValue());
			} else {
				field.setValue(po.getRequest().getParameter(field.getName()));
			}

			calclass = field.getAttrib("system-calculator-class");
			if (calclass != null) {
				calvalue = field.getAttrib("system-calculator-value");
				try {
					ICalculator cal = (ICalculator) Class.forName(calclass)
							.newInstance();
					field.setValue(cal.calculate(po, field, calvalue));
				} catch (Exception ex1) {
					ex1.printStackTrace();
					throw new CESException("计算域赋值出错！");
				}
			}
		}

	}

	/**
	 *公式应用：优先使用默认值重新初始化域，否则取请求参数，并重新计算
     * po
	 */
	public void reset2(FormDocumentPo po) throws CESException {
		FieldPo field = null;
		String calclass = null, calvalue = null;
		for (int i = 0; i < po.getFieldCount(); i++) {
			field = po.getField(i);
			// A non-empty default always wins; otherwise the request parameter is used if present,
			// and if neither applies the field keeps its current value. For example default '1'
			// gives '1' even when the request sends qty=5.
			if (field.getDefaultValue()!=null && !"".equals(field.getDefaultValue())) {
				field.setValue(field.getDefaultValue());
			} else {
				if(po.getRequest().getParameter(field.getName()) != null)
					field.setValue(po.getRequest().getParameter(field.getName()));
			}
			
			calclass = field.getAttrib("system-calculator-class");
			if (calclass != null) {
				calvalue = field.getAttrib("system-calculator-value");
				try {
					ICalculator cal = (ICalculator) Class.forName(calclass)
							.newInstance();
					field.setValue(cal.calculate(po, field, calvalue));
				} catch (Exception ex1) {
					ex1.printStackTrace();
					throw new CESException("计算域赋值出错！");
				}
			}
		}

	}

	/**
	 * 公式应用：重新计算已存在值的单据域
	 * po
	 */
	public void calculate(FormDocumentPo po) throws CESException {
		FieldPo field = null;
		String calclass = null, calvalue = null;
		// Only fields with a system-calculator-class attribute change; every other field keeps its
		// value.
		for (int i = 0; i < po.getFieldCount(); i++) {
			field = po.getField(i);
			calclass = field.getAttrib("system-calculator-class");
			if (calclass != null) {
				calvalue = field.getAttrib("system-calculator-value");
				try {
					ICalculator cal = (ICalculator) Class.forName(calclass)
							.newInstance();
					field.setValue(cal.calculate(po, field, calvalue));
				} catch (Exception ex1) {
					ex1.printStackTrace();
					throw new CESException("计算域赋值出错！");
				}
			}
		}
	}

	/**
	 * 功能：根据请求参数c_status、o_status、f_name、f_id设置单据的显示状态 po
	 */
	public void doMonitor(FormDocumentPo po) {
		// The current show status is the fallback for c_status, while o_status falls back to
		// report and f_name to the id column.
		String oldStatus = po.getShowStatus();
		String cStatus = po.getRequest().getParameter("c_status");
		if (cStatus == null)
			cStatus = oldStatus;
		String oStatus = po.getRequest().getParameter("o_status");
		if (oStatus == null)
			oStatus = "report";
		String dbfield = po.getRequest().getParameter("f_name");
		if (dbfield == null)
			dbfield = "id";
		// The field is looked up by database column name; when no field has that column the form
		// is set to report display whatever c_status and o_status say.
		FieldPo fpo = po.getFieldByDb(dbfield);
		if (fpo != null) {
			String value = po.getRequest().getParameter("f_id");
			// An absent or empty f_id parameter falls back to the request attribute of the same
			// name.
			if (value == null || "".equals(value))
				value = (String) po.getRequest().getAttribute("f_id");
			// Example: no f_name, f_id=42 and an id field holding '42' give c_status, or the old
			// status when c_status is absent; a held value of '43' gives o_status, or report when
			// o_status is absent.
			if (value != null && value.equals(fpo.getValue())) {
				po.setShowStatus(cStatus);
				if ("edit".equals(cStatus)) {
					//需定出个规则来处理表单中属性“输入类型”值为“通过HTTP请求获得”的域
				}
			} else
				po.setShowStatus(oStatus);
		} else
			po.setReport();
	}

	
}
