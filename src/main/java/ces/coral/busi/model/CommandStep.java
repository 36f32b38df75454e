/*
 * Models one node of a step tree that is read from and written back to JDOM elements, with
 * attributes kept as fields and three ordered maps (child, init and next steps) keyed by step id.
 * initElement fills the fields from attributes and builds the three maps by recursion, and
 * createElement does the reverse, writing each map's steps sorted by CommandStepComparator. The
 * add methods give a new step its place by shifting later siblings, and fill in an id and the
 * busiTrans context from the parent. Lookups and deletes check this node's own maps first and then
 * recurse only through childSteps. save and deleteFromBusiTrans hand off to the shared
 * BusiTransModel when one is set.
 */
package ces.coral.busi.model;

import ces.coral.busi.util.CommandStepComparator;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 行为步骤定义
 * 
 */
public class CommandStep {
	/**
	 * One logger per instance; only save writes to it, logging an IOException before rethrowing
	 * it.
	 */
	protected Log log = LogFactory.getLog(CommandStep.class);
	/**
	 * 界面步骤指令类型定义
	 */
	public static final String COMMAND_KIND_TRY = "try"; // try

	public static final String COMMAND_KIND_CATCH = "catch"; // catch

	public static final String COMMAND_KIND_FINALLY = "finally"; // finally

	public static final String COMMAND_KIND_SWITCH = "switch"; // switch

	public static final String COMMAND_KIND_CASE = "case"; // case

	public static final String COMMAND_KIND_CASE_BREAK = "case-break"; // case break

	public static final String COMMAND_KIND_DEFAULT = "default"; // default

	public static final String COMMAND_KIND_WHILE = "while"; // while

	public static final String COMMAND_KIND_FOR = "for"; // for

	public static final String COMMAND_KIND_FORIN = "forin"; // forin

	public static final String COMMAND_KIND_LOOP_BREAK = "loop-break"; // break

	public static final String COMMAND_KIND_LOOP_CONTINUE = "loop-continue"; // continue

	public static final String COMMAND_KIND_MAINIF = "mainif"; // main if

	public static final String COMMAND_KIND_IF = "if"; // if

	public static final String COMMAND_KIND_ELSEIF = "elseif"; // else if

	public static final String COMMAND_KIND_ELSE = "else"; // else

	public static final String COMMAND_KIND_FIELD_INVOKE = "field-invoke"; // 变量方法调用

	public static final String COMMAND_KIND_JAVA_INVOKE = "java-invoke"; // javaClass方法调用

	public static final String COMMAND_KIND_SPRING_INVOKE = "spring-invoke"; // springBeans方法调用

	public static final String COMMAND_KIND_EXRPESS = "express"; // 执行表达式

	/**
	 * The XML names for a step element and for the three containers that createElement writes
	 * under it; initElement finds a container by these names but then parses every child inside it
	 * as a step, whatever that child's element name.
	 */
	public static final String COMMAND_STEPS = "steps"; // steps

	public static final String COMMAND_STEP = "step"; // step

	public static final String INIT_STEPS = "self-steps"; // init-steps

	public static final String NEXT_STEPS = "next-steps"; // next-steps

	/**
	 * 伪类属性字段定义
	 */
	public static final String STEP_ID = "step-id"; // 步骤id

	/**
	 * These attribute names are shared by initElement and createElement, so changing one changes
	 * the XML format in both directions at once.
	 */
	public static final String STEP_KIND = "step-kind"; // 步骤种类

	public static final String PACKAGE_NAME = "package-name";// 包名

	public static final String CLASS_NAME = "class-name"; // 类名

	public static final String DECLARE_STEP = "declare-step"; // 是否是声明步骤

	public static final String APP_NAME = "app-name"; // 所属app名称

	public static final String MODULE_NAME = "module-name"; // 所属模块名称

	public static final String BUSI_OBJ_NAME = "busi-obj-name"; // 所属业务对象名称

	public static final String VAR_ID = "var-id"; // 变量id

	public static final String VAR_NAME = "var-name"; // 变量名称

	public static final String NEW_STEP = "new-step"; // 是否新建实例

	public static final String INVOKED_VAR_ID = "invoked-var-id"; // 被方法调用的变量id

	public static final String SHORT_METHOD_NAME = "short-method-name"; // 步骤短名称

	public static final String METHOD_NAME = "method-name"; // 步骤名称

	public static final String NEED_AUDIT = "need-audit"; // 是否需要审计

	public static final String RETURN_STEP = "return-step"; // 是否是result为return的步骤

	public static final String COND_VALUE = "cond-value"; // case步骤的常量值

	public static final String STEP_POSITION = "step-position"; // 步骤所在的位置

	/**
	 * These codes pick which of the three maps addCommandStep inserts into; any other value, null
	 * included, makes addCommandStep add nothing.
	 */
	public static final String CHILD_STEP_KIND_CHILD = "C"; // 普通子节点

	public static final String CHILD_STEP_KIND_INIT = "I"; // 初始化节点

	public static final String CHILD_STEP_KIND_NEXT = "N"; // 结束节点

	public static final String CASE_PROP = "case-prop"; // case属性

	/**
	 * Boolean attributes are compared with equals against this value, so only the exact text
	 * "true" reads as true; a missing attribute or "TRUE" reads as false.
	 */
	public static final String TRUE_VALUE = "true"; // true值

	private String stepId;// 步骤id

	private String stepKind; // 步骤种类

	/**
	 * The constructor creates this object, so it is non-null unless setStepResult or update puts
	 * null here.
	 */
	private StepResultModel stepResult; // 步骤结果信息

	private String varName; // 变量名称

	/**
	 * Neither initElement nor createElement reads or writes this flag; it changes only through its
	 * accessors.
	 */
	private boolean pojo; // 是否是POJO对象

	private String packageName;// 包名

	private String className; // 类名

	private String appName; // 所属app名称

	private String moduleName; // 所属模块名称

	private String busiObjName; // 所属业务对象名称

	private boolean declareStep; // 是否是声明步骤

	private String varId; // 变量id

	private String invokedVarId; // 被方法调用的变量id

	private String methodName; // method名称

	private String shortMethodName; // 短名称

	private String caseValue; // case步骤的常量值

	/**
	 * Not part of the XML: initElement never sets it and createElement never writes it; only
	 * update and the setter change it.
	 */
	private boolean needAudit; // 是否需要审计

	private boolean returnStep; //是否是result为return的步骤

	private boolean newStep; //是否是新增的步骤

	private String caseProp; // case属性

	private CondModel condModel; // 条件模型

	/**
	 * The add methods compare this value to shift siblings in the same map, and the ByPosition
	 * lists pass it through CommandStepComparator to order output.
	 */
	private int stepPosition;// 步骤所在的位置

	/**
	 * Keyed by StepParamModel.getKey(); LinkedHashMap iteration follows insertion order, which is
	 * the order createElement writes the params.
	 */
	private Map stepParams = new LinkedHashMap();

	/**
	 * Keyed by stepId. Insertion order, not position, decides which step getDeclareStep and
	 * getStepById reach first. Steps without an id all share the single null key.
	 */
	private Map childSteps = new LinkedHashMap(); // 子节点

	private Map initSteps = new LinkedHashMap(); // init节点子节点

	private Map nextSteps = new LinkedHashMap(); // next节点子节点
	
	/**
	 * Neither initElement nor any add method sets this link; it changes only through
	 * setParentStep.
	 */
	private CommandStep parentStep;

	/**
	 * 上下文
	 */
	private BusiTransModel busiTrans; // busiTrans对象

	/**
	 * Creating the result model here lets initElement fill it in place and lets createElement
	 * always write a result child.
	 */
	public CommandStep() {
        stepResult=new StepResultModel();		
	}

	/**
	 * Reads one step element and its nested steps by recursion. A missing string attribute becomes
	 * null. A second call on the same object adds to the existing maps instead of clearing them,
	 * and reuses the existing stepResult and condModel.
	 */
	public void initElement(Element confElement) {
		// 获取stepId
		stepId = confElement.getAttributeValue(this.STEP_ID);
		// 获取stepKind
		stepKind = confElement.getAttributeValue(this.STEP_KIND);
		// 获取declareStep
		declareStep = this.TRUE_VALUE.equals(confElement
				.getAttributeValue(this.DECLARE_STEP));
		// 获取appName
		appName = confElement.getAttributeValue(this.APP_NAME);
		moduleName = confElement.getAttributeValue(this.MODULE_NAME);
		busiObjName = confElement.getAttributeValue(this.BUSI_OBJ_NAME);
		packageName = confElement.getAttributeValue(this.PACKAGE_NAME);
		className = confElement.getAttributeValue(this.CLASS_NAME);
		// 获取varId
		varId = confElement.getAttributeValue(this.VAR_ID);
		varName = confElement.getAttributeValue(this.VAR_NAME);
		newStep = this.TRUE_VALUE.equals(confElement.getAttributeValue(this.NEW_STEP));
		// 获取invokedVarId
		invokedVarId = confElement.getAttributeValue(this.INVOKED_VAR_ID);
		// 获取shortMethodName
		shortMethodName = confElement.getAttributeValue(this.SHORT_METHOD_NAME);
		// 获取methodName
		methodName = confElement.getAttributeValue(this.METHOD_NAME);

		caseValue = confElement.getAttributeValue(this.COND_VALUE);

		String stepPositionStr = confElement.getAttributeValue(this.STEP_POSITION);

		// A missing step-position attribute gives parseInt a null, which throws
		// NumberFormatException, so every nested step element needs this attribute too; "3" gives
		// position 3.
		stepPosition = Integer.parseInt(stepPositionStr);

		caseProp = confElement.getAttributeValue(this.CASE_PROP);;

		returnStep= this.TRUE_VALUE.equals(confElement.getAttributeValue(this.RETURN_STEP));

		// 获取stepResult信息
		Element resultElement = confElement
				.getChild("step-result");

		if (resultElement != null) {
			// With no step-result child, stepResult keeps its current contents rather than being
			// reset.
			stepResult.initElement(resultElement);
		}
		// 获取条件模型
		Element condElement = confElement.getChild("cond-model");

		if (condElement != null) {
			// The existing condModel is reused, so a repeated initElement fills the same object
			// that other references may already hold.
			if (condModel == null) {
				condModel = new CondModel();
			}
			condModel.initElement(condElement);
		}

		// 加载步骤参数列表
		Element stepsElement = confElement
				.getChild("step-params");
		if (stepsElement != null) {
			// Every child of step-params is parsed as a parameter, whatever its element name.
			List paramList = stepsElement.getChildren();
			for (int i = 0; i < paramList.size(); i++) {
				Element stepParamElement = (Element) paramList.get(i);
				StepParamModel stepParam = new StepParamModel();
				stepParam.initElement(stepParamElement);
				// Keyed by group and name as addStepParam keys them; a repeated key keeps the last
				// one read.
				stepParams.put(stepParam.getKey(), stepParam);
			}
		}

		// 加载子步骤列表
		Element childStepsElement = confElement.getChild(this.COMMAND_STEPS);
		if (childStepsElement != null) {
			// Each nested step is parsed before it is stored, so the whole subtree is built
			// depth-first. Nested steps get no busiTrans or parentStep here. A repeated step-id
			// replaces the earlier step but keeps the earlier step's place in the iteration order.
			List childStepList = childStepsElement.getChildren();
			for (int i = 0; i < childStepList.size(); i++) {
				Element childStepElement = (Element) childStepList.get(i);
				CommandStep childStep = new CommandStep();
				childStep.initElement(childStepElement);
				childSteps.put(childStep.getStepId(), childStep);
			}
		}

		// 加载初始化子步骤列表
		Element initStepsElement = confElement.getChild(this.INIT_STEPS);
		// Init steps are parsed by the same recursion and key rules as child steps.
		if (initStepsElement != null) {
			List initStepList = initStepsElement.getChildren();
			for (int i = 0; i < initStepList.size(); i++) {
				Element initStepElement = (Element) initStepList.get(i);
				CommandStep initStep = new CommandStep();
				initStep.initElement(initStepElement);
				initSteps.put(initStep.getStepId(), initStep);
			}

		}

		// 加载结束子步骤列表
		Element nextStepsElement = confElement.getChild(this.NEXT_STEPS);
		// Next steps are parsed by the same recursion and key rules as child steps.
		if (nextStepsElement != null) {
			List nextStepList = nextStepsElement.getChildren();
			for (int i = 0; i < nextStepList.size(); i++) {
				Element nextStepElement = (Element) nextStepList.get(i);
				CommandStep nextStep = new CommandStep();
				nextStep.initElement(nextStepElement);
				nextSteps.put(nextStep.getStepId(), nextStep);
			}
		}

	}

	/**
	 * In JDOM, getChildren returns the element's live content list, so adding to that list
	 * attaches the new element to parentElement.
	 */
	public void addElement(Element parentElement) {
		// 根据对象生成Element
		Element stepElement = this.createElement(parentElement);
		// 将子节点添加到parentElement内
		parentElement.getChildren().add(stepElement);
	}

	/**
	 * Builds a detached step element for this step's subtree. String attributes that are null are
	 * left out. declare-step, new-step, step-position and return-step are always written, so
	 * initElement can read the output back.
	 */
	public Element createElement(Element parentElement) {
		// 生成父节点
		Element stepElement = new Element(COMMAND_STEP);

		// 添加stepId
		if (stepId != null) stepElement.setAttribute(STEP_ID, stepId);
		// 添加stepKind
		if (stepKind != null) stepElement.setAttribute(STEP_KIND, stepKind);
		// 添加declareStep
		stepElement.setAttribute(DECLARE_STEP, String
				.valueOf(declareStep));
		if (appName != null) stepElement.setAttribute(APP_NAME, appName);
		if (moduleName != null) stepElement.setAttribute(MODULE_NAME, moduleName);
		if (busiObjName != null) stepElement.setAttribute(BUSI_OBJ_NAME, busiObjName);
		if (packageName != null) stepElement.setAttribute(PACKAGE_NAME, packageName);
		if (className != null) stepElement.setAttribute(CLASS_NAME, className);
		// 添加变量id
		if (varId != null) stepElement.setAttribute(VAR_ID, varId);
		if (varName != null) stepElement.setAttribute(VAR_NAME, varName);
		// Written as "true" or "false", which initElement reads back through TRUE_VALUE.
		stepElement.setAttribute(NEW_STEP, String.valueOf(newStep));

		// 添加invokedVarId
		if (invokedVarId != null) stepElement.setAttribute(INVOKED_VAR_ID, invokedVarId);

		// 添加shortMethodName
		if (shortMethodName != null) stepElement.setAttribute(SHORT_METHOD_NAME, shortMethodName);

		// 添加methodName
		if (methodName != null) stepElement.setAttribute(METHOD_NAME, methodName);

		// 添加caseValue
		if (caseValue != null) stepElement.setAttribute(COND_VALUE, caseValue);
		

		// 添加stepPosition
		stepElement.setAttribute(this.STEP_POSITION, String.valueOf(stepPosition));

		// 添加caseProp
		if (caseProp != null) stepElement.setAttribute(this.CASE_PROP, caseProp);

		// 添加returnStep
		stepElement.setAttribute(this.RETURN_STEP, String.valueOf(returnStep));

		// stepResult writes itself as a child of the step element, which initElement later finds
		// again as step-result.
		if (stepResult != null) {
			stepResult.addElement(stepElement);
		}

		// 添加条件模型
		if (condModel != null) {
			condModel.addElement(stepElement);
		}
		

		// 在父节点中增加一个Params节点
		Element paramsElement = new Element("step-params");
		// The container is written even when there are no params; initElement then reads it as
		// zero params.
		stepElement.getChildren().add(paramsElement);

		// params参数循环添加到params参数节点上
		Iterator stepParamIterator = stepParams.values().iterator();
		while (stepParamIterator.hasNext()) {
			StepParamModel stepParam = (StepParamModel) stepParamIterator
					.next();
			stepParam.addElement(paramsElement);
		}

		// 在父节点中增加一个Steps节点
		Element childStepsElement = new Element(COMMAND_STEPS);
		stepElement.getChildren().add(childStepsElement);

		// 子节点数组按照step-position进行排序
		List childStepList = this.getChildStepsByPosition();
		// Children are written in comparator order, so reading the XML back refills the map in
		// that same order.
		for (int i = 0; i < childStepList.size(); i++) {
			CommandStep commandStep = (CommandStep) childStepList.get(i);
			commandStep.addElement(childStepsElement);
		}

		// 在父节点中增加一个Init的Steps节点
		Element initStepsElement = new Element(INIT_STEPS);
		// The init container is always written, even when initSteps is empty.
		stepElement.getChildren().add(initStepsElement);

		// 子节点数组按照position进行排序
		List initStepList = this.getInitStepsByPosition();
		for (int i = 0; i < initStepList.size(); i++) {
			CommandStep selfStep = (CommandStep) initStepList.get(i);
			selfStep.addElement(initStepsElement);
		}

		// 在父节点中增加一个NEXT的Steps节点
		Element nextStepsElement = new Element(NEXT_STEPS);
		// The next container is always written, even when nextSteps is empty.
		stepElement.getChildren().add(nextStepsElement);

		// 子节点数组按照position进行排序
		List nextStepList = this.getNextStepByPosition();
		for (int i = 0; i < nextStepList.size(); i++) {
			CommandStep nextfStep = (CommandStep) nextStepList.get(i);
			nextfStep.addElement(nextStepsElement);
		}

		// The element is returned unattached; addElement is the caller that attaches it.
		return stepElement;
	}

	/**
	 * Does nothing when no busiTrans is set. An IOException from busiTrans is logged and then
	 * rethrown, so callers still see the failure.
	 */
	public void save() throws IOException {
		try {
			if (busiTrans != null) {
				busiTrans.save();
			}
		} catch (IOException ioE) {
			log.error(ioE.getMessage(), ioE);
			throw ioE;
		}
	}
	
	/**
	 * Hands this step's id to busiTrans and does not touch this node's own maps; nothing happens
	 * without a busiTrans.
	 */
	public void deleteFromBusiTrans(){
		if(busiTrans!=null){
			busiTrans.deleteCommandStepById(stepId);
		}
	}

	/**
	 * Copies the content fields from step but keeps this step's id, position, declare, new and
	 * return flags, caseProp, condModel, invokedVarId, child maps and busiTrans. stepResult and
	 * the param objects are shared by reference, not copied.
	 */
	public void update(CommandStep step) {
		this.appName=step.getAppName();
		this.moduleName=step.getModuleName();
		this.packageName=step.getPackageName();
		this.className=step.getClassName();
		this.busiObjName=step.getBusiObjName();
		this.stepKind=step.getStepKind();
		this.stepResult=step.stepResult;
		this.varName=step.varName;
		this.varId=step.varId;
		this.methodName=step.methodName;
		this.shortMethodName=step.shortMethodName;
		this.caseValue=step.caseValue;
		this.needAudit=step.needAudit;
		
        //替换指令的参数列表
		stepParams.clear();
		// The param map is rebuilt from the other step's params, so params that only this step had
		// are dropped.
		Iterator paramIterator= step.getStepParamIterator();
		while(paramIterator.hasNext()){
			StepParamModel stepParam=(StepParamModel)paramIterator.next();
			stepParams.put(stepParam.getKey(), stepParam);
		}
		
	}

	/**
	 * Places commandStep in this node's child, init or next map. With a sibling, the new step
	 * takes the sibling's position, or that position plus one when after is true; the add method
	 * then shifts the others. Example: siblings at 0, 1, 2 and after=true on the one at 1 gives
	 * position 2, and the old step at 2 moves to 3.
	 */
	public void addCommandStep(CommandStep commandStep, String brotherStepId,
			String childStepKind, boolean after) {

		// With no sibling, the step follows the last step of the target list (0 for an empty list).
		if (brotherStepId == null) {
			int stepPosition = 0;
			// 添加节点，设置节点的位置结束
			if (CommandStep.CHILD_STEP_KIND_CHILD.equals(childStepKind)) {
				// getMaxChildStepPosition also returns 0 for an empty map, so isEmpty is what
				// tells "empty" (new step at 0) apart from "one step at 0" (new step at 1);
				// positions 0, 1, 4 give 5.
				stepPosition = childSteps.isEmpty() ? 0 : this.getMaxChildStepPosition() + 1;
				commandStep.setStepPosition(stepPosition);
				this.addChildStep(commandStep);
			} else if (CommandStep.CHILD_STEP_KIND_INIT.equals(childStepKind)) {
				// Same append rule applied to initSteps: 0 when empty, otherwise the highest init
				// position plus one.
				stepPosition = initSteps.isEmpty() ? 0 : this.getMaxInitStepPosition() + 1;
				commandStep.setStepPosition(stepPosition);
				this.addInitStep(commandStep);
			} else if (CommandStep.CHILD_STEP_KIND_NEXT.equals(childStepKind)) {
				// Same append rule applied to nextSteps.
				stepPosition = nextSteps.isEmpty() ? 0 : this.getMaxNextStepPosition() + 1;
				commandStep.setStepPosition(stepPosition);
				this.addNextStep(commandStep);
			}

		} else {
			int stepPosition = 0;
			// getStepById searches the whole subtree, but the new step still goes into this node's
			// own map. An unknown id returns null, and the next line then throws
			// NullPointerException.
			CommandStep brotherStep = this.getStepById(brotherStepId);
			stepPosition = brotherStep.getStepPosition();
			if (after) {
				stepPosition = stepPosition+1;
			}

			commandStep.setStepPosition(stepPosition);

			// 添加节点，设置节点的位置，修改其他的row位置结束
			if (CommandStep.CHILD_STEP_KIND_CHILD.equals(childStepKind)) {
				this.addChildStep(commandStep);
			} else if (CommandStep.CHILD_STEP_KIND_INIT.equals(childStepKind)) {
				this.addInitStep(commandStep);
			} else if (CommandStep.CHILD_STEP_KIND_NEXT.equals(childStepKind)) {
				stepPosition = this.getMaxNextStepPosition();
				this.addNextStep(commandStep);
			}
		}

	}

	/**
	 * 查找指定变量的声明步骤
	 * 
	 * @param varId
	 *            变量id
	 * @return 声明步骤
	 */
	public CommandStep getDeclareStep(String varId) {
		// 声明步骤
		CommandStep declareStep = null;

		// 通过初始化步骤查找，循环所有初始化步骤
		Iterator initStepIterator = this.initSteps.values().iterator();
		// Search order: this node's init steps, then its next steps, then its child steps, each in
		// insertion order, and only after that the subtrees below the child steps. The subtrees of
		// init and next steps are never searched. Returns null when nothing matches.
		while (initStepIterator.hasNext()) {
			// 判断初始步骤是否是声明步骤
			CommandStep initStep = (CommandStep) initStepIterator.next();
			if (initStep.isDeclareStep(varId)) {
				declareStep = initStep;
				return declareStep;
			}
		}

		// 通过next步骤查找，循环所有next步骤
		Iterator nextStepIterator = this.nextSteps.values().iterator();
		while (nextStepIterator.hasNext()) {
			// 判断next步骤是否是声明步骤
			CommandStep nextStep = (CommandStep) nextStepIterator.next();
			if (nextStep.isDeclareStep(varId)) {
				declareStep = nextStep;
				return declareStep;
			}
		}

		// 通过子节点步骤查找，循环所有子节点步骤
		Iterator childStepIterator = this.childSteps.values().iterator();
		while (childStepIterator.hasNext()) {
			// 判断步骤是否是声明步骤
			CommandStep childStep = (CommandStep) childStepIterator.next();
			if (childStep.isDeclareStep(varId)) {
				declareStep = childStep;
				return declareStep;
			}
		}

		// 在子节点中递归查找声明变量
		childStepIterator = this.childSteps.values().iterator();
		// Each child runs the same search on its own maps before the loop moves on to the next
		// child, so the first match in depth-first order wins.
		while (childStepIterator.hasNext()) {
			// 开始查找变量
			CommandStep grandChildStep = (CommandStep) childStepIterator.next();
			declareStep = grandChildStep.getDeclareStep(varId);
			if (declareStep != null) {
				return declareStep;
			}
		}
		return declareStep;
	}

	/**
	 * 检查步骤是否是声明步骤
	 * 
	 * @param varId
	 *            　变量id
	 * @return true:是声明步骤false:非声明步骤
	 */
	public boolean isDeclareStep(String varId) {
		// A null varId argument throws NullPointerException here. A step whose own varId is null
		// never matches.
		if (this.declareStep && varId.equals(this.varId)) {
			return true;
		}

		return false;
	}

	/**
	 * Starts from 0, so an empty map and a map whose positions are all 0 or lower both return 0;
	 * addCommandStep checks isEmpty first for this reason.
	 */
	public int getMaxChildStepPosition(){
		int maxPosition=0;
		Iterator childStepIterator = this.childSteps.values().iterator();
		while (childStepIterator.hasNext()) {
			CommandStep commandStep = (CommandStep) childStepIterator
					.next();
			if(commandStep.getStepPosition()>maxPosition){
				maxPosition=commandStep.getStepPosition();
			}
		}
		return maxPosition;
	}
	
	/**
	 * Same scan as getMaxChildStepPosition, run over initSteps.
	 */
	public int getMaxInitStepPosition(){
		int maxPosition=0;
		Iterator initStepIterator = this.initSteps.values().iterator();
		while (initStepIterator.hasNext()) {
			CommandStep commandStep = (CommandStep) initStepIterator
					.next();
			if(commandStep.getStepPosition()>maxPosition){
				maxPosition=commandStep.getStepPosition();
			}
		}
		return maxPosition;
	}
	
	/**
	 * Same scan as getMaxChildStepPosition, run over nextSteps.
	 */
	public int getMaxNextStepPosition(){
		int maxPosition=0;
		Iterator nextStepIterator=this.nextSteps.values().iterator();
		while(nextStepIterator.hasNext()){
			CommandStep commandStep=(CommandStep)nextStepIterator.next();
			if(commandStep.getStepPosition()>maxPosition){
				maxPosition=commandStep.getStepPosition();
			}
		}
		return maxPosition;
	}

	/**
	 * 增加步骤参数
	 * 
	 * @param param
	 *            步骤参数{@link StepParamModel}
	 */
	public void addStepParam(StepParamModel param) {
		// A param with an existing key replaces the old one but keeps its place in the output
		// order.
		stepParams.put(param.getKey(), param);
	}

	/**
	 * 替换步骤参数
	 * 
	 * @param param
	 *            步骤参数{@link StepParamModel}
	 */
	public void updateStepParam(StepParamModel param) {
		stepParams.put(param.getKey(), param); // 直接替换
	}

	/**
	 * 获取步骤参数
	 * 
	 * @return 步骤参数列表
	 */
	public Iterator getStepParamIterator() {
		// The iterator is over the live map values, so calling remove on it deletes the param from
		// this step.
		return stepParams.values().iterator();
	}
	
	
	
	/**
	 * 获取排序后的步骤参数列表
	 * 
	 * @return 步骤参数列表
	 */
	public List getStepParamByPosition() {
		// Sorts a copy, leaving the map's order unchanged. Collections.sort uses the params'
		// natural ordering, so StepParamModel must be Comparable or the sort throws
		// ClassCastException.
		List paramList = new LinkedList();
		Iterator paramIterator = stepParams.values().iterator();
		while(paramIterator.hasNext()){
			StepParamModel stepParam=(StepParamModel)paramIterator.next();
			paramList.add(stepParam);
		}
		Collections.sort(paramList);
		return paramList;
	}
	

	/**
	 * 获取步骤参数
	 * 
	 * @param groupName
	 *            参数组名称
	 * @param paramName
	 *            参数名称
	 * @return 步骤参数
	 */
	public StepParamModel getStepParam(String groupName, String paramName) {
		// 获取paramkey
		String paramKey = StepParamModel.createKey(groupName, paramName);
		// 根据key获取步骤参数
		StepParamModel stepParam = (StepParamModel) stepParams.get(paramKey);
		// Returns null when no param has this key. The lookup works only if createKey builds the
		// same key that getKey returned when the param was stored.
		return stepParam;
	}

	/**
	 * 删除步骤参数
	 * 
	 * @param groupName
	 *            参数组名称
	 * @param paramName
	 *            参数名称
	 */
	public void deleteStepParam(String groupName, String paramName) {
		// 获取paramkey
		String paramKey = StepParamModel.createKey(groupName, paramName);

		// 删除类型实例参数
		stepParams.remove(paramKey);
	}

	/**
	 * 清空步骤参数
	 */
	public void clearStepParam() {
		// 清空参数列表
		stepParams.clear();
	}

	/**
	 * 增加子步骤
	 * 
	 * @param childStep
	 *            子节点
	 */
	public void addChildStep(CommandStep childStep) {
		//如果当前节点的步骤位置大于当前节点位置，进行加一处理
		Iterator childStepIterator = childSteps.values().iterator();
		// The test position > new-1 means position >= new. Example: adding at 2 among 0, 1, 2, 3
		// moves them to 0, 1, 3, 4, leaving 2 free for the new step.
		while (childStepIterator.hasNext()) {
		   CommandStep commandStep = (CommandStep) childStepIterator
					.next();
		   if(commandStep.getStepPosition()> childStep.getStepPosition()-1){
			   commandStep.setStepPosition(commandStep.getStepPosition()+1);
		   }			
		}
		String stepId=childStep.getStepId();
		// An id is drawn from busiTrans only when the step has none and a context exists. With
		// neither, the step is stored under the null key.
		if(stepId==null&&busiTrans!=null){
			childStep.setStepId(busiTrans.getCommandStepId());
		}
		// Passing the context down lets the child give ids to steps later added under it.
		childStep.setBusiTrans(this.busiTrans);	
		childSteps.put(childStep.getStepId(), childStep);
	}

	/**
	 * 替换子步骤
	 * 
	 * @param childStep
	 *            子步骤{@link CommandStep}
	 */
	public void updateChildStep(CommandStep childStep) {
		// Replaces by id without shifting positions or setting busiTrans, unlike updateInitStep
		// and updateNextStep.
		childSteps.put(childStep.getStepId(), childStep); // 直接替换
	}
	
	/**
	 * 判断当前节点是否包含stepId
	 * @param stepId 步骤Id
	 * @return true：包含，false：不包含
	 */
	public boolean contains(String stepId){
		// 判断childSteps中是否包含步骤
		boolean containStep = childSteps.keySet().contains(stepId);
		// Checks only this node's child and init maps, not nextSteps and not deeper levels.
		if(!containStep){
			containStep = initSteps.containsKey(stepId);
		}
		return containStep;
	}
	
	/**
	 * 删除子步骤
	 * 
	 * @param stepId
	 *            子步骤{@link CommandStep}
	 */
	public void deleteStep(String stepId) {
		// 判断childSteps中是否包含步骤
		if (childSteps.keySet().contains(stepId)) {
			// The remaining siblings keep their positions, so a gap can stay; the max-position
			// append in addCommandStep still places new steps after it.
			childSteps.remove(stepId);
		}
		else if (initSteps.containsKey(stepId)) {
			initSteps.remove(stepId);
		}
		else if (nextSteps.containsKey(stepId)) {
			nextSteps.remove(stepId);
		}
		else {
			//获取当前节点所有子节点
			Iterator childStepIterator = this.childSteps.values().iterator();
			// Recursion runs only when the id is not in this node's own maps. It visits every
			// child and goes down through childSteps only, never into the subtrees of init or next
			// steps.
			while (childStepIterator.hasNext()) {
				CommandStep childStep = (CommandStep) childStepIterator
						.next();
				childStep.deleteStep(stepId);
			}
		}
	}
	
	/**
	 * 获取子步骤
	 * 
	 * @return 子步骤列表
	 */
	public Iterator getChildStepIterator() {
		// Iterates in insertion order, not position order; use getChildStepsByPosition for
		// position order.
		return childSteps.values().iterator();
	}
	
	/**
	 * 获取排序后的子步骤列表
	 * 
	 * @return 子步骤列表
	 */
	public List getChildStepsByPosition() {
		// Copying into a new list keeps the sort from reordering the map itself.
		List childStepList = new LinkedList();
		Iterator childStepIterator = childSteps.values().iterator();
		while (childStepIterator.hasNext()) {
			CommandStep commandStep = (CommandStep) childStepIterator
					.next();
			childStepList.add(commandStep);
		}
		//按照步骤位置进行排序
		CommandStepComparator stepComparator= new CommandStepComparator(); 
		Collections.sort(childStepList,stepComparator);
		return childStepList;
	}
	
	/**
	 * 根据步骤id，返回步骤对象
	 * @param stepId　步骤id
	 * @return 步骤对象
	 */
	public CommandStep getStepById(String stepId){
		// 在子节点中查找
		CommandStep childStep = (CommandStep) childSteps.get(stepId);
		// Checks this node's child, init and next maps, then searches each child's subtree
		// depth-first. Returns null when no step has the id.
		if(childStep==null){
			childStep = (CommandStep) initSteps.get(stepId);	
		}
		if(childStep==null){
			childStep = (CommandStep) nextSteps.get(stepId);			
		}
		if(childStep==null){
			//递归查询子节点
			Iterator childStepIterator = childSteps.values().iterator();
			// The && childStep==null test stops the loop at the first child whose subtree holds
			// the id.
			while(childStepIterator.hasNext() && childStep==null){
				CommandStep selfChildStep = (CommandStep) childStepIterator.next();
				childStep=selfChildStep.getStepById(stepId);
			}
			return childStep;
		}
		else{
			return childStep;
		}
	}
	

	/**
	 * 获取子步骤
	 * 
	 * @param stepId
	 *            子步骤id
	 * @return 子步骤@link {@link CommandStep}
	 */
	public CommandStep getChildStep(String stepId) {
		// 在子节点中查找
		CommandStep childStep = (CommandStep) childSteps.get(stepId);
		// Looks only in this node's own childSteps, with no recursion.
		return childStep;
	}

	/**
	 * 删除子步骤
	 * 
	 * @param stepId
	 *            子步骤id
	 */
	public void deleteChildStep(String stepId) {
		// 在子节点中删除
		childSteps.remove(stepId);
	}

	/**
	 * 增加初始化子步骤
	 * 
	 * @param initStep
	 *            子步骤{@link CommandStep}
	 */
	public void addInitStep(CommandStep initStep) {
		//如果当前节点的步骤位置大于当前节点位置，进行加一处理
		Iterator childStepIterator = initSteps.values().iterator();
		while (childStepIterator.hasNext()) {
		   CommandStep commandStep = (CommandStep) childStepIterator
					.next();
		   // This loop walks initSteps, so adding an init step moves the positions
		   // of init steps at or after the given position.
		   if(commandStep.getStepPosition()> initStep.getStepPosition()-1){
			   commandStep.setStepPosition(commandStep.getStepPosition()+1);
		   }		
		}
        // Same id and context rules as addChildStep.
        String stepId=initStep.getStepId();
		if(stepId==null&&busiTrans!=null){
			initStep.setStepId(busiTrans.getCommandStepId());
		}
		initStep.setBusiTrans(busiTrans);
		initSteps.put(initStep.getStepId(), initStep);
	}

	/**
	 * 替换初始化子步骤
	 * 
	 * @param initStep
	 *            子步骤{@link CommandStep}
	 */
	public void updateInitStep(CommandStep initStep) {
		// Attaches this node's context and replaces by id without shifting positions; an existing
		// id keeps its place in iteration order.
		initStep.setBusiTrans(busiTrans);
		initSteps.put(initStep.getStepId(), initStep); // 直接替换
	}

	/**
	 * 获取初始化子步骤
	 * 
	 * @return 子步骤列表
	 */
	public Iterator getInitStepIterator() {
		return initSteps.values().iterator();
	}

	/**
	 * 获取初始化子步骤
	 * 
	 * @param stepId
	 *            子步骤id
	 * @return 子步骤@link {@link CommandStep}
	 */
	public CommandStep getInitStep(String stepId) {
		// 在初始化节点中查找
		CommandStep childStep = (CommandStep) initSteps.get(stepId);
		return childStep;
	}

	/**
	 * 删除子步骤
	 * 
	 * @param stepId
	 *            子步骤id
	 */
	public void deleteInitStep(String stepId) {
		// 在子节点中删除
		initSteps.remove(stepId);
	}

	/**
	 *获取排序后的初始化子步骤列表
	 * 
	 * @return 子步骤列表
	 */
	public List getInitStepsByPosition(){
		// Returns a sorted copy and leaves the initSteps order unchanged.
		List selfStepList= new LinkedList();
		Iterator selfStepIterator= initSteps.values().iterator();
		while (selfStepIterator.hasNext()) {
			CommandStep commandStep = (CommandStep) selfStepIterator
					.next();
			selfStepList.add(commandStep);
		}
		CommandStepComparator stepComparator= new CommandStepComparator(); 
		Collections.sort(selfStepList,stepComparator);
		return selfStepList;
	}
	
	/**
	 * 增加结束子步骤
	 * 
	 * @param nextStep
	 *            子步骤{@link CommandStep}
	 */
	public void addNextStep(CommandStep nextStep) {
		//如果当前节点的步骤位置大于当前节点位置，进行加一处理
		Iterator childStepIterator = nextSteps.values().iterator();
		while (childStepIterator.hasNext()) {
		   CommandStep commandStep = (CommandStep) childStepIterator
					.next();
		   // This loop walks nextSteps, so adding a next step moves the other next steps
		   // at or after the given position.
		   if(commandStep.getStepPosition()> nextStep.getStepPosition()-1){
			   commandStep.setStepPosition(commandStep.getStepPosition()+1);
		   }		
		}
        // Same id and context rules as addChildStep.
        String stepId=nextStep.getStepId();
		if(stepId==null&&busiTrans!=null){
			nextStep.setStepId(busiTrans.getCommandStepId());
		}
		nextStep.setBusiTrans(busiTrans);
		nextSteps.put(nextStep.getStepId(), nextStep);
	}

	/**
	 * 替换结束子步骤
	 * 
	 * @param nextStep
	 *            子步骤{@link CommandStep}
	 */
	public void updateNextStep(CommandStep nextStep) {
		// Same behaviour as updateInitStep, applied to nextSteps.
		nextStep.setBusiTrans(busiTrans);
		nextSteps.put(nextStep.getStepId(), nextStep); // 直接替换
	}

	/**
	 * 获取结束子步骤
	 * 
	 * @return 子步骤列表
	 */
	public Iterator getNextStepIterator() {
		return nextSteps.values().iterator();
	}

	/**
	 * 获取结束子步骤
	 * 
	 * @param stepId
	 *            子步骤id
	 * @return 子步骤@link {@link CommandStep}
	 */
	public CommandStep getNextStep(String stepId) {
		// 在结束节点中查找
		CommandStep childStep = (CommandStep) nextSteps.get(stepId);
		// Looks only in this node's own nextSteps.
		return childStep;
	}

	/**
	 * 删除结束步骤
	 * 
	 * @param stepId
	 *            子步骤id
	 */
	public void deleteNextStep(String stepId) {
		// 在结束节点中删除
		nextSteps.remove(stepId);
	}
	
	/**
	 *获取排序后的结束子步骤列表
	 * 
	 * @return 子步骤列表
	 */
	public List getNextStepByPosition(){
		// Returns a sorted copy and leaves the nextSteps order unchanged.
		List selfStepList= new LinkedList();
		Iterator selfStepIterator= nextSteps.values().iterator();
		while (selfStepIterator.hasNext()) {
			CommandStep commandStep = (CommandStep) selfStepIterator
					.next();
			selfStepList.add(commandStep);
		}
		CommandStepComparator stepComparator= new CommandStepComparator(); 
		Collections.sort(selfStepList,stepComparator);
		return selfStepList;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getShortMethodName() {
		return shortMethodName;
	}

	public void setShortMethodName(String shortMethodName) {
		this.shortMethodName = shortMethodName;
	}

	public String getVarId() {
		return varId;
	}

	public void setVarId(String varId) {
		this.varId = varId;
	}

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	/**
	 * Returns the live map; anything put into it directly skips position shifting, id assignment
	 * and context passing.
	 */
	public Map getChildSteps() {
		return childSteps;
	}

	/**
	 * The given map's values are cast to CommandStep everywhere else, and its iteration order
	 * becomes the search order.
	 */
	public void setChildSteps(Map childSteps) {
		this.childSteps = childSteps;
	}

	public boolean isNeedAudit() {
		return needAudit;
	}

	public void setNeedAudit(boolean needAudit) {
		this.needAudit = needAudit;
	}

	public Map getStepParams() {
		return stepParams;
	}

	/**
	 * The given map's values are cast to StepParamModel when iterated.
	 */
	public void setStepParams(Map params) {
		this.stepParams = params;
	}

	public String getStepId() {
		return stepId;
	}

	public void setStepId(String stepId) {
		this.stepId = stepId;
	}

	public String getStepKind() {
		return stepKind;
	}

	public void setStepKind(String stepKind) {
		this.stepKind = stepKind;
	}

	public CondModel getCondModel() {
		return condModel;
	}

	public void setCondModel(CondModel condModel) {
		this.condModel = condModel;
	}

	public StepResultModel getStepResult() {
		return stepResult;
	}

	public void setStepResult(StepResultModel stepResult) {
		this.stepResult = stepResult;
	}

	public int getStepPosition() {
		return stepPosition;
	}

	/**
	 * Changes only this step; siblings are not shifted, so two steps can end up with the same
	 * position.
	 */
	public void setStepPosition(int stepPosition) {
		this.stepPosition = stepPosition;
	}

	public BusiTransModel getBusiTrans() {
		return busiTrans;
	}

	/**
	 * Affects only this node; children already stored keep whatever context they have.
	 */
	public void setBusiTrans(BusiTransModel busiTrans) {
		this.busiTrans = busiTrans;
	}

	public CommandStep getParentStep() {
		return parentStep;
	}

	public void setParentStep(CommandStep parentStep) {
		this.parentStep = parentStep;
	}

	public String getCaseProp() {
		return caseProp;
	}

	public void setCaseProp(String caseProp) {
		this.caseProp = caseProp;
	}

	public String getCaseValue() {
		return caseValue;
	}

	public void setCaseValue(String caseValue) {
		this.caseValue = caseValue;
	}

	/**
	 * Returns the flag alone, unlike isDeclareStep(varId), which also needs the variable id to
	 * match.
	 */
	public boolean isDeclareStep() {
		return declareStep;
	}

	public void setDeclareStep(boolean declareStep) {
		this.declareStep = declareStep;
	}

	public String getInvokedVarId() {
		return invokedVarId;
	}

	public void setInvokedVarId(String invokedVarId) {
		this.invokedVarId = invokedVarId;
	}

	public boolean isPojo() {
		return pojo;
	}

	public void setPojo(boolean pojo) {
		this.pojo = pojo;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getBusiObjName() {
		return busiObjName;
	}

	public void setBusiObjName(String busiObjName) {
		this.busiObjName = busiObjName;
	}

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

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the returnStep
	 */
	public boolean isReturnStep() {
		return returnStep;
	}

	/**
	 * @param returnStep the returnStep to set
	 */
	public void setReturnStep(boolean returnStep) {
		this.returnStep = returnStep;
	}

	/**
	 * @return the newStep
	 */
	public boolean isNewStep() {
		return newStep;
	}

	/**
	 * @param newStep the newStep to set
	 */
	public void setNewStep(boolean newStep) {
		this.newStep = newStep;
	}
	
	

}
