package ces.coral.tag.html;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;
import org.apache.struts.util.RequestUtils;
import org.apache.struts.util.ResponseUtils;

/**
 * 
 * 另参见struts开源代码相关注释
 * 
 * 
 */
public class HtmlTag extends TagSupport {

    /**
     * The message resources for this package.
     */
    protected static MessageResources messages = MessageResources.getMessageResources("org.apache.struts.taglib.html.LocalStrings");

    /**
     * Whether to render and store the user's locale.
     */
    protected boolean locale = false;

    /**
     * Get locale flag.
     */
    public boolean getLocale() {
        return (this.locale);
    }

    /**
     * Set locale flag.
     * 
     * @param locale
     *            The new locale flag
     * 
     * @struts.tag-attribute required="false" default="false"
     */
    public void setLocale(boolean locale) {
        this.locale = locale;
    }

    /**
     * XHTML property.
     */
    protected boolean xhtml = false;

    /**
     * Get XHTML property.
     */
    public boolean getXhtml() {
        return (this.xhtml);
    }

    /**
     * Set XHTML property.
     * 
     * @param xhtml
     *            The new XHTML property
     * 
     * @struts.tag-attribute required="false" default="false"
     */
    public void setXhtml(boolean xhtml) {
        this.xhtml = xhtml;
    }

    /**
     * Render the starting <html> element.
     * 
     * @exception JspException
     *                if a JSP exception has occurred
     */
    @Override
    public int doStartTag() throws JspException {
        // Create an appropriate "html" element tag
        StringBuffer sb = new StringBuffer("<html");

        // Add language attributes based upon current locale
        // if the user specifies to do so.
        Locale currentLocale = this.getCurrentLocale();

        String lang = currentLocale.getLanguage();
        // An empty language, as with Locale.ROOT, suppresses both lang and xml:lang.
        boolean validLanguage = ((lang != null) && (lang.length() > 0));

        if (this.xhtml) {
            // Page scope under Globals.XHTML_KEY lets other Struts html tags on the same page
            // render XHTML syntax.
            pageContext.setAttribute(Globals.XHTML_KEY, "true", PageContext.PAGE_SCOPE);
            sb.append(" xmlns=\"http://www.w3.org/1999/xhtml\"");
        }

        // lang is written when either flag is set, and xml:lang only in XHTML mode. For example,
        // xhtml with an English locale gives lang="en" xml:lang="en".
        if ((this.locale) || (this.xhtml)) {

            if (validLanguage) {

                sb.append(" lang=\"");
                sb.append(lang);
                sb.append("\"");

            }

        }

        if (xhtml) {

            if (validLanguage) {

                sb.append(" xml:lang=\"");
                sb.append(lang);
                sb.append("\"");

            }

        }

        sb.append(">");

        // Render this element to our writer
        ResponseUtils.write(pageContext, sb.toString());

        // Continue processing this page
        return (EVAL_BODY_INCLUDE);

    }

    /**
     * Render the ending <html> element.
     * 
     * @exception JspException
     *                if a JSP exception has occurred
     */
    @Override
    public int doEndTag() throws JspException {

        ResponseUtils.write(pageContext, "</html>");

        // Continue processing this page
        return (EVAL_PAGE);

    }

    /**
     * Release all allocated resources.
     */
    @Override
    public void release() {

        // Restores the declared defaults, so a pooled handler does not keep the previous page's
        // flags.
        this.locale = false;
        this.xhtml = false;

    }

    /**
     * Gets the user's current locale. Checks the user's session for the
     * locale. If it is not found and the locale flag is set, gets it from the
     * request headers and stores it in the session. The session locale may be
     * accessed using JSTL using:
     * <p>
     * <code>
     * <c:out value="${sessionScope.'org.apache.struts.action.LOCALE}" default="en">
     * </code>
     * 
     */
    protected Locale currentLocale() {
        HttpSession session = pageContext.getSession();
        // session required if locale=true, optional otherwise
        if (locale && (session == null)) {
            session = ((HttpServletRequest) pageContext.getRequest()).getSession();
        }

        // Try to retrieve this information from session data
        Locale current = (session == null) ? null : (Locale) session.getAttribute(Globals.LOCALE_KEY);

        if (current != null) {
            return (current);
        }

        // Returns null when locale is false and the session holds no locale.
        if (!locale) {
            // No locale requested
            return (null);
        }

        // Try to deduce the locale from the incoming HTTP request header
        current = pageContext.getRequest().getLocale();
        // session is non-null here, since locale is true and getSession() creates one when absent.
        session.setAttribute(Globals.LOCALE_KEY, current);
        return (current);
    }

    protected Locale getCurrentLocale() {
        // Struts reads the Locale stored under LOCALE_KEY in the session and falls back to the
        // request's locale.
        Locale userLocale = RequestUtils.retrieveUserLocale(pageContext, Globals.LOCALE_KEY);

        // Save away the current Locale if requested
        if (locale) {
            // getSession() creates a session if none exists, so locale="true" always starts one
            // and stores the locale for later requests.
            HttpSession session = ((HttpServletRequest) pageContext.getRequest()).getSession();
            session.setAttribute(Globals.LOCALE_KEY, userLocale);
        }

        return userLocale;
    }
}
