/*
 * Builds a BundleComponent from a ConfigLoader and a Bundle. Each get call reads both providers
 * again, so each call makes a new component from their current values. create is a static shortcut
 * for the constructor.
 */
package app.core;

import android.os.Bundle;

public final class BundleFactory implements InstanceFactory {
    public final ValueProvider<Bundle> bundleProvider;
    public final ValueProvider<ConfigLoader> jpConfigsProvider;

    public BundleFactory(ValueProvider<ConfigLoader> configProvider, ValueProvider<Bundle> bundleProvider) {
        this.jpConfigsProvider = configProvider;
        this.bundleProvider = bundleProvider;
    }

    public static BundleFactory create(ValueProvider<ConfigLoader> configProvider, ValueProvider<Bundle> bundleProvider) {
        return new BundleFactory(configProvider, bundleProvider);
    }

    @Override
    public final Object get() {
        return new BundleComponent(this.jpConfigsProvider.get(), this.bundleProvider.get());
    }
}
