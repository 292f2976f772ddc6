/*
 * Shares one flag provider across the process through the static instance, which is built at class
 * load with default values. The supplier is memoized, so the values are produced once and then
 * reused, and isEnabled and isActive each read one field from them.
 */
package app.core;

public final class FeatureFlags2 implements Supplier
{
    public final Supplier<FlagValues> provider;
    public static FeatureFlags2 instance;
    
    public FeatureFlags2() {
        this(Suppliers.ofInstance(new DefaultFlagValues()));
    }
    
    public FeatureFlags2(final Supplier<FlagValues> supplier) {
        this.provider = Suppliers.memoize(supplier);
    }
    
    public static boolean isEnabled() {
        return ((FlagValues) FeatureFlags2.instance.get()).enabled();
    }
    
    public static boolean isActive() {
        return ((FlagValues) FeatureFlags2.instance.get()).active();
    }
    
    @Override
    public final Object get() {
        return this.provider.get();
    }
    
    static {
        FeatureFlags2.instance = new FeatureFlags2();
    }
}
