/*
 * Turns an IBinder into an InstreamAdLoadCallback. A same-process object that implements the
 * interface is returned as is; any other binder is wrapped in an InstreamAdLoadCallbackProxy. A
 * null binder gives null.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InstreamAdLoaderStub extends BinderStub implements InstreamAdLoadCallback {
    public static InstreamAdLoadCallback asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // queryLocalInterface returns the local object only when the binder lives in this process
        // and has that interface descriptor; otherwise the proxy is used.
        IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
        return localInterface instanceof InstreamAdLoadCallback ? (InstreamAdLoadCallback) localInterface : new InstreamAdLoadCallbackProxy(iBinder);
    }

    /**
     * Subclasses provide the callback methods; the BinderStub base is given null.
     */
    protected InstreamAdLoaderStub() {
        super(null);
    }
}
