package ces.coral.designer.pojo;

/**
 * 页面生成应用的参数模型.
 */
public class AppParamModel {
}
