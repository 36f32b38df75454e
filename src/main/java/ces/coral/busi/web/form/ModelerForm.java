/*
 * Base form shared by the modeler's editing forms. It carries the path to the item being edited,
 * both as loaded models (app, module, package, class, business object, transaction, command step)
 * and as their names, plus a context model and a step id. It only stores and returns these values;
 * none of its getters create a default, so each returns null until set. Subclasses add a typed
 * model of their own alongside these fields.
 */
package ces.coral.busi.web.form;

import ces.coral.busi.model.AppModel;
import ces.coral.busi.model.AppModule;
import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.ClassModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.ModelerModel;
import ces.coral.busi.model.PackageModel;

/**
 * 用于Modeler的tree参数传递
 *
 */
public class ModelerForm extends BaseForm{

	private ModelerModel context;//当前在编辑模型的上下文,其初始值为根，即AppModel
	
	private AppModel appModel;//当前app模型

	private AppModule appModule;//当前的模块

	private PackageModel packageModel;

	private ClassModel classModel;

	private BusiObjModel busiObjModel;//当前在编辑的主流程
	
	private BusiTransModel busiTransModel;//当前在编辑的子流程
   
	private CommandStep commandStep;//当前在编辑的活动结点

	
	private String appName;//当前app名称
	
	private String moduleName;//当前模块名称
 
	private String className;//当前的类名

	private String transName;//当前的流程名称
	
	private String packageName;//当前的包名

	private String busiObjName;//当前的业务对象名


	private String stepId;//格式为rootStepId:brotherStepId:paraentStepId:childStepId

	public ModelerModel getContext() {
		return context;
	}

	public void setContext(ModelerModel context) {
		this.context = context;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * BusiTransForm overrides this pair with its own field, so for that subclass these accessors
	 * read and write the subclass's className, not this one.
	 */
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getTransName() {
		return transName;
	}

	public void setTransName(String transName) {
		this.transName = transName;
	}

	public AppModel getAppModel() {
		return appModel;
	}

	public void setAppModel(AppModel appModel) {
		this.appModel = appModel;
	}

	public AppModule getAppModule() {
		return appModule;
	}

	public void setAppModule(AppModule appModule) {
		this.appModule = appModule;
	}

	public BusiObjModel getBusiObjModel() {
		return busiObjModel;
	}

	public void setBusiObjModel(BusiObjModel busiObjModel) {
		this.busiObjModel = busiObjModel;
	}

	public String getBusiObjName() {
		return busiObjName;
	}

	public void setBusiObjName(String busiObjName) {
		this.busiObjName = busiObjName;
	}

	public BusiTransModel getBusiTransModel() {
		return busiTransModel;
	}

	public void setBusiTransModel(BusiTransModel busiTransModel) {
		this.busiTransModel = busiTransModel;
	}

	public ClassModel getClassModel() {
		return classModel;
	}

	public void setClassModel(ClassModel classModel) {
		this.classModel = classModel;
	}

	public PackageModel getPackageModel() {
		return packageModel;
	}

	public void setPackageModel(PackageModel packageModel) {
		this.packageModel = packageModel;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getStepId() {
		return stepId;
	}

	/**
	 * The parameter is named stepName, but it sets stepId, the colon-separated path described on
	 * the field.
	 */
	public void setStepId(String stepName) {
		this.stepId = stepName;
	}

	/**
	 * Kept apart from BusiTransForm's step, which getStep creates on demand; this one stays null
	 * until setCommandStep is called.
	 */
	public CommandStep getCommandStep() {
		return commandStep;
	}

	public void setCommandStep(CommandStep commandStep) {
		this.commandStep = commandStep;
	}



}
