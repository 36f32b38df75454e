/*
 * Declares a record-set contract: cursor-style navigation through bof, eof and the move methods,
 * typed field reads and writes addressed by index or by field name, record insertion and deletion,
 * and field definition. The interface holds no state. Every behaviour is left to the implementing
 * class, including how an out-of-range index or an unknown field name is handled.
 */
package ces.coral.tool.tree;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

/**
 *数据集接口
 */

public interface CESDataSet {

    public boolean bof();

    public boolean eof();

    public void moveFirst();

    public void movePrev();

    public void moveNext();

    public void moveLast();

    public int getInt(int fieldIndex);

    public float getFloat(int fieldIndex);

    public boolean getBool(int fieldIndex);

    public void setInt(int fieldIndex, int value);

    public void setFloat(int fieldIndex, float value);

    public void setBool(int fieldIndex, boolean value);


    public void insertRecord();


    public void deleteRecord();


    public int getFieldCount();

    public String getString(int fieldIndex);

    public Date getDate(int fieldIndex);

    public Time getTime(int fieldIndex);

    public Timestamp getDateTime(int fieldIndex);

    /**
     * Each typed accessor comes in an index form and a field-name form, so an implementation
     * answers both kinds of addressing.
     */
    public String getString(String fieldName);

    public int getInt(String fieldName);

    public float getFloat(String fieldName);

    public boolean getBool(String fieldName);

    public Date getDate(String fieldName);

    public Time getTime(String fieldName);

    public Timestamp getDateTime(String fieldName);


    public void setString(int fieldIndex, String value);

    public void setDate(int fieldIndex, Date value);

    public void setTime(int fieldIndex, Time value);

    public void setDateTime(int fieldIndex, Timestamp value);

    public void setString(String fieldName, String value);

    public void setInt(String fieldName, int value);

    public void setFloat(String fieldName, float value);

    public void setBool(String fieldName, boolean value);

    public void setDate(String fieldName, Date value);

    public void setTime(String fieldName, Time value);

    public void setDateTime(String fieldName, Timestamp value);



    /**
     * Bulk insertion takes one record's values as an array or a Vector, or many records as a
     * two-dimensional array.
     */
    public void insertRecord(Object[] values);

    public void insertRecord(Vector values);

    public void insertRecords(Object[][] values);



    public Field addField(String fieldName);

    public Field getField(int index);

    public Field getField(String fieldName);
}
