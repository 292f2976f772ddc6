/*
 * Sends a request to a RequestService and returns a SettableResultFuture straight away. The future
 * goes into a DescriptorCallbackAdapter together with this adapter, so it can be filled once a
 * reply arrives.
 */
package app.core;

import android.os.RemoteException;

public final class CallbackRequestAdapter implements AsyncTransformer {
    public final RequestListener mListener;

    /**
     * Only the listener is stored; the RequestManager argument is not kept.
     */
    public CallbackRequestAdapter(RequestManager requestManager, RequestListener requestListener) {
        this.mListener = requestListener;
    }

    @Override
    public final ResultFuture dispatch(Object obj) throws RemoteException {
        // Any argument that is not a RequestService fails here with a ClassCastException, before
        // anything is sent.
        RequestService requestService = (RequestService) obj;
        SettableResultFuture resultFuture = new SettableResultFuture();
        requestService.send(this.mListener, new DescriptorCallbackAdapter(this, resultFuture));
        return resultFuture;
    }
}
