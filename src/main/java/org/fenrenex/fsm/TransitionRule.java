package org.fenrenex.fsm;

/**
 * A transition taken on an event, to a state.
 */
public class TransitionRule<S, E> {

  private final E event;

  private final S to;

  /**
   * The rule holds only the event and the target, not the state it leaves.
   */
  public TransitionRule(E event, S to) {
    this.event = event;
    this.to = to;
  }

  public E getEvent() {
    return event;
  }

  public S getTo() {
    return to;
  }
}
