/*
 * An empty class with only a public no-argument constructor.
 */
package ces.coral.sql;

/**
 * <p>Description:该对象用于存储数据库表对应的类（除主对象）中null的信息</p>
 */

public class ParentBean {
  public ParentBean() {
  }
}
