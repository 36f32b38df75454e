/*
 * Describes one database column: its upper-cased name, Java class name, primary-key flag, sequence
 * class and parameter, and read-only flags for insert and update. DataSourcePo keeps these in its
 * field map keyed by upper-cased name and finds key columns through ispk.
 */
package ces.coral.formdefine.pojo;

public class DBFieldPo
{
	private String name;
	private String classname;
	private boolean ispk;
	// 判断是不是序列类型 用的类名
	private String seqclass;
	// 判断是不是序列类型 用的参数类型
	private String param;
	// 默认不是只读
	private boolean updateReadonly = false;
	private boolean insertReadonly = false;
	private String readOnlyActions;



	/**
	 * The name is upper-cased so that it matches the upper-cased keys used by DataSourcePo
	 * lookups; a null name throws NullPointerException.
	 */
	public DBFieldPo(String name)
	{
		this.name = name.toUpperCase();
		ispk = false;
	}

	public String getClassname()
	{
		return classname;
	}

	public boolean ispk()
	{
		return ispk;
	}

	public String getName()
	{
		return name;
	}

	public void setIspk(boolean ispk)
	{
		this.ispk = ispk;
	}

	public void setClassname(String classname)
	{
		this.classname = classname;
	}

	/**
	 * Upper-cases like the constructor, but the owning map's key is not changed when this is
	 * called.
	 */
	public void setName(String name)
	{
		this.name = name.toUpperCase();
	}

	public String getSeqclass()
	{
		return seqclass;
	}

	public void setSeqclass(String seqclass)
	{
		this.seqclass = seqclass;
	}

	public void setUpdateReadonly(boolean updateReadonly)
	{
		this.updateReadonly = updateReadonly;
	}

	public boolean isUpdateReadonly()
	{
		return updateReadonly;
	}

	public String getParam()
	{
		return param;
	}

	public void setParam(String param)
	{
		this.param = param;
	}

	public boolean isInsertReadonly()
	{
		return this.insertReadonly;
	}

	public void setInsertReadonly(boolean insertReadonly)
	{
		this.insertReadonly = insertReadonly;
	}

	public String getReadOnlyActions()
    {
        return readOnlyActions;
    }

    public void setReadOnlyActions(String readOnlyActions)
    {
        this.readOnlyActions = readOnlyActions;
    }
    
}
