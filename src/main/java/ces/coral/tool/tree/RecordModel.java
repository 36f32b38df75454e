/*
 * Keeps records in a doubly linked list with first, last and current pointers, and routes every
 * typed get and set to the current record. Navigation moves the cursor and sets bof or eof;
 * running past either end leaves the cursor on the end record, while a null cursor means before
 * the first record. Inserting appends at the tail and makes the new record current. Deleting
 * unlinks the current record, marks it deleted and steps back to its predecessor.
 */
package ces.coral.tool.tree;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

/**
 * <p>Title: RecordModel 记录模型</p>
 * <p>Description: 以双向链表保存记录, 并维护当前记录游标; 取值与赋值都作用于当前记录.
 * 移出首(尾)记录时置bof(eof), 游标仍停在首(尾)记录上.</p>
 */
public class RecordModel {
    private FieldModel fieldModel;
    private Record firstRecord;
    private Record lastRecord;
    private Record currentRecord;
    /**
     * Both flags start true because the list starts empty.
     */
    private boolean bof = true;
    private boolean eof = true;

    public RecordModel(FieldModel fieldModel) {
        this.fieldModel = fieldModel;
    }

    public FieldModel getFieldModel() {
        return fieldModel;
    }

    public Record getCurrentRecord() {
        return currentRecord;
    }

    public boolean bof() {
        return bof;
    }

    public boolean eof() {
        return eof;
    }

    public void moveFirst() {
        currentRecord = firstRecord;
        // An empty list leaves the cursor null and sets both flags.
        bof = eof = (firstRecord == null);
    }

    public void moveLast() {
        currentRecord = lastRecord;
        bof = eof = (lastRecord == null);
    }

    /**
     * 游标为空(位于首记录之前)时移到首记录
     */
    public void moveNext() {
        // At the last record next is null, so only eof changes and the cursor stays put.
        Record next = (currentRecord == null) ? firstRecord : currentRecord.getNextRecord();
        if (next == null) {
            eof = true;
        } else {
            currentRecord = next;
            bof = eof = false;
        }
    }

    public void movePrev() {
        // A null cursor has no predecessor, so this only sets bof.
        Record prev = (currentRecord == null) ? null : currentRecord.getPrevRecord();
        if (prev == null) {
            bof = true;
        } else {
            currentRecord = prev;
            bof = eof = false;
        }
    }

    /**
     * 在末尾追加一条新记录并设为当前记录
     */
    public void insertRecord() {
        // The new record is tagged STATE_INSERT and linked after the old tail, or becomes the
        // first record when the list is empty.
        Record record = new Record(this);
        record.setState(Record.STATE_INSERT);
        if (lastRecord == null) {
            firstRecord = record;
        } else {
            lastRecord.setNextRecord(record);
            record.setPrevRecord(lastRecord);
        }
        lastRecord = record;
        currentRecord = record;
        bof = eof = false;
    }

    /**
     * 追加一条记录, 各值按字段顺序给出
     */
    public void insertRecord(Object[] values) {
        insertRecord();
        for (int i = 0; i < values.length; i++) {
            // Values go by field position, values[0] to field 0 and so on; the loop writes exactly
            // values.length fields.
            currentRecord.setObject(i, values[i]);
        }
    }

    public void insertRecord(Vector values) {
        insertRecord(values.toArray());
    }

    public void insertRecord(Object[][] rows) {
        // Each row is appended in order, so the last row ends up current.
        for (int i = 0; i < rows.length; i++) {
            insertRecord(rows[i]);
        }
    }

    /**
     * 删除当前记录, 游标停在被删记录的下一条之前(moveNext即到下一条)
     */
    public void deleteRecord() {
        // With no current record, deletion does nothing.
        if (currentRecord == null) {
            return;
        }
        Record prev = currentRecord.getPrevRecord();
        Record next = currentRecord.getNextRecord();
        if (prev == null) {
            firstRecord = next;
        } else {
            prev.setNextRecord(next);
        }
        if (next == null) {
            lastRecord = prev;
        } else {
            next.setPrevRecord(prev);
        }
        currentRecord.setPrevRecord(null);
        currentRecord.setNextRecord(null);
        currentRecord.setState(Record.STATE_DELETE);
        // Trace for A, B, C with B current: A links to C, B is detached and marked STATE_DELETE,
        // and the cursor moves to A with both flags false, so moveNext reaches C. Deleting the
        // first record leaves the cursor null and bof true, so moveNext goes to the new first
        // record.
        currentRecord = prev;
        bof = (prev == null);
        eof = (next == null);
    }

    //get by index
    public String getString(int index) {
        // Every accessor needs a current record; on an empty list or after deleting the first
        // record the cursor is null.
        return currentRecord.getString(index);
    }

    public int getInt(int index) {
        return currentRecord.getInt(index);
    }

    public float getFloat(int index) {
        return currentRecord.getFloat(index);
    }

    public boolean getBool(int index) {
        return currentRecord.getBool(index);
    }

    public Date getDate(int index) {
        return currentRecord.getDate(index);
    }

    public Time getTime(int index) {
        return currentRecord.getTime(index);
    }

    public Timestamp getDateTime(int index) {
        return currentRecord.getDateTime(index);
    }

    //get by name
    public String getString(String name) {
        return currentRecord.getString(name);
    }

    public int getInt(String name) {
        return currentRecord.getInt(name);
    }

    public float getFloat(String name) {
        return currentRecord.getFloat(name);
    }

    public boolean getBool(String name) {
        return currentRecord.getBool(name);
    }

    public Date getDate(String name) {
        return currentRecord.getDate(name);
    }

    public Time getTime(String name) {
        return currentRecord.getTime(name);
    }

    public Timestamp getDateTime(String name) {
        return currentRecord.getDateTime(name);
    }

    //set by index
    public void setString(int index, String value) {
        // Setters likewise write only to the current record; move or insert first to target
        // another one.
        currentRecord.setString(index, value);
    }

    public void setInt(int index, int value) {
        currentRecord.setInt(index, value);
    }

    public void setFloat(int index, float value) {
        currentRecord.setFloat(index, value);
    }

    public void setBool(int index, boolean value) {
        currentRecord.setBool(index, value);
    }

    public void setDate(int index, Date value) {
        currentRecord.setDate(index, value);
    }

    public void setTime(int index, Time value) {
        currentRecord.setTime(index, value);
    }

    public void setDateTime(int index, Timestamp value) {
        currentRecord.setDateTime(index, value);
    }

    //set by name
    public void setString(String name, String value) {
        currentRecord.setString(name, value);
    }

    public void setInt(String name, int value) {
        currentRecord.setInt(name, value);
    }

    public void setFloat(String name, float value) {
        currentRecord.setFloat(name, value);
    }

    public void setBool(String name, boolean value) {
        currentRecord.setBool(name, value);
    }

    public void setDate(String name, Date value) {
        currentRecord.setDate(name, value);
    }

    public void setTime(String name, Time value) {
        currentRecord.setTime(name, value);
    }

    public void setDateTime(String name, Timestamp value) {
        currentRecord.setDateTime(name, value);
    }
}
