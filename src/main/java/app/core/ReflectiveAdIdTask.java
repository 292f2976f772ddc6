/*
 * Fills a long value into the shared info builder from a reflective static call. The result is
 * cached in a static field for every instance, so the call runs only once per process.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;

public final class ReflectiveAdIdTask extends CachedTask {
    public static volatile Long cachedValue;
    public static final Object lock = new Object();

    public ReflectiveAdIdTask(RequestContext requestContext, String str, String str2, AdSpec.AdSpecOption adSpecOption, int i, int i2) {
        // The last argument to super is fixed at 33; the i2 parameter is not used.
        super(requestContext, str, str2, adSpecOption, i, 33);
    }

    @Override
    public final void collectValue() throws IllegalAccessException, InvocationTargetException {
        // The reflective call runs once; later tasks reuse the cached result.
        if (cachedValue == null) {
            synchronized (lock) {
                if (cachedValue == null) {
                    // The invoke receiver is null, so getterMethod must be static. The volatile
                    // field lets other threads see the value once it is set. If the call returns
                    // null, the next task tries again.
                    cachedValue = (Long) getterMethod.invoke(null, new Object[0]);
                }
            }
        }
        // Writes to the builder are synchronized on the builder itself, because other tasks may
        // share it.
        synchronized (this.infoBuilder) {
            this.infoBuilder.setLongValue(cachedValue);
        }
    }
}
