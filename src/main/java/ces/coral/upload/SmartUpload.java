/*
 * Parses a multipart request and saves its uploaded files under a directory of the web
 * application. initialize must come first, since upload reads the request and save resolves the
 * folder through the servlet context. upload collects the file items, and save writes them out
 * under their own file names.
 */
package ces.coral.upload;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;

/**
 * 接收multipart/form-data请求中上传的文件, 并保存到应用下的目录
 */
public class SmartUpload
{
	private ServletContext context;

	private HttpServletRequest request;

	/**
	 * Only file items with a non-empty name are kept, and repeated upload calls append to this
	 * list.
	 */
	private List files = new ArrayList();

	/**
	 * session, response与out不使用, 可传null
	 */
	public void initialize(ServletContext context, HttpSession session,
			HttpServletRequest request, HttpServletResponse response, JspWriter out)
	{
		this.context = context;
		this.request = request;
	}

	/**
	 * 解析请求, 取出其中带文件名的文件项
	 */
	public void upload() throws SmartUploadException
	{
		try
		{
			Iterator it = new DiskFileUpload().parseRequest(request).iterator();
			while (it.hasNext())
			{
				FileItem item = (FileItem) it.next();
				if (!item.isFormField() && item.getName() != null && item.getName().length() > 0)
				{
					files.add(item);
				}
			}
		}
		catch (FileUploadException e)
		{
			throw new SmartUploadException(e.getMessage());
		}
	}

	/**
	 * 把上传的文件按原文件名保存到应用下的dir目录(不存在则创建), 返回保存的文件数
	 */
	public int save(String dir) throws SmartUploadException
	{
		File folder = new File(context.getRealPath(dir));
		folder.mkdirs();
		int count = 0;
		for (int i = 0; i < files.size(); i++)
		{
			FileItem item = (FileItem) files.get(i);
			String name = item.getName();
			// 浏览器可能送来带路径的文件名, 只取最后一段
			name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
			// A rejected name stops the loop, so files before it are already written and no count
			// is returned.
			if (isServerScript(name))
			{
				throw new SmartUploadException("不允许上传的文件类型: " + name);
			}
			try
			{
				item.write(new File(folder, name));
			}
			catch (Exception e)
			{
				throw new SmartUploadException(e.getMessage());
			}
			count++;
		}
		return count;
	}

	/**
	 * 判断文件名是否为容器会执行的脚本类型
	 */
	private static boolean isServerScript(String name)
	{
		String n = name.toLowerCase(Locale.ENGLISH);
		// Trailing dots and spaces are dropped first, so "Page.JSP. " is checked as "page.jsp" and
		// matches.
		while (n.endsWith(".") || n.endsWith(" "))
		{
			n = n.substring(0, n.length() - 1);
		}
		return n.endsWith(".jsp") || n.endsWith(".jspx") || n.endsWith(".jspf")
				|| n.endsWith(".jsw") || n.endsWith(".jsv");
	}
}
