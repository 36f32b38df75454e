package ces.coral.busi.control;

/**
 * Sring 方法调用
 * 该类与JAVA调用唯一的区别就是一个调用src下的目录
 * 一个使用spring加载类
 */
public class SpringInvokeCommand extends JavaInvokeCommand
{


}
