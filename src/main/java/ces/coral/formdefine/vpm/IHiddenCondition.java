package ces.coral.formdefine.vpm;

import javax.servlet.ServletRequest;

/**
 *
 * <p>Title: IHiddenCondition</p>
 *
 * <p>Description: 隐藏条件接口 </p>
 *
 */
public interface IHiddenCondition {
    /**
     * Returns true to hide; param carries the condition's own argument.
     */
    public boolean isHide(ServletRequest request, String param);
}
