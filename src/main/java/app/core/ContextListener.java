/*
 * Three callbacks, each given a Context, named for the app attaching, starting and stopping.
 */
package app.core;

import android.content.Context;

public interface ContextListener {
    void onAppAttached(Context context);

    void onAppStarted(Context context);

    void onAppStopped(Context context);
}
