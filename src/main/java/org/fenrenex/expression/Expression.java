package org.fenrenex.expression;

/**
 * An expression that gives a value in an environment and can be written back as source.
 */
public interface Expression {

  /**
   * Returns Object, so callers cast to the type they expect.
   */
  Object evaluate(Environment context);

  String yield();
}
