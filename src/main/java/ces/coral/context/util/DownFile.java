/*
 * Streams a file from disk to an HTTP response as a download, on its own thread. All three fields
 * must be set, through the checked constructor or the setters, before run. run works out the
 * content type and header file name, then copies the file in 1024-byte blocks and closes each
 * opened stream in its finally block. Errors are only printed and never rethrown.
 */
package ces.coral.context.util;

import ces.coral.context.PropertyUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * Sends a file to the client as an attachment.
 */
public class DownFile extends Thread{
	private String strPath;

	private HttpServletResponse response;

	private String fileName;
	
	public DownFile(String strPath,HttpServletResponse response,String fileName) throws NullPointerException{
		if(strPath == null || response == null || fileName == null)
			throw new NullPointerException("have null param in constructor of DownFile class");
		this.strPath = strPath;
		this.response = response;
		this.fileName = fileName;
	}
	
	public DownFile(){}
	
	public void run(){
		ServletOutputStream servletOut = null;
		DataInputStream in = null;
		FileInputStream fin = null;
		long fileSize;
		long lgEnd;
		int bSize;
		try{
			File file = new File(strPath);
			fin = new FileInputStream(file);
			in = new DataInputStream(fin);
			
			// Only this local copy is re-encoded for the header; the fileName field keeps its
			// value.
			String fileName = getFileName();
			
			String contentType = URLConnection.getFileNameMap().getContentTypeFor(fileName);
			
			if(contentType==null){
				// Names the map does not know fall back to the text after the first dot, so
				// "a.tar.gz" gives "application/tar.gz". With no dot, indexOf returns -1 and the
				// whole name is used.
				String fileType = fileName.substring(fileName.indexOf(".")+1);
				contentType = "application/" + fileType;
			}

			PropertyUtil pu = new PropertyUtil();
			// The "code.download" value must be non-null here, or the call throws and run stops
			// after printing the trace.
			if (pu.getProperty("code.download").equals("1"))
			{
				// re-encode the GBK file name bytes as ISO-8859-1 for the header
				fileName = new String(fileName.getBytes("GBK"),"ISO-8859-1");
			}
			response.setHeader("Content-disposition", "attachment;filename=" + fileName);
			
			response.setContentType(contentType);
			
			servletOut = response.getOutputStream();
			
			fileSize = file.length();
			response.setHeader("Content-Length",fileSize+"");
			lgEnd=0;
			bSize=1024;
			byte[] b=new byte[bSize];
			while (lgEnd < fileSize) {
				lgEnd +=bSize;
				if (lgEnd > fileSize) {
					// last, shorter block
					byte[] leftpart=new byte[bSize-(int)(lgEnd - fileSize)];
					in.readFully(leftpart);
					servletOut.write(leftpart);
				}
				else{
					in.readFully(b);
					servletOut.write(b);
				}
			}
			// Streams are closed in the finally block, on success or failure.
			servletOut.flush();
		} catch(IOException ex){
			ex.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();		
		} finally {
			if(servletOut != null) try{ servletOut.close(); }catch(IOException ex){ ex.printStackTrace(); }
			if(in != null) try{ in.close(); }catch(IOException ex){ ex.printStackTrace(); }
			if(fin != null) try{ fin.close(); }catch(IOException ex){ ex.printStackTrace(); }
		}
	}
	public String getStrPath() {
		return strPath;
	}
	public void setStrPath(String strPath) {
		this.strPath = strPath;
	}
	public HttpServletResponse getResponse() {
		return response;
	}
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	

}
