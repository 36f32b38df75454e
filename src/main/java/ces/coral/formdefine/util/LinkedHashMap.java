/*
 * Insertion-ordered map in which a positioned put rebuilds the whole order: keys that have a
 * position sort first by it, and all other keys follow in their existing order. A plain put
 * appends without re-sorting.
 */
package ces.coral.formdefine.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 按插入顺序迭代的Map; 用put(pos, key, value)放入的键按pos从小到大排在其它键之前
 */
public class LinkedHashMap extends java.util.LinkedHashMap {
	private final Map positions = new HashMap();

	public LinkedHashMap() {
	}

	/** 复制m的键值, m为本类时连同各键的位置一起复制 */
	public LinkedHashMap(Map m) {
		super(m);
		if (m instanceof LinkedHashMap)
			positions.putAll(((LinkedHashMap) m).positions);
	}

	/**
	 * Example: put a, put b, put(2, c), put(1, d) gives d, c, a, b, because the stable sort keeps
	 * equal positions and unpositioned keys in their current order. Positions are never removed,
	 * so a removed key that is added again sorts by its old position at the next positioned put.
	 */
	public Object put(int pos, Object key, Object value) {
		positions.put(key, new Integer(pos));
		Object old = put(key, value);
		List keys = new ArrayList(keySet());
		Collections.sort(keys, new Comparator() {
			public int compare(Object a, Object b) {
				int pa = position(a), pb = position(b);
				return pa < pb ? -1 : (pa == pb ? 0 : 1);
			}
		});
		// Values are copied out before clear, and reinserting them through super.put rebuilds the
		// linked order.
		Map values = new HashMap(this);
		clear();
		for (Iterator it = keys.iterator(); it.hasNext();) {
			Object k = it.next();
			super.put(k, values.get(k));
		}
		return old;
	}

	private int position(Object key) {
		Integer pos = (Integer) positions.get(key);
		return pos == null ? Integer.MAX_VALUE : pos.intValue();
	}
}
