/*
 * Calls a static no-argument method through reflection once per process, and caches its Long
 * result in a static volatile field. Each execute then writes that cached value into the target.
 */
package app.core;

import java.lang.reflect.InvocationTargetException;

public final class CachedLongInvoker extends CachedTask {

    public static final Object LOCK = new Object();
    public static volatile Long cachedValue;

    public CachedLongInvoker(RequestContext requestContext, String className, String methodName, AdSpec.Option option, int index, int methodIndex) {
        super(requestContext, className, methodName, option, index, 22);
    }

    @Override
    public final void execute() throws IllegalAccessException, InvocationTargetException {
        // Double-checked locking: the volatile read skips the lock once a value exists, and the
        // second check under LOCK stops two threads from both invoking the method.
        if (cachedValue == null) {
            synchronized (LOCK) {
                if (cachedValue == null) {
                    // invoke(null) works only for a static method; a null result leaves
                    // cachedValue null, and longValue() below then throws NullPointerException.
                    cachedValue = (Long) method.invoke(null);
                }
            }
        }
        // The write holds target's monitor, so it is ordered with any other code that locks the
        // same object.
        synchronized (target) {
            target.setValue(cachedValue.longValue());
        }
    }
}
