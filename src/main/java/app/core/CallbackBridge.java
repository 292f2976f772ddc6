package app.core;

/** Forwards a converted result and its message to a {@link ResultDispatcher.Callback}. */
public final class CallbackBridge extends ResultListener {
    public final ResultDispatcher.Callback callback;

    public CallbackBridge(ResultDispatcher.Callback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(ResponseResult result, String errorMessage) {
        // Only the result is converted. The message is passed on unchanged.
        callback.onComplete(ResultConverter.convert(result), errorMessage);
    }
}
