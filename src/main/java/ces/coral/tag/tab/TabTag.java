package ces.coral.tag.tab;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.regexp.RE;
import org.apache.regexp.RECompiler;
import org.apache.regexp.RESyntaxException;

/**
 * TabTag is taglib to create a tab component in a jsp page.
 * 
 */
public class TabTag extends BodyTagSupport {

    /** tab component's name **/
    private String name;

    /** tab component's width **/
    private String width;

    /** tab component's height **/
    private String height;

    /** resources path **/
    private String resourceDir;

    /** tab component's orientation(top or down) **/
    private String orientation;

    /** tab component's alignment(left or right) **/
    private String align;

    /** is tab component to open a new windows, while be clicked **/
    private String blank;

    /** tab component's scroll size **/
    private String scrollStep;

    /** is tab component to display selected item option menu **/
    private String contextMenu;

    /** id generator **/
    private int seqId = 0;

    /** tab component's pages js content **/
    private String tabPagesCode = "";

	private String active;

    /** contain tab pages of all rows **/
    private ArrayList tabPagesRows;

    /** contain tab pages of one row **/
    private ArrayList tabPages;

    
    public TabTag() {
		super();
	}

	   /**
     * Get id generator
     * 
     * @return id generator
     */
    public int getSeqId() {
        // Returns the current value and then advances it, so successive calls give 0, 1, 2 and so
        // on until release() resets it to 0.
        return seqId++;
    }

    /**
     * Set id generator
     * 
     * @param seqId
     */
    public void setSeqId(int seqId) {
        this.seqId = seqId;
    }
    
    /**
     * Get tab component's name
     * 
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Set tab component's name
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get tab component's width
     * 
     * @return width
     */
    public String getWidth() {
        return width;
    }

    /**
     * Set tab component's width
     * 
     * @param width
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Get tab component's height
     * 
     * @return height
     */
    public String getHeight() {
        return height;
    }

    /**
     * Set tab component's height
     * 
     * @param height
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Get tab component's resources dir
     * 
     * @return resourceDir
     */
    public String getResourceDir() {
        return resourceDir;
    }

    /**
     * Set tab component's resources dir
     * 
     * @param resourceDir
     */
    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
    }

    /**
     * Get tab component's orientation(top or down)
     * 
     * @return orientation
     */
    public String getOrientation() {
        return orientation;
    }

    /**
     * Set tab component's orientation(top or down)
     * 
     * @param orientation
     */
    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Get the string representation of tab component's alignment(left or
     * right).
     * 
     * @return align
     */
    public String getAlign() {
        return align;
    }

    /**
     * Set tab component's alignment(left or right)
     * 
     * @param align
     */
    public void setAlign(String align) {
        this.align = align;
    }

    /**
     * Get the string representation of is tab component to open a new windows,
     * while be clicked
     * 
     * @return blank
     */
    public String getBlank() {
        return blank;
    }

    /**
     * Set if tab component to open a new windows, while be clicked
     * 
     * @param blank
     */
    public void setBlank(String blank) {
        this.blank = blank;
    }

    /**
     * Get tab component's scroll size
     * 
     * @return scrollStep
     */
    public String getScrollStep() {
        return scrollStep;
    }

    /**
     * Set tab component's scroll size
     * 
     * @param scrollStep
     */
    public void setScrollStep(String scrollStep) {
        this.scrollStep = scrollStep;
    }

    /**
     * Get the string representation of is tab component to display selected
     * item's option menu
     * 
     * @return contextMenu
     */
    public String getContextMenu() {
        return contextMenu;
    }

    /**
     * Set the string representation of if tab component to display selected
     * item's option menu
     * 
     * @param contextMenu
     */
    public void setContextMenu(String contextMenu) {
        this.contextMenu = contextMenu;
    }

    /**
     * Get tab component's js content
     * 
     * @return tabPagesCode
     */
    public String getTabPagesCode() {
        return tabPagesCode;
    }

    /**
     * Set tab component's js content
     * 
     * @param tabPagesCode
     */
    public void setTabPagesCode(String tabPagesCode) {
        this.tabPagesCode = tabPagesCode;
    }

    public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	/**
     * Get the list of tab's pages
     * 
     * @return tabPages
     */
    public ArrayList getTabPages() {
        return tabPages;
    }

    /**
     * Set the list of tab's pages
     * 
     * @param tabPages
     */
    public void setTabPages(ArrayList tabPages) {
        this.tabPages = tabPages;
    }

    /**
     * Get the list of tab's page rows
     * 
     * @return tabPagesRows
     */
    public ArrayList getTabPagesRows() {
        return tabPagesRows;
    }

    /**
     * Set the list of tab's page rows
     * 
     * @param tabPagesRows
     */
    public void setTabPagesRows(ArrayList tabPagesRows) {
        this.tabPagesRows = tabPagesRows;
    }

    /**
     * Add tab's page to collection
     * 
     * @param tabPage
     */
    public void addTabPage(String tabPage) {
        if (tabPages == null) {
            tabPages = new ArrayList();
        }
        tabPages.add(tabPage);
    }

    /**
     * Add tab's page row to collection
     * 
     */
    public void addTabPageRow() {
        // Calling this before any addTabPage() throws a NullPointerException, because tabPages is
        // still null.
        if (tabPagesRows == null) {
            tabPagesRows = new ArrayList();
        }
        // A copy of the current row is stored because the next line clears tabPages, and storing
        // the list itself would leave an empty row in tabPagesRows.
        tabPagesRows.add(tabPages.clone());
        tabPages.clear();
    }

    /**
     * Filter some specific word
     * 
     * @param String
     *            s
     * @return String
     */
    private String filteString(String s) {
        // Escapes a value so it can sit inside a single- or double-quoted JavaScript string
        // literal. Each pattern is compiled and substituted in turn on the result of the previous
        // step.
        try {
            RE re = new RE();
            RECompiler recompiler = new RECompiler();
            // Backslashes must be doubled first. If this ran later, it would double the
            // backslashes that the following steps insert before r, n, t, f and quotes.
            re.setProgram(recompiler.compile("\\\\"));
            s = re.subst(s, "\\\\");

            re.setProgram(recompiler.compile("\\\r"));
            s = re.subst(s, "\\r");

            re.setProgram(recompiler.compile("\\\n"));
            s = re.subst(s, "\\n");

            re.setProgram(recompiler.compile("\\\t"));
            s = re.subst(s, "\\t");

            re.setProgram(recompiler.compile("\\\f"));
            s = re.subst(s, "\\f");

            // Quotes are escaped after the backslash step, so that step does not turn the inserted
            // backslash into a double one. For example, it's becomes it\'s.
            re.setProgram(recompiler.compile("\""));
            s = re.subst(s, "\\\"");
            re.setProgram(recompiler.compile("'"));
            s = re.subst(s, "\\'");
            re.setProgram(recompiler.compile("</"));
            s = re.subst(s, "<\\/");
        } catch (RESyntaxException e) {
        }

        // If a pattern fails to compile, the exception is swallowed and the string is returned
        // with only the steps before that pattern applied.
        return s;
    }

    /**
     * Process the start tag.
     */
    public int doStartTag() {
        return (EVAL_BODY_BUFFERED);
    }

    public int doEndTag() throws JspException {
        StringBuffer results = new StringBuffer();

        // Generate the corresponding script code
        results.append("<script language=\'javascript\'>\n");
        // The name is written unescaped as both a JavaScript variable name and a string literal,
        // so it must be a valid identifier containing no quote.
        results.append("var " + name + " = new CoralTab('" + name + "');\n");

        // Process JS content
        if (width != null) {
            results.append(name + ".setWidth('" + filteString(width) + "');\n");
        }
        if (height != null) {
            results
                    .append(name + ".setHeight('" + filteString(height) + "');\n");
        }
        if (orientation != null) {
            results.append(name + ".setOrientation('"
                    + filteString(orientation) + "');\n");
        }
        if (align != null) {
            results.append(name + ".setAlign('" + filteString(align) + "');\n");
        }
        // Only the literals true and false are written, and they go out unquoted as JavaScript
        // booleans. Any other value leaves setBlank uncalled.
        if ((blank != null)
                && (blank.equals("true") || blank.equals("false"))) {
            results.append(name + ".setBlank(" + filteString(blank) + ");\n");
        }
        if (scrollStep != null) {
            // The scroll step is written unquoted, so the value is inserted into the script as a
            // bare expression, for example setScrollStep(20).
            results.append(name + ".setScrollStep(" + filteString(scrollStep)
                    + ");\n");
        }
        if ((contextMenu != null)
                && (contextMenu.equals("true") || contextMenu.equals("false"))) {
            results.append(name + ".setContextMenu(" + filteString(contextMenu)
                    + ");\n");
        }
        // Without a resourceDir attribute, the images path is built on the client from the
        // Coral_Library_path script variable.
        if (resourceDir != null) {
            results.append(name + ".setResourceDir('"
                    + filteString(resourceDir) + "');\n");
        } else {
            results
                    .append(name
                            + ".setResourceDir(Coral_Library_path + 'images/tabImages');\n");
        }

        // The page code gathered from the tag body is written once and then reset, so it is not
        // repeated on the next use of this handler.
        results.append(tabPagesCode);
        tabPagesCode = "";

        // Generate multiple tab's page js content
        if (tabPagesRows != null) {
            Iterator itTabPagesRows = tabPagesRows.iterator();
            while (itTabPagesRows.hasNext()) {
                ArrayList localTabPages = (ArrayList) itTabPagesRows.next();
                Iterator itTabPage = localTabPages.iterator();
                String tabPagesRow = "";
                while (itTabPage.hasNext()) {
                    String tabPage = (String) itTabPage.next();
                    tabPagesRow += tabPage + ", ";
                }
                // Removes the trailing ", " after the last page. For pages a and b, "a, b, "
                // becomes "a, b". An empty row has no comma, so lastIndexOf returns -1 and
                // substring throws.
                tabPagesRow = tabPagesRow.substring(0, tabPagesRow
                        .lastIndexOf(","));
                results.append(name + ".setWrap(" + tabPagesRow + ");\n");
                // This clears the current row list, not the stored copy. If addTabPage() was never
                // called, tabPages is null here and this line throws.
                tabPages.clear();
            }
            tabPagesRows.clear();
        }
        if(active!=null){
        	// The active value is written unquoted inside setActive(...), so it is inserted as a
        	// bare script expression.
        	results.append(name+".setActive("+filteString(active)+");\n");
        }

        // Output content after process
        results.append(name + ".write();\n");
        results.append("</script>\n");

        // Print this field to our output writer
        try {
            pageContext.getOut().println(results.toString());
        } catch (final IOException ioe) {
            throw new JspException("TabTag: 不能输出信息", ioe);
        }
        // Continue processing this page
        release();
        // release() has already cleared every attribute, so the handler starts the next use with
        // fresh state.
        return EVAL_PAGE;
    }

    /**
     * Release all allocated resources.
     */
    public void release() {
        name = null;
        width = null;
        height = null;
        resourceDir = null;
        orientation = null;
        align = null;
        blank = null;
        scrollStep = null;
        contextMenu = null;
        seqId = 0;
        tabPagesCode = "";
        active = null;
        // Both lists are dropped rather than cleared, so addTabPage() and addTabPageRow() create
        // new ones on the next use.
        tabPages = null;
        tabPagesRows = null;
    }
}
