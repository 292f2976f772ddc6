/*
 * Factory that yields the string supplied by a StringModule. get() calls provideString each time,
 * which asks the module afresh and hands the value to NullChecks.checkNotNull with a message for a
 * null return.
 */
package app.core;

public final class ProvidedStringFactory implements Factory {
    public final StringModule provider;

    public ProvidedStringFactory(StringModule provider) {
        this.provider = provider;
    }

    public static ProvidedStringFactory create(StringModule module) {
        return new ProvidedStringFactory(module);
    }

    public static String provideString(StringModule module) {
        String value = module.getString();
        NullChecks.checkNotNull(value, "Cannot return null from a non-@Nullable @Provides method");
        return value;
    }

    @Override
    public final Object get() {
        return provideString(this.provider);
    }
}
