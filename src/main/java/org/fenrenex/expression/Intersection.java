/*
 * Expression that evaluates each argument and coerces it to a list via ExpressionUtil.toList. It
 * keeps those elements of the first list that the equals-based contains finds in every later list.
 * yield renders it back as function(arg,...) from each argument's own yield.
 */
package org.fenrenex.expression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Intersection implements Expression {

  private final Expression[] args;

  private final String function;

  public Intersection(String function, Expression[] args) {
    this.function = function;
    this.args = args;
  }

  @Override
  public Object evaluate(Environment context) {
    List<Object> result = new ArrayList<>();

    // No arguments give an empty list, and no argument is evaluated.
    if (args.length == 0) {
      return result;
    }

    // The first argument's order and duplicates are kept; for example, [a,a,b] against [a] gives
    // [a,a].
    result.addAll(ExpressionUtil.toList(args[0].evaluate(context)));

    // Each later argument filters the result in place. Evaluation goes on after the result is
    // empty, so every argument is still evaluated.
    for (int i = 1; i < args.length; i++) {
      List<Object> current = ExpressionUtil.toList(args[i].evaluate(context));
      Iterator<Object> iterator = result.iterator();
      while (iterator.hasNext()) {
        Object next = iterator.next();
        if (!current.contains(next)) {
          iterator.remove();
        }
      }
    }

    return result;
  }

  @Override
  public String yield() {
    StringBuilder builder = new StringBuilder();
    builder.append(function);
    builder.append('(');
    boolean first = true;
    for (Expression arg : args) {
      if (first) {
        first = false;
      } else {
        builder.append(',');
      }
      builder.append(arg.yield());
    }
    return builder.append(')').toString();
  }
}
