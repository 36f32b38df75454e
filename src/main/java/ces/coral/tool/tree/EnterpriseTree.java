/*
 * Holds one organisation entry as three strings with plain getters and setters. This class neither
 * links entries nor checks that a parent exists.
 */
package ces.coral.tool.tree;

/**
 * 单位树的一个节点: 单位编码、上级单位编码及单位名称
 */
public class EnterpriseTree {
    private String enterpriseId;
    private String parent;
    private String enterpriseName;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }
}
