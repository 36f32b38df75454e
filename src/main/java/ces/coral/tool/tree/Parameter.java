/*
 * Pairs a name fixed at construction with a value that stays null until setValue is called.
 */
package ces.coral.tool.tree;

/**
 * sql中的一个#参数: 参数名及其值
 */
public class Parameter {
    private String name;
    private String value;

    public Parameter(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
