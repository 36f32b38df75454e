/*
 * Fills the fields of a FormDocumentPo from defaults or HTTP request parameters, recomputes
 * calculated fields, and picks the document's show status from request parameters. Each reset
 * method walks the fields in index order and first sets a base value. Then, if the field has a
 * "system-calculator-class" attribute, it loads that class by name, creates a new instance and
 * stores the result as the field's value. Calculators run inside the same loop and receive the
 * whole document. So a calculator sees the new values of earlier fields but the old values of
 * later ones.
 */
package ces.coral.formdefine.bo;

import ces.coral.exception.CESException;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.vpm.ICalculator;

/**
 * 业务处理对象
 */
public  class BaseBo  {
	public BaseBo() {
	}

	/**
	 * 将所有域恢复为默认值，并重新计算计算域
	 */
	public void  allreset(FormDocumentPo po,BoContext boContext,CustomerBP customerBP) throws CESException
	{
		// 页面变量
		FieldPo field = null;
		String calclass = null;
		String calvalue = null;
		for (int i = 0;i <po.getFieldCount();i++) {
			field = po.getField(i);
			field.setValue(field.getDefaultValue());

			// 恢复计算域初始值
			calclass = field.getAttrib("system-calculator-class");
			if (calclass != null) {
				calvalue = field.getAttrib("system-calculator-value");
				// Any failure here prints the trace and throws CESException with a fixed message.
				// This covers a missing class, a class that is not an ICalculator, a failed
				// instantiation or an error in calculate. Fields already processed keep their new
				// values.
				try {
					// newInstance needs an accessible no-argument constructor, and a class that
					// does not implement ICalculator fails the cast and lands in the catch below.
					ICalculator cal = (ICalculator) Class.forName(calclass).
							  newInstance();
					// The calculator result replaces the default just set.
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
	public void  reset(FormDocumentPo po,BoContext boContext,CustomerBP customerBP) throws CESException
	{
		FieldPo field = null;
		String calclass = null;
		String calvalue = null;
		for (int i = 0;i <po.getFieldCount();i++) {
			field = po.getField(i);
			// A parameter sent as an empty string is not null, so it overrides the default; only
			// an absent parameter falls back to it. Example: "amount=" sets the value to "" even
			// when the default is "0".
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
	public void  reset2(FormDocumentPo po,BoContext boContext,CustomerBP customerBP) throws CESException
	{
		FieldPo field = null;
		String calclass = null;
		String calvalue = null;
		for (int i = 0;i <po.getFieldCount();i++) {
			field = po.getField(i);
			// A null or empty default falls through to the request. If the request has no
			// parameter either, the field keeps whatever value it already had.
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
	public void  calculate(FormDocumentPo po,BoContext boContext,CustomerBP customerBP) throws CESException
	{
		// 页面变量
		FieldPo field = null;
		String calclass = null;
		String calvalue = null;
		// Unlike the reset methods, only calculated fields change; other fields keep their current
		// values.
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
	public void doMonitor(FormDocumentPo po,BoContext boContext,CustomerBP customerBP) {
		// Example: c_status=edit, no f_name, f_id=5, and the field mapped to db column "id" holds
		// "5", so the show status becomes "edit". If f_id does not match, it becomes o_status, or
		// "report" when that is absent.
		String oldStatus = po.getShowStatus();
		String cStatus = po.getRequest().getParameter("c_status");
		// Without c_status, the matching record keeps the existing show status.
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
			// An empty or missing f_id parameter falls back to a request attribute of the same
			// name. That attribute must be a String or the cast throws ClassCastException.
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
			// No field maps to the requested db column, so the whole document is shown as a report
			// regardless of f_id.
			po.setReport();
		}
	}
}
