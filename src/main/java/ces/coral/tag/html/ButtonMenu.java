/*
 * Writes a client-side script that builds a popup menu from three semicolon-separated attributes,
 * pairing item names, actions and optional icons by position. The container sets the attributes,
 * doEndTag writes the whole script block in one call, and release resets the fields. The generated
 * script relies on Menu and MenuItem constructors defined in the page's JavaScript.
 */
package ces.coral.tag.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.util.ResponseUtils;

public class ButtonMenu extends BaseHandlerTag {

	private String menuName = null;

	private String menuActions = null;

	private String menuIcons = null;

	private String buttonMenu = null;

	/**
	 * @return Returns the menuName.
	 */
	public String getMenuName() {
		return menuName;
	}

	/**
	 * @param menuName
	 *            The menuName to set.
	 */
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	/**
	 * @return Returns the buttonMenu.
	 */
	public String getButtonMenu() {
		return buttonMenu;
	}

	/**
	 * @param buttonMenu
	 *            The buttonMenu to set.
	 */
	public void setButtonMenu(String buttonMenu) {
		this.buttonMenu = buttonMenu;
	}

	public int doEndTag() throws JspException {
		// 生成和属性相关的HTML
		StringBuffer results = new StringBuffer();
		// menuName and menuActions must both be set, and menuActions needs at least as many
		// entries as menuName, because item i reads menuAction[i]. For example, names "Save;Open"
		// with actions "save;open.do" produce two items.
		String[] menuItemName = menuName.split(";");
		String[] menuAction = menuActions.split(";");
		String[] menuIcon = null;
		if (menuIcons != null) {
			menuIcon = menuIcons.split(";");
		}

		results = results.append("<SCRIPT language=\"JavaScript\">")
				.append("\r\n");
		// buttonMenu, together with showButtonMenu and hide below, is a page-level global, so a
		// second such tag on one page replaces the first one's definitions.
		results = results.append("var buttonMenu = new Menu();")
				.append("\r\n");
		for (int i = 0; i < menuItemName.length; i++) {
			String action = null;
			String menuButtonItem = "menuButtonItem" + i;
			// 含"."的动作作为字符串传入,否则作为脚本函数名
			if(menuAction[i].indexOf(".")>0)
				action ="\""+menuAction[i]+"\"";
			else
				action=menuAction[i];

			// Without icons the item gets null for its last two arguments. With icons, menuIcon[i]
			// is quoted and the last argument is an empty string, so menuIcons then also needs an
			// entry for each item.
			if(menuIcon==null){
				// 生成按钮对象
				results.append(
						"var " + menuButtonItem +"= new MenuItem(\"" + menuItemName[i] + "\"" + "," + action + "," +"null"+ "," +"null"+")").append(";").append("\r\n");
				// 注册按钮对象
				results.append("buttonMenu.add(" + menuButtonItem + ")").append(";").append("\r\n");
			}else{
				// 生成按钮对象
				results.append("var " + menuButtonItem + "= new MenuItem(\"" + menuItemName[i] + "\"" + "," + action + ",\"" + menuIcon[i] + "\"," +"\"\""+")").append(";").append("\r\n");
				// 注册按钮对象
				results.append("buttonMenu.add(" + menuButtonItem+ ")").append(";").append("\r\n");
			}
		}

		// 生成展开菜单方法体
		results.append("function showButtonMenu()" + "{" + "buttonMenu.show("
				+ "window.event.screenX-window.event.offsetX, " + "window.event.screenY-window.event.offsetY+event.srcElement.offsetHeight"
				+ "); }").append("\r\n");

		// 生成隐藏菜单方法体
		results.append("function hide()" + "{" + "buttonMenu.hide(); }")
				.append("\r\n");

		results = results.append("</SCRIPT>");

		ResponseUtils.write(pageContext, results.toString());

		// EVAL_PAGE lets the rest of the page be processed once the script has been written.
		return EVAL_PAGE;
	}

	/**
	 * 释放父子类中的资源. 释放当前类和父类的属性.
	 */
	@Override
	public void release() {

		super.release();

		menuName = null;
		menuActions = null;
		menuIcons = null;
		buttonMenu = null;

	}

	/**
	 * @return Returns the menuActions.
	 */
	public String getMenuActions() {
		return menuActions;
	}

	/**
	 * @param menuActions
	 *            The menuActions to set.
	 */
	public void setMenuActions(String menuActions) {
		this.menuActions = menuActions;
	}

	/**
	 * @return Returns the menuIcons.
	 */
	public String getMenuIcons() {
		return menuIcons;
	}

	/**
	 * @param menuIcons
	 *            The menuIcons to set.
	 */
	public void setMenuIcons(String menuIcons) {
		this.menuIcons = menuIcons;
	}

}
