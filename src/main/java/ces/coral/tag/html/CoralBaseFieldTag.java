package ces.coral.tag.html;

/**
 * Base of the coralUI field tags: a field tag whose subclasses set the type or write their own
 * coralUI element.
 */
public abstract class CoralBaseFieldTag extends BaseFieldTag {
}
