/*
 * Forms a chain of variable scopes, where each ValueStack holds its own insertion-ordered map and
 * a link to its parent. Reads walk outward from this scope to the first scope that holds the name.
 * Writes follow updateVar's rule. createNewLevel pushes a child that points at this scope, and
 * upLevel empties this scope before handing back the parent.
 */
package ces.coral.busi.engine;

import java.util.LinkedHashMap;
import java.util.Map;

public class ValueStack {
    private Map vars;

    private ValueStack parentValueStack;

    /**
     * Per-scope flag with only its own getter and setter; the lookup and update methods do not
     * consult it.
     */
    private boolean casePass;

    public ValueStack() {
        this.vars = new LinkedHashMap();
    }

    public ValueStack getParentValueStack() {
        return parentValueStack;
    }

    public void setParentValueStack(ValueStack parentValueStack) {
        this.parentValueStack = parentValueStack;
    }

    /**
     * Clears this scope before returning its parent, so the scope left behind is empty; on the
     * root scope it returns null.
     */
    public ValueStack upLevel() {
        this.vars.clear();
        return this.parentValueStack;
    }

    /**
     * The new child starts empty, so lookups that miss in it fall through to this scope.
     */
    public ValueStack createNewLevel() {
        ValueStack newValueStack = new ValueStack();
        newValueStack.setParentValueStack(this);
        return newValueStack;
    }

    public void clearVars() {
        this.vars.clear();
    }

    /**
     * Writes into this scope only, overwriting a same-named entry here and shadowing any entry in
     * a parent.
     */
    public void addVar(String varId, Object varObj) {
        vars.put(varId, varObj);
    }

    /**
     * With declare, always writes here. Otherwise the nearest scope that has the name is written;
     * if no scope has it, nothing is stored.
     */
    public void updateVar(String varId, Object varObj, boolean declare) {
        if (declare) {
            this.vars.put(varId, varObj);
        } else {
            if (this.vars.containsKey(varId)) {
                this.vars.put(varId, varObj);
            } else {
                ValueStack parentValueStack = this.getParentValueStack();
                while (true) {
                    if (parentValueStack == null) {
                        break;
                    } else {
                        if (parentValueStack.selfContainsVarId(varId)) {
                            // Overwrites the value in the first enclosing scope that has the name,
                            // leaving scopes further out untouched.
                            parentValueStack.addVar(varId, varObj);
                            break;
                        } else {
                            parentValueStack = parentValueStack.getParentValueStack();
                        }
                    }
                }

            }
        }
    }

    public boolean selfContainsVarId(String varId) {
        return this.vars.containsKey(varId);
    }

    /**
     * Returns the value from the nearest scope holding the name. For example, x=1 at the root and
     * x=2 in a child gives 2 when read from the child. It returns null both when no scope has the
     * name and when the nearest scope stores null.
     */
    public Object getVarValue(String varId) {
        Object varObj = null;
        ValueStack valueStack = this;
        while (true) {
            if (valueStack == null) {
                break;
            } else {
                if (valueStack.selfContainsVarId(varId)) {
                    varObj = valueStack.getSelfVarValue(varId);
                    break;
                } else {
                    valueStack = valueStack.getParentValueStack();
                }
            }
        }
        return varObj;
    }

    public Object getSelfVarValue(String varId) {
        Object varObj = this.vars.get(varId);
        return varObj;
    }


    public Map getVars() {
        return vars;
    }

    public void setVars(Map vars) {
        this.vars = vars;
    }

    public boolean isCasePass() {
        return casePass;
    }

    public void setCasePass(boolean casePass) {
        this.casePass = casePass;
    }

}
