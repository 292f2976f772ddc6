/*
 * A Runnable that applies the options' post-processor to a bitmap. It then hands a DisplayTask for
 * the processed result, tagged with the memory-cache source, to LoadTask.runTask together with the
 * sync-loading flag and the handler.
 */
package app.core;

import android.graphics.Bitmap;
import android.os.Handler;

public final class PostProcessTask implements Runnable {

    public final Bitmap bitmap;

    public final ImageEngine engine;

    public final LoadingInfo info;

    public final Handler handler;

    public PostProcessTask(ImageEngine engine, Bitmap bitmap, LoadingInfo info, Handler handler) {
        this.engine = engine;
        this.bitmap = bitmap;
        this.info = info;
        this.handler = handler;
    }

    @Override
    public void run() {
        ImageLog.debug("PostProcess image before displaying [%s]", this.info.cacheKey);
        Bitmap processed = this.info.options.getPostProcessor().process(this.bitmap);
        LoadTask.runTask(new DisplayTask(processed, this.info, this.engine, LoadSource.MEMORY_CACHE), this.info.options.isSyncLoading(), this.handler, this.engine);
    }
}
