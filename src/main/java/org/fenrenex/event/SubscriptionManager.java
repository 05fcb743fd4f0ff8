package org.fenrenex.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects subscriptions so that they can be cancelled together.
 */
public class SubscriptionManager {

	private final List<Subscription> subscriptions = new ArrayList<>();

	public void add(Subscription subscription) {
		subscriptions.add(subscription);
	}

	public void cancelSubscriptions() {
		for (Subscription subscription : subscriptions) {
			subscription.cancel();
		}
		// Cleared so that a second call does not cancel the same subscriptions again.
		subscriptions.clear();
	}
}
