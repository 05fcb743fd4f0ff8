/*
 * Turns each stage transition into a call to one of twelve empty hooks, a start hook and an end
 * hook for each stage, so a subclass overrides only the events it needs. The listener priority is
 * fixed at construction and defaults to 0.
 */
package org.fenrenex.game.lifecycle;

import org.fenrenex.event.PrioritizedListener;

/**
 * An adapter for listeners.
 * 
 */
public class LifecycleAdapter implements LifecycleListener, PrioritizedListener {

	private final int priority;

	public LifecycleAdapter() {
		this.priority = 0;
	}

	public LifecycleAdapter(int priority) {
		this.priority = priority;
	}

	@Override
	public int getListenerPriority() {
		return priority;
	}

	@Override
	public void stageTransitionOccurred(StageTransition stageTransition) {
		// Any transition value other than START or END is ignored and no hook is called.
		switch (stageTransition.getTransition()) {
		case START:
			stageStarted(stageTransition.getStage());
			break;
		case END:
			stageEnded(stageTransition.getStage());
			break;
		}

	}

	protected void stageStarted(Stage stage) {
		// Only the six stages from SESSION to MOVE have hooks; any other stage, such as DONE,
		// throws, and stageEnded below follows the same rule.
		switch (stage) {
		case SESSION:
			sessionStarted();
			break;
		case MATCH:
			matchStarted();
			break;
		case GAME:
			gameStarted();
			break;
		case ROUND:
			roundStarted();
			break;
		case TURN:
			turnStarted();
			break;
		case MOVE:
			moveStarted();
			break;
		default:
			throw new RuntimeException("illegal stage: " + stage);
		}
	}

	protected void stageEnded(Stage stage) {
		switch (stage) {
		case SESSION:
			sessionEnded();
			break;
		case MATCH:
			matchEnded();
			break;
		case GAME:
			gameEnded();
			break;
		case ROUND:
			roundEnded();
			break;
		case TURN:
			turnEnded();
			break;
		case MOVE:
			moveEnded();
			break;
		default:
			throw new RuntimeException("illegal stage: " + stage);
		}
	}

	protected void gameEnded() {
	}

	protected void gameStarted() {
	}

	protected void matchEnded() {
	}

	protected void matchStarted() {
	}

	protected void moveEnded() {
	}

	protected void moveStarted() {
	}

	protected void roundEnded() {
	}

	protected void roundStarted() {
	}

	protected void sessionEnded() {
	}

	protected void sessionStarted() {
	}

	protected void turnEnded() {
	}

	protected void turnStarted() {
	}
}
