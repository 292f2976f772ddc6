/*
 * Receives native-ad-loaded callbacks over Android Binder. asInterface turns an IBinder into a
 * NativeAdLoadedListener, using the local object when the binder lives in this process and a
 * NativeAdLoadedListenerProxy otherwise. dispatchTransaction decodes incoming calls and hands the
 * ad to the subclass's onNativeAdLoaded.
 */
package app.core;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class UnifiedNativeAdLoadedListenerStub extends BinderStub implements NativeAdLoadedListener {
    public UnifiedNativeAdLoadedListenerStub() {
        super("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
    }

    public static NativeAdLoadedListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener");
        if (queryLocalInterface instanceof NativeAdLoadedListener) {
            return (NativeAdLoadedListener) queryLocalInterface;
        }
        return new NativeAdLoadedListenerProxy(iBinder);
    }

    // Transaction 1 carries the binder of the loaded native ad.
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Codes other than 1 return false, reporting the call as not handled here.
        if (code != 1) {
            return false;
        }
        IBinder binder = data.readStrongBinder();
        NativeAdHandle nativeAd;
        if (binder == null) {
            nativeAd = null;
        } else {
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IUnifiedNativeAd");
            // A same-process ad object is used directly and a remote one is wrapped in
            // NativeAdHandleProxy; a null binder yields a null ad.
            nativeAd = queryLocalInterface instanceof NativeAdHandle ? (NativeAdHandle) queryLocalInterface : new NativeAdHandleProxy(binder);
        }
        onNativeAdLoaded(nativeAd);
        // writeNoException tells the remote caller that the call completed without an exception.
        reply.writeNoException();
        return true;
    }
}
