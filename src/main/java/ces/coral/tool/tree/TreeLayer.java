/*
 * Holds the settings for one tree level: which data set feeds it, which columns give each node's
 * label, id and checkbox value, plus icons, link url, target and disable flags. Tree copies these
 * onto every node it builds for that level, and the TreeNode constructor reads the icons and child
 * flag. Cloning gives a shallow copy, so Tree can derive a missing deeper level from the one above
 * it.
 */
package ces.coral.tool.tree;

public class TreeLayer implements Cloneable {
    /**
     * Column whose value becomes the label of each node at this level.
     */
    private String dataField;
    private DataSet dataSet;
    private boolean hasChild;
    private int level;
    private String icon;
    private String expandedIcon;

    // 该层在数据库中对应checkbox值的字段,用于判断
    // 节点前是否有小的checkbox,空表示没有.
    private String chkField;

    // 从数据库中得到数据的同时,与其相对应的id,
    private String nodeIdField = null;

    // chkField不为空时,该域为真则节点前的checkbox被选中,否则不选中.
    private boolean checked;

    private String parentField;

    private String isLeafField;

    private String isLeafValue;

    // 点击节点时的链接地址,如business.jsp?id=$id#&name=$name#
    private String url;

    // 其值如main,打开链接的目标窗口.
    private String target;

    // 节点前的checkbox是否disabled
    private boolean cDisable = false;


    private boolean disable = false;

    /**
     * Object.clone copies fields shallowly, so the copy refers to the same data set object as the
     * source layer.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Creates a tree layer of the given level, starting at 1.
     */
    public TreeLayer(int level) {
        // Levels count from 1; zero or a negative level throws PropertyException.
        if (level < 1) {
            throw new PropertyException("TreeLayer", "level",
                                        "\"" + level +
                                        "\" is not a valid tree level!",
                                        getClass());
        }
        this.level = level;

        // A new layer assumes its nodes have children, and starts with empty, not null, icons and
        // label column.
        this.hasChild = true;
        this.icon = "";
        this.expandedIcon = "";
        this.dataField = "";
    }

    public int getLevel() {
        return level;
    }

    public void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    public DataSet getDataSet() {
        return this.dataSet;
    }

    /**
     * Scans from the last record backward until the trimmed nodeIdField value equals value,
     * leaving the data set on that record. For example a stored " 7 " matches "7", but value
     * itself is not trimmed. Returns null when no id column is set, or when the start is reached
     * without a match.
     */
    public DataSet getDataSetById(String value) {
        if (nodeIdField == null) {
            return null;
        }

        dataSet.moveLast();

        while (!dataSet.getString(nodeIdField).trim().equals(value)) {
            if (dataSet.bof() == true) {
                return null;
            }

            dataSet.movePrev();
        }

        return dataSet;
    }

    public void setDataField(String dataField) {
        this.dataField = dataField;
    }

    public String getDataField() {
        return this.dataField;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setExpandedIcon(String expandedIcon) {
        this.expandedIcon = expandedIcon;
    }

    public String getExpandedIcon() {
        return this.expandedIcon;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public boolean isHasChild() {
        return this.hasChild;
    }

    public String getChkField() {
        return chkField;
    }

    public void setChkField(String chkField) {
        this.chkField = chkField;
    }

    public String getNodeIdField() {
        return nodeIdField;
    }

    public void setNodeIdField(String nodeIdField) {
        this.nodeIdField = nodeIdField;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getParentField() {
        return parentField;
    }

    public void setParentField(String parentField) {
        this.parentField = parentField;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTarget() {
        return this.target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public boolean isCDisable() {
        return cDisable;
    }

    public void setCDisable(boolean cDisable) {
        this.cDisable = cDisable;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
