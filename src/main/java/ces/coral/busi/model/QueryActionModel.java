/*
 * Models one action: a transaction name, an integer position, a condition and a transaction model,
 * all read from and written to an "action" element. condModel and busiTrans start as new objects
 * and are filled in place from the "cond-model" and "busi-trans" children. When the trans-name
 * attribute is absent, initElement takes the name from the nested transaction.
 */
package ces.coral.busi.model;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * 业务页面转向事务的Model对象
 */
public class QueryActionModel {

    protected Log log = LogFactory.getLog(QueryActionModel.class);

    public static final String QUERY_ACTION_MODELS = "actions";

    public static final String QUERY_ACTION_MODEL = "action";

    public static final String TRANS_NAME = "trans-name";

    public static final String POSITION = "position";

    /** 业务事务名 */
    private String transName;

    /** 条件 */
    private CondModel condModel = new CondModel();

    /** 业务事务对象Model */
    private BusiTransModel busiTrans = new BusiTransModel();
    
    /**操作顺序*/
    private int position;

    /**
     * 根据配置元素初始化Model对象的属性值
     * @param confElement 配置元素
     */
    public void initElement(Element confElement) {
        transName = confElement.getAttributeValue(TRANS_NAME);
        // The position attribute is required. If it is missing, parseInt receives null and throws
        // NumberFormatException. There is no trim, so " 2" also fails.
        position = Integer.parseInt(confElement.getAttributeValue(POSITION));
        
        Element condModelElement = confElement.getChild("cond-model");
        if (condModelElement != null) {
            // A new condition is created only if setCondModel(null) was called earlier. Otherwise
            // the existing object is filled.
            if (condModel == null) {
                condModel = new CondModel();
            }
            condModel.initElement(condModelElement);
        }
        
        Element busiTransElement = confElement.getChild("busi-trans");
        // When this child is present, the transaction object is created if needed and filled from
        // it.
        if (busiTransElement != null) {
            if (busiTrans == null) {
                busiTrans = new BusiTransModel();
            }
            busiTrans.initElement(busiTransElement);
        }
        
        // The name falls back to the nested transaction's name, which may itself be null. An
        // explicit trans-name attribute always wins.
        if (transName == null && busiTrans != null) {
            transName = busiTrans.getTransName();
        }
    }

    /**
     * 将Model对象的属性添加到父配置元素中去
     * @param parentElement
     */
    public void addElement(Element parentElement) {
        Element actionElement = createElement(parentElement);
        parentElement.getChildren().add(actionElement);
    }

    /**
     * 根据QueryActionModel的属性创建结点
     * @param parentElement 父元素
     * @return 元素
     */
    public Element createElement(Element parentElement) {
        Element actionElement = new Element(QUERY_ACTION_MODEL);
        if (transName != null) actionElement.setAttribute(TRANS_NAME,transName);
        // Position is always written, which satisfies the required attribute that initElement
        // parses.
        actionElement.setAttribute(POSITION,String.valueOf(position));

        // The condition is written only when it has a compare operator, so a condition that was
        // never filled produces no cond-model child.
        if (condModel != null && condModel.getCompareOp() != null) {
            condModel.addElement(actionElement);
        }

        // The nested transaction is written only when it has a name.
        if (busiTrans != null && busiTrans.getTransName() != null) {
            busiTrans.addElement(actionElement);
        }

        return actionElement;
    }

    
    public BusiTransModel getBusiTrans() {
        return busiTrans;
    }

    
    public void setBusiTrans(BusiTransModel busiTrans) {
        this.busiTrans = busiTrans;
    }

    public CondModel getCondModel() {
        return condModel;
    }

    public void setCondModel(CondModel condModel) {
        this.condModel = condModel;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getTransName() {
        return transName;
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }  
    
}
