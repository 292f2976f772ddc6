/*
 * Builds a ServiceComponent from the SourceConfig it reads on each get call. createComponent does
 * the building and can also be called directly with a config.
 */
package app.core;

public final class ServiceFactory2 implements InstanceFactory {
    public final ValueProvider<SourceConfig> sourceProvider;

    public ServiceFactory2(ValueProvider<SourceConfig> provider) {
        this.sourceProvider = provider;
    }

    public static ServiceComponent createComponent(SourceConfig sourceConfig) {
        return new ServiceComponent(sourceConfig);
    }

    public static ServiceFactory2 create(ValueProvider<SourceConfig> provider) {
        return new ServiceFactory2(provider);
    }

    @Override
    public final Object get() {
        return createComponent(this.sourceProvider.get());
    }
}
