/*
 * Forwards stop and destroy events to the host it was built with and ignores resume and pause. It
 * records destruction in a thread-safe flag, which isFinished reads.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ActivityLifecycleHandler implements LifecycleListener
{
    public final LifecycleHost host;
    public AtomicBoolean finished;
    
    public ActivityLifecycleHandler(final LifecycleHost host) {
        this.finished = new AtomicBoolean(false);
        this.host = host;
    }
    
    @Override
    public final void onResume() {
    }
    
    @Override
    public final void onPause() {
    }
    
    @Override
    public final void onStop() {
        this.host.handleStop();
    }
    
    @Override
    public final void onDestroy() {
        // Set before the host is told, so isFinished already returns true while handleDestroy
        // runs.
        this.finished.set(true);
        this.host.handleDestroy();
    }
    
    public final boolean isFinished() {
        return this.finished.get();
    }
}
