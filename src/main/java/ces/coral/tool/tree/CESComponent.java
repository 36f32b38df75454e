/*
 * Base class of page components. The two-argument constructor records the owning PageManager and
 * id and registers the component with that manager. Subclasses supply a type name and their
 * rendered output, which toString returns.
 */
package ces.coral.tool.tree;

import ces.coral.sql.LoggerAdapter;

/**
 *页面组件基类，所有控件的基类
 */
public abstract class CESComponent {
    protected static final int STATE_NONE = 0;
    protected static final int STATE_OUTPUTED = 1;
    protected String id;
    /**
     * Defaults to 0, which equals STATE_NONE; this class never assigns it.
     */
    protected int state;
    protected String tag;
    protected PageManager pageManager;

    /**
     *页面组件初始化，在这里创建一个组件
     * @param pageManager
     * @param objectId
     */
    public CESComponent(PageManager pageManager, String objectId) {
        // getComponentType runs here before any subclass constructor body, so overrides must not
        // rely on subclass fields.
        LoggerAdapter.info("create component [" + this.getComponentType() + "][" + objectId + "]", this.getClass());
        this.pageManager = pageManager;
        id = objectId;
        pageManager.addComponent(this);
    }

    /**
     * Leaves pageManager and id null and registers with no manager.
     */
    public CESComponent() {
    }

    public boolean isControl() {
        return true;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public String getId() {
        return id;
    }

    protected int getState() {
        return state;
    }

    protected String getTag() {
        return tag;
    }

    protected void setTag(String tag) {
        this.tag = tag;
    }

    public abstract String getComponentType();

    protected void loadProperties() {
    }

    protected String getCESPropertyOutPut() {
        return null;
    }

    protected abstract String getOutPut();

    public String toString() {
        return getOutPut();
    }

    private int pmNo;

    public int getPmNo() {
        return pmNo;
    }

    protected void setPmNo(int pmNo) {
        this.pmNo = pmNo;
    }

}
