/*
 * Client-side binder proxy. Each callback writes its argument into a Parcel from obtainData and
 * sends it with transact under the interface descriptor: code 1 carries the loaded ad as an
 * interface, and code 2 carries the error code.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;

public final class InstreamAdLoadCallbackProxy extends BaseProxy implements InstreamAdLoadCallback {
    public InstreamAdLoadCallbackProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.instream.client.IInstreamAdLoadCallback");
    }

    @Override
    public final void onAdLoaded(InstreamAd ad) {
        Parcel data = obtainData();
        ParcelHelper.writeInterface(data, ad);
        transact(1, data);
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        Parcel data = obtainData();
        data.writeInt(errorCode);
        transact(2, data);
    }
}
