package org.fenrenex.game.robot;

import java.util.LinkedHashMap;
import java.util.Map;

import org.fenrenex.game.option.GameOptions;
import org.fenrenex.game.viewer.ViewerFactory;

/**
 * The robots of a game by name; one of them is the default opponent.
 */
public class RobotRegister<M> {

	/**
	 * Keeps registration order for getRobotNames. Registering a name again replaces its factory
	 * but keeps its place.
	 */
	private final Map<String, ViewerFactory<M>> factories = new LinkedHashMap<>();

	private String defaultRobot;

	/**
	 * @param name the robot's name, starting with "@"
	 * @param description what to show for it, or null for its name
	 * @param factory creates the robot for a seat
	 * @param isDefault true for the robot that plays when none is chosen
	 */
	public void registerRobotFactory(String name, String description, ViewerFactory<M> factory, boolean isDefault) {
		factories.put(name, factory);
		if (isDefault) {
			// The last robot registered with isDefault wins. If none was, the default is null.
			defaultRobot = name;
		}
	}

	public Iterable<String> getRobotNames() {
		return factories.keySet();
	}

	/**
	 * The options are not consulted, so every game gets the same default.
	 */
	public String getDefaultRobot(GameOptions options) {
		return defaultRobot;
	}

	/**
	 * The factory of the named robot; an unknown name throws.
	 */
	public ViewerFactory<M> getFactory(RobotDescriptor descriptor) {
		ViewerFactory<M> factory = factories.get(descriptor.getRobotName());
		if (factory == null) {
			throw new RuntimeException("unknown robot: " + descriptor.getRobotName());
		}
		return factory;
	}
}
