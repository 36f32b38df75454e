/*
 * Renders a JSP body once per row of a data collection loaded for the configured data source, and
 * optionally once more as a blank insert row. doStartTag resets per-use state, may forward to a
 * redirect URL, loads the rows through Dbo and fills the first row into the shared form document
 * po. doAfterBody fills each following row, then decides on the insert row and flushes the
 * buffered body. Each filled row goes through the business object's monitor, which sets showStatus
 * and formStatus. doEndTag writes a hidden status input and clears po.
 */
package ces.coral.formdefine.tag;

import ces.coral.exception.CESException;
import ces.coral.formdefine.bo.CommonBo;
import ces.coral.formdefine.config.ConfigSingleton;
import ces.coral.formdefine.db.Dbo;
import ces.coral.formdefine.pojo.DataSourcePo;
import ces.coral.formdefine.pojo.FieldPo;
import ces.coral.formdefine.pojo.FormDocumentPo;
import ces.coral.formdefine.util.Constants;
import ces.coral.formdefine.vo.CommonVo;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

public class RepeatTag extends AbstractTagContainer implements BodyTag
{
	private DataCollection data;
	private String dataSource;
	private boolean insertflag = false;
	private String defaultOutPut = "&nbsp;";
	private int printCount = 0;
	protected BodyContent bodyContent;
	private final String SHOW_REDIRECT = "redirect";

	/**
	 * Forwards only when the redirect_url request parameter passes both URL checks and showStatus
	 * equals "redirect". If the forward throws, it falls back to an HTTP redirect; both failures
	 * are only printed.
	 */
	private void doRedirect()
	{
		String redirectUrl = pageContext.getRequest().getParameter(Constants.PAGE_REDIRECT_PM);
		String param = "";
		String nameconfig = "true";
		String sendvo = "true";

		if (redirectUrl != null && isLocalUrl(redirectUrl) && !isPrivatePath(redirectUrl))
		{
			if (SHOW_REDIRECT.equals(showStatus))
			{
				try
				{
					pageContext.forward(redirectUrl);
				} catch (Exception e1)
				{
					try
					{
						e1.printStackTrace();
						HttpServletResponse res = (HttpServletResponse) pageContext.getResponse();
						res.sendRedirect(redirectUrl);
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	private boolean isLocalUrl(String url)
	{
		String u = url.trim().replace('\\', '/');
		if (u.startsWith("//"))
			return false;
		for (int i = 0; i < u.length(); i++)
		{
			char c = u.charAt(i);
			if (c == '/' || c == '?' || c == '#')
				break;
			if (c == ':' || Character.isISOControl(c))
				return false;
		}
		return true;
	}

	public int doStartTag() throws JspException
	{
		// Tag handlers can be reused across uses, so every field carried between callbacks is
		// cleared before the parent start logic runs.
		printCount = 0;
		po = null;
		insertflag = false;
		boInstance = null;
		data = null;

		showStatus = null;
		formStatus = null;
		pstatus = null;
		haserr = false;

		if (bo == null)
			bo = "ces.coral.formdefine.bo.DefaultBo";

		super.doStartTag();
		try
		{
			doRedirect();
			Dbo dbo = new Dbo();
			DataSourcePo dspo = ConfigSingleton.getConfig(getConfigFile()).getDataSourcePo(this.dataSource);
			data = dbo.getDataCollection(po, dspo);
		} catch (Exception ex)
		{
			ex.printStackTrace();

			// An exception sets haserr only when the error handler reports it handled. Either way
			// data may remain null, which skips the body.
			if (er.catchError(ex, pageContext.getRequest(), pageContext.getResponse()))
			{
				haserr = true;
			}
		}

		if (data == null)
			return SKIP_BODY;
		// With no rows, the body can still run once as an insert row.
		if (!data.next())
		{
			return this.checkAllowInsert();
		} else
		{
			this.initFdpo();
		}
		printCount++;
		return EVAL_BODY_BUFFERED;
	}

	/**
	 * Instantiates the class named by bo reflectively, which needs a public no-argument
	 * constructor. The business action runs unless showStatus is "reset".
	 */
	protected void execute() throws Exception
	{
		log.debug("现在的repeat状态是:" + po.getRequestStatus() + "show " + po.getShowStatus());

		boInstance = (CommonBo) (Class.forName(bo)).newInstance();

		if (!"reset".equalsIgnoreCase(po.getShowStatus()))
		{
			boInstance.execute(po.getRequestStatus(), po);
		}
		
		// startsWith means any status beginning with "insert" qualifies. Only the first writable
		// field whose mapped column is a primary key is copied to "f_id".
		if(po.getRequestStatus()!=null && po.getRequestStatus().startsWith(Constants.FORM_STATUS_INSERT)){
			for(int i =0;i< po.getFieldCount();i++){
				FieldPo f = po.getField(i);
				if(!f.is_readonly() && f.getDatasource().getField(f.getDbfield()).ispk()){

					po.getRequest().setAttribute("f_id", f.getValue());
					if(po.getField("f_id") !=null){
						po.getField("f_id").setValue(f.getValue());
					}
					break;
				}
			}
			
		}
		
		// Field values are published twice: as one CommonVo under the tag name, and as separate
		// attributes such as "order.title" when name is "order".
		CommonVo vo = new CommonVo();
		for(int i =0;i<po.getFieldCount();i++){
			FieldPo field = po.getField(i);
			vo.setProperties(field.getName(), field.getValue());
		}
		pageContext.getRequest().setAttribute(this.name, vo);
		
		FieldPo fi =null;
		for(int i =0;i<po.getFieldCount();i++){
			fi = po.getField(i);
			pageContext.getRequest().setAttribute(this.name+"."+fi.getName(), fi.getValue());
		}
		log.debug("现在的r态是:" + po.getRequestStatus() + "show " + po.getShowStatus());
	}

	public int doAfterBody() throws JspException
	{
		// Each new row starts from the normal status, undoing any change the monitor made for the
		// previous row.
		po.setShowStatus(po.getNormalStatus());
		log.debug("执行setShowStatus(this.normalStatus)状态是:" + po.getRequestStatus() + "show " + po.getShowStatus());
		if (data.next())
		{
			this.initFdpo();
			printCount++;
			return EVAL_BODY_AGAIN;
		} else
		{
			// The insert row renders through EVAL_BODY_BUFFERED after the data rows. On the
			// following pass insertflag is already set, so this returns SKIP_BODY.
			int t = this.checkAllowInsert();
			if (t == SKIP_BODY)
			{
				// Output from every pass has built up in the same body content, so it is written
				// to the enclosing writer once, here.
				BodyContent bc = getBodyContent();
				if (bc != null)
				{
					try
					{
						if (getPreviousOut() != null)
						{
							getPreviousOut().write(bc.getString());
						}
					} catch (IOException ex)
					{
						ex.printStackTrace();
					}
				}
			}
			return t;

		}

	}

	/**
	 * insertflag limits the blank insert row to at most once per use of the tag.
	 */
	private int checkAllowInsert() throws JspException
	{
		// 判断是否需要显示一条插入记录
		if (po.isForInsert() && !insertflag)
		{
			insertflag = true;
			this.initFdpoInsert();
			printCount++;
			return EVAL_BODY_BUFFERED;
		} else
		{
			return SKIP_BODY;
		}
	}

	private void executeMonitor()
	{
		// boInstance must already hold an object implementing RepeatMonitor; otherwise the cast or
		// the call throws.
		RepeatMonitor repeatMonitor = (RepeatMonitor) boInstance;
		repeatMonitor.doMonitor(po);
		// The statuses are captured before the insert-mode change from "edit" to "report", which
		// affects only po.
		showStatus = po.getShowStatus();
		formStatus = po.getRequestStatus();

		if (po.isForInsert())
		{
			if ("edit".equals(po.getShowStatus()))
			{
				po.setShowStatus("report");
			}
		}
		log.debug("执行监视后状态是:" + po.getRequestStatus() + "show " + po.getShowStatus());
	}

	private void initFdpo() throws JspException
	{
		// A column can feed several form fields, and each field bound to this data source and
		// column gets the row value.
		for (int i = 0; i < data.getFieldCount(); i++)
		{
			String key = data.getFieldName(i);

			List list = po.getAllFieldByDataSource(this.dataSource, key);

			for (int j = 0, count = list.size(); j < count; j++)
			{
				((FieldPo) list.get(j)).setValue(data.getFieldValue(key));
			}

		}
		executeMonitor();
	}

	/**
	 * Only the single field returned per column is blanked. The business object's "reset" then
	 * runs, and the row is shown in "edit" without calling the monitor.
	 */
	private void initFdpoInsert() throws JspException
	{
		for (int i = 0; i < data.getFieldCount(); i++)
		{
			String key = data.getFieldName(i);
			
			FieldPo field = po.getFieldByDataSource(this.dataSource, key);
			if (field != null)
			{
				field.setValue("");
			}
		}
		try
		{
			boInstance.execute("reset",  po);
		} catch (CESException ex)
		{
			throw new JspException(ex);
		}
		showStatus = "edit";

	}

	public int doEndTag() throws JspException
	{
		// After an error, the previous status is kept and the error flag is passed to a parent
		// container tag.
		showStatus = po.getNormalStatus();
		if (haserr)
		{
			showStatus = pstatus;
			Tag tag = this.getParent();
			if (tag != null)
				if (tag instanceof AbstractTagContainer)
					((AbstractTagContainer) tag).haserr = true;
		}
		try
		{
			// When no row and no insert row rendered, "&nbsp;" is printed instead.
			if (printCount == 0)
			{
				pageContext.getOut().print(defaultOutPut);
			}
			// The input name is "system-" plus the tag name plus "_status"; for name "order" that
			// gives "system-order_status".
			pageContext.getOut().print(
					"<input type=hidden wodth=0 height=0 name=" + Constants.CONFIG_PARAMETER_SYSTEM + name + Constants.SHOW_STATUS + " value=" + showStatus + ">");
		} catch (IOException ex)
		{
			this.log.error(ex);
		}
		po = null;
		return EVAL_PAGE;
	}

	/*************************** get set 方法部分 ************************************************/

	public String getDataSource()
	{
		return dataSource;
	}

	public void setDataSource(String dataSourceName)
	{
		this.dataSource = dataSourceName;
	}

	/**
	 * @return 返回 po。
	 */
	public FormDocumentPo getPo()
	{
		return po;
	}

	public String getShowStatus()
	{
		return showStatus;
	}

	public String getParser()
	{
		return parser;
	}

	public void setParser(String parser)
	{
		this.parser = parser;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setConfigFile(String configFile)
	{
		this.configFile = configFile;
	}

	public BodyContent getBodyContent()
	{
		return bodyContent;
	}

	public void setBodyContent(BodyContent bodyContent)
	{
		this.bodyContent = bodyContent;
	}

	/**
	 * Throws if bodyContent is null, which doAfterBody guards against.
	 */
	public JspWriter getPreviousOut()
	{
		return bodyContent.getEnclosingWriter();
	}

	public void doInitBody()
	{
	}

	public void release()
	{
		this.bodyContent = null;
		super.release();
	}

}
