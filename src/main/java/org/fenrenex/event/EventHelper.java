package org.fenrenex.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the listeners of one listener interface and hands out a delegate of that interface that
 * passes each call on to every listener, higher priorities first, then in the order they came.
 */
public class EventHelper<L> {

	private final List<L> listeners = new ArrayList<>();

	private final L delegate;

	@SuppressWarnings("unchecked")
	public EventHelper(Class<?> listenerClass) {
		delegate = (L) Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[] { listenerClass },
				(proxy, method, args) -> {
					// equals, hashCode and toString on the delegate go to the helper, not to the
					// listeners.
					if (method.getDeclaringClass() == Object.class) {
						return method.invoke(this, args);
					}
					// A copy, so a listener may unsubscribe while it is told.
					for (L listener : new ArrayList<>(listeners)) {
						try {
							method.invoke(listener, args);
						} catch (InvocationTargetException e) {
							// The listener's own exception is rethrown, and the listeners after it
							// are not told.
							throw e.getCause();
						}
					}
					// Listener methods must return void, because unboxing null for a primitive
					// return type fails.
					return null;
				});
	}

	public synchronized void addListener(L listener) {
		int index = listeners.size();
		// Steps back only past lower priorities, so equal ones keep their arrival order: adding 3
		// to [5, 0, 0] gives [5, 3, 0, 0].
		while (index > 0 && priority(listeners.get(index - 1)) < priority(listener)) {
			index--;
		}
		listeners.add(index, listener);
	}

	public synchronized void removeListener(L listener) {
		// Removes one occurrence; a listener added twice is told twice until both are removed.
		listeners.remove(listener);
	}

	public Subscription subscribe(final L listener) {
		addListener(listener);
		return () -> removeListener(listener);
	}

	public L getDelegate() {
		return delegate;
	}

	private static int priority(Object listener) {
		return listener instanceof PrioritizedListener ? ((PrioritizedListener) listener).getListenerPriority() : 0;
	}
}
