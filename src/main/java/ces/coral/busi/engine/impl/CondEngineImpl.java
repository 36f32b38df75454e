/*
 * Decides whether a tree of conditions holds for a business context, and can also render the same
 * tree as expression source text. processCond and deployCond both dispatch on each node's
 * compareOp: AND and OR nodes recurse over their children, a prop node tests one bean property of
 * the context, and every other node is a single comparison. Leaf operands are resolved by
 * getContextPathValue, which reads $-prefixed variables from the context's value stack or converts
 * literals by their declared type. The typed string, number and date helpers then apply the op.
 * The rendering path uses getContextPathContent to turn the same operands into variable names and
 * literal source, and the CompareContent helpers build the matching expression text. The only
 * state shared between calls is the static yyyy-MM-dd date format.
 */
package ces.coral.busi.engine.impl;

import ces.coral.busi.engine.BusiContext;
import ces.coral.busi.engine.BusiEngineException;
import ces.coral.busi.engine.CondEngine;
import ces.coral.busi.engine.ValueStack;
import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.CondModel;
import ces.coral.lang.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Instances carry only a logger; all other input comes in through the BusiContext and CondModel
 * arguments.
 */
public class CondEngineImpl implements CondEngine {

    /**
     * Leading marker that turns an operand into a variable reference. When evaluating, the
     * variable is read from the value stack; when rendering, its declared name comes from the
     * transaction model. Text without the marker is a literal.
     */
    protected static final String VAR_AFFIX = "$";
    /**
     * Literal type names. getContextPathValue matches them exactly, so "Int" falls through to null
     * there, while getContextPathContent and deploySingleCond ignore case.
     */
    public static final String DATA_TYPE_STRING = "string";
    public static final String DATA_TYPE_INT = "int";
    public static final String DATA_TYPE_DOUBLE = "double";
    public static final String DATA_TYPE_LONG = "long";
    public static final String DATA_TYPE_DATE = "date";
    /**
     * SimpleDateFormat is not thread-safe, and this single shared instance is used by every caller
     * of getContextPathValue, so every use of it must synchronize on it.
     */
    public static final SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd");

    protected Log log = LogFactory.getLog(CondEngineImpl.class);

    public CondEngineImpl() {

    }

    /**
     * AND and OR recurse over child nodes, and prop tests a bean property of the context. Any
     * other op, including null, is treated as a leaf comparison.
     */
    public boolean processCond(BusiContext busiContext, CondModel condModel)
            throws BusiEngineException {
        String compareOp = condModel.getCompareOp();
        boolean condPass = false;
        if ("AND".equals(compareOp)) {
            condPass = processAndCond(busiContext, condModel);
        } else if ("OR".equals(compareOp)) {
            condPass = processOrCond(busiContext, condModel);
        } else if ("prop".equals(compareOp)) {
            condPass = processPropCond(busiContext, condModel);
        } else {
            condPass = processSingleCond(busiContext, condModel);
        }
        return condPass;
    }

    protected boolean processAndCond(BusiContext busiContext,
            CondModel andCondModel) throws BusiEngineException {
        // An AND node with no children passes.
        boolean pass = true;
        Iterator condModelIterator = andCondModel.getChildCondIterator();
        while (condModelIterator.hasNext()) {
            CondModel condModel = (CondModel) condModelIterator.next();
            boolean condPass = false;
            // A child that throws BusiEngineException is logged and counted as failed, so the AND
            // fails rather than propagating it. Runtime exceptions such as ClassCastException
            // still escape.
            try {
                condPass = processCond(busiContext, condModel);
            } catch (BusiEngineException busiEE) {
                log.error(busiEE.getMessage(), busiEE);
            }
            // Stops at the first failing child, so later children are not evaluated; for example,
            // children true, false, true give false after two evaluations.
            if (!condPass) {
                pass = condPass;
                break;
            }
        }
        return pass;
    }

    protected boolean processOrCond(BusiContext busiContext,
            CondModel orCondModel) throws BusiEngineException {
        // Starts false, so an OR with no children fails.
        boolean pass = false;
        boolean condPass = false;
        Iterator condModelIterator = orCondModel.getChildCondIterator();
        while (condModelIterator.hasNext()) {
            CondModel condModel = (CondModel) condModelIterator.next();
            // A thrown BusiEngineException is logged and leaves condPass false, since the loop
            // only continues while it is false, so that child counts as failed.
            try {
                condPass = processCond(busiContext, condModel);
            } catch (BusiEngineException busiEE) {
                log.error(busiEE.getMessage(), busiEE);
            }
            // Stops at the first passing child without evaluating the rest.
            if (condPass) {
                pass = condPass;
                break;
            }
        }
        return pass;
    }

    protected boolean processPropCond(BusiContext busiContext,
            CondModel propCondModel) throws BusiEngineException {
        boolean pass = false;
        String propPath = propCondModel.getCompareProp();
        Object propValue = null;
        try {
            // The prop path is read from the BusiContext bean itself, not from the value stack,
            // using commons-beanutils nested syntax. Reflection failures are logged and rethrown
            // wrapped.
            propValue = PropertyUtils.getProperty(busiContext, propPath);
        } catch (IllegalAccessException accessE) {
            log.error(accessE.getMessage(), accessE);
            throw new BusiEngineException(accessE.getMessage(), accessE);
        } catch (InvocationTargetException invocationE) {
            log.error(invocationE.getMessage(), invocationE);
            throw new BusiEngineException(invocationE.getMessage(), invocationE);
        } catch (NoSuchMethodException methodE) {
            log.error(methodE, methodE);
            throw new BusiEngineException(methodE.getMessage(), methodE);
        }
        // Truthiness rule: a Boolean gives its own value, any other non-null value passes, and
        // null fails. For example, a property holding the string "no" passes.
        if (propValue instanceof Boolean) {
            pass = ((Boolean) propValue).booleanValue();
        } else if (propValue != null) {
            pass = true;
        } else {
            pass = false;
        }
        return pass;
    }

    /**
     * Both operands are resolved before the op is checked; an absent operand, as the compare value
     * of NL and NN, resolves to null. The type of the property value picks the comparison family. The
     * other operands are cast to that type and throw ClassCastException on a mismatch. A null or
     * unsupported property type yields false.
     */
    public boolean processSingleCond(BusiContext busiContext,
            CondModel condModel) throws BusiEngineException {
        boolean condPass = false;
        Object comparePropValue = getContextPathValue(busiContext, condModel
                .getCompareProp(), condModel.getComparePropDataType());
        Object compareValue = getContextPathValue(busiContext, condModel
                .getCompareValue(), condModel.getCompareValueDataType());
        Object compareMaxValue = null;
        // NL and NN only test the resolved property value for null, so they return before any type
        // dispatch and ignore compareValue.
        if ("NL".equals(condModel.getCompareOp())) {
            if (comparePropValue == null) {
                return true;
            } else {
                return false;
            }
        } else if ("NN".equals(condModel.getCompareOp())) {
            if (comparePropValue != null) {
                return true;
            } else {
                return false;
            }
        } else if ("BT".equals(condModel.getCompareOp())) {
            // Only BT needs an upper bound; for other ops compareMaxValue stays null and the
            // helpers do not read it.
            compareMaxValue = getContextPathValue(busiContext, condModel
                    .getCompareMaxValue(), condModel
                    .getCompareMaxValueDataType());
        }
        String compareOp = condModel.getCompareOp();
        // For example, "$age" holding Integer 30 against literal "18" typed int takes the Number
        // branch, and GT computes 30.0 - 18.0 > 0, so it passes.
        if (comparePropValue instanceof String) {
            String comparePropStr = (String) comparePropValue;
            String compareStr = (String) compareValue;
            String compareMaxStr = (String) compareMaxValue;
            return stringCompare(comparePropStr, compareStr, compareMaxStr,
                    compareOp);
        } else if (comparePropValue instanceof Number) {
            Number comparePropNum = (Number) comparePropValue;
            Number compareNum = (Number) compareValue;
            Number compareMaxNum = (Number) compareMaxValue;
            return numberCompare(comparePropNum, compareNum, compareMaxNum,
                    compareOp);
        } else if (comparePropValue instanceof Date) {
            Date comparePropDate = (Date) comparePropValue;
            Date compareDate = (Date) compareValue;
            Date compareMaxDate = (Date) compareMaxValue;
            return dateCompare(comparePropDate, compareDate, compareMaxDate,
                    compareOp);
        } else {
            return false;
        }
    }

    /**
     * "$var.a.b" reads variable var from the value stack, then the nested bean path a.b. Any other
     * text is a literal converted by dataType; an unknown dataType or a null path yields null. For
     * example, "12" with int gives Integer 12, and "2020-01-31" with date is parsed as yyyy-MM-dd.
     */
    public Object getContextPathValue(BusiContext busiContext,
            String propPath, String dataType) throws BusiEngineException {
        Object pathValue = null;
        // busiContext must be non-null even when propPath is null, since the stack is fetched
        // first.
        ValueStack valueStack = busiContext.getValueStack();
        if (propPath == null) {
            return null;
        }
        if (propPath.startsWith(VAR_AFFIX)) {
            propPath = propPath.substring(VAR_AFFIX.length());
            try {
                // Splits at the first dot: "$order.customer.name" gives varId order and path
                // customer.name. With no dot, or a dot in first position, the whole remainder is
                // the varId.
                int docIndex = propPath.indexOf(".");
                String varId = null;
                if (docIndex > 0) {
                    varId = propPath.substring(0, docIndex);
                    propPath = propPath.substring(docIndex + 1);
                } else {
                    varId = propPath;
                    propPath = null;
                }
                pathValue = valueStack.getVarValue(varId);
                // A trailing dot such as "$order." leaves an empty path, so the variable itself is
                // returned.
                if (propPath != null && propPath.trim().length() > 0) {
                    pathValue = PropertyUtils.getProperty(pathValue, propPath);
                }

            } catch (IllegalAccessException accessE) {
                log.error(accessE.getMessage(), accessE);
                throw new BusiEngineException(accessE.getMessage(), accessE);
            } catch (InvocationTargetException invocationE) {
                log.error(invocationE.getMessage(), invocationE);
                throw new BusiEngineException(invocationE.getMessage(),
                        invocationE);
            } catch (NoSuchMethodException methodE) {
                log.error(methodE.getMessage(), methodE);
                throw new BusiEngineException(methodE.getMessage(), methodE);
            }
        } else {
            if (DATA_TYPE_STRING.equals(dataType)) {
                // A string literal is returned as written, with no quotes removed.
                pathValue = propPath;
            } else if (DATA_TYPE_INT.equals(dataType)) {
                // Numeric literals that do not parse, such as "12a", throw NumberFormatException,
                // which is not wrapped in BusiEngineException.
                pathValue = new Integer(propPath);
            } else if (DATA_TYPE_LONG.equals(dataType)) {
                pathValue = new Long(propPath);
            } else if (DATA_TYPE_DOUBLE.equals(dataType)) {
                pathValue = new Double(propPath);
            } else if (DATA_TYPE_DATE.equals(dataType)) {
                try {
                    synchronized (sdf) {
                        // The shared format is lenient by default, so out-of-range fields roll
                        // over: "2020-02-30" yields March 1.
                        pathValue = sdf.parseObject(propPath);
                    }
                } catch (ParseException parseE) {
                    log.error(parseE.getMessage(), parseE);
                    throw new BusiEngineException(parseE.getMessage(), parseE);
                }
            }
        }
        return pathValue;
    }

    /**
     * compareTo runs before the op is checked, so compareValue must be non-null for every op. BT
     * and any unknown op return false.
     */
    public boolean stringCompare(String comparePropValue, String compareValue,
            String compareMaxValue, String compareOp)
            throws BusiEngineException {
        boolean condPass = false;
        // Ordering is lexicographic by UTF-16 code units, so "10" sorts before "9" and GT of "10"
        // against "9" is false.
        int compareResult = comparePropValue.compareTo(compareValue);
        if ("GT".equals(compareOp)) {
            condPass = compareResult > 0;
        } else if ("GE".equals(compareOp)) {
            condPass = compareResult >= 0;
        } else if ("EQ".equals(compareOp)) {
            // EQ uses equals rather than the comparison result.
            condPass = comparePropValue.equals(compareValue);
        } else if ("LT".equals(compareOp)) {
            condPass = compareResult < 0;
        } else if ("LE".equals(compareOp)) {
            condPass = compareResult <= 0;
        } else if ("LK".equals(compareOp)) {
            // LK is substring containment: "abcdef" against "cd" finds index 2 and passes, and an
            // empty compareValue finds index 0 and always passes.
            condPass = comparePropValue.indexOf(compareValue) >= 0;
        } else if ("SW".equals(compareOp)) {
            condPass = comparePropValue.startsWith(compareValue);
        } else if ("EW".equals(compareOp)) {
            condPass = comparePropValue.endsWith(compareValue);
        }
        return condPass;
    }

    /**
     * Both operands are widened to double, so Integer, Long and Double values mix freely; Long
     * values beyond 2^53 can lose precision.
     */
    public boolean numberCompare(Number comparePropValue, Number compareValue,
            Number compareMaxValue, String compareOp)
            throws BusiEngineException {
        boolean condPass = false;
        // For example, Integer 7 against Double 7.5 gives -0.5, so LT and LE pass while GT and GE
        // fail.
        double compareResult = comparePropValue.doubleValue()
                - compareValue.doubleValue();
        if ("GT".equals(compareOp)) {
            condPass = compareResult > 0;
        } else if ("GE".equals(compareOp)) {
            condPass = compareResult >= 0;
        } else if ("EQ".equals(compareOp)) {
            condPass = comparePropValue.doubleValue() == compareValue
                    .doubleValue();
        } else if ("LT".equals(compareOp)) {
            condPass = compareResult < 0;
        } else if ("LE".equals(compareOp)) {
            condPass = compareResult <= 0;
        } else if ("BT".equals(compareOp)) {
            // BT bounds are inclusive on both ends, so 5 between 1 and 5 passes, and
            // compareMaxValue must be non-null. LK, SW, EW and unknown ops return false.
            condPass = comparePropValue.doubleValue() >= compareValue
                    .doubleValue()
                    && comparePropValue.doubleValue() <= compareMaxValue
                            .doubleValue();
        }
        return condPass;
    }

    /**
     * Dates compare by their millisecond instant. compareValue must be non-null because compareTo
     * runs first, and ops outside GT, GE, EQ, LT, LE and BT return false.
     */
    public boolean dateCompare(Date comparePropValue, Date compareValue,
            Date compareMaxValue, String compareOp) throws BusiEngineException {
        boolean condPass = false;
        int compareResult = comparePropValue.compareTo(compareValue);
        if ("GT".equals(compareOp)) {
            condPass = compareResult > 0;
        } else if ("GE".equals(compareOp)) {
            condPass = compareResult >= 0;
        } else if ("EQ".equals(compareOp)) {
            condPass = comparePropValue.equals(compareValue);
        } else if ("LT".equals(compareOp)) {
            condPass = compareResult < 0;
        } else if ("LE".equals(compareOp)) {
            condPass = compareResult <= 0;
        } else if ("BT".equals(compareOp)) {
            // BT is inclusive, so a date equal to either bound passes. A literal parsed from
            // yyyy-MM-dd sits at midnight, so a property value later that same day fails LE
            // against it.
            condPass = comparePropValue.compareTo(compareValue) >= 0
                    && comparePropValue.compareTo(compareMaxValue) <= 0;
        }
        return condPass;
    }

    /**
     * Renders the tree as expression text instead of evaluating it, using the same op dispatch as
     * processCond.
     */
    public String deployCond(BusiContext busiContext, CondModel condModel)
            throws BusiEngineException {
        String compareOp = condModel.getCompareOp();
        String condContent = null;
        if ("AND".equals(compareOp)) {
            condContent = deployAndCond(busiContext, condModel);
        } else if ("OR".equals(compareOp)) {
            condContent = deployOrCond(busiContext, condModel);
        } else if ("prop".equals(compareOp)) {
            condContent = deployPropCondContent(busiContext, condModel);
        } else {
            condContent = deploySingleCond(busiContext, condModel);
        }
        return condContent;
    }

    protected String deployAndCond(BusiContext busiContext,
            CondModel andCondModel) throws BusiEngineException {
        StringBuffer condBuff = new StringBuffer();
        Iterator condModelIterator = andCondModel.getChildCondIterator();
        while (condModelIterator.hasNext()) {
            CondModel condModel = (CondModel) condModelIterator.next();
            String childCondContent = deployCond(busiContext, condModel);
            condBuff.append(childCondContent);
            // The separator goes only between children, and child texts are not parenthesised, so
            // an OR child "a||b" after "c" renders as "c&&a||b". An empty child list gives "".
            if (condModelIterator.hasNext()) {
                condBuff.append("&&");
            }
        }
        return condBuff.toString();
    }

    protected String deployOrCond(BusiContext busiContext,
            CondModel orCondModel) throws BusiEngineException {
        StringBuffer codeBuff = new StringBuffer();
        Iterator condModelIterator = orCondModel.getChildCondIterator();
        while (condModelIterator.hasNext()) {
            CondModel condModel = (CondModel) condModelIterator.next();
            String childCondContent = deployCond(busiContext, condModel);
            codeBuff.append(childCondContent);
            // Joins children like deployAndCond, using "||".
            if (condModelIterator.hasNext()) {
                codeBuff.append("||");
            }
        }
        return codeBuff.toString();
    }

    protected String deployPropCondContent(BusiContext busiContext,
            CondModel propCondModel) throws BusiEngineException {
        StringBuffer codeBuff = new StringBuffer();
        String propPath = propCondModel.getCompareProp();
        // The literal type comes from the compare max value's data type. It matters only when the
        // path is a literal, since variable paths ignore it.
        String dataType = propCondModel.getCompareMaxValueDataType();
        // The rendered condition is the property text alone, with no comparison appended.
        String propContent = getContextPathContent(busiContext, propPath,
                dataType);
        codeBuff.append(propContent);
        return codeBuff.toString();
    }

    /**
     * Unlike processSingleCond, which dispatches on the runtime type of the value, this picks the
     * family from the declared comparePropDataType, which must be non-null.
     */
    public String deploySingleCond(BusiContext busiContext, CondModel condModel)
            throws BusiEngineException {
        StringBuffer codeBuff = new StringBuffer();
        String comparePropContent = getContextPathContent(busiContext,
                condModel.getCompareProp(), condModel.getComparePropDataType());
        String compareContent = getContextPathContent(busiContext, condModel
                .getCompareValue(), condModel.getCompareValueDataType());
        String compareMaxContent = null;
        // NL and NN render a null test on the property text alone.
        if ("NL".equals(condModel.getCompareOp())) {
            codeBuff.append(comparePropContent).append("==null");
            return codeBuff.toString();
        } else if ("NN".equals(condModel.getCompareOp())) {
            codeBuff.append(comparePropContent).append("!=null");
            return codeBuff.toString();
        } else if ("BT".equals(condModel.getCompareOp())) {
            compareMaxContent = getContextPathContent(busiContext, condModel
                    .getCompareMaxValue(), condModel
                    .getCompareMaxValueDataType());
        }
        String compareOp = condModel.getCompareOp();
        // The property's data type picks the generated family.
        String compareDataType = condModel.getComparePropDataType();
        // The family checks are independent ifs over disjoint names; a type outside String, int,
        // long, double and Date renders "".
        if (compareDataType.equalsIgnoreCase("String")) {
            String condContent = stringCompareContent(comparePropContent,
                    compareContent, compareMaxContent, compareOp);
            codeBuff.append(condContent);
        }
        if (compareDataType.equalsIgnoreCase("int")
                || compareDataType.equalsIgnoreCase("long")
                || compareDataType.equalsIgnoreCase("double")) {
            // Unless the model flags an operand as simple, an unboxing call is appended to the
            // operand text. For example, "x" becomes "x.intValue()".
            if (compareDataType.equalsIgnoreCase("int")
                    && !condModel.isComparePropSimpleDate()) {
                // For non-BT ops compareMaxContent is null and turns into the text
                // "null.intValue()" or similar here, but numberCompareContent reads it only for
                // BT.
                comparePropContent = comparePropContent + ".intValue()";
            }
            if (compareDataType.equalsIgnoreCase("int")
                    && !condModel.isCompareValueSimpleDate()) {
                compareContent = compareContent + ".intValue()";
            }
            if (compareDataType.equalsIgnoreCase("int")
                    && !condModel.isCompareMaxValueSimpleDate()) {
                compareMaxContent = compareMaxContent + ".intValue()";
            }
            if (compareDataType.equalsIgnoreCase("long")
                    && !condModel.isComparePropSimpleDate()) {
                comparePropContent = comparePropContent + ".longValue()";
            }
            if (compareDataType.equalsIgnoreCase("long")
                    && !condModel.isCompareValueSimpleDate()) {
                compareContent = compareContent + ".longValue()";
            }
            if (compareDataType.equalsIgnoreCase("long")
                    && !condModel.isCompareMaxValueSimpleDate()) {
                compareMaxContent = compareMaxContent + ".longValue()";
            }
            if (compareDataType.equalsIgnoreCase("double")
                    && !condModel.isComparePropSimpleDate()) {
                comparePropContent = comparePropContent + ".doubleValue()";
            }
            if (compareDataType.equalsIgnoreCase("double")
                    && !condModel.isCompareValueSimpleDate()) {
                compareContent = compareContent + ".doubleValue()";
            }
            if (compareDataType.equalsIgnoreCase("double")
                    && !condModel.isCompareMaxValueSimpleDate()) {
                compareMaxContent = compareMaxContent + ".doubleValue()";
            }
            String condContent = numberCompareContent(comparePropContent,
                    compareContent, compareMaxContent, compareOp);
            codeBuff.append(condContent);
        }
        if (compareDataType.equalsIgnoreCase("Date")) {
            String condContent = dateCompareContent(comparePropContent,
                    compareContent, compareMaxContent, compareOp);
            codeBuff.append(condContent);
        }
        return codeBuff.toString();
    }

    /**
     * "$id.A.b" is rendered as the declared variable name followed by ".getA.b". Literals are
     * emitted as source text: strings are quoted, numbers are copied as is, and dates are wrapped
     * in DateUtil.string2Date. A null path gives "".
     */
    public String getContextPathContent(BusiContext busiContext,
            String propPath, String dataType) throws BusiEngineException {
        // Variable paths render only names and member accesses; no values are read from the value
        // stack.
        StringBuffer codeBuff = new StringBuffer();
        if (propPath == null) {
            return "";
        }
        if (propPath.startsWith(VAR_AFFIX)) {
            propPath = propPath.substring(VAR_AFFIX.length());
            String[] pathParts = StringUtil.slice(propPath, ".");
            BusiTransModel busiTrans = busiContext.getBusiTrans();
            String varId = pathParts[0];
            // The variable id after the marker is mapped to its declared name in the transaction
            // model.
            String varName = busiTrans.getVarName(varId);
            codeBuff.append(varName);
            // upper-case path parts become getter calls, others plain field access
            for (int i = 1; i < pathParts.length; i++) {
                // For example, "$o.Total.sum" renders the name for o, then ".getTotal", then
                // ".sum". A part that starts with a digit or symbol also passes the upper-case
                // test and becomes a getter.
                String pathPart = pathParts[i];
                String firstChar = pathPart.substring(0, 1);
                if (firstChar.toUpperCase().equals(firstChar)) {
                    codeBuff.append(".get").append(pathPart);
                } else {
                    codeBuff.append(".").append(pathPart);
                }
            }
        } else {
            // Type names match ignoring case here, unlike getContextPathValue, and an unknown type
            // renders "".
            if (DATA_TYPE_STRING.equalsIgnoreCase(dataType)) {
                // The text is wrapped in double quotes as is.
                codeBuff.append("\"").append(propPath).append("\"");
            } else if (DATA_TYPE_INT.equalsIgnoreCase(dataType)) {
                codeBuff.append(propPath);
            } else if (DATA_TYPE_LONG.equalsIgnoreCase(dataType)) {
                codeBuff.append(propPath);
            } else if (DATA_TYPE_DOUBLE.equalsIgnoreCase(dataType)) {
                codeBuff.append(propPath);
            } else if (DATA_TYPE_DATE.equalsIgnoreCase(dataType)) {
                codeBuff.append("DateUtil.string2Date(\"").append(propPath)
                        .append("\")");
            }
        }
        return codeBuff.toString();
    }

    /**
     * Renders the ops of stringCompare with the same meanings; BT and unknown ops render "". For
     * example, property "name" and value "\"Tom\"" with EQ give name.equals("Tom").
     */
    public String stringCompareContent(String comparePropValue,
            String compareValue, String compareMaxValue, String compareOp)
            throws BusiEngineException {
        StringBuffer codeBuff = new StringBuffer();
        if ("GT".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".compareTo(").append(
                    compareValue).append(")>0");
        } else if ("GE".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".compareTo(").append(
                    compareValue).append(")>=0");
        } else if ("EQ".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".equals(")
                    .append(compareValue).append(")");
        } else if ("LT".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".compareTo(").append(
                    compareValue).append(")<0");
        } else if ("LE".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".compareTo(").append(
                    compareValue).append(")<=0");
        } else if ("LK".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".indexOf(")
                    .append(compareValue).append(")>=0");
        } else if ("SW".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".startsWith(").append(
                    compareValue).append(")");
        } else if ("EW".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".endsWith(").append(
                    compareValue).append(")");
        }
        return codeBuff.toString();
    }

    /**
     * Numbers render as a difference tested against zero: "x.intValue()" and "18" with GT give
     * "x.intValue()-18>0". Unknown ops render "".
     */
    protected String numberCompareContent(String comparePropValue,
            String compareValue, String compareMaxValue, String compareOp)
            throws BusiEngineException {
        StringBuffer codeBuff = new StringBuffer();
        if ("GT".equals(compareOp)) {
            codeBuff.append(comparePropValue).append("-").append(compareValue)
                    .append(">0");
        } else if ("GE".equals(compareOp)) {
            codeBuff.append(comparePropValue).append("-").append(compareValue)
                    .append(">=0");
        } else if ("EQ".equals(compareOp)) {
            codeBuff.append(comparePropValue).append("-").append(compareValue)
                    .append("==0");
        } else if ("LT".equals(compareOp)) {
            codeBuff.append(comparePropValue).append("-").append(compareValue)
                    .append("<0");
        } else if ("LE".equals(compareOp)) {
            codeBuff.append(comparePropValue).append("-").append(compareValue)
                    .append("<=0");
        } else if ("BT".equals(compareOp)) {
            // BT renders two differences joined with &&, inclusive on both bounds, as
            // p-lo>=0&&p-hi<=0.
            codeBuff.append(comparePropValue).append("-").append(compareValue)
                    .append(">=0");
            codeBuff.append("&&").append(comparePropValue).append("-").append(compareMaxValue)
                    .append("<=0");
        }
        return codeBuff.toString();
    }

    /**
     * Mirrors dateCompare as text. BT joins two compareTo tests with &&, and unknown ops render
     * "".
     */
    protected String dateCompareContent(String comparePropValue,
            String compareValue, String compareMaxValue, String compareOp)
            throws BusiEngineException {
        StringBuffer codeBuff = new StringBuffer();
        if ("GT".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".compareTo(").append(
                    compareValue).append(")>0");
        } else if ("GE".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".compareTo(").append(
                    compareValue).append(")>=0");
        } else if ("EQ".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".equals(").append(
                    compareValue).append(")");
        } else if ("LT".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".compareTo(").append(
                    compareValue).append(")<0");
        } else if ("LE".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".compareTo(").append(
                    compareValue).append(")<=0");
        } else if ("BT".equals(compareOp)) {
            codeBuff.append(comparePropValue).append(".compareTo(").append(
                    compareValue).append(")>=0");
            codeBuff.append("&&").append(comparePropValue).append(".compareTo(")
                    .append(compareMaxValue).append(")<=0");
        }
        return codeBuff.toString();
    }

}
