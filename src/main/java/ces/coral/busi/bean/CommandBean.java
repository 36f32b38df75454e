/*
 * Plain bean carrying the four strings a command model is built from: either a step kind, or a
 * package, class and method name. The fields are independent of each other, no setter validates or
 * links them, and each getter returns null until its setter has run.
 */
package ces.coral.busi.bean;

/**
 * The step kind, or the package, class and method, a command model is built from.
 */
public class CommandBean {

    private String stepKind;

    private String packageName;

    private String className;

    private String methodName;

    public String getStepKind() {
        return stepKind;
    }

    public void setStepKind(String stepKind) {
        this.stepKind = stepKind;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }
}
