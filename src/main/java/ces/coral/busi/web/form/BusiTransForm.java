/*
 * Form for editing a business transaction. It carries the transaction model, the command step
 * being edited, the command entry class and method, and where a new step goes relative to a parent
 * or sibling step. getModel and getStep create empty objects on first read. getParam and
 * getException add a named entry to the transaction the first time a page asks for it, so nested
 * request properties can be filled without setup.
 */
package ces.coral.busi.web.form;

import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.BusiTransParamModel;
import ces.coral.busi.model.CommandModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.ExceptionModel;

public class BusiTransForm extends ModelerForm {
    
	/**
	 * Created on the first getModel call; getParam and getException also go through getModel, so
	 * they work even when no model was set.
	 */
	private BusiTransModel model = null;
	
	/**
	 * Created by getStep on first read; it is separate from ModelerForm's commandStep, which has
	 * no such default.
	 */
	private CommandStep step = null;
    

	/**
	 * Unlike model and step, command is never created on read: getCommand returns null until
	 * setCommand is called.
	 */
	private CommandModel command ;
	
	private String stepKind;   //当前step的动作id
	
	private String className;  //命令入口类名
    	
	private String methodName; //命令入口方法名

	private String parentStepId;  //新加step结点相对的父结点

	private String brotherStepId; //新加step结点相对的兄弟结点


	private String childStepKind; //新加step结点的类型

	private String after; //判断新加结点是在兄弟结点的前面还是后面
	
	public BusiTransModel getModel() {
		if(model==null)
			model=new BusiTransModel();
		return model;
	}
	
	public String getStepKind() {
		return stepKind;
	}
	
	public void setStepKind(String stepKind) {
		this.stepKind = stepKind;
	}

	public void setModel(BusiTransModel model) {
		this.model = model;
	}


	/**
	 * A parameter of the posted transaction by name, added when it has none, so the page can post
	 * the transaction's parameters (param(amount).className).
	 */
	public BusiTransParamModel getParam(String paramName) {
		if(getModel().getParam(paramName)==null){
			BusiTransParamModel transParam=new BusiTransParamModel();
			transParam.setParamName(paramName);
			getModel().addParam(transParam);
		}
		// Looked up again rather than returning transParam, so the result is whatever the model
		// finds under paramName after addParam.
		return getModel().getParam(paramName);
	}

	/**
	 * An exception of the posted transaction by name, added when it has none, as getParam.
	 */
	public ExceptionModel getException(String exceptionName) {
		if(getModel().getException(exceptionName)==null){
			ExceptionModel exceptionModel=new ExceptionModel();
			exceptionModel.setExceptionName(exceptionName);
			getModel().addException(exceptionModel);
		}
		return getModel().getException(exceptionName);
	}

	public CommandStep getStep() {
		if(step==null)
			step=new CommandStep();
		return step;
	}
	public void setStep(CommandStep step) {
		this.step = step;
	}

	/**
	 * 获得命令入口的类名
	 * @return 命令入口的类名
	 */
	public String getClassName() {
		// Overrides ModelerForm.getClassName, so code holding this form as a ModelerForm also
		// reads this field, while the superclass's private className is left untouched.
		return className;
	}

	/**
	 * 设置命令入口的类名
	 * @param className
	 */
	public void setClassName(String className) {
		this.className = className;
	}

	/**
	 * 获得命令入口的方法
	 * @return 命令入口的方法
	 */
	public String getMethodName() {
		return methodName;
	}

	/**
	 * 设置命令入口的方法
	 * @param methodName
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public CommandModel getCommand() {
		return command;
	}

	public void setCommand(CommandModel command) {
		this.command = command;
	}

	public String getAfter() {
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}

	public String getBrotherStepId() {
		return brotherStepId;
	}

	public void setBrotherStepId(String brotherStepId) {
		this.brotherStepId = brotherStepId;
	}

	public String getChildStepKind() {
		return childStepKind;
	}

	public void setChildStepKind(String childStepKind) {
		this.childStepKind = childStepKind;
	}

	public String getParentStepId() {
		return parentStepId;
	}

	public void setParentStepId(String parentStepId) {
		this.parentStepId = parentStepId;
	}
}
