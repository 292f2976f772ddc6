/*
 * Collects key and Provider entries through MapBuilderBase and then wraps the collected map in a
 * MapFactory. The put method returns this builder, so calls can be chained before build.
 */
package app.core;

public final class MapBuilder<K, V> extends MapBuilderBase<K, V, V> {

    public MapBuilder(int size) {
        super(size);
    }

    public MapBuilder(int size, MapBuilderOptions options) {
        this(size);
    }

    @Override
    public final MapBuilderBase put(Object key, Provider value) {
        super.put((K) key, value);
        return this;
    }

    public final MapFactory<K, V> build() {
        return new MapFactory<>(map, null);
    }
}
