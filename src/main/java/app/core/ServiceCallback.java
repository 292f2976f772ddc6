/*
 * Binder interface whose single method handles a wrapped transaction and returns a boolean.
 */
package app.core;

import android.os.IInterface;

public interface ServiceCallback extends IInterface
{
    boolean handleTransaction(final WrappedObject p0);
}
