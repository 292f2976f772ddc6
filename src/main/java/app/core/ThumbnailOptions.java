package app.core;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

/**
 * How the result rows show thumbnails: the size to decode them at, in pixels, and the picture
 * shown while one loads or when a file has none.
 */
public class ThumbnailOptions {

    public final int size;
    public final int placeholder;

    public ThumbnailOptions(int size) {
        this.size = size;
        this.placeholder = R.drawable.thumbnail_placeholder;
    }
}
