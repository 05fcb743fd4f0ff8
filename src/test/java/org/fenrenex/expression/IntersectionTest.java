/*
 * list() makes a stub expression that always returns its fixed values and yields its source name.
 * Intersection keeps the first list's elements that appear in every other list, with order and
 * duplicates kept, and yields its name with the arguments' sources. Intersect instead answers
 * whether the lists share any element.
 */
package org.fenrenex.expression;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IntersectionTest {

  private static Expression list(final String source, final Object... values) {
    return new Expression() {
      @Override
      public Object evaluate(Environment context) {
        return Arrays.asList(values);
      }

      @Override
      public String yield() {
        return source;
      }
    };
  }

  @Test
  public void keepsTheFirstListsElementsThatAreInAllOthers() {
    Expression a = list("a", "x", "y", "x", "z", 1);
    Expression b = list("b", "z", "x", "1");
    Expression c = list("c", "x", "z", "q");
    Intersection intersection = new Intersection("both", new Expression[] { a, b, c });
    // "y" is missing from b. The integer 1 is not the string "1" in b. Both "x" entries of the
    // first list stay.
    assertEquals(List.of("x", "x", "z"), intersection.evaluate(null));
    assertEquals("both(a,b,c)", intersection.yield());
    assertEquals(Boolean.TRUE, new Intersect("meets", new Expression[] { a, b }).evaluate(null));
    // a and d share nothing, because "q" is not in a.
    assertEquals(Boolean.FALSE, new Intersect("meets", new Expression[] { a, list("d", "q") }).evaluate(null));
  }
}
