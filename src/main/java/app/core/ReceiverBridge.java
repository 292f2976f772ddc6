/*
 * Passes each broadcast to BroadcastWatcher.onBroadcast with the watcher given at construction.
 * The Context and Intent are not used, so any broadcast this receiver gets counts the same.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ReceiverBridge extends BroadcastReceiver {
    public final BroadcastWatcher watcher;

    public ReceiverBridge(BroadcastWatcher broadcastWatcher) {
        this.watcher = broadcastWatcher;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        BroadcastWatcher.onBroadcast(this.watcher);
    }
}
