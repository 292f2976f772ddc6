package app.core;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Decodes a photo for the preview screen, scaled down to about the size asked for.
 */
public final class ThumbnailLoader {

    private ThumbnailLoader() {
    }

    /** The photo at path, sampled down to no less than width x height; null when it can't be decoded. */
    public static Bitmap decodeBitmap(Context context, String path, int width, int height) {
        return ThumbnailCache.decode(path, Math.min(width, height));
    }

    /** decodeBitmap under the name the other version's preview calls. */
    public static Bitmap loadBitmap(String path, int width, int height) {
        return decodeBitmap(null, path, width, height);
    }
}
