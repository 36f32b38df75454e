/*
 * Name-keyed HashMap of persistent objects: a repeated name replaces the earlier object, and an
 * unknown name reads back null.
 */
package ces.architect.util.vpm;

import java.util.HashMap;
import java.util.Map;

/**
 * 持久对象容器, 按名称保存持久对象
 */
public class PersistentObject {
	private Map objs = new HashMap();

	public Object getPersistentObj(String name) {
		return objs.get(name);
	}

	public void setPersistentObj(String name, Object obj) {
		objs.put(name, obj);
	}
}
