package org.fenrenex.game.config;

import org.fenrenex.game.GameDescriptor;
import org.fenrenex.game.GameVariant;
import org.fenrenex.game.option.OptionManager;
import org.fenrenex.game.option.SingleOptionManager;
import org.fenrenex.game.option.VariantOptionManager;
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

	private final V[] variants;

	private final OptionManager optionManager;

	public AbstractGameConfig(String gameId, SoftwareVersion implementationVersion,
			Class<? extends VariantOptions<V>> optionsClass, V defaultVariant, V[] variants) {
		// getClass gives the concrete subclass, so its package is recorded, not this class's.
		this.gameDescriptor = new GameDescriptor(gameId, getClass().getPackage().getName());
		this.implementationVersion = implementationVersion;
		this.optionsClass = optionsClass;
		this.variants = variants;
		// With exactly one variant the single option manager is used and defaultVariant is not
		// passed on; an empty array goes to the variant manager.
		this.optionManager = variants.length == 1 ? new SingleOptionManager<>(variants[0], optionsClass)
				: new VariantOptionManager<>(optionsClass, variants, defaultVariant);
	}

	@Override
	public GameDescriptor getGameDescriptor() {
		return gameDescriptor;
	}

	public SoftwareVersion getImplementationVersion() {
		return implementationVersion;
	}

	public V[] getVariants() {
		// The array itself is returned, so changes to it show in the config.
		return variants;
	}

	/**
	 * The options of a new match: with several variants, an editor chooses one of them.
	 */
	public OptionManager getOptionManager() {
		return optionManager;
	}

	@SuppressWarnings("unchecked")
	public VariantOptions<V> createDefaultOptions() {
		return (VariantOptions<V>) optionManager.createDefaultOptions();
	}

	/**
	 * New options of the game's options class, set to the variant.
	 */
	public VariantOptions<V> createOptions(V variant) {
		try {
			// The options class needs an accessible no-argument constructor; if it has none, or
			// the constructor throws, a RuntimeException wraps the cause.
			VariantOptions<V> options = optionsClass.getDeclaredConstructor().newInstance();
			options.setVariant(variant);
			return options;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
