/*
 * Maps one "attribute" XML element, read with JDOM, to a bean and back. initElement fills the five
 * text fields and an option map keyed by option value from the child elements. createElement or
 * addElement rebuild an element with the same child names, so a parsed element can be edited
 * through the setters and option methods and written out again. Options sit in a LinkedHashMap, so
 * they are written in the order their keys were first added.
 */
package ces.coral.designer.pojo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.Text;

public class AttributeModel {
    public final static String ATTRIBUTE_MODEL="attribute";
    //属性ID值
    public final static String ID="id";    
    //属性标签值
    public final static String LABEL="label";
    //属性所对应的标题
    public final static String TITLE="title";
    //属性类型
    public final static String TYPE="type";
    //属性对应的url
    public final static String URL="url";
    //option子节点
    public final static String OPTION="option";
    
    //属性ID值
    private String id;
    //属性标签值
    private String label;
    //属性所对应的标题
    private String title;
    //属性类型
    private String type;
    //属性对应的url
    private String url;
    //单个option节点对象的key为value值
    private Map options=new LinkedHashMap();
   
    public AttributeModel(){}
    /**
     * Child names match case-insensitively, so <ID> fills id. Unknown children are ignored, and a
     * repeated child overwrites the earlier value: two <label> elements leave the second one's
     * text. Fields with no matching child keep their prior values, so calling this on a used
     * instance adds to its state rather than resetting it.
     */
    public void initElement(Element confElement) {
         List childEleList = confElement.getChildren();
         for (int i = 0; i < childEleList.size(); i++) {
             Element attrElement = (Element) childEleList.get(i);
             String nodeName=attrElement.getName();
             if (ID.equalsIgnoreCase(nodeName)) {
                 this.id=attrElement.getText();
             }
             else if (LABEL.equalsIgnoreCase(nodeName)) {
                 this.label=attrElement.getText();
             }
             else if (TITLE.equalsIgnoreCase(nodeName)) {
                 this.title=attrElement.getText();
             }
             else if (TYPE.equalsIgnoreCase(nodeName)) {
                 this.type=attrElement.getText();
             }
             else if (URL.equalsIgnoreCase(nodeName)) {
                 this.url=attrElement.getText();
             }
             else if (OPTION.equalsIgnoreCase(nodeName)) {
                 // Each option child becomes an OptionModel stored under its getValue() key. A
                 // later option with the same key replaces the earlier one but keeps the earlier
                 // one's place in the map.
                 OptionModel optionModel=new OptionModel();
                 optionModel.initElement(attrElement);
                 this.addOption(optionModel);
             }
         }
     }
     
     public void addElement(Element parentElement){
         //组装节点所需要的属性
         Element attrElement=createElement(parentElement);
         // getChildren returns JDOM's live list, so adding to it attaches the new element to the
         // parent.
         parentElement.getChildren().add(attrElement);
     }
     
     /**
      * Children come out as id, label, title, type, url, then options in map order. Blank fields
      * are left out, so running initElement on the result restores only the non-blank fields.
      */
     public Element createElement(Element parentElement){
         Element attrElement=new Element(ATTRIBUTE_MODEL);
         addAttrElement(attrElement,ID,this.id);    
         addAttrElement(attrElement,LABEL,this.label);   
         addAttrElement(attrElement,TITLE,this.title);   
         addAttrElement(attrElement,TYPE,this.type);   
         addAttrElement(attrElement,URL,this.url);
         //组装节点所需要的子节点
         Iterator optionIterator=options.values().iterator();
         while(optionIterator.hasNext()){
             OptionModel optionModel=(OptionModel)optionIterator.next();
             optionModel.addElement(attrElement);
         }
         return attrElement;
     }
     
     public void addAttrElement(Element nodeElement,String tagName,String content){
         //如果有此值才设置此值信息
         if (content!=null && content.trim().length()>0){
             Element attrElement=new Element(tagName);
             attrElement.getChildren().add(new Text(content));
             nodeElement.getChildren().add(attrElement);
         }
     }
     
     /**
      * Does the same put as updateOption: an entry with the same key is replaced in place,
      * otherwise the option is appended.
      */
     public void addOption(OptionModel optionModel){
         options.put(optionModel.getValue(),optionModel);
     }
     
     public void updateOption(OptionModel optionModel){
         options.put(optionModel.getValue(),optionModel);
     }
     
     public OptionModel getOption(String value){
         OptionModel option=(OptionModel)options.get(value);
         return option;
     }
     
     public Iterator getOptionIterator(){
         return options.values().iterator();
     }
     
     /**
      * Removing a value that has no entry changes nothing.
      */
     public void deleteOption(String value){
         options.remove(value);
     }
     
     
     public String getId() {
        return id;
     }
    
     public void setId(String id) {
        this.id = id;
     }
    
     public String getLabel() {
        return label;
     }
    
     public void setLabel(String label) {
        this.label = label;
     }
    
     /**
      * Returns the live map, so changes made through it show up in later createElement output.
      */
     public Map getOptions() {
        return options;
     }
    
     public void setOptions(Map options) {
        this.options = options;
     }
    
     public String getTitle() {
        return title;
     }
    
     public void setTitle(String title) {
        this.title = title;
     }

     public String getType() {
        return type;
     }
    
     public void setType(String type) {
        this.type = type;
     }

     public String getUrl() {
        return url;
     }

     public void setUrl(String url) {
        this.url = url;
     }

}
