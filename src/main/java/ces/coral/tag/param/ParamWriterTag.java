package ces.coral.tag.param;

/**
 * Only private fields are declared; there are no accessors or methods.
 */
public class ParamWriterTag
{
    //参数的名称
    private String paramName ;

    //定义中此参数时,是否过滤路径
    //如果实际路径存在传入的参数则替换掉
    //否则作为参数追加到路径中
    private boolean filter ;
}
