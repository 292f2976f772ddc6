package app.core;

/** Returns true only if the ID maps to an entry of {@link IdRegistry}. */
public final class IdValidator implements NumberValidator {

    /**
     * Shared instance, since the class has no state.
     */
    public static final NumberValidator INSTANCE = new IdValidator();

    @Override
    public final boolean isValid(final int id) {
        return IdRegistry.entries.lookup(id) != null;
    }

}
