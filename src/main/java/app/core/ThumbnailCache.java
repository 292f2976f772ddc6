package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * The result rows' thumbnail loader: decodes a small picture of a photo or a video off the main
 * thread and keeps it in a memory cache sized from the device's memory class.
 */
public class ThumbnailCache {

    private static final ThumbnailCache INSTANCE = new ThumbnailCache();

    private LruCache<String, Bitmap> cache;

    public static ThumbnailCache getInstance() {
        return INSTANCE;
    }

    /** Sizes the cache (an eighth of the app's memory class) on first use. */
    public synchronized void init(Context context) {
        if (cache == null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            cache = new LruCache<String, Bitmap>(manager.getMemoryClass() * 1024 * 1024 / 8) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
        }
    }

    /** Shows the file's thumbnail in the view; the placeholder while it loads or when there is none. */
    public void displayThumbnail(final String path, final boolean video, final ImageView view, final ThumbnailOptions options) {
        view.setTag(path);
        Bitmap cached = cache == null ? null : cache.get(path);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(options.placeholder);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return video ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND)
                        : decode(path, options.size);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null && cache != null) {
                    cache.put(path, bitmap);
                }
                // The row may show another file by now.
                if (bitmap != null && path.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Decodes the photo scaled down by a power of two to about size pixels; null when it can't. */
    static Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= size
                && options.outHeight / (options.inSampleSize * 2) >= size) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
