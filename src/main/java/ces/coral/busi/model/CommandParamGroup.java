/*
 * Holds one parameter group of a command, made of its name, title, an active flag and an
 * insertion-ordered map of CommandParamModel entries keyed by parameter name, and converts it to
 * and from a JDOM "param-group" element. initElement reads the attributes and creates a
 * CommandParamModel per child of the "command-params" wrapper. createElement writes them back,
 * always emitting the active flag and the wrapper. CommandModel keys groups by their group name
 * and calls these two methods when it reads or writes its own element.
 */
package ces.coral.busi.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 命令的参数组定义
 */
public class CommandParamGroup {
    /**
     * 定义节点名称
     */
    public static final String COMMAPN_PARAM_GROUP = "param-group";
    public static final String COMMAPN_PARAM_GROUPS = "param-groups";
    public static final String GROUP_NAME = "group-name";
    public static final String GROUP_TITLE = "group-title";
    public static final String ACTIVE_GROUP = "active-group";
    /**
     * The active flag is stored as the text "true" or "false".
     */
    public static final String TRUE_VALUE = "true";
    
    /**
     * 参数组名
     */
    private String groupName;
    
    /**
     * 参数组标题
     */
    private String groupTitle;
    
    /**
     * 是否活动的组
     */
    private boolean activeGroup;
    
    /**
     * 参数
     */
    private Map commandParams = null;
     
    /**
     * 构造方法
     */
    public CommandParamGroup () {
        // The map exists from construction, so params can be added to a new group before
        // initElement is called.
        commandParams = new LinkedHashMap ();
    }
    
    /**
     * 根据Element设置属性值
     * @param confElement
     */
    public void initElement (Element confElement) {
        this.groupName = confElement.getAttributeValue(GROUP_NAME);
        this.groupTitle = confElement.getAttributeValue (GROUP_TITLE);
        // Only the exact text "true" sets the flag; a missing attribute, "TRUE" or any other value
        // gives false.
        this.activeGroup = TRUE_VALUE.equals(confElement.getAttributeValue (ACTIVE_GROUP));
        // Every child of the wrapper becomes a parameter whatever its name. A repeated name
        // replaces the earlier entry in its first position, and the map is not cleared, so
        // repeated calls merge.
        Element paramsElement = confElement.getChild(CommandParamModel.COMMAND_PARAM_MODELS);
        if (paramsElement != null) {
            List paramList = paramsElement.getChildren ();
            for (int i = 0; i < paramList.size (); ++i) {
                Element paramElement = (Element)paramList.get (i);
                CommandParamModel commandParam = new CommandParamModel ();
                commandParam.initElement(paramElement);
                commandParams.put(commandParam.getParamName(), commandParam);
            }
        }
    }
    
    /**
     * 添加自身到父节点
     * @param parentElement
     */
    public void addElement (Element parentElement) {
        Element groupElement = createElement (parentElement);
        parentElement.getChildren ().add (groupElement);
    }
    
    /**
     * 创建参数组的Element
     * @param parentElement
     * @return
     */
    public Element createElement (Element parentElement) {
        Element groupElement = new Element (COMMAPN_PARAM_GROUP);
        if (this.groupName != null) groupElement.setAttribute (GROUP_NAME, this.groupName);
        if (this.groupTitle != null) groupElement.setAttribute (GROUP_TITLE, this.groupTitle);
        // String.valueOf writes "true" or "false", which initElement reads back, so the flag
        // survives a round trip.
        groupElement.setAttribute (ACTIVE_GROUP, String.valueOf (this.activeGroup));
        // The wrapper is written even with no params; initElement reads it back as an empty map.
        Element paramsElement = new Element (CommandParamModel.COMMAND_PARAM_MODELS);
        groupElement.getChildren ().add (paramsElement);
        Iterator paramIterator = commandParams.values().iterator ();
        while (paramIterator.hasNext ()) {
            CommandParamModel param = (CommandParamModel)paramIterator.next ();
            param.addElement (paramsElement);
        }
        return groupElement;
    }
    
    /**
     * 添加参数
     * @param param
     */
    public void addParam (CommandParamModel param) {
        // Same body as updateParam: a param with the same name is replaced, and a new name is
        // added at the end.
        commandParams.put (param.getParamName(), param);
    }
    
    /**
     * 更新指定的Param
     * @param param
     */
    public void updateParam (CommandParamModel param) {
        commandParams.put (param.getParamName(), param);
    }
    
    /**
     * 得到参数的Iterator
     * @return
     */
    public Iterator getParamIterator () {
        return commandParams.values ().iterator ();
    }
    
    /**
     * 得到对应名称的参数
     * @param paramName
     * @return
     */
    public CommandParamModel getParam (String paramName) {
        // Returns null when no param has this name.
        CommandParamModel commandParam = (CommandParamModel)commandParams.get (paramName);
        return commandParam;
    }
    
    /**
     * 删除指定名称的命令参数
     * @param paramName
     */
    public void deleteParam (String paramName) {
        // Removing a name that is not present leaves the map unchanged.
        commandParams.remove (paramName);
    }

    /**
     * @return the activeGroup
     */
    public boolean isActiveGroup() {
        return activeGroup;
    }

    /**
     * @param activeGroup the activeGroup to set
     */
    public void setActiveGroup(boolean activeGroup) {
        this.activeGroup = activeGroup;
    }

    /**
     * @return the groupName
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName the groupName to set
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * @return the groupTitle
     */
    public String getGroupTitle() {
        return groupTitle;
    }

    /**
     * @param groupTitle the groupTitle to set
     */
    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

}
