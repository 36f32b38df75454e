/*
 * Name-keyed HashMap of view objects: a repeated name replaces the earlier object, and an unknown
 * name reads back null.
 */
package ces.architect.util.vpm;

import java.util.HashMap;
import java.util.Map;

/**
 * 视图对象容器, 按名称保存视图对象
 */
public class ViewObject {
	private Map objs = new HashMap();

	public Object getViewObj(String name) {
		return objs.get(name);
	}

	public void setViewObj(String name, Object obj) {
		objs.put(name, obj);
	}
}
