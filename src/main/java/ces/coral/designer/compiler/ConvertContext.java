/*
 * Holds the changing state used while grid JavaScript is generated from a template. That state is
 * the indent level, the script of the current cell and row, the whole grid script, and the
 * data-source settings. initGridContext resets everything for a new grid. After that,
 * initCurrentRowBuff starts a row script and initCurrentCellBuff starts a cell script,
 * addCurrentCellNodeBuff appends node output to the cell, and addCurrentRowCellBuff moves the cell
 * into the row. jsStep is set only by the two init methods and its setter, so the add methods use
 * whatever indent the last init computed. Before any init they prefix the text "null".
 */
package ces.coral.designer.compiler;

/**
 * 转换过程中的上下文,主要是在转换过程中,用于设置一些变量和状态,用于协调转换中的各个操作.
 */
public class ConvertContext {
    /**
     * jsp列表形式_表格方式.
     */
    public static final String LIST_KIND_TABLE = "table";

    /**
     * jsp列表形式_列表方式.
     */
    public static final String LIST_KIND_LIST = "list";

    /**
     * jsp列表形式_网格方式.
     */
    public static final String LIST_KIND_GRID = "grid";

    /**
     * jsp列表形式_分组表格方式.
     */
    public static final String LIST_KIND_GROUP = "group";

    /**
     * 平台换行符.
     */
    public static final String NEW_LINE = "\r\n";

    /**
     * 网格数据源的名称(即声明的内部js对象).
     */
    private String dataSourceName;

    /**
     * 网格数据源对应状态字段的名字.
     */
    private String statusField;

    /**
     * 前缀(用于表示在js中用于构造网格时的一些变量的开头的前缀)
     * 如步骤字段,行列位置标识字段等.
     */
    private String varPrefix;

    /**
     * 网格列表类型.
     */
    private String listKind;

    /**
     * 描述的数据行开始位置（用于描述数据区域),只针对多纬的数据源，如果界面模板数据源只对应第一行,应该可以不用设置该字段.
     */
    private int dataFromRowNum = 0;

    /**
     * 描述的数据行结束位置（用于描述数据区域),只针对多纬的数据源，如果界面模板数据源只对应第一行,应该可以不用设置该字段.
     */
    private int dataToRowNum = 0;

    /**
     * 记录当前的行号.
     */
    private int currentRowNum = 0;

    /**
     * 等到执行的当前列的脚本.
     */
    private StringBuffer currentCellBuff = null;

    /**
     * 当前所有待执行行列脚本.
     */
    private StringBuffer currentRowBuff = null;

    /**
     * 当前的缩进.
     */
    private String jsStep;

    /**
     * 步骤层次,每遇到一个子节点就+1,子节点的内容加一个默认缩进,用来调整当前生成的js与jsp模板的结构上基本保持一致.
     */
    private int stepLayer;

    /**
     * 是否遍历行.
     */
    private boolean iteratorRow;

    /**
     * 生成页面时的grid列表去的js脚本.
     */
    private StringBuffer gridJsBuff = null;

    /**
     * 创建缺省转换文本内容.
     */
    public ConvertContext() {
        // The three buffers are created once here; later resets use setLength(0), so objects
        // handed out by the getters stay the live buffers.
        stepLayer = 0;
        gridJsBuff = new StringBuffer();
        currentCellBuff = new StringBuffer();
        currentRowBuff = new StringBuffer();
    }

    //------------------------grid模板容器初始化，跟着模板循环，遇到一个新的模板

    /**
     * 初始化网格设计.
     */
    public void initGridContext() {
        //循环解析节点，步骤层次初始为2
        stepLayer = 2;
        // Only grid data is reset; jsStep and iteratorRow keep their previous values across grids.
        dataSourceName = null;
        statusField = null;
        varPrefix = null;
        listKind = null;
        dataFromRowNum = 0;
        dataToRowNum = 0;
        currentRowNum = 0;

        // Buffers are emptied in place instead of being replaced.
        currentCellBuff.setLength(0);
        currentRowBuff.setLength(0);
        gridJsBuff.setLength(0);
    }

    // ------------------------行列容器操作，跟着模板循环不断改变

    /**
     * 初始化当前页面对应的temp行.
     */
    public void initCurrentRowBuff() {
        // jsStep在子节点解析前就已经增加
        jsStep = getStepContent();
        // 清除当前行缓存.
        currentRowBuff.setLength(0);
        // 添加插入新行的脚本.
        currentRowBuff
            .append(jsStep)
            .append("newRow=gridTable.insertRow(gridTable.rows.length);")
            .append(NEW_LINE);
    }

    /**
     * 将当前所有列对应的脚本添加到行脚本.
     */
    public void addCurrentRowCellBuff() {
        // The cell buffer already starts with its own indent, so its first line gets jsStep twice;
        // at stepLayer 3 that is six spaces plus six more.
        currentRowBuff.append(jsStep).append(currentCellBuff.toString());
    }

    /**
     * 初始化当前的列中的内容.
     */
    public void initCurrentCellBuff() {
        // jsStep在子节点解析前就已经增加
        jsStep = getStepContent();
        // 清除当前列缓存.
        currentCellBuff.setLength(0);
        // At stepLayer 2 the cell starts with four spaces, "cellContent='';" and CRLF.
        currentCellBuff.append(jsStep).append("cellContent='';").append(NEW_LINE);
    }

    /**
     * 将当前xml节点的转换结果保存到当前列的buffer中.
     * 
     * @param nodeJs
     *            当前xml节点转换后的js内容.
     */
    public void addCurrentCellNodeBuff(String nodeJs) {
        // nodeJs is appended exactly as given, with no line break, so it must end its own
        // statement and line.
        currentCellBuff.append(jsStep).append("cellContent=cellContent+")
            .append(nodeJs);
    }

    // ------------------------控制类方法

    /**
     * 缩进层次加.
     */
    public void addStepLayer() {
        // No upper bound is kept; each call adds two spaces to later indents.
        stepLayer++;
    }

    /**
     * 缩进层次减.
     */
    public void subStepLayer() {
        // No lower bound is kept; below zero getStepContent simply returns an empty string.
        stepLayer--;
    }

    /**
     * 静态模板行号加.
     */
    public void addCurrentRowNum() {
        // Only this counter moves; dataFromRowNum and dataToRowNum are never compared with it
        // here.
        currentRowNum++;
    }

    /**
     * 获取当前步骤的正确的缩进内容(针对子节点需要在当前节点的基础上追加).
     * 
     * @return 正确的步骤字符串.
     */
    public String getStepContent() {
        // Two spaces per layer: layer 2 gives four spaces, layer 0 or less gives an empty string.
        StringBuffer stepBuff = new StringBuffer();
        for (int i = 0; i < stepLayer; i++) {
            stepBuff.append("  ");
        }
        return stepBuff.toString();
    }

    /**
     * 判断是否需要加js插件部分(grid或group类型).
     * @return boolean 是否需要js插件.
     */
    public boolean needJs() {
        // The match ignores case, and a null listKind gives false because equalsIgnoreCase(null)
        // is false.
        if ("grid".equalsIgnoreCase(listKind) || "group".equalsIgnoreCase(listKind)) {
            return true;
        }

        return false;
    }

    /**
     * 判断网格列表对应的是否为多纬的数据源，如grid,group,如果是多重数据源引用的通过遍历方式处理.
     * 
     * @return 是否需要遍历，true需要.
     */
    public boolean needIterator() {
        // list also needs iteration but not the grid script; table, null or any other value
        // returns false.
        if ("grid".equalsIgnoreCase(listKind) || "group".equalsIgnoreCase(listKind)) {
            return true;
        } else if ("list".equalsIgnoreCase(listKind)) {
            return true;
        }
        return false;
    }

    /**
     * 向插件部分添加js.
     * @param gridJsContent
     *            插件部分js代码字符串.
     */
    public void addGridJs(String gridJsContent) {
        // Text is appended without indent or line break.
        gridJsBuff.append(gridJsContent);
    }

    /**
     * 清除插件部分js代码字符串.
     */
    public void cleareGridJsBuff() {
        // Clears only the grid script, leaving the cell and row buffers as they are.
        gridJsBuff.setLength(0);
    }

    // getter and setter
    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getStatusField() {
        return statusField;
    }

    public void setStatusField(String statusField) {
        this.statusField = statusField;
    }

    public String getVarPrefix() {
        return varPrefix;
    }

    public void setVarPrefix(String varPrefix) {
        this.varPrefix = varPrefix;
    }

    public int getCurrentRowNum() {
        return currentRowNum;
    }

    public void setCurrentRowNum(int currentRowNum) {
        this.currentRowNum = currentRowNum;
    }

    public StringBuffer getGridJsBuff() {
        return gridJsBuff;
    }

    public void setGridJsBuff(StringBuffer gridJsBuff) {
        // The reset methods then clear the new buffer; passing null makes initGridContext and
        // addGridJs throw NullPointerException.
        this.gridJsBuff = gridJsBuff;
    }

    public String getListKind() {
        return listKind;
    }

    public void setListKind(String listKind) {
        this.listKind = listKind;
    }

    public int getDataFromRowNum() {
        return dataFromRowNum;
    }

    public void setDataFromRowNum(int dataFromRowNum) {
        this.dataFromRowNum = dataFromRowNum;
    }

    public int getDataToRowNum() {
        return dataToRowNum;
    }

    public void setDataToRowNum(int dataToRowNum) {
        this.dataToRowNum = dataToRowNum;
    }

    public String getJsStep() {
        return jsStep;
    }

    public void setJsStep(String jsStep) {
        this.jsStep = jsStep;
    }

    public StringBuffer getCurrentCellBuff() {
        return currentCellBuff;
    }

    public void setCurrentCellBuff(StringBuffer currentCellBuff) {
        this.currentCellBuff = currentCellBuff;
    }

    public StringBuffer getCurrentRowBuff() {
        return currentRowBuff;
    }

    public void setCurrentRowBuff(StringBuffer currentRowBuff) {
        this.currentRowBuff = currentRowBuff;
    }

    public boolean isIteratorRow() {
        return iteratorRow;
    }

    public void setIteratorRow(boolean iteratorRow) {
        // initGridContext does not reset this flag, so it carries over until set again.
        this.iteratorRow = iteratorRow;
    }

}
