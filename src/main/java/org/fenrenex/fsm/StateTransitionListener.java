package org.fenrenex.fsm;

/**
 * Told of each transition of a state machine.
 */
public interface StateTransitionListener<S, E> {

  /**
   * from is the state left, to is the state entered, and event is the cause.
   */
  void stateTransition(S from, E event, S to);
}
