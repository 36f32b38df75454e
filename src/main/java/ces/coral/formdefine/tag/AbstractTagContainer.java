/*
 * Base JSP tag that loads a form's configured document object, works out its action and display
 * status, runs a business class on it, and publishes the results as request attributes. doStartTag
 * drives the fixed order initPo, ensureStatus, execute, bindGridData, bindListDatas, and each step
 * reads the po left by the one before. Request values are stored in the po under an INPUT_ prefix,
 * which ensureStatus later reads to find this form's action and status. The po is kept in page
 * scope under _PASS_PO_, so a later container tag on the same page merges its own configuration
 * into it instead of parsing the request again.
 */
package ces.coral.formdefine.tag;

import ces.architect.util.request.RequestParser;
import ces.coral.exception.CESException;
import ces.coral.file.CesGlobals;
import ces.coral.formdefine.bo.CommonBo;
import ces.coral.formdefine.config.ConfigSingleton;
import ces.coral.formdefine.errorreport.DefaultErrorReport;
import ces.coral.formdefine.errorreport.IErrorReport;
import ces.coral.formdefine.pojo.DataSourcePo;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.pojo.GridPo;
import ces.coral.formdefine.request.DefaultHttpRequestParser;
import ces.coral.formdefine.vo.CommonVo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description:标签内容容器基类，将调用标签的业务方法，并使用po进行信息的保持
 * </p>
 */
public abstract class AbstractTagContainer extends TagSupport implements
		ITagContainer
{
	protected static final Log log = LogFactory
			.getLog(AbstractTagContainer.class);

	/**
	 * Name of the request parameter that, in initPo, selects another configured data source for
	 * the form.
	 */
	public static final String GRID_DATA_SOURCE = "dataSource";

	protected String name;

	protected String parser;

	protected String formStatus;

	protected String showStatus;

	protected String reload;

	protected String configFile;

	/**
	 * Built or merged by initPo; every later step of doStartTag reads it.
	 */
	protected FormDocumentPo po;

	protected String bo;

	protected String bp;

	/**
	 * Set when the error reporter accepted a failure in doStartTag or ensureStatus; cleared at the
	 * start of each doStartTag.
	 */
	protected boolean haserr;

	protected IErrorReport er;

	/**
	 * Class name of an IErrorReport implementation; null or empty means DefaultErrorReport.
	 */
	protected String onerror = "";

	/**
	 * Previous status, read from the INPUT_system-<name>_status value; it decides whether a save
	 * becomes an insert or an update.
	 */
	protected String pstatus;

	protected CommonBo boInstance;

	/**
	 * 生成po并确定状态，然后调用业务类执行，最后把表格数据和列表数据绑定到request中。
	 * 出错时交给onerror指定的错误处理类（默认为DefaultErrorReport）。
	 */
	public int doStartTag() throws JspException {
		// Per-request state is reset first, since a JSP container may reuse a tag handler instance
		// across requests.
		boInstance = null;
		haserr = false;
		try {
			// The reporter is built before anything else because ensureStatus and the catch block
			// below both call it; a bad class name aborts the tag with a JspException.
			if (onerror != null && onerror.length() > 0) {
				er = (IErrorReport) Class.forName(onerror).newInstance();
			} else {
				er = new DefaultErrorReport();
			}
		} catch (Exception ex1) {
			throw new JspException(ex1);
		}
		try {
			System.out.println("AbstractTagContainer busiGroupName : "
					+ pageContext.getRequest().getParameter("busiGroupName"));
			// ensureStatus reads values that initPo stored in the po, and execute passes the
			// resulting request status to the business class.
			initPo(); // 生成Po
			ensureStatus(); // 确定状态
			execute(); // 根据状态执行

			bindGridData(); // 如果有gridpo项那么就进行绑定
			bindListDatas(); // 将列表数据放置到request中

			HttpServletRequest httpRequest = (HttpServletRequest) pageContext
					.getRequest();

			httpRequest.setAttribute("formDocumentPo", this.po);
		}
		// 给用户一个机会进行错误的处理
		catch (Exception ex) {
			// A failure in any step above skips the remaining bindings. The body is still
			// included, and haserr records only whether the reporter returned true.
			if (er.catchError(ex, pageContext.getRequest(), pageContext
					.getResponse())) {
				haserr = true;
			}
		}
		return EVAL_BODY_INCLUDE;
	}

	/**
	 * 把表格数据绑定到request中
	 */
	public void bindGridData() {
		List gridPos = po.getGridPos();
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		for (int i = 0; i < gridPos.size(); i++) {
			GridPo gridPo = (GridPo) gridPos.get(i);
			String gridName = gridPo.getGridName();
			// Attribute names are the grid name plus a fixed suffix, so two grids with the same
			// name overwrite each other's attributes.
			request.setAttribute(gridName + "DataSource", gridPo
					.getGridDataSourceVector());
			request.setAttribute(gridName + "EditDataSource", gridPo
					.getEditBoxDataSource());
			String editBox = gridPo.getEditBoxDataSource();
			// Turns a comma list into quoted array items: "a,b" gives ['a', 'b'] and an empty
			// string gives ['']. The edit-box source must be non-null here.
			editBox = editBox.replaceAll(",", "', '");
			request.setAttribute(gridName + "editBox", "['" + editBox + "']");
		}
	}

	/**
	 * 把List类型的数据放置到请求中
	 */
	public void bindListDatas() {
		Map listDataMap = po.getListDatas();
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();
		Iterator bindKeyIterator = listDataMap.keySet().iterator();
		while (bindKeyIterator.hasNext()) {
			Object bindObj = bindKeyIterator.next();
			// Keys may be any object; the attribute name is their String.valueOf form, and the
			// value is fetched again through getListData by that string.
			String bindKey = String.valueOf(bindObj);
			Object bindListData = po.getListData(bindKey);
			request.setAttribute(bindKey, bindListData);
		}
	}

	public FormDocumentPo getPo() {
		return po;
	}

	public String getShowStatus() {
		return showStatus;
	}

	/**
	 * True for a path into WEB-INF or META-INF (in any case, encoded or not), which the container
	 * keeps from clients but a forward would still serve.
	 */
	protected static boolean isPrivatePath(String url) {
		String u = url.replace('\\', '/');
		if (u.indexOf('?') >= 0)
			u = u.substring(0, u.indexOf('?'));
		try {
			// The query is dropped before decoding, so "/Web-Inf%2Fa.jsp?x=1" becomes
			// "/WEB-INF/A.JSP" and matches.
			u = java.net.URLDecoder.decode(u, "UTF-8").toUpperCase();
		} catch (Exception ex) {
			// A path that cannot be decoded counts as private.
			return true;
		}
		return u.indexOf("WEB-INF") >= 0 || u.indexOf("META-INF") >= 0;
	}

	/*
	 * 根据bo的类名创建业务类并按请求状态执行，
	 * 然后把各字段的值放入request中（整体为以name为键的vo，单个为name.字段名）。
	 */
	protected void execute() throws Exception {
		// bo must name a CommonBo with a public no-argument constructor. Field values are read
		// only after the business class returns, so the values it leaves in the po are what the
		// page sees.
		boInstance = (CommonBo) Class.forName(bo).newInstance();
		boInstance.execute(po.getRequestStatus(), po);

		CommonVo vo = new CommonVo();
		for (int i = 0; i < this.po.getFieldCount(); i++) {
			FieldPo field = this.po.getField(i);
			vo.setProperties(field.getName(), field.getValue());
		}
		// Fields are exposed twice: the whole vo under the form name, and each value as
		// name.fieldName, so form f with field id gives attribute f.id.
		pageContext.getRequest().setAttribute(name, vo);
		FieldPo fi = null;
		for (int i = 0; i < this.po.getFieldCount(); i++) {
			fi = this.po.getField(i);
			pageContext.getRequest().setAttribute(name + "." + fi.getName(),
					fi.getValue());

		}
	}

	/*
	 * 从配置文件中拿到这个form的po。
	 * 如果pageContext中已经有传递过来的po，那么与配置中的po合并；
	 * 否则由请求参数生成po，并放入pageContext中。
	 */
	protected void initPo() throws Exception {
		// 判断是不是存在了请求通过的Po
		Object o = pageContext.getAttribute("_PASS_PO_");
		// A po already in page scope means an earlier container tag on this page parsed the
		// request; it is merged with this form's configuration instead.
		if (o != null && o instanceof FormDocumentPo) {
			po = (FormDocumentPo) o;
			FormDocumentPo cpo = ConfigSingleton.getConfig(getConfigFile(),
					"true".equals(reload)).getFormDocumentPo(name);
			if (cpo == null) {
				throw new Exception("\u6ca1\u6709\u627e\u5230\u6b64form\u7684\u76f8\u5173\u914d\u7f6e\u9879\uff1a" + name);
			}

			// 设置dataSourcePo
			String dataSourceName = cpo.getDataSourceName();
			if (dataSourceName != null) {
				DataSourcePo dsPo = ConfigSingleton.getConfig(getConfigFile(),
						"true".equals(reload)).getDataSourcePo(dataSourceName);
				cpo.setDataSourcePo(dsPo);
			}
			// Fields are locked before unitField merges in the configured po, and the merged
			// result replaces po.
			po.lockField();
			po = po.unitField(cpo);
		} else {
			RequestParser parser = new DefaultHttpRequestParser();
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();
			/* request formbean written into a vo */
			CommonVo vo = (CommonVo) parser.getFormBean(null, (HttpServletRequest) pageContext.getRequest());
			/*
			 * get the static view as a form po, and fill the data into
			 * operational form_po
			 */
			po = parserPo(vo);
			// 获取dataSourcepo
			String dataSourceName = request.getParameter(GRID_DATA_SOURCE);
			// The requested data source is applied only when the parameter is present and the
			// configured po already has a data source.
			if (dataSourceName != null && po.getDataSourcePo() != null) {
				DataSourcePo dsPo = parserPo(dataSourceName);

				po.setDataSourcePo(dsPo);
			}

			// Request and response are kept in the po as objects, next to the INPUT_ values.
			po.setObject("request", pageContext.getRequest());
			po.setObject("response", pageContext.getResponse());

			// Stored in page scope, so the next container tag on this page takes the merge branch
			// above.
			pageContext.setAttribute("_PASS_PO_", po);
		}
		// Both branches end here, so name and plugin always override whatever the passed or
		// configured po held.
		po.setName(name);
		po.setBusiPluginName(bp);
	}

	/*
	 * get the status from global request
	 */
	protected void ensureStatus() {

		if (po != null) {
			// For form f these read the request values f_action, f_status and system-f_status,
			// which parserPo stored under the INPUT_ prefix.
			formStatus = (String) po.getObject("INPUT_" + name + "_action");

			showStatus = (String) po.getObject("INPUT_" + name + "_status");

			pstatus = (String) po.getObject("INPUT_" + "system-" + name
					+ "_status");

			log.debug("\u79c1\u6709\u8868\u72b6\u6001\u662f" + formStatus + " show" + showStatus + " \u524d\u72b6\u6001\u662f"
					+ pstatus);

			// Form-specific values take priority; the shared _action_ and _status_ parameters are
			// only the fallback.
			if (formStatus == null || "".equals(formStatus)) {
				formStatus = pageContext.getRequest().getParameter("_action_");
			}

			if (showStatus == null || "".equals(showStatus)) {
				showStatus = pageContext.getRequest().getParameter("_status_");
			}
			log.debug("\u5171\u6709\u540e\u8868\u72b6\u6001\u662f" + formStatus + " show" + showStatus + " \u524d\u72b6\u6001\u662f"
					+ pstatus);
			// 如果当前是保存状态的话，那么就需要分析前面的状态是什么：
			// 之前的状态是edit状态则按照更新来处理，其余可保存的状态按照插入处理
			if (formStatus != null && formStatus.startsWith("save")) {
				// The suffix after "save" is kept: with formStatus save2 and pstatus edit the
				// result is update2, and with pstatus new it is insert2.
				String msgst = (formStatus.substring(4, formStatus.length()));

				// reset的状态是需要重新开始插入的
				if (pstatus != null && pstatus.startsWith("edit-reset")) {
					formStatus = "insert" + msgst;
				} else if (pstatus != null && pstatus.startsWith("reset")) {
					formStatus = "insert" + msgst;
				}
				else if (pstatus != null && pstatus.startsWith("keep")) {
					formStatus = "insert" + msgst;
				}
				else if (pstatus != null && pstatus.startsWith("calculate")) {
					formStatus = "insert" + msgst;
				}

				else if (pstatus != null && pstatus.startsWith("edit")) {
					formStatus = "update" + msgst;
				} else if (pstatus != null && !pstatus.startsWith("close")
						&& !pstatus.startsWith("readonly")
						&& !pstatus.startsWith("report")) {
					// Any other previous status except close, readonly and report also inserts.
					formStatus = "insert" + msgst;
				} else if (pstatus != null && pstatus.startsWith("report")) {
					// For a previous report status, the main FormTag queries and stays in report
					// display, while any other container runs no action.
					if (this instanceof FormTag) {
						// 主表查询,显示Report状态
						formStatus = "query" + msgst;
						showStatus = "report";
					} else {
						// 子表,不查询
						formStatus = "";
						showStatus = "report";
					}
				} else {
					// 没有之前的状态，或者之前的状态是close、readonly
					formStatus = null;
					// Reached when pstatus is null, close or readonly: no action runs and the
					// reporter gets the error, but processing continues.
					log.error("\u4e0d\u80fd\u786e\u8ba4\u4fdd\u5b58\u64cd\u4f5c\u662f\u63d2\u5165\u6216\u66f4\u65b0\uff01\u524d\u9762\u7684\u72b6\u6001\u662f\uff1a" + pstatus);
					if (er
							.catchError(new CESException("\u4e0d\u80fd\u786e\u8ba4\u4fdd\u5b58\u64cd\u4f5c\u662f\u63d2\u5165\u6216\u66f4\u65b0\uff01\u524d\u9762\u7684\u72b6\u6001\u662f\uff1a"
									+ pstatus), pageContext.getRequest(),
									pageContext.getResponse())) {
						haserr = true;
					}
				}
			}
			log.debug("\u786e\u5b9a\u540e\u7684\u72b6\u6001\u662f" + formStatus + " show" + showStatus + " \u524d\u72b6\u6001\u662f"
					+ pstatus);

			// With neither an action nor a display status of its own, a nested container inherits
			// the display status of its parent container tag.
			if (formStatus == null && showStatus == null) {
				Tag tag = getParent();
				if (tag != null && (tag instanceof ITagContainer)) {
					showStatus = ((ITagContainer) tag).getShowStatus();
				}
			}
			log.debug("\u6700\u7ec8\u72b6\u6001\u662f" + formStatus + " show" + showStatus + " \u524d\u72b6\u6001\u662f"
					+ pstatus);
			if (po != null) {
				// showStatus feeds both the show and the normal status; formStatus becomes the
				// request status that execute passes to the business class.
				po.setShowStatus(showStatus);
				po.setRequestStatus(formStatus);
				po.setNormalStatus(showStatus);
			}
		}

	}

	// 未指定时，由CesHome去掉末尾15个字符得到应用根目录，再拼上当前JSP路径并把扩展名换成.xml
	public String getConfigFile() {
		// Computed only when no config file was set, then cached for later calls.
		if (this.configFile == null) {
			String appHome = CesGlobals.getCesHome().replace('\\', '/');
			// A trailing slash on the home directory is removed together with the 15 characters.
			if (appHome.charAt(appHome.length() - 1) == '/')
				appHome = appHome.substring(0, appHome.length() - 1
						- 15);
			else
				appHome = appHome.substring(0, appHome.length()
						- 15);
			appHome = appHome
					+ ((HttpServletRequest) pageContext.getRequest())
							.getServletPath();
			// Drops the last four characters of the servlet path, so /app/form.jsp gives
			// /app/form.xml.
			appHome = appHome.substring(0, appHome.length() - 4) + ".xml";
			configFile = appHome;
		}
		return this.configFile;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	/**
	 * Looks up a named data source in the same configuration as the form; reload passes true only
	 * for the exact string "true".
	 */
	private DataSourcePo parserPo(String dataSourceName) throws CESException {
		DataSourcePo dsPo = null;
		try {
			dsPo = ConfigSingleton.getConfig(getConfigFile(),
					"true".equals(reload)).getDataSourcePo(dataSourceName);
		} catch (CESException ex) {
			throw ex;
		}
		return dsPo;
	}

	private FormDocumentPo parserPo(CommonVo vec) throws CESException {
		FormDocumentPo po = null;
		try {
			po = ConfigSingleton.getConfig(getConfigFile(),
					"true".equals(reload)).getFormDocumentPo(name);
			po.getDataSourceName();
		} catch (CESException ex) {
			throw ex;
		}

		if (po == null)
			return null;
		/*
		 * fill the request values into the non-formular fields, and keep
		 * every request value in the po with the INPUT_ prefix
		 */
		FieldPo field;
		for (int i = 0; i < po.getFieldCount(); i++) {
			field = po.getField(i);
			// Formular fields keep their configured value; every other field takes the request
			// value of the same name.
			if (!"formular".equals(field.getType())) {
				field.setValue((String) vec.getProperties(field.getName()));
			}
		}
		// Every request value, field or not, is also stored as INPUT_key, which is where
		// ensureStatus finds the action and status.
		for (int i = 0; i < vec.getCount(); i++) {
			String key = vec.getKey(i);
			po.setObject("INPUT_" + key, vec.getProperties(key));

		}
		return po;
	}

	/**
	 * @param reload
	 *            The reload to set.
	 */
	public void setReload(String reload) {
		this.reload = reload;
	}

	public String getReload() {
		return reload;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ces.coral.formdefine.tag.ITagContainer#getFormStatus()
	 */
	public String getFormStatus() {
		return formStatus;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ces.coral.formdefine.tag.ITagContainer#getBo()
	 */
	public String getBo() {
		return bo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ces.coral.formdefine.tag.ITagContainer#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getOnerror() {
		return onerror;
	}

	/**
	 * @param onerror
	 *            The onerror to set.
	 */
	public void setOnerror(String onerror) {
		this.onerror = onerror;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ces.coral.formdefine.tag.ITagContainer#getParser()
	 */
	public String getParser() {
		return parser;
	}

	/**
	 * @param parser
	 *            The parser to set.
	 */
	public void setParser(String parser) {
		this.parser = parser;
	}

	/**
	 * @param bo
	 *            The bo to set.
	 */
	public void setBo(String bo) {
		this.bo = bo;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ces.coral.formdefine.tag.ITagContainer#getBp()
	 */
	public String getBp() {
		return bp;
	}

	/**
	 * @param bp
	 *            The bp to set.
	 */
	public void setBp(String bp) {
		this.bp = bp;
	}

}
