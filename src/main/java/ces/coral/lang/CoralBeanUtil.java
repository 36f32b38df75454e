package ces.coral.lang;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CoralBeanUtil {
	protected static Log log = LogFactory.getLog(CoralBeanUtil.class);

	/**
	 * Reads a bean property and returns an iterator over its value.
	 *
	 * @param entityObj the bean
	 * @param propertyName the property to read
	 * @return an iterator over the property value, or null
	 * @throws BeanException if the property cannot be read
	 */
	public static Iterator getPropertyIerator(Object entityObj,
											  String propertyName) throws BeanException {
		Iterator childIterator = null;
		Object childObj = null;
		try {
			// Nested and indexed property expressions are accepted by PropertyUtils.
			childObj = PropertyUtils.getProperty(entityObj, propertyName);
		} catch (IllegalAccessException accessE) {
			log.error(accessE.getMessage(), accessE);
			// Each reflection failure is logged and then wrapped, so callers see only
			// BeanException.
			BeanException beanE = new BeanException(accessE.getMessage(), accessE);
			throw beanE;
		} catch (InvocationTargetException invE) {
			log.error(invE.getMessage(), invE);
			throw new BeanException(invE.getMessage(), invE);
		} catch (NoSuchMethodException methodE) {
			log.error(methodE.getMessage(), methodE);
			throw new BeanException(methodE.getMessage(), methodE);
		}
		if (childObj != null) {
			childIterator = object2Iterator(childObj);
		}
		return childIterator;
	}

	/**
	 * Returns an iterator over an iterator, collection, map values or array.
	 *
	 * @param entityObj the object to iterate
	 * @return an iterator, or null for unsupported types
	 */
	public static Iterator object2Iterator(Object entityObj) {
		Iterator entityIterator = null;
		// List is tested before Collection, though both give the same iterator.
		if (entityObj instanceof Iterator) {
			entityIterator = (Iterator) entityObj;
		} else if (entityObj instanceof List) {
			entityIterator = ((List) entityObj).iterator();
		} else if (entityObj instanceof Collection) {
			entityIterator = ((Collection) entityObj).iterator();
		} else if (entityObj instanceof Map) {
			entityIterator = ((Map) entityObj).values().iterator();
		} else if (entityObj != null && entityObj.getClass().isArray()) {
			List items = new ArrayList();
			for (int i = 0; i < Array.getLength(entityObj); i++) {
				items.add(Array.get(entityObj, i));
			}
			entityIterator = items.iterator();
		}
		return entityIterator;
	}

}
