/*
 * Carries the per-run state that engine steps share: app, module, class and transaction names, the
 * models, request params, a scoped ValueStack of variables, session and system data, control-flow
 * flags, and the condition and db engines. It also builds text. level sets the indentation, and
 * inForStep changes line endings and drops indentation. addLevel and subLevel move the variable
 * scope and the indentation together, so they must be called in pairs.
 */
package ces.coral.busi.engine;

import ces.coral.busi.model.AppModel;
import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.BusiTransModel;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class BusiContext {
    public static final String DATA_TYPE_STRING = "string";
    public static final String DATA_TYPE_INT = "int";

    /**
     * Line endings for generated text. Outside a for step a statement ends with ';' plus CRLF;
     * inside one, entries are separated only by ',' on the same line. See getLineEnd.
     */
    public static final String LINE_END_GEN = ";";
    public static final String LINE_END_FOR = ",";
    public static final String NEW_LINE = "\r\n";

    private String appName;
    private String moduleName;
    private String className;

    private String transName;

    private AppModel appModel;

    /**
     * These are public and also have getters and setters, so direct writes bypass the setters.
     */
    public BusiObjModel busiObj;

    public BusiTransModel busiTrans;

    private Map params;

    private ValueStack valueStack;

    private Map sessionDatas;

    private Map systemDatas;

    /**
     * Value the current switch is matched against; caseValueDataType records its type and is
     * checked by isDataTypeString.
     */
    private Object switchCaseValue;

    /**
     * Control-flow flags that steps set and later steps read; nothing in this class resets them,
     * so a flag stays set until a caller clears it.
     */
    private boolean breakLoop;

    private boolean continueLoop;

    private boolean breakCase;

    private boolean runturnBusi;

    private boolean continueCase;

    private boolean haveException;

    private boolean inForStep;

    /**
     * Insertion-ordered and duplicate-free: adding the same class name twice keeps one entry at
     * its first position.
     */
    private Set includeClasses = new LinkedHashSet();


    private String caseValueDataType;

    private Throwable busiExceptionValue;

    private CondEngine condEngine;

    private BusiDbEngine busiDbEngine;

    private Object returnValue;

    /**
     * Current indentation in spaces; it starts at 2 and moves with addLevel and subLevel.
     */
    private int level;

    /**
     * Starts with an empty root scope and empty params; sessionDatas, systemDatas and both engines
     * stay null until set.
     */
    public BusiContext() {
        this.valueStack = new ValueStack();
        this.params = new LinkedHashMap();
        this.level = 2;
    }

    /**
     * Returns one space per level, so level 3 gives three spaces. Inside a for step it returns an
     * empty string, so entries joined by getLineEnd's comma get no indentation.
     */
    public String getStepLevelContent() {
        StringBuffer levelBuff = new StringBuffer();
        if (this.inForStep) return levelBuff.toString();
        for (int i = 0; i < this.level; i++) {
            levelBuff.append(" ");
        }
        return levelBuff.toString();
    }

    public void addIncludeClass(String includeClass) {
        this.includeClasses.add(includeClass);
    }

    /**
     * For example, outside a for step a line ends with a semicolon and CRLF; inside one it ends
     * with a comma and no newline.
     */
    public String getLineEnd() {
        String lineEnd = LINE_END_GEN + NEW_LINE;
        if (this.inForStep) {
            lineEnd = LINE_END_FOR;
        }
        return lineEnd;
    }

    /**
     * Pushes a child scope whose parent is the current one and indents one space further; pair
     * each call with subLevel.
     */
    public void addLevel() {
        this.valueStack = this.valueStack.createNewLevel();
        level++;
    }

    /**
     * Clears the current scope's variables, returns to its parent and removes one space of
     * indentation; called at the root scope it sets valueStack to null.
     */
    public void subLevel() {
        this.valueStack = this.valueStack.upLevel();
        level--;
    }

    /**
     * False when caseValueDataType is null or is any value other than "string", including "int".
     */
    public boolean isDataTypeString() {
        return DATA_TYPE_STRING.equals(this.caseValueDataType);
    }

    public CondEngine getCondEngine() {
        return condEngine;
    }

    public void setCondEngine(CondEngine condEngine) {
        this.condEngine = condEngine;
    }

    public Map getParams() {
        return params;
    }

    /**
     * Replaces the map wholesale, dropping the one made in the constructor.
     */
    public void setParams(Map param) {
        this.params = param;
    }

    public Map getSessionDatas() {
        return sessionDatas;
    }

    public void setSessionDatas(Map sessionDatas) {
        this.sessionDatas = sessionDatas;
    }

    public Map getSystemDatas() {
        return systemDatas;
    }

    public void setSystemDatas(Map systemDatas) {
        this.systemDatas = systemDatas;
    }

    public boolean isBreakLoop() {
        return breakLoop;
    }

    public void setBreakLoop(boolean breakLoop) {
        this.breakLoop = breakLoop;
    }

    public boolean isBreakCase() {
        return breakCase;
    }

    public void setBreakCase(boolean breakCase) {
        this.breakCase = breakCase;
    }


    public boolean isContinueCase() {
        return continueCase;
    }

    public void setContinueCase(boolean continueCase) {
        this.continueCase = continueCase;
    }

    public boolean isContinueLoop() {
        return continueLoop;
    }

    public void setContinueLoop(boolean continueLoop) {
        this.continueLoop = continueLoop;
    }

    public ValueStack getValueStack() {
        return valueStack;
    }


    /**
     * Replaces the scope without changing level, so indentation and scope depth can drift apart.
     */
    public void setValueStack(ValueStack valueStack) {
        this.valueStack = valueStack;
    }

    public Object getSwitchCaseValue() {
        return switchCaseValue;
    }

    public void setSwitchCaseValue(Object caseValue) {
        this.switchCaseValue = caseValue;
    }

    public BusiObjModel getBusiObj() {
        return busiObj;
    }

    public void setBusiObj(BusiObjModel busiObj) {
        this.busiObj = busiObj;
    }

    public BusiTransModel getBusiTrans() {
        return busiTrans;
    }

    public void setBusiTrans(BusiTransModel busiTrans) {
        this.busiTrans = busiTrans;
    }

    public BusiDbEngine getBusiDbEngine() {
        return busiDbEngine;
    }

    public void setBusiDbEngine(BusiDbEngine busiDbEngine) {
        this.busiDbEngine = busiDbEngine;
    }


    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

    public Object getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(Object returnValue) {
        this.returnValue = returnValue;
    }


    public boolean isRunturnBusi() {
        return runturnBusi;
    }

    public void setRunturnBusi(boolean runturnBusi) {
        this.runturnBusi = runturnBusi;
    }

    public boolean isHaveException() {
        return haveException;
    }

    public void setHaveException(boolean haveException) {
        this.haveException = haveException;
    }

    public Throwable getBusiExceptionValue() {
        return busiExceptionValue;
    }

    public void setBusiExceptionValue(Throwable busiExceptionValue) {
        this.busiExceptionValue = busiExceptionValue;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Sets indentation directly without pushing or popping scopes.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    public String getCaseValueDataType() {
        return caseValueDataType;
    }

    public void setCaseValueDataType(String caseValueDataType) {
        this.caseValueDataType = caseValueDataType;
    }

    public boolean isInForStep() {
        return inForStep;
    }

    public void setInForStep(boolean inForStep) {
        this.inForStep = inForStep;
    }

    public Set getIncludeClasses() {
        return includeClasses;
    }

    public void setIncludeClasses(Set includeClasses) {
        this.includeClasses = includeClasses;
    }

    public AppModel getAppModel() {
        return appModel;
    }

    public void setAppModel(AppModel appModel) {
        this.appModel = appModel;
    }
}
