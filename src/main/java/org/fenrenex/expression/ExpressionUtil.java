/*
 * Static helpers for expression values: they render a value as quoted, bracketed literal text and
 * coerce a value into a list of elements.
 */
package org.fenrenex.expression;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpressionUtil {

  public static String SEPARATOR = ";";


  public static void valueToString(Object value, StringBuilder builder) {
    if (value instanceof String) {
      String string = (String) value;
      // Backslashes are escaped before quotes, so the backslash added for a quote is not doubled.
      // For example, a"b\ becomes "a\"b\\".
      string =  string.replace("\\", "\\\\").replace("\"", "\\\"");
      builder.append('"').append(string).append('"');
    } else if (value instanceof List) {
      List list = (List) value;
      builder.append("[");
      boolean first = true;
      for (Object element : list) {
        if (first) {
          first = false;
        } else {
          builder.append(",");
        }
        valueToString(element, builder);
      }
      builder.append("]");
    } else {
      // Any other value uses toString, so a null value throws NullPointerException here.
      builder.append(value.toString());
    }
  }

  /**
   * A list is returned as the same reference. A string is split on SEPARATOR, which String.split
   * treats as a regex and drops trailing empty pieces, so "a;b;" gives [a, b]. Anything else, null
   * included, becomes an immutable one-element list.
   */
  public static List<Object> toList(Object value) {
    if (value instanceof List) {
      return (List<Object>) value;
    } else if (value instanceof String) {
      List<Object> result = new ArrayList<>();
      String[] strings = ((String) value).split(SEPARATOR);
      for (String string : strings) {
        result.add(string);
      }
      return result;
    } else {
      return Collections.singletonList(value);
    }
  }

}
