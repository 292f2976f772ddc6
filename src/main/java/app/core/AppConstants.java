package app.core;

import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import core.DuplicateDbHolder;

/**
 * The program's shared state (the last scan's maps and groups, the selections, the filter keys)
 * and its file helpers.
 */
public final class AppConstants {

    private AppConstants() {
    }

    // ---- Start ----

    public static int LAUNCH_COUNT = 0;

    // ---- Scan ----

    /** md5 of each scanned file's content, to its dotted extension. */
    public static Map<String, String> fileHashes = new LinkedHashMap<>();
    /** The dotted extensions seen by the scan. */
    public static Set<String> extensions = new LinkedHashSet<>();
    /** md5 to dotted extension, for the extensions in no category. */
    public static Map<String, String> otherFiles = new LinkedHashMap<>();
    /** md5 to dotted extension of the last completed scan, as Saved scan reloads it. */
    public static Map<String, String> savedDuplicates = new LinkedHashMap<>();

    public static List<PhotoGroup> photoGroups = new ArrayList<>();
    public static List<VideoGroup> videoGroups = new ArrayList<>();
    public static List<AudioGroup> audioGroups = new ArrayList<>();
    public static List<DocumentGroup> documentGroups = new ArrayList<>();
    public static List<FileGroup> otherGroups = new ArrayList<>();

    /** The extensions that hold duplicate groups, per category: the keys the filter offers. */
    public static Set<String> foundPhotoExtensions = new LinkedHashSet<>();
    public static Set<String> foundVideoExtensions = new LinkedHashSet<>();
    public static Set<String> foundAudioExtensions = new LinkedHashSet<>();
    public static Set<String> foundDocumentExtensions = new LinkedHashSet<>();
    public static Set<String> foundOtherExtensions = new LinkedHashSet<>();

    public static Set<String> unsupportedExtensions = new LinkedHashSet<>();
    public static Map<String, String> unsupportedExtensionsByHash = new HashMap<>();
    public static Map<String, String> extensionsByHash = new HashMap<>();

    /** The extensions of each category, as DuplicateDbHelper.addByExtension lists them. */
    private static final List<String> PHOTO_EXTENSIONS = Arrays.asList(".jpg", ".jpeg", ".png", ".bmp",
            ".tiff", ".tif", ".psd", ".pic", ".gif", ".cpt", ".dwg", ".pcd", ".wpg", ".crw", ".cr2", ".raw",
            ".srf", ".dng", ".kdc", ".nrw", ".orf", ".sr2");
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(".mp4", ".wmv", ".xvid", ".divx",
            ".asf", ".3gp", ".m4v", ".mov", ".avi");
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList(".aac", ".mp3", ".wma", ".m4a", ".wav");
    private static final List<String> DOCUMENT_EXTENSIONS = Arrays.asList(".pdf", ".txt", ".doc", ".docx",
            ".xlsx", ".xls", ".ppt", ".pptx", ".csv", ".xlt", ".xltx", ".rtf", ".chm");

    public static List<String> photoExtensions() {
        return PHOTO_EXTENSIONS;
    }

    public static List<String> videoExtensions() {
        return VIDEO_EXTENSIONS;
    }

    public static List<String> audioExtensions() {
        return AUDIO_EXTENSIONS;
    }

    public static List<String> documentExtensions() {
        return DOCUMENT_EXTENSIONS;
    }

    /**
     * The MD5 of the file's content, as 32 lowercase hex digits; null when it can't be read or the
     * scan was stopped.
     */
    public static String computeMd5(String path, Context context) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            // A scan stopped while the file was read (context is the scan task's) keeps no record
            // of it, even when a new scan has started meanwhile.
            if (PrefsHelper.isScanCancelled(context)) {
                return null;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            AppLogger.log("MD5 failed for " + path + ": " + e);
            return null;
        }
    }

    /** The select that DuplicateDbHelper runs for one hash and extension; the values are quoted. */
    public static String buildQuery(String md5, String extension, String table) {
        return "select path,extension from " + table + " where md5 = " + DatabaseUtils.sqlEscapeString(md5)
                + " and extension = " + DatabaseUtils.sqlEscapeString(extension.toLowerCase());
    }

    /** The extension after the last dot of the name, without the dot; "" when there is none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The last segment of the path. */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** The file's last-modified time; the items keep it as their date. */
    public static long getLastModified(String path) {
        return new File(path).lastModified();
    }

    /** A photo's resolution, "width x height", or "NA" when it can't be decoded. */
    public static String getImageResolution(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 ? options.outWidth + " x " + options.outHeight : "NA";
    }

    /** A video's or audio file's resolution, "width x height", or "NA" when it has none. */
    public static String getMediaResolution(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return width != null && height != null ? width + " x " + height : "NA";
        } catch (Exception e) {
            return "NA";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** A size for people: "512 B", "1.5 KB", "2.25 MB", "1.02 GB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        do {
            value /= 1024;
            unit++;
        } while (value >= 1024 && unit < units.length - 1);
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    public static int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    public static final String EVENT_ACTION = "scan_complete";
    public static final String SCREEN_EVENT = "display_duplicates";

    // ---- Results ----

    /** The tab shown on the results screen: 0 images, 1 videos, 2 audios, 3 documents, 4 others. */
    private static int fileType = 0;

    public static void setCurrentPage(int position) {
        fileType = position;
    }

    public static int getFileType() {
        return fileType;
    }

    /** The files marked in each tab, and their total size. */
    public static ArrayList<PhotoFileInfo> selectedPhotos = new ArrayList<>();
    public static ArrayList<VideoFileInfo> selectedVideos = new ArrayList<>();
    public static ArrayList<AudioFileInfo> selectedAudios = new ArrayList<>();
    public static ArrayList<DocumentFileInfo> selectedDocuments = new ArrayList<>();
    public static ArrayList<FileItem> selectedOthers = new ArrayList<>();
    public static long selectedPhotoSize = 0;
    public static long selectedVideoSize = 0;
    public static long selectedAudioSize = 0;
    public static long selectedDocumentSize = 0;
    public static long selectedOtherSize = 0;

    public static void addPhotoSize(long size) {
        selectedPhotoSize += size;
    }

    public static void addVideoSize(long size) {
        selectedVideoSize += size;
    }

    public static void addAudioSize(long size) {
        selectedAudioSize += size;
    }

    public static void addDocumentSize(long size) {
        selectedDocumentSize += size;
    }

    public static void addOtherSize(long size) {
        selectedOtherSize += size;
    }

    /** The orders of the files inside a group; PrefsHelper.getSortOrder gives one of them. */
    public static final String SORT_OLDEST_FIRST = "oldest_first";
    public static final String SORT_NEWEST_FIRST = "newest_first";
    public static final String SORT_NAME_DESC = "name_desc";
    public static final String SORT_NAME_ASC = "name_asc";

    /** The thumbnail loader the result rows share, and how they show thumbnails. */
    public static ThumbnailCache getThumbnailCache() {
        return ThumbnailCache.getInstance();
    }

    public static ThumbnailOptions getThumbnailOptions() {
        return new ThumbnailOptions(96);
    }

    public static void initThumbnailCache(ThumbnailCache thumbnailCache, Activity activity) {
        thumbnailCache.init(activity);
    }

    public static int countDigits(int number) {
        return String.valueOf(Math.abs(number)).length();
    }

    /** Texts of the lists' toasts and of the hide (exceptions) dialogs. */
    public static final String duplicatesLabel = "Duplicates: ";
    public static final String hideMessage = "Hidden files leave the list and are skipped by later scans.";
    public static final String hideTitlePlural = "Hide these files?";
    public static final String hideTitleSingular = "Hide this file?";

    /** "Hide 3 photos?"; type is the tab: 0 photos, 1 videos, 2 audios, 3 documents, 4 others. */
    public static String getHideTitle(int count, int type) {
        String[] kinds = {"photo", "video", "audio file", "document", "file"};
        return "Hide " + count + " " + kinds[type] + (count == 1 ? "?" : "s?");
    }

    // ---- Delete ----

    public static int treeRequestCode = 42;

    /** How many "memory regained" dialogs were confirmed in this session, and the count before. */
    public static int regainedCount = 0;
    public static int lastRegainedCount = 0;

    /** The key the name sorts compare: the file's name, case left out. */
    public static String sortKey(String path) {
        return getFileName(path).toLowerCase(Locale.US);
    }

    /** Deletes the file; on a removable card through the document tree the user granted. */
    public static boolean deleteFile(Activity activity, Context context, String path) {
        File file = new File(path);
        if (file.delete() || !file.exists()) {
            return forgetFile(context, path);
        }
        String treeUri = PrefsHelper.getTreeUri(context);
        String sdCard = AppLogger.getSdCardPath(context);
        // "noTree" is stored when the user closed the picker without a choice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || treeUri == null || !treeUri.startsWith("content:")
                || sdCard == null || !path.startsWith(sdCard)) {
            return false;
        }
        try {
            DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(treeUri));
            String relative = path.substring(sdCard.length());
            for (String part : relative.split("/")) {
                if (document == null) {
                    return false;
                }
                if (!part.isEmpty()) {
                    document = document.findFile(part);
                }
            }
            return document != null && document.delete() && forgetFile(context, path);
        } catch (RuntimeException e) {
            // The grant was taken back, or the tree is not one the provider knows.
            AppLogger.log("Delete through the tree failed for " + path + ": " + e);
            return false;
        }
    }

    /** Takes the deleted file's row out of the database, so that Saved scan does not bring it back. */
    private static boolean forgetFile(Context context, String path) {
        new DuplicateDbHolder(context);
        DuplicateDbHolder.getInstance().removeFile(path);
        return true;
    }

    // ---- Preview ----

    /** The files the preview screens delete one at a time. */
    public static List<PhotoFileInfo> photosToDelete = new ArrayList<>();
    public static List<VideoFileInfo> videosToDelete = new ArrayList<>();
    public static List<AudioFileInfo> audiosToDelete = new ArrayList<>();
    public static List<DocumentFileInfo> documentsToDelete = new ArrayList<>();
    public static List<FileItem> othersToDelete = new ArrayList<>();

    /** The file's type from its extension ("image/jpeg"), or the extension when none is known. */
    public static String getFileType(String path) {
        String extension = getExtension(path).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : extension;
    }

    // ---- Filter ----

    /** The filter's staged choices per category, extension to checked. */
    public static HashMap<String, Boolean> photoSelections = new HashMap<>();
    public static HashMap<String, Boolean> videoSelections = new HashMap<>();
    public static HashMap<String, Boolean> audioSelections = new HashMap<>();
    public static HashMap<String, Boolean> documentSelections = new HashMap<>();
    public static HashMap<String, Boolean> otherSelections = new HashMap<>();

    public static boolean containsName(Set<String> names, String name) {
        for (String each : names) {
            if (each.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
