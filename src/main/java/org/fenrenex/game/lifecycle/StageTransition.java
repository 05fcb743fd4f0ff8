/*
 * Pairs a stage with whether it started or ended, as handed to lifecycle listeners; toString gives
 * text such as "MOVE START".
 */
package org.fenrenex.game.lifecycle;

/**
 * The start or end of a stage.
 */
public class StageTransition {

	private final Stage stage;

	private final Transition transition;

	public StageTransition(Stage stage, Transition transition) {
		this.stage = stage;
		this.transition = transition;
	}

	public Stage getStage() {
		return stage;
	}

	public Transition getTransition() {
		return transition;
	}

	@Override
	public String toString() {
		return stage + " " + transition;
	}
}
