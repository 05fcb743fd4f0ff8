package org.fenrenex.game.lifecycle;

/**
 * Told when a stage starts or ends.
 */
public interface LifecycleListener {

	/**
	 * A start is told after the stage is set; an end is told while the stage still reads as the
	 * ending one.
	 */
	void stageTransitionOccurred(StageTransition stageTransition);
}
