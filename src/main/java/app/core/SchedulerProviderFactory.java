/*
 * Builds a new DataSource on each get() call from an ApiSource and an Executor, taken from the two
 * providers in that order.
 */
package app.core;

import java.util.concurrent.Executor;

public final class SchedulerProviderFactory implements Factory<DataSource> {
    public final Provider<ApiSource> schedulerProvider;
    public final Provider<Executor> executorProvider;

    public SchedulerProviderFactory(Provider<ApiSource> schedulerProvider, Provider<Executor> executorProvider) {
        this.schedulerProvider = schedulerProvider;
        this.executorProvider = executorProvider;
    }

    /**
     * A static helper that only calls the constructor; neither provider is read until get().
     */
    public static SchedulerProviderFactory create(Provider<ApiSource> schedulerProvider, Provider<Executor> executorProvider) {
        return new SchedulerProviderFactory(schedulerProvider, executorProvider);
    }

    @Override
    public final DataSource get() {
        ApiSource apiSource = schedulerProvider.get();
        Executor diskIOExecutor = executorProvider.get();
        DataSource dataSource = new DataSource<>(apiSource, diskIOExecutor);
        // Throws with this message if the value is null, before it is returned.
        Preconditions.checkNotNull(dataSource, "Cannot return null from a non-@Nullable @Provides method");
        return dataSource;
    }
}
