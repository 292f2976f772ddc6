/*
 * Holds what is needed to load and show one image: the uri and cache key, listeners, the
 * displayer, and the decoder, tag and cache choice taken from the display settings. The settings'
 * decoding options are copied field by field into a new BitmapFactory.Options, so later changes to
 * the primitive fields of the source object do not reach this request. Object-valued fields such
 * as inBitmap and inTempStorage still point to the same instances. copyOptions copies the fields
 * that every API level has, then calls the two helpers only on levels that have their fields.
 */
package app.core;

import android.annotation.TargetApi;
import android.graphics.BitmapFactory;
import android.os.Build;

public class ImageRequest {

    public final String uri;
    public final Decoder decoder;
    public final String key;
    public final Listener listener;
    public final Object tag;
    public final boolean useCache;
    public final BitmapFactory.Options options;
    public final Displayer displayer;
    public final ProgressListener progress;

    public ImageRequest(String uri, String key, String originalUri, Listener listener, ProgressListener progress, Displayer displayer, Settings displaySettings) {
        this.key = key;
        this.uri = uri;
        this.listener = listener;
        // displaySettings must be non-null; each settings value is read once here and kept.
        this.decoder = displaySettings.getDecoder();
        this.progress = progress;
        this.displayer = displayer;
        this.tag = displaySettings.getTag();
        this.useCache = displaySettings.isUseCache();

        // A fresh Options object, so this request has its own decoding flags rather than the
        // settings' instance.
        this.options = new BitmapFactory.Options();
        copyOptions(displaySettings.getDecodingOptions(), this.options);
    }

    public BitmapFactory.Options getOptions() {
        return options;
    }
    public String getUri() {
        return uri;
    }
    public Displayer getDisplayer() {
        return displayer;
    }
    public Object getTag() {
        return tag;
    }

    public Decoder getDecoder() {
        return decoder;
    }

    public String getKey() {
        return key;
    }
    public Listener getListener() {
        return listener;
    }
    public ProgressListener getProgress() {
        return progress;
    }
    public boolean isUseCache() {
        return useCache;
    }

    /**
     * Copies the decoding option fields from the source options into the target options.
     */
    public final void copyOptions(BitmapFactory.Options sourceOptions, BitmapFactory.Options targetOptions) {
        targetOptions.inDensity = sourceOptions.inDensity;
        targetOptions.inDither = sourceOptions.inDither;
        targetOptions.inInputShareable = sourceOptions.inInputShareable;
        targetOptions.inJustDecodeBounds = sourceOptions.inJustDecodeBounds;
        targetOptions.inPreferredConfig = sourceOptions.inPreferredConfig;
        targetOptions.inPurgeable = sourceOptions.inPurgeable;
        targetOptions.inSampleSize = sourceOptions.inSampleSize;
        targetOptions.inScaled = sourceOptions.inScaled;
        targetOptions.inScreenDensity = sourceOptions.inScreenDensity;
        targetOptions.inTargetDensity = sourceOptions.inTargetDensity;
        targetOptions.inTempStorage = sourceOptions.inTempStorage;
        // The guards keep older devices from touching fields they lack: inPreferQualityOverSpeed
        // starts at API 10, inBitmap and inMutable at Honeycomb.
        if (Build.VERSION.SDK_INT >= 10) {
            copyPreQualityOptions(sourceOptions, targetOptions);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            copyBitmapOptions(sourceOptions, targetOptions);
        }
    }

    @TargetApi(10)
    public final void copyPreQualityOptions(BitmapFactory.Options sourceOptions, BitmapFactory.Options targetOptions) {
        targetOptions.inPreferQualityOverSpeed = sourceOptions.inPreferQualityOverSpeed;
    }

    /**
     * inBitmap is copied as a reference, so both Options objects name the same reusable bitmap.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void copyBitmapOptions(BitmapFactory.Options sourceOptions, BitmapFactory.Options targetOptions) {
        targetOptions.inBitmap = sourceOptions.inBitmap;
        targetOptions.inMutable = sourceOptions.inMutable;
    }
}
