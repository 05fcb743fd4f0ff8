package org.fenrenex.util;

/**
 * Helpers for enums.
 */
public class EnumUtils {

	/**
	 * The constant of that name; a name that matches none throws IllegalArgumentException.
	 */
	public static <T extends Enum<T>> T parse(Class<T> enumClass, String name) {
		// Matching is exact and case-sensitive; a null name throws NullPointerException.
		return Enum.valueOf(enumClass, name);
	}
}
