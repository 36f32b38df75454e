/*
 * Describes a command, made of its name, title, target class name and two icon names, together
 * with an insertion-ordered map of CommandParamGroup entries keyed by group name, and converts it
 * to and from a JDOM "command-model" element. initElement builds each group through
 * CommandParamGroup.initElement; createElement writes the attributes and then each group through
 * CommandParamGroup.addElement under a "param-groups" wrapper. The packageModel, classModel and
 * methodModel references are set only through setters and are neither read from nor written to
 * XML. After initElement they stay null until a caller links them.
 */
package ces.coral.busi.model;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

/**
 * 对应的命令模型，包含参数组的信息
 */
public class CommandModel {
    /**
     * 类型
     */
    public static final String COMMAND_MODELS = "command-models";
    public static final String COMMAND_MODEL = "command-model";
    public static final String COMMAND_NAME = "command-name";
    public static final String COMMAND_TITLE = "command-title";
    /**
     * Same attribute name as ClassModel.CLASS_NAME, holding the class name as plain text.
     */
    public static final String CLASS_NAME = "class-name";
    public static final String NORMAL_ICON = "normal-icon";
    public static final String OPEN_ICON = "open-icon";
    
    /**
     * 命令名
     */
    private String commandName;
    
    /**
     * 命令标题
     */
    private String commandTitle;
    
    /**
     * 对应的类名
     */
    private String className;
    
    /**
     * 正常状态的Icon
     */
    private String normalIcon;
    
    /**
     * 打开状态的Icon
     */
    private String openIcon;
    
    /**
     * 对应的PackageModel
     */
    private PackageModel packageModel;
    
    /**
     * 对应的类定义
     */
    private ClassModel classModel;
    
    /**
     * 对应的方法定义
     */
    private MethodModel methodModel;
    
    /**
     * 参数组
     */
    private Map paramGroups = new LinkedHashMap ();
    
    /**
     * 根据Element设置属性值
     * @param confElement
     */
    public void initElement (Element confElement) {
    	// Absent attributes give null, and the fields keep that null.
    	this.commandName = confElement.getAttributeValue (COMMAND_NAME);
        this.commandTitle = confElement.getAttributeValue(COMMAND_TITLE);
        this.className = confElement.getAttributeValue (CLASS_NAME);
        this.normalIcon = confElement.getAttributeValue (NORMAL_ICON);
        this.openIcon = confElement.getAttributeValue (OPEN_ICON);
        // Every child of the wrapper becomes a group whatever its name. A repeated group name
        // replaces the earlier entry but keeps its first position, and the map is not cleared, so
        // calling initElement twice merges groups.
        Element paramGroupsElement = confElement.getChild (CommandParamGroup.COMMAPN_PARAM_GROUPS);
        if (paramGroupsElement != null) {
            List paramGroupList = paramGroupsElement.getChildren ();
            for (int i = 0; i < paramGroupList.size (); ++i) {
                Element groupElement = (Element)paramGroupList.get (i);
                CommandParamGroup paramGroup = new CommandParamGroup ();
                paramGroup.initElement(groupElement);
                paramGroups.put(paramGroup.getGroupName (), paramGroup);
            }
        }
    }
    
    /**
     * 将自己放到父树节点中
     * @param parentElement
     */
    public void addElement (Element parentElement) {
        Element commandElement = createElement (parentElement);
        // The command element is appended after the parent's existing children.
        parentElement.getChildren ().add (commandElement);
    }
    
    /**
     * 创建Element放到父树中
     * @param confElement
     * @return
     */
    public Element createElement (Element confElement) {
        // The argument is not used. Null fields are left out, so reading the element back restores
        // them as null.
        Element commandElement = new Element (COMMAND_MODEL);
        if (this.commandName != null) commandElement.setAttribute (COMMAND_NAME, this.commandName);
        if (this.commandTitle != null) commandElement.setAttribute (COMMAND_TITLE, this.commandTitle);
        if (this.className != null) commandElement.setAttribute (CLASS_NAME, this.className);
        if (this.normalIcon != null) commandElement.setAttribute (NORMAL_ICON, this.normalIcon);
        if (this.openIcon != null) commandElement.setAttribute (OPEN_ICON, this.openIcon);
        // The wrapper is written only when at least one group exists, and initElement treats a
        // missing wrapper as no groups.
        if (paramGroups.size () > 0) {
            Element paramGroupsElement = new Element (CommandParamGroup.COMMAPN_PARAM_GROUPS);
            commandElement.getChildren().add (paramGroupsElement);
	        Iterator groupIterator = paramGroups.values ().iterator();
	        while (groupIterator.hasNext ()) {
	            CommandParamGroup group = (CommandParamGroup)groupIterator.next();
	            group.addElement (paramGroupsElement);
	        }
        }
        return commandElement;
    }
   
    /**
     * 添加参数组
     * @param paramGroup
     */
    public void addParamGroup (CommandParamGroup paramGroup) {
    	// Same body as updateParamGroup: a group with the same name is replaced, and a new name is
    	// added at the end.
    	paramGroups.put (paramGroup.getGroupName (), paramGroup);
    }
    
    /**
     * 更新参数组
     * @param paramGroup
     */
    public void updateParamGroup (CommandParamGroup paramGroup) {
    	paramGroups.put (paramGroup.getGroupName(), paramGroup);
    }
    
    /**
     * 得到参数组的Iterator
     * @return
     */
    public Iterator getParamGroupIterator () {
        // The iterator walks the live map in insertion order, so changing groups during iteration
        // makes it fail.
        return paramGroups.values ().iterator ();
    }
    
    /**
     * 得到对应名称的参数组
     * @param groupName
     * @return
     */
    public CommandParamGroup getParamGroup (String groupName) {
    	// Returns null when no group has this name.
    	CommandParamGroup paramGroup = (CommandParamGroup)paramGroups.get (groupName);
        return paramGroup;
    }
    
    /**
     * 删除自己拥有的参数组
     * @param groupName
     */
    public void deleteParamGroup (String groupName) {
    	// Removing a name that is not present leaves the map unchanged.
    	paramGroups.remove (groupName);
    }
    /**
     * @return the className
     */
    public String getClassName() {
        return className;
    }
    /**
     * @param className the className to set
     */
    public void setClassName(String className) {
        // Only the stored text changes; the linked classModel is not updated with it.
        this.className = className;
    }

    /**
     * @return the commandName
     */
    public String getCommandName() {
        return commandName;
    }

    /**
     * @param commandName the commandName to set
     */
    public void setCommandName(String commandName) {
        this.commandName = commandName;
    }

    /**
     * @return the commandTitle
     */
    public String getCommandTitle() {
        return commandTitle;
    }

    /**
     * @param commandTitle the commandTitle to set
     */
    public void setCommandTitle(String commandTitle) {
        this.commandTitle = commandTitle;
    }

    /**
     * @return the classModel
     */
    public ClassModel getClassModel() {
        return classModel;
    }

    /**
     * @param classModel the classModel to set
     */
    public void setClassModel(ClassModel classModel) {
        // The link is kept in memory only; createElement does not write it.
        this.classModel = classModel;
    }

    /**
     * @return the methodModel
     */
    public MethodModel getMethodModel() {
        return methodModel;
    }

    /**
     * @param methodModel the methodModel to set
     */
    public void setMethodModel(MethodModel methodModel) {
        this.methodModel = methodModel;
    }

    /**
     * @return the packageModel
     */
    public PackageModel getPackageModel() {
        return packageModel;
    }

    /**
     * @param packageModel the packageModel to set
     */
    public void setPackageModel(PackageModel packageModel) {
        this.packageModel = packageModel;
    }

}
