package ces.coral.dbo.pool;

import java.util.Vector;

/**
 * 按加入顺序保存连接池监控状态的列表; 监控线程写入时其它线程可以同时读取
 */
public class QueueList extends Vector {
}
