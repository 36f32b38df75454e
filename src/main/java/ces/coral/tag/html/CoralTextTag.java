package ces.coral.tag.html;

/**
 * <p>Title:text控件Tag</p>
 * 
 */

public class CoralTextTag extends CoralBaseFieldTag  { 

	/**
	 * Instantiates a new HTML text tag.
	 */
	public CoralTextTag() {
        super();
		// Sets the field type for the inherited rendering.
		this.type = "text";
    }

}
