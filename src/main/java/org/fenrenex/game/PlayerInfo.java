package org.fenrenex.game;

import java.io.Serializable;

/**
 * A player at the table: a person or a robot, by name (robots' names start with "@").
 */
public class PlayerInfo implements Serializable {

	private static final long serialVersionUID = -3466520716880937226L;

	private final String name;

	private final boolean robot;

	/**
	 * Both fields are final; robot is passed in apart from the name, not read from it.
	 */
	public PlayerInfo(String name, boolean robot) {
		this.name = name;
		this.robot = robot;
	}

	public String getName() {
		return name;
	}

	public boolean isRobot() {
		return robot;
	}

	@Override
	public String toString() {
		return name;
	}
}
