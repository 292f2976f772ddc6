/*
 * Exposes boolean flags through static methods that read the FeatureFlagSet from the shared
 * instance. Its supplier is wrapped by Suppliers.wrap, and wrapped twice on the default path
 * through the no-argument constructor.
 */
package app.core;

public final class FeatureFlags implements Supplier {
    /**
     * A public, non-final instance: replacing it redirects all six static getters.
     */
    public static FeatureFlags instance = new FeatureFlags();
    public final Supplier<FeatureFlagSet> provider;

    public FeatureFlags() {
        this(Suppliers.wrap(new FeatureFlagsFactory()));
    }

    public FeatureFlags(Supplier<FeatureFlagSet> supplier) {
        this.provider = Suppliers.wrap(supplier);
    }

    public static boolean isRemoteEnabled() {
        return ((FeatureFlagSet) instance.get()).isRemoteEnabled();
    }
    public static boolean isDebugEnabled() {
        return ((FeatureFlagSet) instance.get()).isDebugEnabled();
    }

    public static boolean isCacheEnabled() {
        return ((FeatureFlagSet) instance.get()).isCacheEnabled();
    }
    public static boolean isLoggingEnabled() {
        return ((FeatureFlagSet) instance.get()).isLoggingEnabled();
    }
    public static boolean isTestModeEnabled() {
        return ((FeatureFlagSet) instance.get()).isTestModeEnabled();
    }
    public static boolean isSyncEnabled() {
        return ((FeatureFlagSet) instance.get()).isSyncEnabled();
    }

    @Override
    public final Object get() {
        return (FeatureFlagSet) this.provider.get();
    }
}
