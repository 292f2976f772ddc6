/*
 * Passes the ParcelFileDescriptor received by onDescriptor straight to the ResultFuture given at
 * construction, so anything waiting on that future receives it.
 */
package app.core;

import android.os.ParcelFileDescriptor;

public final class DescriptorCallbackAdapter extends DescriptorCallback {

    public final ResultFuture result;

    public DescriptorCallbackAdapter(CallbackRequestAdapter request, ResultFuture result) {
        this.result = result;
    }

    @Override
    public final void onDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        this.result.set(parcelFileDescriptor);
    }
}
