/*
 * Sends one Context to the registered ContextListener sources. Each dispatch method wraps the
 * context in its own event type and passes it to the inherited dispatch. addListener wraps an
 * EventTarget in a ListenerBridge tied to this dispatcher and registers it together with the given
 * Executor.
 */
package app.core;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

public final class AdEventDispatcher extends ListenerDispatcher<ContextListener> {
    public AdEventDispatcher(Set<DataSource<ContextListener>> set) {
        super(set);
    }

    public final void dispatchFirst(Context context) {
        dispatch(new FirstContextEvent(context));
    }

    public final void dispatchSecond(Context context) {
        dispatch(new SecondContextEvent(context));
    }

    public final void dispatchThird(Context context) {
        dispatch(new ThirdContextEvent(context));
    }

    public final void addListener(EventTarget target, Executor executor) {
        addSource(DataSource.create(new ListenerBridge(this, target), executor));
    }
}
