/*
 * Parses delimited grid text into a GridData. Its GridRecords are keyed by primary key and hold
 * GridFields keyed by field name; each record can then become a JavaBean. The main format has
 * three parts joined by $#$. The insert and update parts are flat comma lists of four-item groups
 * (primary key, field name, value, data type), and the delete part is a comma list of primary
 * keys. A record's op comes from the first part that mentions its key, except that a delete
 * replaces any earlier record with that key.
 */
package ces.coral.grid;

import ces.coral.lang.LString;
import ces.coral.lang.StringUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Description: 表格的处理引擎类</p>
 *
 */
public class GridDataEngine {
    protected Log log = LogFactory.getLog(GridDataEngine.class);
    /**
     * FIELD_STEP separates items inside the insert and update parts, and ALL_FIELD_STEP separates
     * keys in the delete part. Both are a comma; FIELD_STEP is passed to String.split as a regex,
     * where a comma has no special meaning.
     */
    public static final String FIELD_STEP = ",";
    public static final String ALL_FIELD_STEP = ",";
    public static final String OP_INSERT = "insert";
    public static final String OP_UPDATE = "update";
    public static final String OP_DELETE = "delete";
    public static final String CONTENT_STEP = "$#$";
    
    public GridDataEngine() {
    }

    /**完全得到装载表格数据，不区分删除操作
     * 根据表格数据对所有数据进行操作之后返回相应的装入数据数据表格
     * @param gridDataContent String
     * @return GridData
     * @throws GridException
     */
    public GridData createGridDataNoDel(String gridDataContent) throws GridException{
        // Records built here carry no op, so isInsert, isUpdate and isDelete are all false for
        // them.
        GridData gridData = new GridData();
        this.popAllGridData(gridData, gridDataContent);
        return gridData;
    }
    /**根据表格数据对所有数据进行操作之后返回相应的装入数据数据表格
     * 替换$#$的分割符变为三个
     * @param insertContent String
     * @param updateContent  String
     * @param deleteContent  String
     * @return GridData
     * @throws GridException
     */
    public GridData createGridData(String insertContent,String updateContent,
                                   String deleteContent) throws GridException{
        GridData gridData = new GridData();
        // A part that is null, blank, or the literal text null after trimming is skipped, so any
        // of the three parts may be absent.
        if((insertContent != null) && (insertContent.trim().length() != 0) && !(insertContent.trim().equals("null"))){
            this.popGridData(gridData,insertContent, GridDataEngine.OP_INSERT);
        }

        // Update fields whose key already has an insert record are added to that record and keep
        // its insert op, since addGridField sets op only when it creates the record.
        if((updateContent != null) && (updateContent.trim().length() != 0) && !(updateContent.trim().equals("null"))){
            this.popGridData(gridData, updateContent, GridDataEngine.OP_UPDATE);
        }
        if((deleteContent != null) && (deleteContent.trim().length() != 0) && !(deleteContent.trim().equals("null"))){
            // Each delete key becomes an empty record with op delete. addGridRecord puts by key,
            // so it replaces any insert or update record with the same key: insert
            // 'p1,name,x,string' plus delete 'p1' leaves one delete record for p1 with no fields.
            String[] gridParts = StringUtil.split(deleteContent, GridDataEngine.ALL_FIELD_STEP);
            for (int i = 0; i < gridParts.length; i++) {
                GridRecord record = new GridRecord(gridParts[i], GridDataEngine.OP_DELETE);
                gridData.addGridRecord(record);
            }
            return gridData;
        }
        return gridData;
    }
    /**根据表格数据对所有数据进行操作之后返回相应的装入数据数据表格
     *数据包含3个分段，insert内容$#$update内容$#$delete内容
     * @param gridContent String
     * @return GridData
     * @throws GridException
     */
    public GridData createGridData(String gridContent) throws GridException {
        // The content is split on the three-character separator $#$. Fewer than three resulting
        // parts raise GridException, and parts after the third are ignored.
        String[] gridParts = StringUtil.split(gridContent,this.CONTENT_STEP);
        GridData gridData = null;
        if(gridParts.length >= 3){
            gridData = createGridData(gridParts[0], gridParts[1], gridParts[2]);
            Iterator rI = gridData.getRecordIterator();
            while(rI.hasNext()){
                GridRecord re = (GridRecord) rI.next();
                Iterator fI = re.getFieldIterator();
                while(fI.hasNext()){
                    GridField field = (GridField) fI.next();
                }
            }
        }else{
            String errorMsg = "The gridContent shoud have 3 parts";
            throw new GridException(errorMsg);
        }
        return gridData;
    }
    /**根据表格数据对所有数据进行操作之后返回相应的装入数据数据表格
     * @param gridContent String[]
     * @return GridData
     * @throws GridException
     */
    public GridData createGridData(String[] gridContent)
             throws GridException {
        GridData gridData = null;
        // Follows the same rule as the string form: entries 0, 1 and 2 are insert, update and
        // delete, and any further entries are ignored.
        if (gridContent.length >= 3) {
            gridData = createGridData(gridContent[0], gridContent[1],
                                      gridContent[2]);
        } else {
            String errorMsg = "The gridContent shoud have 3 parts";
            throw new GridException(errorMsg);
        }
        return gridData;
    }
    /**根据表格数据对所有数据进行操作之后返回相应的实体对象
     * @param gridContent String[]
     * @param entityClassName String
     * @return Collection
     * @throws GridException
     */
    public Collection createEntitys(String[] gridContent,
                                    String entityClassName)
    throws GridException {
        GridDataEngine gridDataEngine = new GridDataEngine();
        GridData gridData = gridDataEngine.createGridData(gridContent);
        return gridDataEngine.createEntitys(gridData, entityClassName);
    }
    /**
     *
     * 根据表格数据对所有数据进行操作之后返回相应的实体对象
     * @param gridData GridData
     * @param entityClassName String
     * @return Collection
     * @throws GridException
     */
    public Collection createEntitys(GridData gridData, String entityClassName)
    throws GridException {
        // Beans are returned in the records' iteration order, which for the default map is the
        // order in which their keys were first added.
        List entityList = new LinkedList();
        //得到装入的数据表格中的纪录的迭代器
        Iterator recordIterator = gridData.getRecordIterator();
        //定义准备反射回来的bean实体对象
        Class entityClass = null;
        try {
            // The class must be loadable by name and must have an accessible no-argument
            // constructor. Otherwise the failure is logged and wrapped in GridException, ending
            // the call without returning a partial list.
            entityClass = Class.forName(entityClassName);
        } catch (ClassNotFoundException classE) {
            String errorMsg = "The entityClass(" + entityClassName +
                              ") can be loaded or does not exist!";
            log.error(errorMsg);
            throw new GridException(errorMsg,classE);
        }
        //首先定义表格数据中的纪录bean的对象，然后根据定义的对象得到内部的数据
        while (recordIterator.hasNext()) {
            GridRecord gridRecord = (GridRecord) recordIterator.next();
            Object entityObj = null;
            try {
                entityObj = entityClass.newInstance();
                popEntityObj(entityObj, gridRecord);
                entityList.add(entityObj);
            } catch (InstantiationException instE) {
                String errorMsg = instE.getMessage();
                log.error(errorMsg);
                throw new GridException(errorMsg,instE);
            } catch (IllegalAccessException accessE) {
                String errorMsg = accessE.getMessage();
                log.error(errorMsg);
                throw new GridException(errorMsg,accessE);
            }
        }
        return entityList;
    }
    /**把当前没有标志的数据全部都变为数据表格
     * 用来规整数据
     * @param gridData GridData
     * @param gridContent String
     */
    protected void popAllGridData(GridData gridData,String gridContent){
        // Records are separated by '#', and blank chunks are skipped. Each record key is pk plus
        // the chunk's index in the split array, so keys stay distinct even when chunks are
        // skipped.
        String[] recordParts = StringUtil.split(gridContent,"#");
        for(int i = 0; i < recordParts.length;i++){
            if((recordParts[i] == null) || (recordParts[i].trim().length() == 0)){
                continue;
            }
            GridRecord gridRecord = new GridRecord();
            gridRecord.setPrimaryKey("pk"+i);
            gridRecord = createGridRecord(gridRecord,recordParts[i]);
            gridData.addGridRecord(gridRecord);
        }
    }
    protected GridRecord createGridRecord(GridRecord record,String gridRecordContent){
        // Fields are separated by '|' and read four at a time as primary key, name, value and data
        // type, so the number of parts must be a multiple of four. A repeated field name replaces
        // the earlier field in the record.
        String[] fieldParts = LString.split(gridRecordContent,"|");
        List fields = new LinkedList();
        //每次4个为一组的进行创建基本字段，并且把生成的字段添加到表格纪录中
           for (int i = 0; i < fieldParts.length; i++) {
               GridField gridField = new GridField();
               gridField.setPrimaryKey(fieldParts[i]);
               i++;
               gridField.setFieldName(fieldParts[i]);
               i++;
               gridField.setFieldValue(fieldParts[i]);
               i++;
               gridField.setDataType(fieldParts[i]);
               fields.add(gridField);
               record.addField(gridField);
        }
        return record;
    }

    /**根据表格数据对所有数据进行操作之后返回相应的装入数据数据表格
     * 字段以,为间隔
     * @param gridData GridData
     * @param gridContent String
     * @param op String
     */
    protected void popGridData(GridData gridData, String gridContent,String op) {
        // Each parsed field joins the record for its primary key, which is created with the given
        // op the first time that key appears, so all fields of one key form a single record.
        List fieldList = createGridFields(gridContent);
        for (int i = 0; i < fieldList.size();i++){
            GridField gridField = (GridField)fieldList.get(i);
            gridData.addGridField(gridField, op);

        }
    }
    /**根据表格数据对所有数据进行操作之后返回相应的装入数据数据表格中的所有字段
     * @param gridContent String 字段的数据信息：字段名称，字段值以及字段数据类型对应的表中有关信息
     * @return List 把装入表格中的字段放置到链中返回
     */
    protected List createGridFields(String gridContent){
        // The -1 limit keeps trailing empty strings, so an empty last item still counts:
        // 'p1,name,x,' yields one field with an empty data type.
        String[] fieldParts = gridContent.split(this.FIELD_STEP, -1);
        List fields = new LinkedList();
        // The i + 3 guard stops once fewer than four items remain, so an incomplete trailing group
        // is dropped: 'p1,a,x,s,p2' yields only the p1 field.
        for (int i = 0; i + 3 < fieldParts.length; i++) {
            GridField gridField = new GridField();
            gridField.setPrimaryKey(fieldParts[i]);
            i++;
            gridField.setFieldName(fieldParts[i]);
            i++;
            gridField.setFieldValue(fieldParts[i]);
            i++;
            gridField.setDataType(fieldParts[i]);
            fields.add(gridField);

        }
        return fields;
    }
    /**
     * 根据对应的表格纪录对装入的实体对象进行的数据处理
     * @param entityObj Object 数据表格中纪录对应的实体对象
     * @param gridRecord GridRecord 装入实体对象中的表格纪录
     * @throws GridException
     */
    public void popEntityObj(Object entityObj, GridRecord gridRecord) throws GridException {

        // Field names are used as PropertyUtils property paths, and values are always Strings.
        // PropertyUtils does no type conversion, so each target property must accept a String.
        Iterator fieldIterator = gridRecord.getFieldIterator();
        while (fieldIterator.hasNext()) {
            GridField gridField = (GridField) fieldIterator.next();
            //得到相应的属性名称
            String propertyName = gridField.getFieldName();
            //得到相应的属性值
            String propValue = gridField.getFieldValue();
            //返回相应的属性的名称相属性值的对象
            Object propObj = propValue;
            // A path with any class segment is rejected before PropertyUtils is called, and
            // population stops with GridException.
            if (refersToClassProperty(propertyName)) {
                String errorMsg = "The property " + propertyName + " can not be set!";
                log.error(errorMsg);
                throw new GridException(errorMsg);
            }
            try {
                //属性值统一按字符串设置
                PropertyUtils.setProperty(entityObj, propertyName, propObj);
            } catch (IllegalAccessException access) {
                // Reflection failures are logged and wrapped, and properties set before the
                // failure remain on the bean.
                String errorMsg = "The set" + propertyName + " is not public! ";
                log.error(errorMsg);
                throw new GridException(errorMsg,access);
            } catch (InvocationTargetException invoE) {
                log.error(invoE.getMessage(), invoE);
                throw new GridException(invoE.getMessage(),invoE);
            } catch (NoSuchMethodException noE) {
                String errorMsg = noE.getMessage();
                log.error(errorMsg);
                throw new GridException(errorMsg, noE);
            }
        }
    }
    /**
     * 判断属性表达式中是否有某一段指向对象的class属性
     * @param propertyName String
     * @return boolean
     */
    private static boolean refersToClassProperty(String propertyName) {
        if (propertyName == null) {
            return false;
        }
        // Each dot-separated segment is cut at its first '[' or '(' and then compared with class,
        // ignoring case and surrounding spaces. For example, 'owner.Class(x)' gives the segment
        // 'Class(x)', cut to 'Class', so the method returns true, while 'className' returns false.
        String[] segments = propertyName.split("\\.");
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            int end = segment.length();
            int bracket = segment.indexOf('[');
            if (bracket >= 0 && bracket < end) {
                end = bracket;
            }
            int paren = segment.indexOf('(');
            if (paren >= 0 && paren < end) {
                end = paren;
            }
            if ("class".equalsIgnoreCase(segment.substring(0, end).trim())) {
                return true;
            }
        }
        return false;
    }
    /**
     * 返回基本数据对应的对象属性内容
     * @param fieldValue String
     * @param dataType String
     * @return Object
     */
    public Object createObj(String fieldValue,String dataType){
        Object typeObj = null;
        return typeObj;
    }
}
