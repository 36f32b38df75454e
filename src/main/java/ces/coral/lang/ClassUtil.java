/*
 * Returns an object's fully qualified runtime class name via getClass.
 */
package ces.coral.lang;

public class ClassUtil {
	//得到对象类的全名
	public static String getFullClassName(Object value) {
		return value.getClass().getName();
	}

	public static void main(String[] args) {

	}
}
