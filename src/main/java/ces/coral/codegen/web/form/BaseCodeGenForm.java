/*
 * Holds the settings posted to the code generator: module names, an uploaded file, source, SQL,
 * test and web directories, package and class names per layer, exception names, table prefixes,
 * Spring transaction bean names and page options. Struts fills it through the setters and reads it
 * through the getters, so each accessor pair's name is the request parameter and page property it
 * binds. It only stores values and does not parse, check or combine any of them.
 * SshCodeGenAction.add reads moduleName, contentFile and tablePrefixDisp through the subclass.
 */
package ces.coral.codegen.web.form;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * Extends the Struts ActionForm without overriding reset or validate, so posted values are stored
 * as sent, validation reports no errors, and a property absent from a request keeps its earlier
 * value.
 */
public class BaseCodeGenForm extends ActionForm {
    
    //-----------------Fields from client----------------//
    private String moduleName = null;
    
    /**
     * Starts null like moduleName; the form does not tie the two together, so any parent-child
     * check is up to the caller.
     */
    private String parentModuleName = null;
    
    /**
	 * @return parentModuleName
	 */
	public String getParentModuleName() {
		return parentModuleName;
	}
	/**
	 * @param parentModuleName 要设置的 parentModuleName
	 */
	public void setParentModuleName(String parentModuleName) {
		this.parentModuleName = parentModuleName;
	}
	/**
     * 封装上传的代码文件
     */
    private FormFile contentFile;
    
    /**
     * 模块表名前缀
     */
    private String appPrefix = "";
    
    /**
     * Starts as an empty string, as appPrefix does, so reading it before any request sets it gives
     * "" where every other string setting gives null.
     */
    private String includeAppNames  =  "";
    /**
     * The explicit null matches the field default; no version format is checked.
     */
    private String hibernateVersion  =  null;
    /**
     * 源码根目录
     */
    private String appDir;
    /**
     * 源码包目录
     */
    private String srcDir;
    /**
     * sql语句目录
     */
    private String sqlDir;
    /**
     * 测试包目录
     */
    private String testDir;
    /**
     * 基本类路径
     */
    private String basePackageName;
    
    /**
     * 各层实体基类
     */
    private String baseEntityName;    
    /**
     * 实体包路径名
     */
    private String entityPackageName;
    /**
     * dao层根路径
     */
    private String daoPackageName;

    /**
     * Holds a name only; nothing here checks that it, or businessException, names an existing
     * class.
     */
    private String daoException;
    /**
     * 业务层
     */
    private String businessPackageName;
    /**
     * 业务异常
     */
    private String businessException;
    
    /**
     * form包名称
     */
    private String formPackageName;
    
    /**
     * action包的名称
     */
    private String actionPackageName;
    /**
     * manager包名称
     */
    public String managerPackageName;
    
    /**
     * Directory and file name are kept as two strings; the form does not join them into one path.
     */
    private String contextDir;
    private String contextFileName;
    
    /**
     * 网站根目录
     */
    private String webRootDir;
    /**
     * jsp目录
     */
    private String jspDir;
    /**
     * struts配置文件
     */
    private String strutsFileName;       
    /**
     * Web配置目录路径
     */
    private String webInfDir;
    /**
     * 数据源名
     */
    private String dataSourceName;
    /*业务模型表前缀显示标志*/
    private boolean tablePrefixDisp;
    /**
     * 业务功能表前缀
     */
    private String businessTablePrefix;
    /**
     * 代码规范表前缀
     */
    private String codeTablePrefix;
  
   /**
     * 报表表前缀
     */
    private  String reportTablePrefix;
    /**
     * 系统功能表前缀
     */
    private String  systemTablePrefix;
    /**
     * The three package/class pairs starting here (user info, page result, condition) are stored
     * separately, and the form never builds a qualified name from them.
     */
    private String userinfoClass  =  null;
    private String userinfoPackage;
    private String pageResultPackage;
    private String pageResultClass;
    private String conditionPackage;
    private String conditionClass;
    /**
     * struts对应的代码框架类型（ssh、empty、ext...）
     */
    private String frameKind;//:"ssh,empty..."
    
    /**
     * 是否使用struts-spring框架
     */
    private boolean needStrutsSpring;
    private String transactionType  =  null;/*Spring事务管理方式*/
    /**
     * This and the next three bean names start null and stay null unless a request or a setter
     * supplies them.
     */
    private String sessionFactoryName  =  null;
    private String transactionManagerName  =  null;
    private String transactionManagerParentName  =  null;
    private String codeTemplateSuffix  =  null;
    
    /**
     * A single raw string; the form does not split it into ids.
     */
    private String idContent;
    
    private String buttonPosition;//rightbottom,top
	
	/**
	 * Renaming any getter or setter in this class changes the property name Struts and the pages
	 * use to bind it, so the names must match the posted fields.
	 */
	public String getActionPackageName() {
		return actionPackageName;
	}
	public void setActionPackageName(String actionPackageName) {
		this.actionPackageName = actionPackageName;
	}
	public String getAppDir() {
		return appDir;
	}
	public void setAppDir(String appDir) {
		this.appDir = appDir;
	}
	public String getAppPrefix() {
		return appPrefix;
	}
	public void setAppPrefix(String appPrefix) {
		this.appPrefix = appPrefix;
	}
	public String getBaseEntityName() {
		return baseEntityName;
	}
	public void setBaseEntityName(String baseEntityName) {
		this.baseEntityName = baseEntityName;
	}
	public String getBasePackageName() {
		return basePackageName;
	}
	public void setBasePackageName(String basePackageName) {
		this.basePackageName = basePackageName;
	}
	public String getBusinessException() {
		return businessException;
	}
	public void setBusinessException(String businessException) {
		this.businessException = businessException;
	}
	public String getBusinessPackageName() {
		return businessPackageName;
	}
	public void setBusinessPackageName(String businessPackageName) {
		this.businessPackageName = businessPackageName;
	}
	public String getBusinessTablePrefix() {
		return businessTablePrefix;
	}
	public void setBusinessTablePrefix(String businessTablePrefix) {
		this.businessTablePrefix = businessTablePrefix;
	}
	/**
	 * Returned as stored; values other than the two named on the field are not rejected.
	 */
	public String getButtonPosition() {
		return buttonPosition;
	}
	public void setButtonPosition(String buttonPosition) {
		this.buttonPosition = buttonPosition;
	}
	public String getCodeTablePrefix() {
		return codeTablePrefix;
	}
	public void setCodeTablePrefix(String codeTablePrefix) {
		this.codeTablePrefix = codeTablePrefix;
	}
	public String getCodeTemplateSuffix() {
		return codeTemplateSuffix;
	}
	public void setCodeTemplateSuffix(String codeTemplateSuffix) {
		this.codeTemplateSuffix = codeTemplateSuffix;
	}
	public String getConditionClass() {
		return conditionClass;
	}
	public void setConditionClass(String conditionClass) {
		this.conditionClass = conditionClass;
	}
	public String getConditionPackage() {
		return conditionPackage;
	}
	public void setConditionPackage(String conditionPackage) {
		this.conditionPackage = conditionPackage;
	}
	/**
	 * Returns whatever file Struts bound to the request, or null if nothing was bound.
	 * SshCodeGenAction.add calls getInputStream and getFileName on it, and a null result ends in
	 * the "addDisp" forward.
	 */
	public FormFile getContentFile() {
		return contentFile;
	}
	public void setContentFile(FormFile contentFile) {
		this.contentFile = contentFile;
	}
	public String getContextDir() {
		return contextDir;
	}
	public void setContextDir(String contextDir) {
		this.contextDir = contextDir;
	}
	public String getContextFileName() {
		return contextFileName;
	}
	public void setContextFileName(String contextFileName) {
		this.contextFileName = contextFileName;
	}
	public String getDaoException() {
		return daoException;
	}
	public void setDaoException(String daoException) {
		this.daoException = daoException;
	}
	public String getDaoPackageName() {
		return daoPackageName;
	}
	public void setDaoPackageName(String daoPackageName) {
		this.daoPackageName = daoPackageName;
	}
	public String getDataSourceName() {
		return dataSourceName;
	}
	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}
	public String getEntityPackageName() {
		return entityPackageName;
	}
	public void setEntityPackageName(String entityPackageName) {
		this.entityPackageName = entityPackageName;
	}
	public String getFormPackageName() {
		return formPackageName;
	}
	public void setFormPackageName(String formPackageName) {
		this.formPackageName = formPackageName;
	}
	/**
	 * Returned as stored; the form does not check it against the kinds listed on the field.
	 */
	public String getFrameKind() {
		return frameKind;
	}
	public void setFrameKind(String frameKind) {
		this.frameKind = frameKind;
	}
	public String getHibernateVersion() {
		return hibernateVersion;
	}
	public void setHibernateVersion(String hibernateVersion) {
		this.hibernateVersion = hibernateVersion;
	}
	public String getIdContent() {
		return idContent;
	}
	public void setIdContent(String idContent) {
		this.idContent = idContent;
	}
	public String getIncludeAppNames() {
		return includeAppNames;
	}
	public void setIncludeAppNames(String includeAppNames) {
		this.includeAppNames = includeAppNames;
	}
	public String getJspDir() {
		return jspDir;
	}
	public void setJspDir(String jspDir) {
		this.jspDir = jspDir;
	}
	/**
	 * managerPackageName is the only public field, so code can also change it directly without
	 * this pair; Struts still binds it through these accessors.
	 */
	public String getManagerPackageName() {
		return managerPackageName;
	}
	public void setManagerPackageName(String managerPackageName) {
		this.managerPackageName = managerPackageName;
	}
	/**
	 * SshCodeGenAction.add only prints this value; it does not affect where the file is saved.
	 */
	public String getModuleName() {
		return moduleName;
	}
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}
	/**
	 * Boolean properties use the "is" prefix for their getter, which JavaBeans accepts, so the
	 * property name stays needStrutsSpring.
	 */
	public boolean isNeedStrutsSpring() {
		return needStrutsSpring;
	}
	public void setNeedStrutsSpring(boolean needStrutsSpring) {
		this.needStrutsSpring = needStrutsSpring;
	}
	public String getPageResultClass() {
		return pageResultClass;
	}
	public void setPageResultClass(String pageResultClass) {
		this.pageResultClass = pageResultClass;
	}
	public String getPageResultPackage() {
		return pageResultPackage;
	}
	public void setPageResultPackage(String pageResultPackage) {
		this.pageResultPackage = pageResultPackage;
	}
	public String getReportTablePrefix() {
		return reportTablePrefix;
	}
	public void setReportTablePrefix(String reportTablePrefix) {
		this.reportTablePrefix = reportTablePrefix;
	}
	public String getSessionFactoryName() {
		return sessionFactoryName;
	}
	public void setSessionFactoryName(String sessionFactoryName) {
		this.sessionFactoryName = sessionFactoryName;
	}
	public String getSqlDir() {
		return sqlDir;
	}
	public void setSqlDir(String sqlDir) {
		this.sqlDir = sqlDir;
	}
	public String getSrcDir() {
		return srcDir;
	}
	public void setSrcDir(String srcDir) {
		this.srcDir = srcDir;
	}
	public String getStrutsFileName() {
		return strutsFileName;
	}
	public void setStrutsFileName(String strutsFileName) {
		this.strutsFileName = strutsFileName;
	}
	public String getSystemTablePrefix() {
		return systemTablePrefix;
	}
	public void setSystemTablePrefix(String systemTablePrefix) {
		this.systemTablePrefix = systemTablePrefix;
	}
	/**
	 * Read by SshCodeGenAction.add, which only prints it. It starts false, and because reset is
	 * not overridden, a request that omits it leaves the earlier value.
	 */
	public boolean isTablePrefixDisp() {
		return tablePrefixDisp;
	}
	public void setTablePrefixDisp(boolean tablePrefixDisp) {
		this.tablePrefixDisp = tablePrefixDisp;
	}
	public String getTestDir() {
		return testDir;
	}
	public void setTestDir(String testDir) {
		this.testDir = testDir;
	}
	public String getTransactionManagerName() {
		return transactionManagerName;
	}
	public void setTransactionManagerName(String transactionManagerName) {
		this.transactionManagerName = transactionManagerName;
	}
	public String getTransactionManagerParentName() {
		return transactionManagerParentName;
	}
	public void setTransactionManagerParentName(
			String transactionManagerParentName) {
		this.transactionManagerParentName = transactionManagerParentName;
	}
	public String getTransactionType() {
		return transactionType;
	}
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}
	public String getUserinfoClass() {
		return userinfoClass;
	}
	public void setUserinfoClass(String userinfoClass) {
		this.userinfoClass = userinfoClass;
	}
	public String getUserinfoPackage() {
		return userinfoPackage;
	}
	public void setUserinfoPackage(String userinfoPackage) {
		this.userinfoPackage = userinfoPackage;
	}
	public String getWebInfDir() {
		return webInfDir;
	}
	public void setWebInfDir(String webInfDir) {
		this.webInfDir = webInfDir;
	}
	public String getWebRootDir() {
		return webRootDir;
	}
	public void setWebRootDir(String webRootDir) {
		this.webRootDir = webRootDir;
	}

}
