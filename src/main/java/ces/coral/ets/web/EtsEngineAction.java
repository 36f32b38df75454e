/*
 * Struts action that answers a request for the codes of a kind under a parent code with a single
 * plain-text line. It decodes the kind name, takes the level from levelNum or derives it from the
 * kind's rule and the length of the parent code, queries the engine, and writes name$=code pairs
 * joined by ';'.
 */
package ces.coral.ets.web;

import ces.coral.ets.EtsCode;
import ces.coral.ets.EtsEngine;
import ces.coral.ets.EtsEngineFactory;
import ces.coral.ets.EtsKind;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EtsEngineAction extends Action {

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
		// Reading the bytes back as GB2312 restores Chinese kind names when the parameter was
		// decoded as ISO-8859-1. A missing etsKindName throws NullPointerException here.
		byte[] bytes = rawKindName.getBytes("iso-8859-1"); // 按iso-8859-1取出原始字节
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
			// The first rule segment is never added. For "11#2#2#3#4" and a 4-character parent
			// code the sums run 2, then 4, so the level is 2; a length that matches no sum leaves
			// the level at 0.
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

		List etsCodes = etsEngine.getEtsCodes(etsKindName, parentCode, level);
		Iterator iteEtsCodes = etsCodes.iterator();
		while (iteEtsCodes.hasNext()) {// 将List转换为字符串
			EtsCode etsCode = (EtsCode) iteEtsCodes.next();
			String codeResource = etsCode.getEtsName()+"$="+etsCode.getEtsCode()+";";
			returnValue += codeResource;
		}
		if (returnValue.length() > 0) {
			// Drops the trailing ';', e.g. "A$=01;B$=02;" becomes "A$=01;B$=02".
			returnValue = returnValue.substring(0, returnValue.length() - 1);
		}
		response.setContentType("text/plain;charset=GBK");
		response.getWriter().write(returnValue);// 将转换完的字符串数据传回客户端
		response.getWriter().flush();

		// The response is already written, so there is no forward.
		return null;
	}
}
