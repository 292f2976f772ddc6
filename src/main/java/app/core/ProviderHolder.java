/*
 * Creates one FeatureProvider lazily and shares it through the static instance; isEnabled and
 * isReady cast get() and forward to that provider.
 */
package app.core;

/**
 * Holds the shared {@link FeatureProvider} supplier and exposes its flags statically.
 */
public final class ProviderHolder implements Supplier {

    public static ProviderHolder instance = new ProviderHolder();

    public static boolean isEnabled() {
        return ((FeatureProvider) instance.get()).isEnabled();
    }

    public static boolean isReady() {
        return ((FeatureProvider) instance.get()).isReady();
    }

    public final Supplier<FeatureProvider> delegate;

    public ProviderHolder() {
        this(Suppliers.memoize(new FeatureProviderSupplier()));
    }

    public ProviderHolder(final Supplier<FeatureProvider> defaultProviderSupplier) {
        // Suppliers.memoize calls the wrapped supplier at most once, so each holder builds a
        // single provider and returns it on every get.
        delegate = Suppliers.memoize(defaultProviderSupplier);
    }

    @Override
    public final Object get() {
        return delegate.get();
    }

}
