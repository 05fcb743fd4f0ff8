/*
 * Boolean form of Intersection: yields TRUE when at least one shared element remains and FALSE
 * otherwise, including when there are no arguments.
 */
package org.fenrenex.expression;

import java.util.List;

public class Intersect extends Intersection {

  public Intersect(String function, Expression[] args) {
    super(function, args);
  }

  @Override
  public Object evaluate(Environment context) {
    List list = (List) super.evaluate(context);
    return list.isEmpty() ? Boolean.FALSE : Boolean.TRUE;
  }
}
