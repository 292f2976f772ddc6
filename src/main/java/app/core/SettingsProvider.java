/*
 * A process-wide supplier of FlagSettings. The static isEnabled and isFlagSet ask the shared
 * instance for its settings object and read one flag from it.
 */
package app.core;

public final class SettingsProvider implements ValueSupplier {
    public static SettingsProvider instance = new SettingsProvider();
    public final ValueSupplier<FlagSettings> settings;

    public SettingsProvider() {
        // The default FlagSettingsSupplier is passed through SupplierUtils.memoize twice: once
        // here and again in the other constructor.
        this(SupplierUtils.memoize(new FlagSettingsSupplier()));
    }

    public SettingsProvider(ValueSupplier<FlagSettings> supplier) {
        this.settings = SupplierUtils.memoize(supplier);
    }

    public static boolean isEnabled() {
        // Both static checks go through the shared instance, so replacing instance changes what
        // they read.
        return ((FlagSettings) instance.get()).isEnabled();
    }

    public static boolean isFlagSet() {
        return ((FlagSettings) instance.get()).isFlagSet();
    }

    @Override
    public final Object get() {
        return (FlagSettings) this.settings.get();
    }
}
