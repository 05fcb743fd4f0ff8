package org.fenrenex.fsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FiniteStateMachineTest {

  public enum State { IDLE, RUNNING, DONE }

  public enum Event { GO, STOP }

  /**
   * Runtime retention lets reflection find the annotation on started().
   */
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Enter {
    State value();
  }

  /**
   * Handlers by annotation (entering RUNNING) and by name (the rest).
   */
  static class Handlers {
    final List<String> log = new ArrayList<>();

    @Enter(State.RUNNING)
    void started() {
      log.add("enter RUNNING");
    }

    /**
     * These handlers are found by name: onExit, onEvent or onEnter followed by the constant's
     * name.
     */
    void onExitIDLE() {
      log.add("exit IDLE");
    }

    void onEventGO() {
      log.add("event GO");
    }

    void onEnterDONE() {
      log.add("enter DONE");
    }
  }

  private static FiniteStateMachine<State, Event> machine(Handlers handlers) {
    // Enter.class marks enter handlers; the last two arguments are left null.
    FiniteStateMachine<State, Event> fsm = new FiniteStateMachine<>(handlers, State.class, Event.class, Enter.class, null, null);
    fsm.addRule(State.IDLE, Event.GO, State.RUNNING);
    fsm.addRule(State.RUNNING, Event.STOP, State.DONE);
    return fsm;
  }

  @Test
  public void transitionsRunExitEventListenersThenEnter() {
    Handlers handlers = new Handlers();
    FiniteStateMachine<State, Event> fsm = machine(handlers);
    fsm.subscribeStateTransitionListener((from, event, to) -> handlers.log.add(from + " " + event + " " + to));
    fsm.start(State.IDLE);
    // The machine is in IDLE, not RUNNING, so nothing happens and nothing is logged.
    fsm.event(State.RUNNING, Event.STOP);
    assertTrue(fsm.isInState(State.IDLE));
    fsm.event(Event.GO);
    // Now the machine is in RUNNING. No exit or event handler exists for RUNNING or STOP, so only
    // the listener and enter DONE log.
    fsm.event(State.RUNNING, Event.STOP);
    assertEquals(List.of("exit IDLE", "event GO", "IDLE GO RUNNING", "enter RUNNING", "RUNNING STOP DONE", "enter DONE"),
        handlers.log);
    assertTrue(fsm.isInState(State.DONE));
  }

  @Test(expected = RuntimeException.class)
  public void anEventWithoutARuleThrows() {
    FiniteStateMachine<State, Event> fsm = machine(new Handlers());
    fsm.start(State.IDLE);
    // No rule covers STOP in IDLE.
    fsm.event(Event.STOP);
  }

  @Test
  public void toDotWritesStatesAndRules() {
    StringWriter out = new StringWriter();
    machine(new Handlers()).toDot(new PrintWriter(out));
    String dot = out.toString();
    assertTrue(dot, dot.startsWith("digraph FiniteStateMachine {"));
    // A state's label is its enter handler's name, then the state's name. An edge's label is the
    // event, then the event handler's name if there is one, as the RUNNING to DONE edge shows.
    assertTrue(dot, dot.contains("RUNNING [label=\"started\\nRUNNING\"]"));
    assertTrue(dot, dot.contains("IDLE -> RUNNING [label=\"GO\\nonEventGO\"]"));
    assertTrue(dot, dot.contains("RUNNING -> DONE [label=\"STOP\"]"));
  }
}
