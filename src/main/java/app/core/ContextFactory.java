/*
 * Builds a CustomConfigHandler from a Context, a TaskExecutor, AdOptions and a
 * WebViewClientSource, all read fresh from providers on each get. When the options hold no
 * customConfig, get returns null instead of a handler. The ContextModule argument is accepted but
 * not stored.
 */
package app.core;

import android.content.Context;

public final class ContextFactory implements InstanceFactory {
    public final ValueProvider<Context> contextProvider;
    public final ValueProvider<TaskExecutor> executorProvider;
    public final ValueProvider<AdOptions> optionsProvider;
    public final ValueProvider<WebViewClientSource> webViewClientProvider;

    public ContextFactory(ContextModule module, ValueProvider<Context> contextProvider, ValueProvider<TaskExecutor> executorProvider, ValueProvider<AdOptions> optionsProvider, ValueProvider<WebViewClientSource> webViewClientProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.optionsProvider = optionsProvider;
        this.webViewClientProvider = webViewClientProvider;
    }

    public static ContextFactory create(ContextModule module, ValueProvider<Context> contextProvider, ValueProvider<TaskExecutor> executorProvider, ValueProvider<AdOptions> optionsProvider, ValueProvider<WebViewClientSource> webViewClientProvider) {
        return new ContextFactory(module, contextProvider, executorProvider, optionsProvider, webViewClientProvider);
    }

    @Override
    public final Object get() {
        // All four providers are read before the customConfig check, so each one is queried even
        // when the result is null.
        Context context = this.contextProvider.get();
        TaskExecutor executor = this.executorProvider.get();
        AdOptions options = this.optionsProvider.get();
        WebViewClientSource webViewClientSource = this.webViewClientProvider.get();
        CustomConfig customConfig = options.customConfig;
        if (customConfig != null) {
            // The payload comes from options.requestParams and is read only on this path. A
            // missing customConfig therefore never touches requestParams.
            return new CustomConfigHandler(context, executor, customConfig, options.requestParams.payload, webViewClientSource);
        }
        return null;
    }
}
