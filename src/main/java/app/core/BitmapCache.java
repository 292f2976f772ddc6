package app.core;

import android.graphics.Bitmap;

import java.util.Collection;

/**
 * A bitmap cache keyed by string.
 */
public interface BitmapCache {
    /**
     * Entries are keyed by the url string given to put; get and remove use that same key.
     */
    boolean put(String url, Bitmap bitmap);
    Bitmap get(String url);
    Bitmap remove(String url);
    Collection<String> keys();
}
