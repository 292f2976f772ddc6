/*
 * Gives static access to two feature switches read from a FeatureConfig through the shared
 * instance. Each constructor wraps its config supplier with Suppliers.memoize, and the no-argument
 * constructor starts from a DefaultFeatureConfig. The get method casts the supplied value to
 * FeatureConfig, and both static checks read through it.
 */
package app.core;

public final class FeatureFlags3 implements Supplier {

    public static FeatureFlags3 instance = new FeatureFlags3();

    public static boolean isFeatureEnabled() {
        return ((FeatureConfig) instance.get()).isFeatureEnabled();
    }

    public static boolean isPremiumEnabled() {
        return ((FeatureConfig) instance.get()).isPremiumEnabled();
    }

    public final Supplier<FeatureConfig> provider;

    public FeatureFlags3() {
        this(Suppliers.memoize(new DefaultFeatureConfig()));
    }

   public FeatureFlags3(Supplier<FeatureConfig> supplier) {
        provider = Suppliers.memoize(supplier);
    }

    @Override
    public final Object get() {
        return (FeatureConfig) provider.get();
    }
}
