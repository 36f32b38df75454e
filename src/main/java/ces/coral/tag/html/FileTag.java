package ces.coral.tag.html;

/**
 * Tag handler for file element.
 * 
 * @struts.tag name="file"
 */
public class FileTag extends BaseFieldTag {

    /**
     * Construct a new instance of this tag.
     */
    public FileTag() {

        super();
        // Fixes the input type to file for every instance of this tag.
        this.type = "file";

    }

}
