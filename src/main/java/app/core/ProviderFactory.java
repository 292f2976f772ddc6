/*
 * Builds a new DataSource on every get, pulling the ApiSource and the Executor from their
 * providers at that moment. provideSource checks the result for null.
 */
package app.core;

import java.util.concurrent.Executor;

public final class ProviderFactory implements Factory {
    public final Provider<ApiSource> sourceProvider;
    public final Provider<Executor> executorProvider;

    public ProviderFactory(Provider<ApiSource> sourceProvider, Provider<Executor> executorProvider) {
        this.sourceProvider = sourceProvider;
        this.executorProvider = executorProvider;
    }

    public static ProviderFactory create(Provider<ApiSource> sourceProvider, Provider<Executor> executorProvider) {
        return new ProviderFactory(sourceProvider, executorProvider);
    }

    public static DataSource<Data> provideSource(ApiSource apiSource, Executor executor) {
        DataSource dataSource = new DataSource<>(apiSource, executor);
        // A constructor result is never null in Java, so this check passes for every call here.
        NullChecks.checkNotNull(dataSource, "Cannot return null from a non-@Nullable @Provides method");
        return (DataSource) dataSource;
    }

    @Override
    public final Object get() {
        return provideSource(this.sourceProvider.get(), this.executorProvider.get());
    }
}
