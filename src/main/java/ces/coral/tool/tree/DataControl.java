/*
 * Base for components bound to a DataSet. Both constructors register with the page manager through
 * CESComponent, and only the three-argument one sets dataSet, which otherwise stays null.
 */
package ces.coral.tool.tree;

public abstract class DataControl extends CESComponent {
    protected DataSet dataSet;

    public DataControl(PageManager _pageManager, String objectId, DataSet _dataSet) {
        super(_pageManager, objectId);
        dataSet = _dataSet;
    }

    public DataControl(PageManager _pageManager, String objectId) {
        super(_pageManager, objectId);
    }

    public boolean isControl() {
        return true;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

}
