/*
 * Produces a DataSource that wraps the Item from itemProvider with Transforms.IDENTITY. A new
 * wrapper is built on each get call, around whatever item the provider returns then. The static
 * create method is a shortcut for the constructor.
 */
package app.core;

public final class ProvidesFactory implements Factory {
    public final Provider<Item> itemProvider;

    public ProvidesFactory(ProviderModule module, Provider<Item> provider) {
        this.itemProvider = provider;
    }

    public static ProvidesFactory create(ProviderModule module, Provider<Item> provider) {
        return new ProvidesFactory(module, provider);
    }

    @Override
    public final Object get() {
        Item item = itemProvider.get();
        DataSource dataSource = new DataSource<>(item, Transforms.IDENTITY);
        ProvisionChecks.checkNotNull(dataSource, "Cannot return null from a non-@Nullable @Provides method");
        return (DataSource) dataSource;
    }
}
