package ces.coral.busi.manager;

import ces.coral.busi.model.BusiTransModel;
import ces.coral.busi.model.BusiTransParamModel;
import ces.coral.busi.model.CommandStep;
import ces.coral.busi.model.CondModel;
import ces.coral.lang.LString;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 条件工厂 ，用于将客户端发送过来的条件描述转换为 {@link CondModel 条件模型}。
 */
public class CondFactory {

    /**
     * 采用客户端传过来条件数据更新原有的条件模型。
     * @param condModel 原有的条件模型
     * @param condContent 新的条件内容
     * @param deleteCondIdContent 删除条件ID内容
     * @return 更新后的条件模型
     */
    public static CondModel createCondModel(CondModel condModel, String condContent, String deleteCondIdContent){
        // Every ID in the comma-separated list is removed before any new conditions are applied,
        // so an ID that is both deleted and resent in condContent gets added back as new rather
        // than updated.
        String[] deleteCondIds =LString.split(deleteCondIdContent,",");
        for(int i=0;i<deleteCondIds.length;i++){
            String condId = deleteCondIds[i];
            condModel.deleteCondById(condId);
        }
        Map opCondMap = createCondMap(condContent);
        for(Iterator condIterator = opCondMap.values().iterator();condIterator.hasNext();){
            CondModel opCondModel = (CondModel)condIterator.next();
            String condId = opCondModel.getCondId();
            String condParentId = opCondModel.getParentId();
            // A condition already in the model keeps its identity and parent; only its title,
            // position and compare fields are overwritten from the incoming copy.
            if(condModel.containCondById(condId)){
                CondModel dbCondModel = condModel.getCondById(condId);
                popCondModel(dbCondModel,opCondModel);
            }else if(condModel.containCondById(condParentId)){
                condModel.getCondById(condParentId).addChildCond(opCondModel);
            }else{
                condModel.addChildCond(opCondModel);
            }
        }
        return condModel;
    }

    /**
     * 从条件描述中创建出所有条件模型。
     * @param condContent 条件描述内容
     * @return 条件ID到条件模型的映射
     */
    public static Map createCondMap(String condContent){
        // Conditions are separated by ";;" and fields within one condition by "|", for example
        // "c1|root|Age|2|gt|age|18" gives one condition with six of its optional fields set.
        String[] condModelContents = LString.split(condContent,";;");
        Map condMap = new LinkedHashMap();
        for(int i=0;i<condModelContents.length;i++){
            String condModelContent = condModelContents[i];
            String[] condParts = LString.split(condModelContent,"|");
            CondModel condModel = createSingleCond(condParts);
            // When two entries carry the same ID, the later one wins; the map keeps the posted
            // order, so a parent posted first is in the tree before its new children.
            condMap.put(condModel.getCondId(),condModel);
        }
        return condMap;
    }

    /**
     * 创建单个条件模型
     * @param condParts 条件描述信息段的字符数组
     * @return  条件模型
     */
    public static CondModel createSingleCond(String[] condParts){
        // The first four fields (id, parent id, title, position) are required. Fewer than four
        // throws ArrayIndexOutOfBoundsException, and a non-numeric position throws
        // NumberFormatException.
        CondModel condModel = new CondModel();
        condModel.setCondId(condParts[0]);
        condModel.setParentId(condParts[1]);
        condModel.setCondTitle(condParts[2]);
        int position = Integer.parseInt(condParts[3]);
        condModel.setPosition(position);
        int partIndex = 4;
        // The trailing fields are positional, so a value can only be given if every field before
        // it is present. Any field past the eighth is ignored.
        if(partIndex<condParts.length){
            condModel.setCompareOp(condParts[partIndex]);
            partIndex++;
        }
        if(partIndex<condParts.length){
            condModel.setCompareProp(condParts[partIndex]);
            partIndex++;
        }
        if(partIndex<condParts.length){
            condModel.setCompareValue(condParts[partIndex]);
            partIndex++;
        }
        if(partIndex<condParts.length){
            condModel.setCompareMaxValue(condParts[partIndex]);
            partIndex++;
        }
        return condModel;
    }

    /**
     * Gives each condition comparing a "$var" the data type the engine reads its values by: the
     * class that the var's declaring step or the transaction parameter of that name declares
     * (Integer as int); a compare value or max value that is not a "$var" is marked simple, so the
     * generated source takes it as it is.
     */
    public static void popDataType(CondModel condModel, BusiTransModel busiTrans){
        condModel.setCompareValueSimpleDate(isLiteral(condModel.getCompareValue()));
        condModel.setCompareMaxValueSimpleDate(isLiteral(condModel.getCompareMaxValue()));
        String varId = StringUtils.substring(condModel.getCompareProp(), 1);
        CommandStep declareStep = varId == null ? null : busiTrans.getDeclareStep(varId);
        BusiTransParamModel transParam = varId == null ? null : busiTrans.getParam(varId);
        String className = declareStep != null ? declareStep.getClassName() : transParam != null ? transParam.getClassName() : null;
        if(className != null){
            String dataType = CommandFactory.getDataType(className);
            condModel.setComparePropDataType(dataType);
            condModel.setCompareValueDataType(dataType);
            condModel.setCompareMaxValueDataType(dataType);
        }
        for(Iterator condIterator = condModel.getChildCondIterator();condIterator.hasNext();){
            popDataType((CondModel)condIterator.next(), busiTrans);
        }
    }

    private static boolean isLiteral(String value){
        return value != null && !value.startsWith("$");
    }

    /**
     * 弹出，将一个条件模型的值传递到另外一个条件模型中。
     * @param cond 被处理的条件模型
     * @param srcCond 操作对象，用于将参数传递到 <code>cond</code>中。
     */
    public static void popCondModel(CondModel cond,CondModel srcCond){
        // The ID and parent ID are left unchanged, so a condition cannot be moved to another
        // parent through this copy.
        cond.setCondTitle(srcCond.getCondTitle());
        cond.setPosition(srcCond.getPosition());
        cond.setCompareOp(srcCond.getCompareOp());
        cond.setCompareProp(srcCond.getCompareProp());
        cond.setCompareValue(srcCond.getCompareValue());
        cond.setCompareMaxValue(srcCond.getCompareMaxValue());
    }

}
