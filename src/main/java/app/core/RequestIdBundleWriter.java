/*
 * Writes the stored request id into a Bundle under "request_id"; write casts its argument, so a
 * non-Bundle argument throws ClassCastException.
 */
package app.core;

import android.os.Bundle;

public final class RequestIdBundleWriter implements BundleWriter {

    public String requestId;

    public RequestIdBundleWriter(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public final void write(Object obj) {
        ((Bundle) obj).putString("request_id", this.requestId);
    }
}
