package org.fenrenex.fsm;

import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenrenex.event.EventHelper;
import org.fenrenex.event.Subscription;
import org.fenrenex.reflect.MethodUtil;
import org.fenrenex.util.EnumUtils;

/**
 * Implementation of a finite state machine. States and events are represented via enums. Rules
 * define transitions between states that are active when an event fires.
 *
 */
public class FiniteStateMachine<S extends Enum<S>, E extends Enum<E>> {

  /**
   * Null until start is called; event and isInState read it.
   */
  private S currentState;

  /**
   * Receiver of every hook call. It is the machine itself when no target is given, so a subclass
   * can declare hooks directly.
   */
  private final Object object;

  private final Class<S> stateEnum;

  private final Class<E> eventEnum;

  /**
   * Outgoing rules per source state, in insertion order; event takes the first rule whose event
   * matches.
   */
  private final Map<S, List<TransitionRule<S, E>>> rules;

  private final Map<S, Method> onEnterMethods;

  private final Map<S, Method> onExitMethods;

  private final Map<E, Method> onEventMethods;

  /**
   * Listeners receive (from, event, to) after currentState has changed and before the new state's
   * enter hook runs.
   */
  private final EventHelper<StateTransitionListener<S,E>> helper;

  public FiniteStateMachine(Object object,
                            Class<S> stateEnum, Class<E> eventEnum,
                            Class<? extends Annotation> onEnterAnnotationClass, Class<? extends Annotation> onExitAnnotationClass,
                            Class<? extends Annotation> onEventAnnotationClass) {
    this.object = object != null ? object : this;
    this.stateEnum = stateEnum;
    this.eventEnum = eventEnum;
    this.rules = new HashMap<>();
    onEnterMethods = new EnumMap<>(stateEnum);
    onExitMethods = new EnumMap<>(stateEnum);
    onEventMethods = new EnumMap<>(eventEnum);
    // Any annotation class may be null, and then only name-prefix matching applies.
    addMethods(this.object.getClass(), onEnterAnnotationClass, "onEnter", onEnterMethods);
    addMethods(this.object.getClass(), onExitAnnotationClass, "onExit", onExitMethods);
    addEventMethods(this.object.getClass(), onEventAnnotationClass, "onEvent", onEventMethods);
    this.helper = createHelper();
  }

  private EventHelper<StateTransitionListener<S, E>> createHelper() {
    return new EventHelper<>(StateTransitionListener.class);
  }

  public Subscription subscribeStateTransitionListener(StateTransitionListener<S, E> listener) {
    return helper.subscribe(listener);
  }

  /**
   * Scans the declared methods of clazz, then recurses into its superclass, so subclass methods
   * are seen first. A duplicate annotated hook throws, while a name-prefixed hook overwrites any
   * earlier entry; a superclass prefix method thus replaces a subclass hook for the same state.
   */
  private void addMethods(Class<?> clazz, Class<? extends Annotation> annotationClass, String prefix, Map<S, Method> map) {
    for (Method method : clazz.getDeclaredMethods()) {
      final Annotation annotation;

      if (annotationClass == null) {
        annotation = null;
      } else {
        annotation = method.getAnnotation(annotationClass);
      }

      if (annotation != null) {
        Method valueMethod;
        try {
          // value() is looked up reflectively on the annotation instance, so any annotation type
          // with a value element works; a missing element becomes a RuntimeException.
          valueMethod = annotation.getClass().getMethod("value");
        } catch (SecurityException e) {
          throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
          throw new RuntimeException(e);
        }
        S s = (S) MethodUtil.invoke(valueMethod, annotation);
        if (map.get(s) != null) {
          throw new RuntimeException("duplicate enter/exit method: " + method + " and " + map.get(s));
        }
        // Makes private hooks callable through reflection.
        method.setAccessible(true);
        map.put(s, method);
      } else {
        String name = method.getName();
        // Every declared method whose name starts with the prefix counts as a hook. The rest of
        // the name is parsed as a constant, so onEnterIDLE with prefix onEnter looks up IDLE.
        if (name.startsWith(prefix)) {
          name = name.substring(prefix.length());
          S state = EnumUtils.parse(stateEnum, name);
          method.setAccessible(true);
          map.put(state, method);
        }
      }

    }

    Class superclass = clazz.getSuperclass();
    if (superclass != null &&
        superclass != Object.class) {
      addMethods(superclass, annotationClass, prefix, map);
    }
  }

  /**
   * Same scan as addMethods, but keyed by event constants for the onEvent hooks.
   */
  private void addEventMethods(Class<?> clazz, Class<? extends Annotation> annotationClass, String prefix, Map<E, Method> map) {
    for (Method method : clazz.getDeclaredMethods()) {
      final Annotation annotation;

      if (annotationClass == null) {
        annotation = null;
      } else {
        annotation = method.getAnnotation(annotationClass);
      }

      if (annotation != null) {
        Method valueMethod;
        try {
          valueMethod = annotation.getClass().getMethod("value");
        } catch (SecurityException e) {
          throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
          throw new RuntimeException(e);
        }
        E e = (E) MethodUtil.invoke(valueMethod, annotation);
        if (map.get(e) != null) {
          throw new RuntimeException("duplicate enter/exit method: " + method + " and " + map.get(e));
        }
        method.setAccessible(true);
        map.put(e, method);
      } else {
        String name = method.getName();
        if (name.startsWith(prefix)) {
          name = name.substring(prefix.length());
          E event = EnumUtils.parse(eventEnum, name);
          method.setAccessible(true);
          map.put(event, method);
        }
      }

    }

    Class superclass = clazz.getSuperclass();
    if (superclass != null &&
        superclass != Object.class) {
      addEventMethods(superclass, annotationClass, prefix, map);
    }
  }

  /**
   * Sets the state without checking rules and runs only its enter hook. No exit hook runs and no
   * listener is told, even when called again.
   */
  public void start(S initialState) {
    this.currentState = initialState;
    fire(initialState, onEnterMethods);
  }

  private void fireEvent(E event) {
    Method m = onEventMethods.get(event);
    if (m != null) {
      MethodUtil.invoke(m, object);
    }
  }

  private void fire(S state, Map<S, Method> methods) {
    Method m = methods.get(state);
    if (m != null) {
      MethodUtil.invoke(m, object);
    }
  }

  /**
   * Duplicate rules are kept, and the first one added wins. For example, after addRule(A,GO,B)
   * then addRule(A,GO,C), GO in state A leads to B.
   */
  public void addRule(S from, E event, S to) {
    TransitionRule<S, E> rule = new TransitionRule<>(event, to);
    List<TransitionRule<S,E>> list = rules.get(from);
    if (list == null) {
      list = new ArrayList<>();
      rules.put(from, list);
    }
    list.add(rule);
  }

  public void addRules(EnumSet<S> from, E event, S to) {
    for (S state : from) {
      addRule(state, event, to);
    }
  }

  /**
   * Silently ignores the event unless the machine is currently in from.
   */
  public void event(S from, E event) {
    if (currentState == from) {
      event(event);
    }
  }

  /**
   * Throws when the current state has no rules or no rule matches the event. An exit or event hook
   * that throws leaves the state unchanged. A listener or enter hook that throws leaves the new
   * state already set. A self-transition still runs both the exit and enter hooks.
   */
  public void event(E event) {
    List<TransitionRule<S, E>> list = rules.get(currentState);
    if (list == null) {
      throw new RuntimeException("No transitions for this state: " + currentState);
    }
    for (TransitionRule<S, E> rule : list) {
      if (rule.getEvent() == event) {
        // The old state is kept for the exit hook and the listener call.
        S currentBeforeFire = currentState;
        fire(currentBeforeFire, onExitMethods);
        fireEvent(event);
        currentState = rule.getTo();
        helper.getDelegate().stateTransition(currentBeforeFire, event, currentState);
        fire(currentState, onEnterMethods);
        return;
      }
    }
    throw new RuntimeException("No transitions for event " + event + " in state " + currentState);
  }

  public boolean isInState(S state) {
    return currentState == state;
  }

  /**
   * Names the graph after the runtime class, so a subclass's name is used. Nodes are written in
   * enum declaration order and then edges per state in rule order, each statement separated by ";"
   * and a newline.
   */
  public void toDot(PrintWriter out) {
    out.print("digraph ");
    out.print(getClass().getSimpleName());
    out.println(" {");
    boolean first = true;
    for (S state : stateEnum.getEnumConstants()) {
      List<String> attributes = getDotStateAttributes(state);
      String label = getDotStateLabel(state);
      if (first) {
        first = false;
      } else {
        out.println(";");
      }
      out.print(state.name());
      out.print(" [");
      out.print("label=");
      out.print(label);
      for (String attribute : attributes) {
        // Extra node attributes from getDotStateAttributes follow the label, comma-separated.
        out.print(',');
        out.print(attribute);
      }
      out.print("]");
    }
    for (S state : stateEnum.getEnumConstants()) {
      List<TransitionRule<S, E>> stateRules =  rules.get(state);
      if (stateRules != null) {
        for (TransitionRule<S, E> rule : stateRules) {
          E event = rule.getEvent();
          String label = getDotEventLabel(event);
          List<String> attributes = getDotEventAttributes(event);

          out.println(";");
          out.print(state.name());
          out.print(" -> ");
          out.print(rule.getTo().name());
          out.print(" [");
          out.print("label=");
          out.print(label);
          for (String attribute : attributes) {
            // Extra edge attributes from getDotEventAttributes follow the label, space-separated.
            out.print(' ');
            out.print(attribute);
          }
          out.print("]");
        }
      }
    }
    out.println();
    out.println("}");
    out.flush();
  }

  /**
   * Builds a quoted label whose \n escapes stack the enter hook name, the state name and the exit
   * hook name; for example, "onEnterIDLE\nIDLE".
   */
  protected String getDotStateLabel(S state) {
    StringBuilder builder = new StringBuilder();
    builder.append('"');
    Method enterMethod = onEnterMethods.get(state);
    if (enterMethod != null) {
      builder.append(enterMethod.getName());
      builder.append("\\n");
    }
    builder.append(state.name());
    Method exitMethod = onExitMethods.get(state);
    if (exitMethod != null) {
      builder.append("\\n");
      builder.append(exitMethod.getName());
    }
    builder.append('"');
    return builder.toString();
  }

  /**
   * Override point for extra node attributes; none by default.
   */
  protected List<String> getDotStateAttributes(S state) {
    return Collections.emptyList();
  }

  /**
   * Uses the event's toString, followed by its event hook name when one exists.
   */
  protected String getDotEventLabel(E event) {
    StringBuilder builder = new StringBuilder();
    builder.append('"');
    builder.append(event);
    Method method = onEventMethods.get(event);
    if (method != null) {
      builder.append("\\n");
      builder.append(method.getName());
    }
    builder.append('"');
    return builder.toString();

  }

  /**
   * Override point for extra edge attributes; none by default.
   */
  protected List<String> getDotEventAttributes(E event) {
    return Collections.emptyList();
  }

}
