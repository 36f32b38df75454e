/*
 * Builds an HTML select element from data sources set before the tag runs: an object array, an
 * Enumeration, an Iterator or a Collection's iterator, and a JDBC ResultSet. doStartTag turns each
 * source, in that order, into OptionTag entries in the options vector, then marks the entry at the
 * 1-based selected position. The body is buffered, and doEndTag writes the markup from
 * getSelectBuffer, which puts the options first and the body text after them inside the select.
 * When inputable is set, the select is clipped and paired with a text input that copies the chosen
 * value, so the user can pick or type.
 */
package ces.coral.tag.select;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class SelectTag extends BodyTagSupport 
{
	/**
	 * OptionTag entries in source order; rebuilt on each doStartTag, and null until the first
	 * option is added.
	 */
	private Vector options=null;
    private String name="select_cestag";
    private int size = 1;
    private boolean multiple = false;
    private boolean autoSubmit = false;
    private String className = null;
    private String style=null;
    private int valueColumn = 0; //缺省值是第0列
    private int showColumn  = 1; //缺省显示是第1列
    /**
     * 1-based position of the option to preselect; 0, negatives or values above the option count
     * preselect nothing.
     */
    private int selected=1;
    private boolean inputable=false;
    /**
     * Used both as the input's name attribute and as the JavaScript reference in the generated
     * onChange and onfocus handlers.
     */
    private String inputName="input_cesselect";
    /**
     * An optional "px" suffix is stripped when the width is parsed in getSelectBuffer.
     */
    private String inputWidth="120px";
    
	/**
	 * These four sources are read once in doStartTag; the Iterator and Enumeration are exhausted
	 * afterwards.
	 */
	private Iterator iterator=null;
    private Enumeration enumer=null;
    private Object [] arrayObj=null;
    private ResultSet res=null;
    
    /********************** 公共方法   **********************/
    public SelectTag() {}

    public int doStartTag() throws JspException 
    {
		Object obj=null;
		// Cleared so a reused instance does not carry options over from an earlier use.
		options=null;
		if(arrayObj!=null)
		{
			// Each array element is cast to String and used as option text with no value; a
			// non-String element throws ClassCastException.
			for(int i=0;i<arrayObj.length;i++)
				addOption((String)arrayObj[i],null,false);
		}
		if(enumer!=null)
		{
			while(enumer.hasMoreElements())
			{
				obj=enumer.nextElement();	
				if(obj!=null)
				{
					// A row array gives the value from valueColumn and the text from showColumn,
					// e.g. {"7","Red"} with the defaults yields value "7" and text "Red"; any
					// other object becomes text via toString, and null elements are skipped.
					if(obj instanceof Object[])
					{
						Object [] arrObj=(Object [])obj;
						Object value=arrObj[this.valueColumn];
						Object option=arrObj[this.showColumn];
						this.addOption(option == null ? null : option.toString(),value == null ? null : value.toString(),false);
					}
					else
					{
						this.addOption(obj.toString(),null,false);
					}
				}
			}
		}

		if(iterator!=null)
		{
			while (iterator.hasNext())
			{
				obj=iterator.next();
				if(obj!=null)
				{
					// Same row handling as the Enumeration branch above.
					if(obj instanceof Object[])
					{
						Object [] arrObj=(Object [])obj;
						Object value=arrObj[this.valueColumn];
						Object option=arrObj[this.showColumn];
						this.addOption(option == null ? null : option.toString(),value == null ? null : value.toString(),false);
					}
					else
					{
						this.addOption(obj.toString(),null,false);						
					}
				}
			}
		}
			
		if(res!=null)
		{	
			try {
				while(res.next())
				{
					// JDBC columns are 1-based, so the 0-based column settings are shifted:
					// valueColumn 0 reads column 1.
					String value=res.getString(this.valueColumn + 1);
					String option=res.getString(this.showColumn + 1);
					this.addOption(option,value,false);
				}			
			} catch(SQLException sex) {
				throw new JspException("调用数据集ResultSet的next()或getString()方法出错！",sex);
			}
		}
		
		// E.g. selected=3 with five options marks the third; every option was added unselected, so
		// this is the only preselection made here.
		if ((options!=null)&&(this.selected>0)&&(this.selected<=options.size()))
		{
			OptionTag optiontag=(OptionTag)options.elementAt(this.selected-1);
			optiontag.setSelected(true);
		}
		// Buffering keeps the body out of the page so getSelectBuffer can place it inside the
		// select.
		return EVAL_BODY_BUFFERED;
    } 

    public int doAfterBody() throws JspException 
	{
		// Stores the body once and stops, so the body is evaluated a single time.
		BodyContent bodycontent = getBodyContent();
		if (bodycontent != null)
			setBodyContent(bodycontent);
		return SKIP_BODY;
    }
    
    public int doEndTag() throws JspException
    {
		try 
		{
		    // All output is written here, since both the options and the buffered body must be
		    // known first.
		    super.pageContext.getOut().write(getSelectBuffer());
		} 
		catch (Exception exception) 
		{
		    // Any failure, including IOException, is rethrown with only its toString text.
		    throw new JspException("不能输出数据到浏览器！" + exception.toString());
		}
		return EVAL_PAGE;

    }

    /**
     * Restores every attribute and source to the same defaults as the field initializers.
     */
    public void release()
    {
		options=null;		
		this.name="select_cestag";
		this.size=1;
		this.multiple=false;
		this.autoSubmit=false;
		this.className=null;
		this.style=null;
		this.valueColumn=0;
		this.showColumn=1;
		this.selected=1;
		this.inputable=false;
		this.inputName="input_cesselect";
		this.inputWidth="120px";
		this.iterator=null;
		this.enumer=null;
		this.arrayObj=null;
		this.res=null;
    }
    
    public void setAutoSubmit(boolean autoSubmit)
	{
		this.autoSubmit=autoSubmit;
    }
    
    public boolean getAutoSubmit()
	{
		return this.autoSubmit;
    }
    
    public void setClassName(String className)
	{
		this.className=className;
    }

    public void setMultiple(boolean multiple)
	{
		this.multiple=multiple;
    }

    public boolean getMultiple()
	{
		return this.multiple;
    }
    
    public void setName(String tagName) 
	{
		name=tagName;
    }

    public String getName()
	{
		return this.name;
    }
    
    /**
     * 1-based index into the generated options, applied in doStartTag.
     */
    public void setSelected(int selected)
	{
		this.selected=selected;
    }

    public void setSize(int selectSize) 
	{
		this.size=selectSize;
    }
	
    public int getSize()
	{
		return this.size;
    }
    
    public void setStyle(String tagStyle)
	{
		this.style=tagStyle;
    }

    public String getStyle()
	{
		return this.style;
    }

    /**
     * The iterator is taken at once; this and setSource(Iterator) share one field, so the later
     * call wins.
     */
    public void setSource(Collection collection)
	{
		iterator=collection.iterator();
	}

	public void setSource(Enumeration collection)
	{
		this.enumer=collection;
	}
	
	public void setSource(Iterator collection)
	{
		iterator=collection;
	}
	
	public void setSource(Object [] collection)
	{
		this.arrayObj=collection;
	}
	
	public void setSource(ResultSet collection)
	{
		this.res=collection;
	}
	
    public void setValueColumn(int valueColumn) 
	{
		this.valueColumn=valueColumn;
    }

    public int getValueColumn()
	{
		return this.valueColumn;
    }
    
    public void setShowColumn(int showColumn)
	{
		this.showColumn=showColumn;
    }

    public int getShowColumn()
	{
		return this.showColumn;
    }

    public void setInputable(boolean inputable)
	{
		this.inputable=inputable;
	}
	
    public boolean getInputable()
	{
		return this.inputable;
	}
	
    public void setInputName(String inName)
	{
		this.inputName=inName;
	}
	
    public String getInputName()
	{
		return this.inputName;
	}
	
    public void setInputWidth(String width)
	{
		this.inputWidth=width;
	}
	
    public String getInputWidth()
	{
		return this.inputWidth;
	}
	
    /********************** 内部方法   **********************/
    protected void addOption(String option,String value,boolean bSelected)
    {
		OptionTag optiontag=new OptionTag();
		optiontag.setOption(option);
		if(value!=null)	
			optiontag.setValue(value);
		optiontag.setSelected(bSelected);
		if(options==null)	
			options=new Vector();
		options.addElement(optiontag);
    }

    private String getSelectBuffer()
	{
		StringBuffer buf=new StringBuffer("");
		
		//写select开始标记
		buf.append("<select");
		buf.append(" name=\"");
			buf.append(name);
		buf.append("\"");
			
		// "150px" and "150" both give 150; anything unparsable leaves the default 120.
		int width=120;
		try{
			int i=inputWidth.lastIndexOf("px");
			if(i!=-1)
				width=Integer.parseInt(inputWidth.substring(0,i));
			else
				width=Integer.parseInt(inputWidth);
		}catch(Exception ex){}
		// For an editable select, the element is positioned absolutely and clipped to its
		// rightmost 20 px, e.g. width 120 gives rect(0px 120px 18px 100px); a supplied style comes
		// first, so it should end with a semicolon.
		if(inputable)
		{
			buf.append(" style=\"");
			if (style!= null)
				buf.append(style);
			buf.append("WIDTH:"+width+"px; ");
			buf.append("POSITION:absolute; ");
			buf.append("CLIP: rect(0px "+width+"px 18px "+(width-20)+"px)");
			buf.append("\"");
		}else{
			if (style!= null)
			{
				buf.append(" style=\"");
				buf.append(style);
				buf.append("\"");
			}
		}
		if (className != null)
		{
			buf.append(" class=\"");
			buf.append(className);
			buf.append("\"");
		}

		buf.append(" size=\"");
		buf.append(String.valueOf(size));
		buf.append("\"");
		if (multiple)
			buf.append(" multiple");

		if(inputable)
		{
			// On change, the chosen value is copied into the input, which is then focused and its
			// text selected; autoSubmit adds a submit() call.
			buf.append(" onChange=\"");
			buf.append(inputName+".value=this.value;");
			buf.append(inputName+".focus();");
			buf.append(inputName+".select();");
			if (autoSubmit)   
			buf.append(" submit();");
			buf.append("\"");
			buf.append(" onfocus=\"");
			buf.append(inputName+".value=this.value");
			buf.append("\"");
		}
		else
		{
			if (autoSubmit)   //如果autoSubmit为＝TRUE，它是一个表单提交
			{
				buf.append(" onChange=\"");
				buf.append(" submit();");
				buf.append("\"");
			}
		}

		buf.append(">\n");

		//写所有的option标记
		if (options != null)
		{
			for (int i = 0; i < options.size(); i++)
			{
				// Each option is rendered by its OptionTag, one per line.
				buf.append(((OptionTag)options.elementAt(i)).render());
				buf.append("\n");
			}
		}
		//输出用户写的在select里的HTML内容
		if(bodyContent!=null)	
		 buf.append(bodyContent.getString());
		//写最后的select标记
		buf.append("</select>\n");
		
		// The input follows the select with the same width and absolute positioning, so it can sit
		// over the clipped select.
		if(inputable)
		{
			buf.append("<input");
			buf.append(" name=\"");
			buf.append(inputName);
			buf.append("\"");
			buf.append(" style=\"");
			buf.append("WIDTH:"+width+"px;");
			buf.append("POSITION:absolute");
			buf.append("\"");
			buf.append(">\n");
		}
		return (buf.toString());
	}
}
