package ces.coral.tag.html;

/**
 * Base of the html tags: the Struts html BaseHandlerTag, with the readonly flag kept in a field
 * that the subclasses read and set directly.
 */
public abstract class BaseHandlerTag extends org.apache.struts.taglib.html.BaseHandlerTag {

    /**
     * 只读
     */
    protected boolean readonly = false;

    /**
     * Keeps this field and the Struts readonly in step, so subclasses that read the field see what
     * the page set.
     */
    public boolean getReadonly() {
        return readonly;
    }

    public void setReadonly(boolean readonly) {
        this.readonly = readonly;
        super.setReadonly(readonly);
    }

    public void release() {
        super.release();
        readonly = false;
    }
}
