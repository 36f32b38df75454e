package ces.coral.tag.html;

/**
 * <p>
 * Renders an HTML input element of type text. 
 * </p>
 */

public class TextTag extends BaseFieldTag {

	/**
	 * Construct an instance of this tag.
	 */
	public TextTag() {
		super();
		// Set after the parent constructor so this tag always renders a text input.
		this.type = "text";
	}
}
