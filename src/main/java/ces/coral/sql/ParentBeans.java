/*
 * Wraps one commons-collections FastHashMap that callers reach through getFastHashMap and use
 * directly; setFast and getFast only switch and read the map's fast mode, in which reads skip
 * locking and writes copy the map.
 */
package ces.coral.sql;

import org.apache.commons.collections.FastHashMap;

/**
 * <p>Description: 用于存储父对象的对象列表（不含主对象）
 * 如父对象名为bean1,在来自于数据库的记录中有一列也是该名，但值为null,
 * 则数据库内该列会被记为null,而可以生成对象bean1,在可以记录bean1为null这一信息
 * 由于该HashMap由于对空值（null）或者说不存在的处理，而在get时返回null结果
 * 由于表与表，对象与对象之间的关系，均是通过对象名来联系的，故针对对象名来提供对null处理功能</p>
 */

public class ParentBeans {
  private FastHashMap fastHashMap = new FastHashMap();

  public ParentBeans() {
  }
  public void setFast(boolean fast){
    this.fastHashMap.setFast(fast);
  }
  public boolean getFast(){
    return this.fastHashMap.getFast();
  }
  public FastHashMap getFastHashMap(){
    return this.fastHashMap;
  }
}
