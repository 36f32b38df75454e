/*
 * Builds a nested text tree of a directory, where each node is a parenthesised, pipe-separated
 * record of name, path, type, three flags, size and a parenthesised child list. Each public String
 * method first checks that the root exists. It then opens the root node and hands one StringBuffer
 * to a recursive worker, which appends child nodes in place, and finally closes the root with
 * "))". The workers differ in what they keep: folders plus .draft or .jsp files, folders before
 * all files, folders only, or a flat list of .draft paths.
 */
package ces.coral.designer.util;

import java.io.File;

/** 得到目录结构的类。
 */
public class DirOperation{

	//strType can be null、"" or "file"
	public String recursiveDirFile(File directory, String strType) throws Exception{
    	StringBuffer strHtml=new StringBuffer();
		if(!directory.exists()){
	   		throw new Exception(directory.toString()+" do not exist!");
	    }
	   	// The root differs from nested folders only in its last two flags, false|false instead of
	   	// true|true, and its size is always 0.
	   	strHtml.append("("+directory.getName()+"|"+directory+"|Folder|true|false|false|0|(");
	   	// Children land between the opening "(" of the root's child list and the closing "))", so
	   	// the worker must append only balanced nodes.
	   	recursiveDir(directory,strType,strHtml);
	   	strHtml.append("))");
	   	return strHtml.toString();
    }
      /** 遍历该目录及其子目录，生成树形结构，.draft文件排在其他条目之后，
	 * 	目录【子目录，子文件】，子目录【子子目录，子子文件】
	@param ： directory，当前目录，strType：空，代表显示目录，“file”，代表显示所有子目录下的.draft文件。
	@param ： strHtml，将遍历该目录形成的结构在此StringBuffer中以字符串的方式返回。
 	 */
    public void recursiveDir(File directory,String strType,StringBuffer strHtml)
    {
	  	// list() returns null when the path is not a readable directory, so only directories may
	  	// be passed down; the order of names is not guaranteed.
	  	String[] filelist=directory.list();
		//排序，.draft文件移到其他条目之后
		String temp=null;
		// A swap pass that moves .draft names behind the others but does not keep their order:
		// [a.draft, b, c.draft, d] becomes [b, a.draft, c.draft, d] at n=1 and [b, d, c.draft,
		// a.draft] at n=3.
		for(int m=0;m<filelist.length-1;m++){
			for(int n=m+1;n<filelist.length;n++){
				if(filelist[m].endsWith(".draft") && !filelist[n].endsWith(".draft")){
					temp=filelist[m];
					filelist[m]=filelist[n];
					filelist[n]=temp;
				}							
			}
		}
		File tmpFile=null;
		for(int i=0;i<filelist.length;i++){
			tmpFile= new File(directory.getAbsolutePath(),filelist[i]);
			// Sub-folders are emitted whatever strType is, so with null or "" the result holds
			// folders only.
			if(tmpFile.isDirectory()){ //目录
				strHtml.append("("+filelist[i]+"|"+tmpFile+"|Folder|true|true|true|0|(");
				recursiveDir(tmpFile,strType,strHtml);				
				strHtml.append("))");				
			}
			else{ //文件
				// Only strType "file" adds files, and then only regular files ending in .draft,
				// with the size field set to the file length in bytes.
				if(strType!=null && strType.equals("file")){
					if(tmpFile.isFile() && tmpFile.getName().endsWith(".draft")){
						strHtml.append("("+filelist[i]+"|"+tmpFile+"|File|true|true|true|"+tmpFile.length()+"|())");
					}
				}
				
			}
		}	
	}

	//strType can be null、"" or "file"
	public String recursiveFullDirFile(File directory, String strType) throws Exception{
    	StringBuffer strHtml=new StringBuffer();
		if(!directory.exists()){
	   		throw new Exception(directory.toString()+" do not exist!");
	    }
	   	strHtml.append("("+directory.getName()+"|"+directory+"|Folder|true|false|false|0|(");
	   	recursiveFullDir(directory,strType,strHtml);
	   	strHtml.append("))");
	   	return strHtml.toString();
    }
      /** 遍历该目录及其子目录，生成树形结构，目录在前，文件在后，
	 * 	目录【子目录，子文件】，子目录【子子目录，子子文件】
	@param ： directory，当前目录，strType：未使用，总是显示所有文件。
	@param ： strHtml，将遍历该目录形成的结构在此StringBuffer中以字符串的方式返回。
 	 */
    public void recursiveFullDir(File directory,String strType,StringBuffer strHtml)
    {
	  	String[] filelist=directory.list();
		File tmpFile=null;
		// Two passes over the same name array put every sub-folder before every file at each
		// level; strType is passed down unchanged.
		for(int i=0;i<filelist.length;i++){
			tmpFile= new File(directory.getAbsolutePath(),filelist[i]);
			if(tmpFile.isDirectory()){ //目录
				strHtml.append("("+filelist[i]+"|"+tmpFile+"|Folder|true|true|true|0|(");
				recursiveFullDir(tmpFile,strType,strHtml);
				strHtml.append("))");
			}
		}
		for(int i=0;i<filelist.length;i++){
			tmpFile= new File(directory.getAbsolutePath(),filelist[i]);
			// Anything that is not a directory is emitted as a file here, with no extension
			// filter.
			if(!tmpFile.isDirectory()){ //文件
					strHtml.append("("+filelist[i]+"|"+tmpFile+"|File|true|true|true|"+tmpFile.length()+"|())");
		}
	    }
	}

	/** 遍历该目录及其子目录，生成只包含目录的树形结构，
	目录【子目录】，子目录【子子目录】
	@param ： directory，当前目录
 	 */
   public String recursiveDir(File directory) throws Exception{
    	StringBuffer strHtml=new StringBuffer();
		if(!directory.exists()){
	   		throw new Exception(directory.toString()+" do not exist!");
	    }
	   	strHtml.append("("+directory.getName()+"|"+directory+"|Folder|true|false|false|0|(");
	   	recursiveDir(directory,strHtml);
	   	strHtml.append("))");
	   	return strHtml.toString();
    }

   /**
    * Emits folders only, so a folder that holds nothing or only files gets an empty child list
    * "()".
    */
   public void recursiveDir(File directory,StringBuffer strHtml)
    {
	  	String[] filelist=directory.list();
		File tmpFile=null;
		for(int i=0;i<filelist.length;i++){
			tmpFile= new File(directory.getAbsolutePath(),filelist[i]);
			if(tmpFile.isDirectory()){ //目录
				strHtml.append("("+filelist[i]+"|"+tmpFile+"|Folder|true|true|true|0|(");
				recursiveDir(tmpFile,strHtml);
				strHtml.append("))");
			}
		}
	}
	//strType can be null、"" or "file"
		public String recursiveDirFileJsp(File directory, String strType) throws Exception{
	    	StringBuffer strHtml=new StringBuffer();
			if(!directory.exists()){
		   		throw new Exception(directory.toString()+" do not exist!");
		    }
		   	strHtml.append("("+directory.getName()+"|"+directory+"|Folder|true|false|false|0|(");
		   	// Same tree as recursiveDirFile, except that the worker keeps .jsp files instead of
		   	// .draft files.
		   	recursiveDirJsp(directory,strType,strHtml);
		   	strHtml.append("))");
		   	return strHtml.toString();
	    }
	      /** 遍历该目录及其子目录，生成树形结构，.jsp文件排在其他条目之后，
		 * 	目录【子目录，子文件】，子目录【子子目录，子子文件】
		@param ： directory，当前目录，strType：空，代表显示目录，“file”，代表显示所有子目录下的.jsp文件。
		@param ： strHtml，将遍历该目录形成的结构在此StringBuffer中以字符串的方式返回。
	 	 */
	    public void recursiveDirJsp(File directory,String strType,StringBuffer strHtml)
	    {
		  	String[] filelist=directory.list();
			//排序，.jsp文件移到其他条目之后
			String temp=null;
			// Same swap pass as in recursiveDir, here moving .jsp names behind all other entries.
			for(int m=0;m<filelist.length-1;m++){
				for(int n=m+1;n<filelist.length;n++){
					if(filelist[m].endsWith(".jsp") && !filelist[n].endsWith(".jsp")){
						temp=filelist[m];
						filelist[m]=filelist[n];
						filelist[n]=temp;
					}
				}
			}
			StringBuffer nodes=new StringBuffer();
			File tmpFile=null;
			for(int i=0;i<filelist.length;i++){
				tmpFile= new File(directory.getAbsolutePath(),filelist[i]);
				if(tmpFile.isDirectory()){ //目录
					strHtml.append("("+filelist[i]+"|"+tmpFile+"|Folder|true|true|true|0|(");
					recursiveDirJsp(tmpFile,strType,strHtml);
					strHtml.append("))");
				}
				else{ //文件
					// As with .draft, only strType "file" adds .jsp files; folders are kept
					// regardless.
					if(strType!=null && strType.equals("file")){
						if(tmpFile.isFile() && tmpFile.getName().endsWith(".jsp")){
							strHtml.append("("+filelist[i]+"|"+tmpFile+"|File|true|true|true|"+tmpFile.length()+"|())");
						}
					}
				}
			}
		}

	//strType can be null、"" or "file"
	public String recursiveDirFileNames(File directory, String strType) throws Exception{
    	StringBuffer strHtml=new StringBuffer();
		if(!directory.exists()){
	   		throw new Exception(directory.toString()+" do not exist!");
	    }
	   	// No root node is written, and the result stays empty unless strType is "file".
	   	recursiveDirNames(directory,strType,strHtml);
	   	return strHtml.toString();
    }

    public void recursiveDirNames(File directory,String strType,StringBuffer strHtml)
    {
	  	String[] filelist=directory.list();
		File tmpFile=null;
		for(int i=0;i<filelist.length;i++){
			tmpFile= new File(directory.getAbsolutePath(),filelist[i]);
			if(tmpFile.isDirectory()){ //目录
				// The walk descends into every sub-folder without writing anything for the folder
				// itself.
				recursiveDirNames(tmpFile,strType,strHtml);
			}
			else{ //文件
				if(strType!=null && strType.equals("file")){
					if(tmpFile.isFile() && tmpFile.getName().endsWith(".draft")){
						// Each match is written as "@#%" followed by its full path, so the string
						// starts with the separator, e.g. "@#%/a/x.draft@#%/a/b/y.draft".
						strHtml.append("@#%"+tmpFile);
					}
				}
			}
		}
	 }
}
