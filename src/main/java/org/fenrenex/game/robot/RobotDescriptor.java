/*
 * Identifies a robot by its name, which RobotRegister uses to look up the robot's factory.
 */
package org.fenrenex.game.robot;

/**
 * Names a robot.
 */
public class RobotDescriptor {

	private final String robotName;

	public RobotDescriptor(String robotName) {
		this.robotName = robotName;
	}

	public String getRobotName() {
		return robotName;
	}
}
