package app.core;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * The program's log, its toasts, and where the removable storage card is.
 */
public final class AppLogger {

    private static final String TAG = "DuplicateFiles";

    private AppLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The root of the removable storage card, such as /storage/ABCD-1234, or null without one. */
    public static String getSdCardPath(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null && Environment.isExternalStorageRemovable(dirs[i])) {
                String path = dirs[i].getAbsolutePath();
                int android = path.indexOf("/Android/");
                return android < 0 ? path : path.substring(0, android);
            }
        }
        return null;
    }

    /** Whether the tree the user picked, by its name, is the card's root. */
    public static boolean isSdCardRoot(Context context, String treeName) {
        String sdCard = getSdCardPath(context);
        return sdCard != null && treeName != null && sdCard.endsWith("/" + treeName);
    }
}
