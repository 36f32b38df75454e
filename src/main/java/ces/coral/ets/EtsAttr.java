package ces.coral.ets;

import ces.coral.logic.model.LogicAttribute;

/**
 * ETS引擎配置中ets-attrs下的一个attribute元素, 与逻辑模型的属性相同
 */
public class EtsAttr extends LogicAttribute {
}
