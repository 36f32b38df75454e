/*
 * Holds one row of values laid out like the fields of its RecordModel, with getters and setters
 * that convert by each field's data type. Values live in a Vector sized to the model's field
 * count, so slot i holds field i. Name-based methods map a name to an index through the field
 * model and reuse the index versions. Every write goes through one of the two setObject methods,
 * which also turn an untouched record into a modified one. Records can be chained both ways
 * through package-private previous and next links that this class only stores.
 */
package ces.coral.tool.tree;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * <p>Title: Record 记录</p>
 * <p>Description: 记录信息</p>
 */

public class Record {
  // 记录的各种状态
  public static final int STATE_NONE = 0;
  /**
   * An untouched record starts at STATE_NONE, and writes move it only to STATE_MODIFY.
   * STATE_INSERT and STATE_DELETE are reached here only through setState.
   */
  public static final int STATE_INSERT = 1;
  public static final int STATE_DELETE = 2;
  public static final int STATE_MODIFY = 3;

  /**
   * One slot per model field, in field order; slots stay null until written.
   */
  private Vector data;
  private RecordModel recordModel;
  /**
   * Neighbour links; this class never follows them, it only holds what the package sets.
   */
  private Record prevRecord;
  private Record nextRecord;
  private int state;

  public Record (RecordModel recordModel) {
    this.recordModel=recordModel;
    this.data=new Vector();
    this.prevRecord=null;
    this.nextRecord=null;
    this.state=STATE_NONE;
    // Needed because Vector.set only replaces existing slots: without sizing, the first write
    // would throw ArrayIndexOutOfBoundsException.
    resizeRecord();
  }
  //interface
  Record getPrevRecord(){
    return prevRecord;
  }
  Record getNextRecord(){
    return nextRecord;
  }
  void setPrevRecord(Record r){
    this.prevRecord=r;
  }
  void setNextRecord(Record r){
    this.nextRecord=r;
  }
  public int getState(){
    return state;
  }
  public void setState(int state){
    this.state=state;
  }
  //private
  private Field getField(int index){
    return recordModel.getFieldModel().getField(index);
  }
  private Field getField(String fieldName){
    return recordModel.getFieldModel().getField(fieldName);
  }
  /**
   * 字段index转为名为name
   * @param index index
   * @return fieldName
   */
  private String getFieldNameByIndex(int index){
    return recordModel.getFieldModel().getNameByIndex(index);
  }
  /**
   * 字段名为name转为index
   * @param fieldName fieldName
   * @return index
   */
  private int getIndexByFieldName(String fieldName){
    return recordModel.getFieldModel().getIndexByName(fieldName);
  }
  /**
   *使record的大小与字段模型的字段数一致
   */
  private void resizeRecord(){
    int size=recordModel.getFieldModel().getFieldCount();
    if (size!=data.size()){
      // setSize pads with null when growing and drops the tail when shrinking, e.g. 5 fields and 3
      // stored values gives 2 new null slots.
      data.setSize(size);
    }
  }
  //get
  public Object getObject(int index){
  	// The index is not checked, so an index at or past the record size makes Vector.get throw.
  	Object value=data.get(index);
  	return value;
  }
  /**
   * 按字符串返回
   * @param index index
   * @return fieldValue
   */
  public String getString(int index){
    SimpleDateFormat sdf ;
    Field field=getField(index);
    Object value =getObject(index);
    // A missing value reads as an empty string, never as the text "null".
    if(value ==null){
      return "";
      }
    int dataType=field.getDataType();
    // Dates, times and date-times are formatted; anything else falls back to toString.
    switch(dataType){
      case Field.DATATYPE_DATE://日期型数据
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(value);
      case Field.DATATYPE_TIME://时间型数据
        // The patterns use 24-hour HH and zero-padded fields, so a time of five past nine prints
        // as "09:05:00".
        sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(value);
      case Field.DATATYPE_DATETIME://日期时间型数据
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(value);
      default :
        return value.toString();
    	}
    }
  /**
   * 返回整型值
   * @param index index
   * @return int
   */
  public int getInt(int index){
    Object value =getObject(index);
    if(value ==null){
      return 0;
      }
    // A null slot reads as 0. A non-Integer value, such as a Float stored through setObject, makes
    // this cast throw ClassCastException.
    return ((Integer)getObject(index)).intValue();
  }
  /**
   * 返回浮点值
   * @param index index
   * @return float
   */
  public float getFloat(int index){
    Object value =getObject(index);
    if(value ==null){
      return 0f;
      }
    // Same pattern as getInt: null gives 0f, and any other type fails the cast.
    return ((Float)getObject(index)).floatValue();
  }
  /**
   * 返回布尔值
   * @param index index
   * @return boolean
   */
  public boolean getBool(int index){
    Object value =getObject(index);
    if(value ==null){
      return false;
      }
    // A null slot reads as false; other types fail the cast.
    return ((Boolean)getObject(index)).booleanValue();
  }
  /**
   * 返回日期型
   * @param index index
   * @return Date
   */
  public Date getDate(int index){
    Object value =getObject(index);
    if(value ==null){
      return null;
      }
    // The object getters pass null straight through; a Timestamp also passes this cast because it
    // extends java.util.Date.
    return (Date)getObject(index);
  }
  /**
   * 返回时间型
   * @param index index
   * @return Time
   */
  public Time getTime(int index){
    Object value =getObject(index);
    if(value ==null){
      return null;
      }
    // Only a java.sql.Time value or null passes; a plain Date stored through setObject fails the
    // cast.
    return (Time)getObject(index);
  }
  /**
   * 返回日期时间型
   * @param index index
   * @return Timestamp
   */
  public Timestamp getDateTime(int index){
    Object value =getObject(index);
    if(value ==null){
      return null;
      }
    return (Timestamp)getObject(index);
  }
  // get field by fieldName
  public Object getObject(String fieldName){
    // Reads the slot directly rather than through getObject(int); if the name maps to an index
    // outside the record, Vector.get throws.
    return data.get(getIndexByFieldName(fieldName));
  }
  public String getString(String fieldName){
    // Each name-based accessor only turns the name into an index, so all conversion rules live in
    // the index versions.
    return getString(getIndexByFieldName(fieldName));
  }
  public int getInt(String fieldName){
    return getInt(getIndexByFieldName(fieldName));
  }
  public float getFloat(String fieldName){
    return getFloat(getIndexByFieldName(fieldName));
  }
  public boolean getBool(String fieldName){
    return getBool(getIndexByFieldName(fieldName));
  }
  public Date getDate(String fieldName){
    return getDate(getIndexByFieldName(fieldName));
  }
  public Time getTime(String fieldName){
    return getTime(getIndexByFieldName(fieldName));
  }
  public Timestamp getDateTime(String fieldName){
    return getDateTime(getIndexByFieldName(fieldName));
  }

  //set
  public void setObject(int index, Object object){
    data.set(index,object);
    // Only an untouched record becomes STATE_MODIFY. A record marked STATE_INSERT or STATE_DELETE
    // keeps its state, so a new row stays an insert while its fields are filled. Writing the same
    // value still counts as a change.
    if (state==STATE_NONE) state=STATE_MODIFY;
  }
  public void setString(int index, String value){
    Field field;
    field=getField(index);
    // When the field lookup yields null the call stores nothing and leaves the state unchanged.
    if(field !=null){
      try{
        switch(field.getDataType()){
          case Field.DATATYPE_STRING://字符型数据，比如char/varchar
            setObject(index,value);
            break;
          case Field.DATATYPE_INT://整型数据，比如number， int
            // new Integer("12") stores 12. Text such as "12.5", or a null value, throws
            // NumberFormatException, which the catch below handles.
            setObject(index, new Integer(value));
            break;
          case Field.DATATYPE_FLOAT://浮点型数据，比如float
            setObject(index, new Float(value));
            break;
          case Field.DATATYPE_BOOL://布尔型数据，比如binary
            // new Boolean never fails: only "true" in any letter case gives true, so "yes" or null
            // stores false.
            setObject(index, new Boolean(value));
            break;
          case Field.DATATYPE_DATE://日期型数据，比如date
            // The java.sql parsers expect yyyy-mm-dd, hh:mm:ss or yyyy-mm-dd hh:mm:ss[.f...]. They
            // report bad text with IllegalArgumentException, which is not a NumberFormatException,
            // so it reaches the caller.
            setObject(index,java.sql.Date.valueOf(value));
            break;
          case Field.DATATYPE_TIME://时间型数据
            setObject(index,Time.valueOf(value));
            break;
          case Field.DATATYPE_DATETIME://日期时间型数据
            setObject(index,Timestamp.valueOf(value));
            break;
          default ://缺省为字符型
            setObject(index,value);
          }
        }
       catch(java.lang.NumberFormatException ex){
        // Unparseable numeric text clears the slot to null, and setObject still counts that as a
        // modification.
        setObject(index,null);
        }
      }
    }
  public void setInt(int index, int value){
    Field field;
    field=getField(index);
    if(field !=null){
      // Each typed setter rejects a field of another data type with SetValueException, whose
      // message carries the field's type code. A null field lookup makes the call do nothing.
      if(field.getDataType()!=Field.DATATYPE_INT){
        throw new SetValueException(
          "Can not perform 'setInt' on a '"+field.getDataType()+"' field!",getClass());
      }
      setObject(index, new Integer(value));
    }
  }
  public void setFloat(int index, float value){
    Field field;
    field=getField(index);
    if(field !=null){
      if(field.getDataType()!=Field.DATATYPE_FLOAT){
        throw new SetValueException(
          "Can not perform 'setFloat' on a '"+field.getDataType()+"' field!",getClass());
      }
      setObject(index, new Float(value));
    }
  }
  public void setBool(int index, boolean value){
    Field field;
    field=getField(index);
    if(field !=null){
      // Resizes the data to the model's current field count before the write, so a field added to
      // the model after construction has a slot. Among the setters, only setBool does this.
      resizeRecord();
      if(field.getDataType()!=Field.DATATYPE_BOOL){
        throw new SetValueException(
          "Can not perform 'setBool' on a '"+field.getDataType()+"' field!",getClass());
      }
      setObject(index, new Boolean(value));
    }
  }
  public void setDate(int index, Date value){
    Field field;
    field=getField(index);
    if(field !=null){
      if(field.getDataType()!=Field.DATATYPE_DATE){
        throw new SetValueException(
          "Can not perform 'setDate' on a '"+field.getDataType()+"' field!",getClass());
      }
      // Any java.util.Date is stored as given, including a Timestamp or a java.sql.Date.
      setObject(index, value);
    }
  }
  public void setTime(int index, java.sql.Time value){
    Field field;
    field=getField(index);
    if(field !=null){
      if(field.getDataType()!=Field.DATATYPE_TIME){
        throw new SetValueException(
          "Can not perform 'setTime' on a '"+field.getDataType()+"' field!",getClass());
      }
      setObject(index, value);
    }
  }
  public void setDateTime(int index, java.sql.Timestamp value){
    Field field;
    field=getField(index);
    if(field !=null){
      if(field.getDataType()!=Field.DATATYPE_DATETIME){
        throw new SetValueException(
          "Can not perform 'setDateTime' on a '"+field.getDataType()+"' field!",getClass());
      }
      setObject(index, value);
    }
  }
  // set field by fieldName
  public void setObject(String fieldName, Object object){
    // Stores the object with no type check or conversion, so any type can land in any slot. It
    // applies the same state rule as setObject(int).
    data.set(getIndexByFieldName(fieldName),object);
    if (state==STATE_NONE) state=STATE_MODIFY;
  }
  public void setString(String fieldName, String value){
    setString(getIndexByFieldName(fieldName),value);
  }
  public void setInt(String fieldName, int value){
    setInt(getIndexByFieldName(fieldName),value);
  }
  public void setFloat(String fieldName, float value){
    setFloat(getIndexByFieldName(fieldName),value);
  }
  public void setBool(String fieldName, boolean value){
    setBool(getIndexByFieldName(fieldName),value);
  }
  public void setDate(String fieldName, Date value){
    setDate(getIndexByFieldName(fieldName),value);
  }
  public void setTime(String fieldName,Time value){
    setTime(getIndexByFieldName(fieldName),value);
  }
  public void setDateTime(String fieldName,Timestamp value){
    setDateTime(getIndexByFieldName(fieldName),value);
  }

}
