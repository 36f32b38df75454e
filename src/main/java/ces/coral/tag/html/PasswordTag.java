package ces.coral.tag.html;

/**
 * Tag handler for password element.
 * 
 * @struts.tag name="password"
 */
public class PasswordTag extends BaseFieldTag {

    /**
     * Construct a new instance of this tag.
     */
    public PasswordTag() {

        super();
        // Fixes the input type to password for every instance of this tag.
        this.type = "password";

    }

}
