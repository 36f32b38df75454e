/*
 * Holds a copy of the mutable state of a BusiContext: the names of the running app, module, class
 * and transaction, its business object and transaction models, the loop, case and return flags,
 * and the exception state. BaseCommand.createBusiContextBean fills one from a context before a
 * called transaction runs, and popBusiContext writes every field back afterwards, so whatever the
 * nested run changed is undone for the caller. The class only stores values and does no checking
 * of its own.
 */
package ces.coral.busi.bean;

import ces.coral.busi.model.BusiObjModel;
import ces.coral.busi.model.BusiTransModel;

public class BusiContextBean {


    private String appName;

    private String moduleName;

    private String className;

    private String transName;

    public BusiObjModel busiObj;

    public BusiTransModel busiTrans;


    /**
     * Mirrors the context flag that, while set, stops BaseCommand.canBegin from letting any later
     * step start; continueLoop and runturnBusi act the same way.
     */
    private boolean breakLoop;

    private boolean continueLoop;

    /**
     * Mirrors the flag CaseBreakCommand sets; CaseCommand stops running its child steps once it is
     * set.
     */
    private boolean breakCase;

    private boolean runturnBusi;

    private boolean continueCase;

    private boolean haveException;


    /**
     * The throwable kept alongside haveException; the setter stores the reference it is given.
     */
    private Throwable busiExceptionValue;


    public String getAppName() {
        return appName;
    }


    public void setAppName(String appName) {
        this.appName = appName;
    }


    public boolean isBreakCase() {
        return breakCase;
    }


    public void setBreakCase(boolean breakCase) {
        this.breakCase = breakCase;
    }


    public boolean isBreakLoop() {
        return breakLoop;
    }


    public void setBreakLoop(boolean breakLoop) {
        this.breakLoop = breakLoop;
    }


    public Throwable getBusiExceptionValue() {
        return busiExceptionValue;
    }


    public void setBusiExceptionValue(Throwable busiExceptionValue) {
        this.busiExceptionValue = busiExceptionValue;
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


    public String getClassName() {
        return className;
    }


    public void setClassName(String className) {
        this.className = className;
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


    public boolean isHaveException() {
        return haveException;
    }


    public void setHaveException(boolean haveException) {
        this.haveException = haveException;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public boolean isRunturnBusi() {
        return runturnBusi;
    }

    public void setRunturnBusi(boolean runturnBusi) {
        this.runturnBusi = runturnBusi;
    }

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }
}
