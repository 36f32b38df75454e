/*
 * Keeps one form's field values in a single untyped map keyed by field name, plus an operation
 * string and a key. Every typed setter writes into that map and every typed getter casts what it
 * finds, so a field read with a getter of another type than the one that stored it throws
 * ClassCastException, while an absent name gives null.
 */
package ces.coral.query;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单数据对象,按字段名保存字段值
 */
public class FormBean {
    private String formOp;
    private String formKey;
    /**
     * One name holds one value, so setting a name again replaces the earlier value, even one of a
     * different type.
     */
    private Map fieldValues = new HashMap();

    public void setStrField(String fieldName, String fieldValue) {
        fieldValues.put(fieldName, fieldValue);
    }

    public String getStrField(String fieldName) {
        return (String) fieldValues.get(fieldName);
    }

    public void setIntField(String fieldName, Integer fieldValue) {
        fieldValues.put(fieldName, fieldValue);
    }

    public Integer getIntField(String fieldName) {
        return (Integer) fieldValues.get(fieldName);
    }

    public void setLongField(String fieldName, Long fieldValue) {
        fieldValues.put(fieldName, fieldValue);
    }

    public Long getLongField(String fieldName) {
        return (Long) fieldValues.get(fieldName);
    }

    public void setDoubleField(String fieldName, Double fieldValue) {
        fieldValues.put(fieldName, fieldValue);
    }

    public Double getDoubleField(String fieldName) {
        return (Double) fieldValues.get(fieldName);
    }

    public void setDateField(String fieldName, Date fieldValue) {
        fieldValues.put(fieldName, fieldValue);
    }

    public Date getDateField(String fieldName) {
        return (Date) fieldValues.get(fieldName);
    }

    /**
     * Returns the live map, so changes made through it are seen by the typed getters.
     */
    public Map getFieldValues() {
        return fieldValues;
    }

    /**
     * A null map makes every later typed get or set throw NullPointerException.
     */
    public void setFieldValues(Map fieldValues) {
        this.fieldValues = fieldValues;
    }

    public String getFormOp() {
        return formOp;
    }

    public void setFormOp(String formOp) {
        this.formOp = formOp;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }
}
