package org.fenrenex.expression;

/**
 * What an expression is evaluated in.
 */
public interface Environment {
}
