package ces.coral.tag.html;

/**
 * Attribute keys shared with the Struts html taglib. Their values match Struts' own keys, so these
 * tags find the same form bean and state.
 */
public class Constants {
    /**
     * This is the Struts taglib package name; the message resources are loaded from this package.
     */
    public static final String Package = "org.apache.struts.taglib.html";


    /**
     * The request scope attribute under which our form bean
     * is accessed by default.
     */
    public static final String BEAN_KEY = "org.apache.struts.taglib.html.BEAN";


    /**
     * The name of the HTML request parameter that is included
     * when the user selects the "Cancel" button.
     */
    public static final String CANCEL_PROPERTY =
        "org.apache.struts.taglib.html.CANCEL";


    /**
     * The name of the HTML request parameter that is included
     * when the user selects the "Cancel" button using an image.
     */
    public static final String CANCEL_PROPERTY_X =
        "org.apache.struts.taglib.html.CANCEL.x";


    /**
     * The ActionForm that we are processing.
     */
    public static final String FORM_KEY = "org.apache.struts.taglib.html.FORM";


    /**
     * The SelectTag that we are processing (if any).
     */
    public static final String SELECT_KEY = "org.apache.struts.taglib.html.SELECT";

    /**
     * The request scope attribute under which the transaction
     * token is stored.
     */
    public static final String TOKEN_KEY = "org.apache.struts.taglib.html.TOKEN";
}
