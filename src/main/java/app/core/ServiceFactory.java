/*
 * Builds a new AudioStateSupplier on each get and asks both providers for their values at that
 * moment, not at construction. The static create method is only a shortcut for the constructor.
 */
package app.core;

import android.content.Context;

public final class ServiceFactory implements Factory
{
    public final Provider<StateSource> stateSourceProvider;
    public final Provider<Context> contextProvider;
    
    public ServiceFactory(final Provider<StateSource> stateSourceProvider, final Provider<Context> contextProvider) {
        this.stateSourceProvider = stateSourceProvider;
        this.contextProvider = contextProvider;
    }
    
    public static ServiceFactory create(final Provider<StateSource> provider, final Provider<Context> provider2) {
        return new ServiceFactory(provider, provider2);
    }
    
    @Override
    public final Object get() {
        return new AudioStateSupplier(this.stateSourceProvider.get(), this.contextProvider.get());
    }
}
