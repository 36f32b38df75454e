/*
 * Struts action with the same kind-name decoding and level derivation as EtsEngineAction. Whatever
 * the parameters, it replies with a fixed two-entry string in the same name$=code format.
 */
package ces.coral.ets.web;

import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsKind;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TestEtsEngineInCoralAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String result = "";
		String returnValue = "";
		/**
		 *  任务1：从request对象中取出传入的参数或属性
		 */
		String rawKindName = "";
		String etsKindName = "";
		rawKindName = request.getParameter("etsKindName"); // 从请求参数中取出代码集合
		byte[] bytes = rawKindName.getBytes("iso-8859-1"); // 按iso-8859-1取出原始字节
		// Same ISO-8859-1 to GB2312 re-decoding as EtsEngineAction; a missing etsKindName throws
		// NullPointerException.
		etsKindName = new String(bytes, "gb2312"); // 按gb2312重新解码
		
		String parentCode = request.getParameter("parentCode");//上级代码
		
		String levelStr = request.getParameter("levelNum");//	代码级别
		int level = 0;
		
		EtsEngine etsEngine = EtsEngineFactory.createEtsEngine();
		if (levelStr == null || levelStr.trim().length() == 0) {
			/**
			 * 未传入代码级别时，根据代码集合规则和上级代码长度推算出代码级别。
			 */
			// 取出代码集合规则，如：11#2#2#3#4
			EtsKind etsKind = etsEngine.getEtsKind(etsKindName);
			String codeRule = etsKind.getKindRule();
			String[] rule = codeRule.split("#");
			int[] steps = new int[rule.length];
			for (int i = 0; i < rule.length; i++) {
				steps[i] = Integer.valueOf(rule[i]);
			}
			int sum = 0;
			int codeLength = parentCode.length();
			// Sums the rule segments after the first, as EtsEngineAction does. With "11#2#2#3#4",
			// a 7-character parent code gives level 3 and a 6-character one leaves the level at 0.
			for (int i = 0; i < steps.length - 1; i++) {
				sum += steps[i + 1];
				if (sum == codeLength) {
					level = i + 1;
					break;
				}
			}
		} else {
			level = Integer.valueOf(levelStr);
		}

		// Two entries split by ';', each one a name, then '$=', then a code.
		returnValue="上海$=01;北京$=02";

		// Only the character encoding is set; unlike EtsEngineAction, no content type is sent.
		response.setCharacterEncoding("GBK");
		response.getWriter().write(returnValue);// 将字符串数据传回客户端
		response.getWriter().flush();

		return null;
	}
}
