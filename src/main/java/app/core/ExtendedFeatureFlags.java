/*
 * Exposes boolean flags through static methods, each of which reads the flag set from
 * instance.get(). The instance holds a supplier wrapped by Suppliers.wrap. The no-argument
 * constructor wraps a new ExtendedFlagsFactory and passes it on; the other constructor wraps
 * whatever supplier it is given, so on the default path the factory is wrapped twice.
 */
package app.core;

public final class ExtendedFeatureFlags implements Supplier {
    /**
     * A public, non-final shared instance; assigning another one, e.g. built with the supplier
     * constructor, changes what every static getter reads.
     */
    public static ExtendedFeatureFlags instance = new ExtendedFeatureFlags();
    public final Supplier<ExtendedFlagSet> provider;

    public ExtendedFeatureFlags() {
        this(Suppliers.wrap(new ExtendedFlagsFactory()));
    }

    public ExtendedFeatureFlags(Supplier<ExtendedFlagSet> supplier) {
        this.provider = Suppliers.wrap(supplier);
    }

    public static boolean isRemoteEnabled() {
        return ((ExtendedFlagSet) instance.get()).isRemoteEnabled();
    }
    public static boolean isDebugEnabled() {
        return ((ExtendedFlagSet) instance.get()).isDebugEnabled();
    }

    public static boolean isCacheEnabled() {
        return ((ExtendedFlagSet) instance.get()).isCacheEnabled();
    }
    public static boolean isLoggingEnabled() {
        return ((ExtendedFlagSet) instance.get()).isLoggingEnabled();
    }
    public static boolean isTestModeEnabled() {
        return ((ExtendedFlagSet) instance.get()).isTestModeEnabled();
    }
    public static boolean isSyncEnabled() {
        return ((ExtendedFlagSet) instance.get()).isSyncEnabled();
    }
    public static boolean isSecureEnabled() {
        return ((ExtendedFlagSet) instance.get()).isSecureEnabled();
    }
    public static boolean isMetricsEnabled() {
        return ((ExtendedFlagSet) instance.get()).isMetricsEnabled();
    }
    public static boolean isPrefetchEnabled() {
        return ((ExtendedFlagSet) instance.get()).isPrefetchEnabled();
    }



    @Override
    public final Object get() {
        // Returns the provider's value cast to ExtendedFlagSet; the static getters cast it again,
        // since the declared return type is Object.
        return (ExtendedFlagSet) this.provider.get();
    }
}
