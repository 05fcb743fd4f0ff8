package org.fenrenex.game;

/**
 * Names a game and the Java package that holds its classes.
 */
public class GameDescriptor {

	private final String gameId;

	private final String javaPackage;

	/**
	 * AbstractGameConfig passes the package name of its concrete subclass.
	 */
	public GameDescriptor(String gameId, String javaPackage) {
		this.gameId = gameId;
		this.javaPackage = javaPackage;
	}

	public String getGameId() {
		return gameId;
	}

	public String getJavaPackage() {
		return javaPackage;
	}
}
