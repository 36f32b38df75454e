package ces.coral.formdefine.errorreport;

import ces.coral.lang.StringUtil;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 默认的错误报告类
 */
public class DefaultErrorReport implements IErrorReport {
    /**
     * Returns true only when the message could be written to the response; the message text is
     * HTML-escaped.
     */
    public boolean catchError(Exception p_exp, ServletRequest p_req,
                              ServletResponse p_rep) {
        try {
            p_exp.printStackTrace();
            p_rep.getWriter().println("出错了！<br>\n出错信息:\n<br>" + StringUtil.toXml(String.valueOf(p_exp.getMessage())) + "<br>");
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }

    }
}
