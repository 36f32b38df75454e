/*
 * Static helpers for tags: they read bean properties into display strings, build per-field format
 * objects from a comma-separated pattern list, and look up beans in page scopes. getDataFormat
 * produces the Object[] that the three-argument getObjectFields consumes index by index, so
 * pattern i applies to field name i. Reflection and lookup failures are logged through the shared
 * static log and rethrown as JspException.
 */
package ces.coral.tag.tree;

import ces.coral.lang.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.RequestUtils;

/**
 * 标签工具类，仅提供基本标准方法。
 *  
 *
 */
public class TagUtil {
	
	//日志对象
	protected static Log log = LogFactory.getLog(TagUtil.class);
	
	// 多个字段值的分割标识字符
	public final static String FIELD_STEP = ",";
	
	/**
	 * 取得业务属性对应的字段值的数组
	 * @param busiObj
	 * @param fieldNames
	 * @param formats
	 * @return
	 * @throws JspException
	 */
	public final static String[] getObjectFields(Object busiObj, String[] fieldNames, Object[] formats) throws JspException {
		//对象标识
		String[] fieldValues = new String[fieldNames.length];

		//依次取得各个字段值
		for(int i=0;i<fieldNames.length;i++){
			String fieldName = fieldNames[i];
			Object fieldObject = null;
			try {
				// PropertyUtils accepts bean property expressions. The three reflective failures
				// each get logged with their cause and rethrown as JspException, so a bad field
				// name aborts the whole array.
				fieldObject = PropertyUtils.getProperty(busiObj, fieldName);
			} catch (IllegalAccessException accessE) {
				log.error(accessE.getMessage(), accessE);
				throw new JspException(accessE.getMessage(), accessE);
			} catch (InvocationTargetException invE) {
				log.error(invE.getMessage(), invE);
				throw new JspException(invE.getMessage(), invE);
			} catch (NoSuchMethodException methodE) {
				log.error(methodE.getMessage(), methodE);
				throw new JspException(methodE.getMessage(), methodE);
			}

			//取得相应的对象的值
			String fieldValue = null;
			//根据字段类型进行处理：对Date和Number类型按格式进行格式化输出
			if (fieldObject instanceof String){
				//字段为字符串时
				fieldValue = (String)fieldObject;
			} else if (fieldObject instanceof java.util.Date) {
				//字段为日期时，以指定格式（缺省为yyyy-MM-dd）进行格式化输出
				DateFormat dateFormat = (DateFormat)formats[i];
				// A missing date format is replaced by yyyy-MM-dd and written back into the
				// caller's formats array, so later calls reuse that instance.
				if(dateFormat == null){
					dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					formats[i] = dateFormat;
				}
				
				java.util.Date dateObject = (java.util.Date) fieldObject;
				fieldValue = dateFormat.format(dateObject);
			} else if (fieldObject instanceof Number){
				//字段为数字时，以指定格式进行格式化输出，未指定格式时直接输出
				DecimalFormat decFormat = (DecimalFormat)formats[i];
				Number numObject = (Number)fieldObject;
				// With no pattern an Integer 42 gives "42"; with a DecimalFormat of "0.00" it
				// gives "42.00".
				if(decFormat == null){
					fieldValue = numObject.toString();
				} else {
					fieldValue = decFormat.format(numObject);
				}
			}

			// Values that are null or not String, Date or Number leave this slot null.
			fieldValues[i] = fieldValue;
		}

		//处理结束
		return fieldValues;
	}

	/**
	 * 取得业务属性对应的字段值的数组
	 * @param busiObj
	 * @param fieldNames
	 * @return
	 * @throws JspException
	 */
	public final static String[] getObjectFields(Object busiObj, String[] fieldNames) throws JspException {
		//对象标识
		String[] fieldValues = new String[fieldNames.length];

		//依次取得各个字段值
		for(int i=0;i<fieldNames.length;i++){
			String fieldName = fieldNames[i];
			Object fieldObject = null;
			try {
				// Same loop as the overload above, but with fixed handling: dates always use
				// yyyy-MM-dd and numbers use toString.
				fieldObject = PropertyUtils.getProperty(busiObj, fieldName);
			} catch (IllegalAccessException accessE) {
				log.error(accessE.getMessage(), accessE);
				throw new JspException(accessE.getMessage(), accessE);
			} catch (InvocationTargetException invE) {
				log.error(invE.getMessage(), invE);
				throw new JspException(invE.getMessage(), invE);
			} catch (NoSuchMethodException methodE) {
				log.error(methodE.getMessage(), methodE);
				throw new JspException(methodE.getMessage(), methodE);
			}

			//取得相应的对象的值
			String fieldValue = null;
			//根据字段类型进行处理：目前只对Date类型进行格式化输出
			if (fieldObject instanceof String){
				//字段为字符串时
				fieldValue = (String)fieldObject;
			} else if (fieldObject instanceof java.util.Date) {
				//字段为日期时，以yyyy-MM-dd格式进行格式化输出
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				java.util.Date dateObject = (java.util.Date) fieldObject;
				fieldValue = dateFormat.format(dateObject);
			} else if (fieldObject instanceof Number){
				fieldValue = fieldObject.toString();
			}
			
			fieldValues[i] = fieldValue;
		}

		//处理结束
		return fieldValues;
	}
	
	/**
	 * 取得属性格式对象：暂时只支持日期和数字两种格式
	 * @param fieldFormats
	 * @return
	 */
	public static Object[] getDataFormat(String fieldFormats){
		Object[] fieldFormatObjs = null;
		
		if(fieldFormats != null) {
			// Each piece is mapped in order: blank gives null, a piece containing yyyy gives a
			// SimpleDateFormat, and anything else gives a DecimalFormat. For example, "yyyy-MM-dd"
			// yields a date format and "0.00" a number format.
			String[] formatArray = StringUtil.split(fieldFormats, FIELD_STEP);
			fieldFormatObjs = new Object[formatArray.length];
			for(int i=0;i<formatArray.length;i++){
				String fieldFormat = formatArray[i];
				if(StringUtil.isBlank(fieldFormat)) {
					fieldFormatObjs[i] = null;
				} else if(fieldFormat.indexOf("yyyy")>=0){
					fieldFormatObjs[i] = new SimpleDateFormat(fieldFormat);
				} else {
					fieldFormatObjs[i] = new DecimalFormat(fieldFormat);
				}
			}
			
			return fieldFormatObjs;
		} else {
			return fieldFormatObjs;
		}
	}

	/**
	 * 从Session/Request空间取得业务对象对应的属性值
	 * @param pageContext
	 * @param name
	 * @param property
	 * @return
	 * @throws JspException
	 */
	public static Object lookup(
		PageContext pageContext,
		String name,
		String property)
		throws JspException
	{	
		Object busiObj = null;
		
		try {
			// A null scope is passed, leaving the choice of scope to the Struts lookup; failures
			// are logged, then rethrown unchanged.
			busiObj = RequestUtils.lookup(pageContext, name, property, null);			
			return busiObj;
		} catch (JspException jspE) {
			log.error(jspE.getMessage(), jspE);
			throw jspE;
		}
	}
}
