package org.fenrenex.game.config;

import org.fenrenex.game.GameDescriptor;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.option.VariantOptions;
import org.fenrenex.util.SoftwareVersion;

/**
 * A game's configuration with its variants; the game's classes are in the package of the
 * subclass.
 */
public abstract class AbstractGameConfig<V extends Enum<V> & GameVariant> implements GameConfig {

	private final GameDescriptor gameDescriptor;

	private final SoftwareVersion implementationVersion;

	private final Class<? extends VariantOptions<V>> optionsClass;

	private final V defaultVariant;

	private final V[] variants;

	public AbstractGameConfig(String gameId, SoftwareVersion implementationVersion,
			Class<? extends VariantOptions<V>> optionsClass, V defaultVariant, V[] variants) {
		this.gameDescriptor = new GameDescriptor(gameId, getClass().getPackage().getName());
		this.implementationVersion = implementationVersion;
		this.optionsClass = optionsClass;
		this.defaultVariant = defaultVariant;
		this.variants = variants;
	}

	@Override
	public GameDescriptor getGameDescriptor() {
		return gameDescriptor;
	}

	public SoftwareVersion getImplementationVersion() {
		return implementationVersion;
	}

	public V getDefaultVariant() {
		return defaultVariant;
	}

	public V[] getVariants() {
		return variants;
	}

	public VariantOptions<V> createDefaultOptions() {
		return createOptions(defaultVariant);
	}

	/**
	 * New options of the game's options class, set to the variant.
	 */
	public VariantOptions<V> createOptions(V variant) {
		try {
			VariantOptions<V> options = optionsClass.getDeclaredConstructor().newInstance();
			options.setVariant(variant);
			return options;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
