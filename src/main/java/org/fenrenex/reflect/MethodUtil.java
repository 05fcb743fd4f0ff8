package org.fenrenex.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection without checked exceptions.
 */
public class MethodUtil {

	/**
	 * Calls a method without arguments; what the method throws is thrown on unchecked.
	 */
	public static Object invoke(Method method, Object target) {
		try {
			return method.invoke(target);
		} catch (InvocationTargetException e) {
			// An unchecked cause is thrown as it is, so callers catch the method's own exception.
			if (e.getCause() instanceof RuntimeException) {
				throw (RuntimeException) e.getCause();
			}
			// A checked cause, or an Error, is wrapped in a RuntimeException.
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
