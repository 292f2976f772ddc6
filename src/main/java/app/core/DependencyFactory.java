/*
 * Supplies DependencyService objects by handing module.submit a task that builds one around the
 * stored appContext, and returns whatever result submit gives back.
 */
package app.core;

public final class DependencyFactory implements DependencyProvider<DependencyService> {
    public final DependencyModule module;
    public final DependencyContext appContext;

    public DependencyFactory(DependencyModule module, DependencyContext appContext) {
        this.module = module;
        this.appContext = appContext;
    }

    @Override
    public final DependencyResult<DependencyService> provide() {
        return module.submit(() -> new DependencyService(appContext));
    }
}
