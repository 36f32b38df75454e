/*
 * Offers a static out(String) call whose empty body discards every message.
 */
package ces.coral.encrypt;

/**
 * 测试的时候输出信息窗口
 * */
public class MyDebug {

    public static void out(String message){
    }
}
