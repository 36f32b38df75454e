package ces.coral.tag.html;

/**
 * <p>
 * Title:password 控件Tag
 * </p>
 * 
 */

public class CoralPasswordTag extends CoralBaseFieldTag {

	/**
	 * Instantiates a new HTML password tag.
	 */
	public CoralPasswordTag() {
		super();
		// Sets the field type for the inherited rendering.
		this.type = "password";
	}

}
