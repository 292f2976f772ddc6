/*
 * Gives one ad type's loader, signal provider and request-info source.
 */
package app.core;

public interface AdSourceProvider<AdT> {
    AdLoader<AdT> getLoader();

    SignalProvider getSignals();

    RequestInfoSource getRequestInfo();
}
