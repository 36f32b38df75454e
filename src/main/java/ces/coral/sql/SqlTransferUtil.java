package ces.coral.sql;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * SQL转换功能工具类
 *
 *
 */
public class SqlTransferUtil {

    /**
     * 是否进行空格预处理(默认为是)
     */
    private boolean trimFlag=true;

    /**
     * 是否使用别名方式转换
     * 默认为否
     */
    private boolean aliasFlag=false;

    /** 其两侧空格可去掉的符号*/
    private static char [] cSign={',','(',')','|'};

    public SqlTransferUtil() {
    }

    public SqlTransferUtil(boolean trimFlag,boolean aliasFlag)
    {
        this.trimFlag=trimFlag;
        this.aliasFlag=aliasFlag;
    }


    /**
     *求字符串token在字符串str中出现的个数(第0个元素)及各出现位置(其后元素)
     */
    public Vector sumSign(String str,String token,boolean isInSingleQuote)
    {
       if ((str==null)||(token==null))
       {
         return null;
       }
       Vector vecReturn=new Vector();

       int intReturn=0;
       // Placeholder for the count; it is overwritten once the scan ends, so callers can always
       // read index 0.
       vecReturn.add(""+intReturn);

       String strFirstHalf="";

     	while(str.indexOf(token)>=0) {
            int intIndex=str.indexOf(token);

            if(isInSingleQuote==false) //只统计不在单引号内的元素
            {
              // Quote parity is measured over everything consumed so far plus the text up to this
              // match, so a match inside a quoted literal sees an odd count and is skipped.
              String strTmp=strFirstHalf+str.substring(0,intIndex);
              boolean isEvenNumber=this.isEvenNumber(strTmp,"'");
              if(isEvenNumber)
              {
               	intReturn++;
                // Adding the length of the consumed prefix turns the index within the remaining
                // text into an index within the original string.
                vecReturn.add(""+(intIndex+strFirstHalf.length()));
                   strFirstHalf += str.substring(0,intIndex+token.length());
                  str = str.substring(intIndex+token.length());
              }
              else
              {
                // The skipped match still has to be consumed, or the loop would find the same
                // occurrence again and never end.
                strFirstHalf += str.substring(0,intIndex+token.length());
                str = str.substring(intIndex + token.length());
              }
            }
            else
            {
            	intReturn++;
                vecReturn.add(""+(intIndex+strFirstHalf.length()));
                   strFirstHalf += str.substring(0,intIndex+token.length());
                  str = str.substring(intIndex+token.length());   //单引号内的元素也统计
            }

        }
        vecReturn.setElementAt(""+intReturn,0);

       return vecReturn;
     }


    /**
     * 去除不必要的空格符及其它
     */
    public String trimSql(String strSql)
    {
        if(strSql==null) return null;

        /**
         *先将两个以上的“ ”替换为一个“ ”
         */
        String strFirstHalf=new String();
        while( strSql.indexOf("  ")>=0 )
        {
          int intIndex=strSql.indexOf("  ");
          String strTmp=strFirstHalf+strSql.substring(0,intIndex);
          // An odd quote count before the double space means it lies inside a literal, so it is
          // moved to the finished prefix unchanged.
          boolean blEvenNumber=isEvenNumber(strTmp,"'");
          if(!blEvenNumber)
          {
            strFirstHalf+=strSql.substring(0,intIndex+2);
            strSql=strSql.substring(intIndex+2);
          }
          else
          {
            // Only the part up to and including the first double space is rewritten. The rest is
            // rejoined and searched again, so longer runs shrink one space per pass.
            String strHalf=strSql.substring(0,intIndex+2);
            String strRemain=strSql.substring(intIndex+2);
             strHalf=StringHandle.replace(strHalf ,"  "," ");
            strSql=strHalf+strRemain;
          }
        }

        strSql=strFirstHalf+strSql;
        /**
         *去掉“,”“(”“)”“|”旁边及开头的空格
         */
        strFirstHalf="";
        while( strSql.indexOf(" ")>=0 )
        {
          int intIndex=strSql.indexOf(" ");
          String strTmp=strFirstHalf+strSql.substring(0,intIndex);
          boolean isEvenNumber=isEvenNumber(strTmp,"'");
          if(isEvenNumber)
          {
            // A leading space is dropped, and it is not appended to the prefix.
            if(intIndex==0)
            {
              strSql=strSql.substring(intIndex+1);
              continue;
            }
            boolean isSignAround=false;
            for(int i=0;i<cSign.length;i++)
            {
              if(cSign[i]==strSql.charAt(intIndex-1))
              {
                isSignAround=true;
                break;
              }
            }
            // The bounds check guards charAt when the space is the last character.
            if(!isSignAround&&intIndex+1<strSql.length())
            {
               for(int i=0;i<cSign.length;i++)
               {
                 if(cSign[i]==strSql.charAt(intIndex+1))
                 {
                    isSignAround=true;
                    break;
                 }
               }
            }

            if(isSignAround)
            {
              // The space itself is left out, because only the text before it is appended.
              strFirstHalf+=strSql.substring(0,intIndex);
              strSql=strSql.substring(intIndex+1);
              continue;
            }
          }
        // Spaces that are kept, including those inside literals, are consumed together with the
        // text before them so the next search moves forward.
        strFirstHalf+=strSql.substring(0,intIndex+1);
        strSql=strSql.substring(intIndex+1);
      }

      strSql=strFirstHalf+strSql;

     
      return strSql;
    }

    /**
     * 判断字符串str的内容是否含有偶数个token字符串
     */
    public boolean isEvenNumber(String str,String token)
    {
      if(str==null) return true;
        if(str.length()<=1)
        {
            return true;
        }

      boolean blEvenNumber=true;

      int countSingleQuote=0;
        if(str.lastIndexOf(token)>=0)
        {
            while(str.lastIndexOf(token)>=0)  //count single quote
            {
                countSingleQuote++;
                str=str.substring(0,str.lastIndexOf(token));
            }

            if(countSingleQuote%2==0)
            {
              blEvenNumber=true;
            }
            else
            {
              blEvenNumber=false;
            }
        } // if
        return blEvenNumber;
    }

   /**
     * 别名语句转换，目前直接返回原语句
     */
    public String aliasSql(String strSql)
    {
      return strSql;
    }
    
	/**
	 * sql语句预处理，处理(如去处额外空格等)辅助sql转换
	 */
	public String pretreatment(String strSql)
	{
	   	if (strSql==null)
			return null;
	    if (this.trimFlag)
	     	strSql=this.trimSql(strSql);

	    if (this.aliasFlag)
	     	strSql=this.aliasSql(strSql);

		return strSql;
	}

    /**
     * 辅助sql转换，处理原语句中的函数
     *
     * @param strSql java.lang.String 原字符串
     * @param token java.lang.String 操作符
     */
    public String doMethod(String strSql,String token,ActionWordBeans wordBeans,EspecialFormatBeans formatBeans)  throws Exception
    {
        if(strSql==null||token==null)
        {
           return null;
        }
        if(wordBeans==null)
        {
           return null;
        }

        String strFirstHalf="";
       while( RegexpUtil.getWordIndex(strSql,token,true,false)>=0)
       {
         int intIndex=RegexpUtil.getWordIndex(strSql,token,true,false);

         // Text in a literal is moved to the prefix. Processing then continues on the remainder,
         // where the next occurrence is searched again.
         if(!isEvenNumber(strFirstHalf+strSql.substring(0,intIndex),"'"))
         {
           strFirstHalf+=strSql.substring(0,intIndex+token.length());
           strSql=strSql.substring(intIndex+token.length());
           continue;
         }

         ActionWordBean wordBean=wordBeans.findActionWordBean(token);
         if(intIndex+token.length()<strSql.length()&&strSql.charAt(RegexpUtil.getWordIndex(strSql,token,true,false)+token.length())=='(')
         {
           // 按找到处的原样替换, 大小写可与规则文件不同
           int intFound=RegexpUtil.getWordIndex(strSql,token,true,false);
           String strToken=strSql.substring(intFound,intFound+token.length());
           String str=strSql.substring(RegexpUtil.getWordIndex(strSql,token,true,false)+token.length());
           String funcContent=StringHandle.getBracket(str,'(');
           Vector vecTmp=this.sumSign(funcContent,",",false);
           // Stops and returns the current remainder unchanged when the comma scan is
           // inconsistent. Any prefix already set aside is joined back in this case.
           if(vecTmp==null||vecTmp.toString().trim().equals("[]")||vecTmp.size()<1||(vecTmp.size()-1!=Integer.valueOf(vecTmp.get(0).toString().trim()).intValue()))
           {
              LoggerAdapter.log("can't find param in str "+funcContent,this.getClass());
              return strFirstHalf+strSql;
           }

            // The argument count is the comma count plus one, so f(a,b) gives 2.
            int paramCount=Integer.valueOf(vecTmp.get(0).toString().trim()).intValue()+1;
            if(paramCount==0)paramCount=1;

           ActionBean actionBean=wordBean.findActionBean(wordBean.getName()+paramCount);

           //得到相应的参数个数,参数内容
           int firstIndex=funcContent.indexOf("(")+1;
           if(paramCount!=1)
           {
             for(int i=0;i<vecTmp.size();i++)
             {
                String param="";
                 if(i==vecTmp.size()-1)
                 {
                     param=funcContent.substring(firstIndex,funcContent.lastIndexOf(")")).trim();
                    }
                 else
                 {
                     // The comma position from sumSign is used as the end of the argument.
                     // firstIndex then moves past the argument and its comma.
                     param=funcContent.substring(firstIndex,Integer.valueOf(vecTmp.get(i+1).toString().trim()).intValue());
                    firstIndex+=param.length()+1;
                    }
                 actionBean.getSparams().set(i,param);
               }
            }
            else
            {

               String param=funcContent.substring(firstIndex,funcContent.lastIndexOf(")")).trim();

              actionBean.getSparams().set(0,param);
            }

           ActionTransferBean transferBean=actionBean.findTransferBean();

           // With a "$n" placeholder, the whole call is replaced by the template with argument n
           // filled in. Only a single digit after "$" is read, so indexes from 0 to 9 are
           // supported.
           if(transferBean.getObject().indexOf("$")>0)
           {
              String object=transferBean.getObject().trim();
              int paramIndex=Integer.valueOf(new StringBuilder().append(object.charAt(object.indexOf("$")+1)).toString()).intValue();

              object=StringHandle.replace(object,"$"+paramIndex,actionBean.getSparams().get(paramIndex).toString().trim());

               strSql=StringHandle.replace(strSql,strToken+funcContent,object);
            }
            else
            {
                StringBuffer sbObject=new StringBuffer(transferBean.getObject()+"(");

               // The configured output parameter list must match its declared count, otherwise the
               // SQL is returned untouched.
               if(transferBean.getOparams().size()!=Integer.valueOf(transferBean.getParamCount()).intValue())
               {
                  LoggerAdapter.log("paramCount not right in xml of action:"+actionBean.getName()+"'s config",this.getClass());
                  return strFirstHalf+strSql;
               }

               for(int i=0;i<transferBean.getOparams().size();i++)
              {

                String object=transferBean.getOparams().get(i).toString().trim();

                  if(object.indexOf("$")>=0)
                {
                    // An entry like "$k,_format_value" takes argument k as a format key. It is
                    // mapped through formatBeans and used as is when no mapping exists.
                    if(object.indexOf("$_format_value")>0)
                    {
                        int paramIndex=Integer.valueOf(object.substring(object.indexOf("$")+1,object.indexOf(","))).intValue();
                      String format=actionBean.getSparams().get(paramIndex).toString().trim();
                    EspecialFormatBean formatBean=formatBeans.findEspecialFormatBean(format);
                    if(formatBean==null)
                   		{
                        sbObject.append(format);
                    }
                    else
                    {
                        sbObject.append(formatBean.getValue().trim());
                     }
                  }
                   else
                   	{
                      int paramIndex=Integer.valueOf(object.substring(object.indexOf("$")+1)).intValue();
                      sbObject.append(actionBean.getSparams().get(paramIndex).toString().trim());
                  }
                }
                else
              {
                    sbObject.append(object);
                    }

               sbObject.append(",");
              	}

                // Removes the trailing comma left by the loop before the closing parenthesis is
                // added.
                sbObject.deleteCharAt(sbObject.length()-1);
               sbObject.append(")");

               strFirstHalf+=strSql.substring(0,intFound)+sbObject.toString();
               strSql=strSql.substring(intFound+strToken.length()+funcContent.length());
          }
          }
          else
          {
            ActionBean actionBean=wordBeans.findActionWordBean(token).findActionBean(token+"0");
            if(actionBean!=null&&actionBean.getName()!=null)
            {
               ActionTransferBean transferBean=actionBean.findTransferBean();
               int intFound=RegexpUtil.getWordIndex(strSql,token,true,false);
               strSql=StringHandle.replace(strSql,strSql.substring(intFound,intFound+token.length()),transferBean.getObject());
            }
            else
            {
              break;
            }
          }
      }

      strSql=strFirstHalf+strSql;

			return strSql;
  }

    /**
     * 辅助sql转换，处理原语句中的操作
     *
     * @param strSql java.lang.String 原字符串
     * @param token java.lang.String 操作符
     */
    public String doOperator(String strSql,String token,ActionWordBeans wordBeans,EspecialFormatBeans formatBeans)
  	{
       if ((strSql==null)||(token==null)||(wordBeans==null))
        	return null;

      String strFirstHalf="";
    	if( RegexpUtil.getWordIndex(strSql,token,true,false)>=0)
	    {
			int intIndex=RegexpUtil.getWordIndex(strSql,token,true,false);

	        	if(!isEvenNumber(strSql.substring(0,intIndex),"'"))
	        	{
	      				 strFirstHalf+=strSql.substring(0,intIndex+token.length());
	               	     strSql=strSql.substring(intIndex+token.length());
	           	}

      			ActionWordBean wordBean=wordBeans.findActionWordBean(token);
	            ActionBean actionBean=wordBean.findActionBean(wordBean.getName());
	            ActionTransferBean transferBean=actionBean.findTransferBean();
   			    strSql=StringHandle.replace(strSql,actionBean.getSource(),transferBean.getObject());
	   }
	   strSql=strFirstHalf+strSql;

			return strSql;
          }

    /**
     * 辅助sql转换，处理原语句中的系统变量
     *
     * @param strSql java.lang.String 原字符串
     * @param token java.lang.String 操作符
     */
    public String doSystemVariable(String strSql,String token,ActionWordBeans wordBeans,EspecialFormatBeans formatBeans)
  	{
       if ((strSql==null)||(token==null))
        	return null;
       if(wordBeans==null)
        {
           return null;
          }

        String strFirstHalf="";
       if( RegexpUtil.getWordIndex(strSql,token,true,false)>=0)
      	{
	   		int intIndex=RegexpUtil.getWordIndex(strSql,token,true,false);

		    if(!isEvenNumber(strSql.substring(0,intIndex),"'"))
	        {
	      		strFirstHalf+=strSql.substring(0,intIndex+token.length());
	           	strSql=strSql.substring(intIndex+token.length());
	           	}
      		ActionWordBean wordBean=wordBeans.findActionWordBean(token);
	        ActionBean actionBean=wordBean.findActionBean(wordBean.getName());
	        ActionTransferBean transferBean=actionBean.findTransferBean();
	        // The lowercased SQL is searched, so a source string written in lowercase matches any
	        // case; the text is replaced as it was found.
	        if(strSql.toLowerCase().indexOf(actionBean.getSource())>=0)
            {
           			int intFound=strSql.toLowerCase().indexOf(actionBean.getSource());
           			strSql=StringHandle.replace(strSql,strSql.substring(intFound,intFound+actionBean.getSource().length()),transferBean.getObject());
           	}
        }

      strSql=strFirstHalf+strSql;

		return strSql;
    }


   /**
     * 辅助sql转换，处理原语句中参数个数可变的特殊函数
     *
     * @param strSql java.lang.String 原字符串
     * @param token java.lang.String 操作符
     */
    public String doEspemethod(String strSql,String token,ActionWordBeans wordBeans,EspecialFormatBeans formatBeans)  throws Exception
    {
     if ((strSql==null)||(token==null))
        	return null;
     if(wordBeans==null)
        {
                 return null;
          }

       String strFirstHalf="";
       while( RegexpUtil.getWordIndex(strSql,token,true,false)>=0)
       {
         int intIndex=RegexpUtil.getWordIndex(strSql,token,true,false);
         if(!isEvenNumber(strFirstHalf+strSql.substring(0,intIndex),"'"))
         {
              strFirstHalf+=strSql.substring(0,intIndex+token.length());
              strSql=strSql.substring(intIndex+token.length());
              continue;
           }
        ActionWordBean wordBean=wordBeans.findActionWordBean(token);
       ActionBean actionBean=wordBean.findActionBean(wordBean.getName());
       if(RegexpUtil.getWordIndex(strSql,token,true,false)+token.length()<strSql.length()&&strSql.charAt(RegexpUtil.getWordIndex(strSql,token,true,false)+token.length())=='(')
         {
           // 按找到处的原样替换, 大小写可与规则文件不同
           int intFound=RegexpUtil.getWordIndex(strSql,token,true,false);
           String strToken=strSql.substring(intFound,intFound+token.length());
            String str=strSql.substring(RegexpUtil.getWordIndex(strSql,token,true,false)+token.length());
           String funcContent=StringHandle.getBracket(str,'(');
           Vector vecTmp=this.sumSign(funcContent,",",false);
          if(vecTmp==null||vecTmp.toString().trim().equals("[]")||vecTmp.size()<=1||(vecTmp.size()-1!=Integer.valueOf(vecTmp.get(0).toString().trim()).intValue()))
           {
               LoggerAdapter.log("can't find ',' in str "+funcContent,this.getClass());
              return strFirstHalf+strSql;
            }
	 // This is the comma count, not the argument count. The real count is stored through
	 // setParamCount from vecParam.
	 int paramCount=Integer.valueOf(vecTmp.get(0).toString().trim()).intValue();

         //得到相应的参数个数,参数内容
         int firstIndex=funcContent.indexOf("(")+1;
        Vector vecParam=new Vector();
         for(int i=0;i<vecTmp.size();i++)
         {
                 String param="";
                if(i==vecTmp.size()-1)
                {
                      param=funcContent.substring(firstIndex,funcContent.lastIndexOf(")")).trim();
                  }
               else
                {
                      param=funcContent.substring(firstIndex,Integer.valueOf(vecTmp.get(i+1).toString().trim()).intValue());
                      firstIndex+=param.length()+1;
                 }
                vecParam.add(param);
         }
                actionBean.setSparams(vecParam);
                actionBean.setParamCount(String.valueOf(vecParam.size()));
                ActionTransferBean transferBean=actionBean.findTransferBean();
                if(transferBean.getObject().indexOf("$")>0)
               {
                   String object=transferBean.getObject().trim();
                   int paramIndex=Integer.valueOf(new StringBuilder().append(object.charAt(object.indexOf("$")+1)).toString()).intValue();
                   object=StringHandle.replace(object,"$"+paramIndex,actionBean.getSparams().get(paramIndex).toString().trim());
                   strSql=StringHandle.replace(strSql,strToken+funcContent,object);
              }
            else
            {
                      StringBuffer sbObject=new StringBuffer(transferBean.getObject());
                      if(transferBean.getOparams().size()!=Integer.valueOf(transferBean.getParamCount()).intValue())
                     {
                         LoggerAdapter.log("paramCount not right in xml of action:"+actionBean.getName()+"'s config",this.getClass());
                         return strFirstHalf+strSql;
                      }
                      int loopFlag=0;
                 int paramIndex=0;
                 for(int i=0;i<transferBean.getOparams().size();i++)
                      {
                          String object=transferBean.getOparams().get(i).toString();
                          // "..." entries come in pairs: odd occurrences open a repeated block,
                          // even ones close it. An opening entry has the form
                          // "objCount,...srcCount".
                          if(object.indexOf("...")>=0)
                          {
                             loopFlag++;
                                 if(loopFlag%2==0) //end for loop config
                                 {
                                    continue;
                                 }
                                 else //start for loop config
                                 {
                                    if(object.indexOf(",")<=0)
                                    {
                                         LoggerAdapter.log("xml have error for ... in name "+actionBean.getName(),this.getClass());
                                         return strFirstHalf+strSql;
                                     }
                                     //find loop param count for actionbean
                                 int srcLoopParamCount=Integer.valueOf(object.substring(object.indexOf("...")+"...".length()+1)).intValue();
                                  //find loop param count for transferbean
                                 int objLoopParamCount=Integer.valueOf(object.substring(0,object.indexOf(",")).trim()).intValue();
                                 // The number of repetitions is the number of arguments left after
                                 // paramIndex, divided by the group size. For example, 7 arguments
                                 // with paramIndex 0 and a group size of 2 give (7-0-1)/2 = 3.
                                 int loopCount=(Integer.valueOf(actionBean.getParamCount().trim()).intValue()-paramIndex-1)/srcLoopParamCount;

                                 if(loopFlag%2==1) //start for loop config
                                 {
                                    for(int k=0;k<loopCount;k++)
                                    {
                                           int iProxy=i;
                                           for(int j=0;j<objLoopParamCount;j++)
                                          {
                                                 String oparam=transferBean.getOparams().get(++iProxy).toString();
                                                  if(oparam.indexOf("$")>=0)
                                                 {
                                                     // The first repetition reads its starting index from
                                                     // the template. Later ones step paramIndex forward
                                                     // by one for each placeholder.
                                                     if(k>0)
                                                    {
                                                          paramIndex++;
                                                      }
                                                   else
                                                  {
                                                         paramIndex=Integer.valueOf(oparam.substring(oparam.indexOf("$")+1)).intValue();
                                                     }
                                                 sbObject.append(actionBean.getSparams().get(paramIndex).toString().trim());
                                    }
                                   else
                                  {
                                         sbObject.append(oparam);
                                         }
                                       }
                                    }

                                 if(paramIndex==Integer.valueOf(actionBean.getParamCount().trim()).intValue()-1)
                                 {
                                     // When every argument has been used, the block entries, the
                                     // closing marker and the two entries after it (the default's
                                     // text and its "$n") are skipped. Otherwise only the block
                                     // entries are skipped, so the closing marker is reached next.
                                     i=i+objLoopParamCount+2+1;
                                 }
                                 else
                                {
                                        i+=objLoopParamCount;
                                   }
                                 continue;

                                }
                             else if(loopFlag%2==0)
                             {
                                 continue;
                                 }
                         }
                }

                    if(object.indexOf("$")>=0)
                    {
                          // "$n" stands for the last argument.
                          if(object.substring(object.indexOf("$")+1).trim().equalsIgnoreCase("n"))
                          {
                                paramIndex=Integer.valueOf(actionBean.getParamCount().trim()).intValue()-1;
                            }
                          else
                         {
                                paramIndex=Integer.valueOf(object.substring(object.indexOf("$")+1)).intValue();
                         }
                         sbObject.append(actionBean.getSparams().get(paramIndex).toString());
                    }
                    else
                   {
                    sbObject.append(object);
                   }
                }
                strSql=StringHandle.replace(strSql,strToken+funcContent,sbObject.toString());
            }
        }
        else
        {
            break;
        }
        }

        strSql=strFirstHalf+strSql;
        return strSql;
    }


   /**
     *将向量转换为字符串
     */
    public static String vec2Str(Vector vec)
    {
        if(vec==null)
         return null;

         String tmpStr="";

        for(int i=0;i<vec.size();i++)
        {
            tmpStr+=vec.elementAt(i).toString();
         }

        return tmpStr;
    }

    /**
     * 从一个字符串获得合适的字符
     */
    public Vector getAdaptWords(String strSql,Vector vecAllWords)
    {
        if(strSql==null)
        {
            // Returns the entries of vecAllWords that occur anywhere in strSql, ignoring case.
            // Matching is by substring, so "in" also matches inside "insert". The entries are
            // trimmed and lowercased.
            return null;
        }
        if(vecAllWords==null||vecAllWords.toString().trim().equals(""))
        {
            return null;
        }

       Vector vecReturn=new Vector();

       for(int i=0;i<vecAllWords.size();i++)
       {
         if((strSql.toLowerCase().indexOf(vecAllWords.elementAt(i).toString().trim().toLowerCase()))>=0)
         {
            vecReturn.add(vecAllWords.elementAt(i).toString().trim().toLowerCase());
          }
        }

       return vecReturn;
    }


	/**
	 * 按指定的分隔符分割字符串
	 */
	public static Vector splitString(String strTemp,String token)
    {
		if ((strTemp == null) || (token == null))
		    return null;
		Vector vtTemp = new Vector();
		// Each character of token is a separate delimiter, and empty fields are dropped.
		StringTokenizer stkEmpCode = new StringTokenizer(strTemp,token);

		int intCount = stkEmpCode.countTokens();
		int j = 0;
		while(stkEmpCode.hasMoreElements())
        {
			j++;
			vtTemp.add(stkEmpCode.nextToken());
        }
		return vtTemp;
	}

    /**
     * 首字母大写
     */
    public String up1AddPrefix(String param,String strPrefix,String token)
    {
           if (param==null||strPrefix==null)
           {
             return null;
           }

         	String strReturn="";

			if (token != null)
   	        {
			      Vector vecTmp = splitString(param, token);
        		      strReturn =strPrefix;
		             for (int i=0;i < vecTmp.size();i++)
                    {
                         String strTmp = vecTmp.get(i).toString();
                          // An empty param throws here or at the charAt below, because charAt(0)
                          // is called without a length check.
                          char c = strTmp.charAt(0);
                        Character d = new Character(c);
                         c = Character.toUpperCase(c);
                            strTmp = c + strTmp.substring(1,strTmp.length());
                      strReturn += strTmp;
                   	}
                   return strReturn;
             }

            char c = param.charAt(0);
            Character d = new Character(c);
			c = Character.toUpperCase(c);
              String tmpParam = strPrefix+""+ c +""+ param.substring(1,param.length());
            strReturn=tmpParam;
               return strReturn;
    }


    /**
     * Splits strSql into words until nothing is left. If getFirstWord throws, strSql is not
     * shortened and the loop does not advance.
     */
    public static Vector getVecWords(String strSql)
    {
        String sql="";
        Vector vWord = new Vector();
	 	while(!strSql.equals(""))
	 	{
        	try
           {
            String sTemp = StringHandle.getFirstWord(strSql, true);
            String word = sTemp;
            vWord.addElement(word);
            strSql = strSql.substring(sTemp.length());
        	} catch (Exception e)
            {
	            e.printStackTrace();
            }
        }
        return vWord;
    }

    /**
     * 判断向量中是否含有字符串
     */
    public static int containsSub(Vector vec,String token)
    {
     // Returns the index of the first element equal to token after trimming both, or -1.
     int intReturn=-1;

     if(vec==null||token==null)
        return intReturn;

     for(int i=0;i<vec.size();i++)
    {
      if(vec.elementAt(i).toString().trim().equals(token.trim()))
      {
       return i;
      }
     }

     return intReturn;
    }

public static void main(String[] args) {
   SqlTransferUtil stu=new SqlTransferUtil();

   System.out.println(""+stu.sumSign("('2003-01','yyyy-mm','ss,ss')",",",true));
}
}
