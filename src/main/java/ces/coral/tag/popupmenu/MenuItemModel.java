/*
 * Holds four private string fields for a menu item's text, action and two icons, with no methods.
 */
package ces.coral.tag.popupmenu;

public class MenuItemModel
{
    //节点显示文本
    private String menuText ;

    //执行的动作
    private String menuAction;

    //正常显示时的图标文件
    private String normalIcon ;

    //可选时的图标文件
    private String enabelIcon ;


}
