/*
 * Table-like data component: column definitions live in a FieldModel and row values in a
 * RecordModel built over it, and every cursor move, typed getter and setter, insert and delete is
 * forwarded to one of the two. Activation is lazy: checkActivation calls open once, open runs the
 * doOpen hook, empty here and overridable by subclasses, and only then marks the set active. A
 * master data set and a references string are stored and read back; LoadTreeBean uses references
 * as a statement parameter name.
 */
package ces.coral.tool.tree;

import ces.coral.sql.LoggerAdapter;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

public class DataSet extends CESComponent implements CESDataSet {

    //字段模型（字段模型的描述）
    public FieldModel fieldModel = new FieldModel();
	//记录模型（记录的值）
	public RecordModel recordModel = new RecordModel(fieldModel);
    /**
     * Stays false until doOpen returns without throwing.
     */
    protected boolean active = false;
	/**
	 * True only while open is running; it stops checkActivation from starting a second open from
	 * inside doOpen.
	 */
	protected boolean opening = false;

    public DataSet masterDataSet;
    private String references;

    /**
     * Constructor of DataSet with a PageManager parameter
     * 
     * @param pm
     *            a PageManager parameter
     * @param id
     *            a string
     */
	protected DataSet(PageManager pm, String id) {
        super(pm, id);
    }

    /**
     * Walks from the first record, deleting and advancing until eof; how deleteRecord moves the
     * cursor is up to RecordModel.
     */
    protected void clear() {
        this.moveFirst();
		while (!eof()) {
			this.deleteRecord();
			this.moveNext();
		}
	}

	public boolean isActive() {
        return active;
    }

    protected void doOpen() {
    }

	/**
	 * The finally resets opening even when doOpen throws; active is then left false, so a later
	 * checkActivation tries to open again.
	 */
	protected void open() {
		opening = true;
        try {
	        doOpen();
			active = true;
			LoggerAdapter.info("Dataset opened [" + id + "]", this.getClass());
		}
		finally {
			opening = false;
		}
    }

	/**
	 * Opens on first use only: nothing happens when already active or while an open is in
	 * progress.
	 */
	protected void checkActivation() {
        if ((!active)&&(!opening)) {
	        open();
        }
    }

    public String getComponentType() {
        return "DataSet";
    }

    protected String getOutPut() {
        return null;
    }

    public boolean bof() {
        return recordModel.bof();
    }

    public boolean eof() {
        return recordModel.eof();
    }

    public void moveFirst() {
        recordModel.moveFirst();
    }

    public void movePrev() {
        recordModel.movePrev();
    }

    public void moveNext() {
        recordModel.moveNext();
    }

    public void moveLast() {
        recordModel.moveLast();
    }

    /**
     * Index accessors take a field position, the name overloads below take a field name; both are
     * resolved by RecordModel.
     */
    public int getInt(int index) {
        return recordModel.getInt(index);
    }

    public float getFloat(int index) {
        return recordModel.getFloat(index);
    }

    public boolean getBool(int index) {
        return recordModel.getBool(index);
    }

    public void setInt(int index, int value) {
        recordModel.setInt(index, value);
    }

    public void setFloat(int index, float value) {
        recordModel.setFloat(index, value);
    }

    public void setBool(int index, boolean value) {
        recordModel.setBool(index, value);
    }

    public void insertRecord() {
        recordModel.insertRecord();
    }

    public void deleteRecord() {
        recordModel.deleteRecord();
    }

    public String getString(int index) {
        return recordModel.getString(index);
    }

    public java.util.Date getDate(int index) {
        return recordModel.getDate(index);
    }

    public Time getTime(int index) {
        return recordModel.getTime(index);
    }

    public Timestamp getDateTime(int index) {
        return recordModel.getDateTime(index);
    }

    public String getString(String name) {
        return recordModel.getString(name);
    }

    public int getInt(String name) {
        return recordModel.getInt(name);
    }

    public float getFloat(String name) {
        return recordModel.getFloat(name);
    }

    public boolean getBool(String name) {
        return recordModel.getBool(name);
    }

    public java.util.Date getDate(String name) {
        return recordModel.getDate(name);
    }

    public Time getTime(String name) {
        return recordModel.getTime(name);
    }

    public Timestamp getDateTime(String name) {
        return recordModel.getDateTime(name);
    }

    public void setString(int index, String value) {
        recordModel.setString(index, value);
    }

    public void setDate(int index, java.util.Date value) {
        recordModel.setDate(index, value);
    }

    public void setTime(int index, Time value) {
        recordModel.setTime(index, value);
    }

    public void setDateTime(int index, Timestamp value) {
        recordModel.setDateTime(index, value);
    }

    public void setString(String name, String value) {
        recordModel.setString(name, value);
    }

    public void setInt(String name, int value) {
        recordModel.setInt(name, value);
    }

    public void setFloat(String name, float value) {
        recordModel.setFloat(name, value);
    }

    public void setBool(String name, boolean value) {
        recordModel.setBool(name, value);
    }

    public void setDate(String name, java.util.Date value) {
        recordModel.setDate(name, value);
    }

    public void setTime(String name, Time value) {
        recordModel.setTime(name, value);
    }

    public void setDateTime(String name, Timestamp value) {
        recordModel.setDateTime(name, value);
    }

    public void insertRecord(Object[] values) {
        recordModel.insertRecord(values);
    }

    public void insertRecord(Vector values) {
        recordModel.insertRecord(values);
    }

    /**
     * All rows go through the two-dimensional insertRecord overload of RecordModel.
     */
    public void insertRecords(Object[][] rows) {
        recordModel.insertRecord(rows);
    }

    public Field addField(String name) {
        return fieldModel.addField(name);
    }

    public Field getField(int index) {
        return fieldModel.getField(index);
    }

    public Field getField(String name) {
        return fieldModel.getField(name);
    }

    public int getFieldCount() {
        return fieldModel.getFieldCount();
    }

    public RecordModel getRecordModel() {
        return recordModel;
    }

    public FieldModel getFieldModel() {
        return fieldModel;
    }

    /**
     * Replaces only this reference; fieldModel is left as it is.
     */
    public void setRecordModel(RecordModel recordModel) {
        this.recordModel = recordModel;
    }

    public void setFieldModel(FieldModel fieldModel) {
        this.fieldModel = fieldModel;
    }

    public void setMasterDataSet(DataSet masterDataSet) {
        this.masterDataSet = masterDataSet;
    }

    public DataSet getMasterDataSet() {
        return masterDataSet;
    }

    /**
     * Upper bound on rows per page, read by DataGetter.setPageSize.
     */
    public static int getMaxRecordCount() {
        return TreeConstants.maxRecordCount;
    }

    /**
     * Forces activation, then returns an empty string; this base class supplies no data text.
     */
    protected String getDataString() {
        this.checkActivation();

        String strReturn = "";

        return strReturn;
    }

    public String getReferences() {
        return references;
    }

    /**
     * LoadTreeBean passes this value to DBStatement.setParameter as the parameter name.
     */
    public void setReferences(String references) {
        this.references = references;
    }

}
