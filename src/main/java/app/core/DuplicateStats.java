/*
 * Keeps five categories' scan totals in static fields, so any screen can read what a scan last
 * wrote without holding an instance. Each category has the same trio: an int count, a size already
 * formatted as text, and a notification count, each written through its own static setter that
 * simply overwrites the previous value. Nothing is summed or derived here: callers compute the
 * totals and pass them in, and the values last as long as the class stays loaded.
 */
package app.core;

/**
 * The last scan's totals per category: how many duplicates were found (the originals not
 * counted) and their size as shown, and the counts of the notification pass.
 */
public final class DuplicateStats {

    /**
     * Private and empty, so the class is never instantiated and every member is reached
     * statically.
     */
    private DuplicateStats() {
    }

    /**
     * Photo totals; the video, audio, document and other blocks below follow the same layout and
     * setter rules.
     */
    private static int photoCount;
    private static String photoSize = "";
    private static int photoNotificationCount;

    public static int getPhotoCount() {
        return photoCount;
    }

    /**
     * A new scan's count replaces the old one rather than being added to it.
     */
    public static void setPhotoCount(int count) {
        photoCount = count;
    }

    public static String getPhotoSize() {
        return photoSize;
    }

    /**
     * The size is stored as display text, so no byte count can be read back from it.
     */
    public static void setPhotoSize(String size) {
        photoSize = size;
    }

    public static void setPhotoNotificationCount(int count) {
        photoNotificationCount = count;
    }

    private static int videoCount;
    private static String videoSize = "";
    private static int videoNotificationCount;

    public static int getVideoCount() {
        return videoCount;
    }

    public static void setVideoCount(int count) {
        videoCount = count;
    }

    public static String getVideoSize() {
        return videoSize;
    }

    public static void setVideoSize(String size) {
        videoSize = size;
    }

    public static void setVideoNotificationCount(int count) {
        videoNotificationCount = count;
    }

    private static int audioCount;
    private static String audioSize = "";
    private static int audioNotificationCount;

    public static int getAudioCount() {
        return audioCount;
    }

    public static void setAudioCount(int count) {
        audioCount = count;
    }

    public static String getAudioSize() {
        return audioSize;
    }

    public static void setAudioSize(String size) {
        audioSize = size;
    }

    public static void setAudioNotificationCount(int count) {
        audioNotificationCount = count;
    }

    private static int documentCount;
    private static String documentSize = "";
    private static int documentNotificationCount;

    public static int getDocumentCount() {
        return documentCount;
    }

    public static void setDocumentCount(int count) {
        documentCount = count;
    }

    public static String getDocumentSize() {
        return documentSize;
    }

    public static void setDocumentSize(String size) {
        documentSize = size;
    }

    public static void setDocumentNotificationCount(int count) {
        documentNotificationCount = count;
    }

    private static int otherCount;
    private static String otherSize = "";
    private static int otherNotificationCount;

    public static int getOtherCount() {
        return otherCount;
    }

    public static void setOtherCount(int count) {
        otherCount = count;
    }

    public static String getOtherSize() {
        return otherSize;
    }

    public static void setOtherSize(String size) {
        otherSize = size;
    }

    public static void setOtherNotificationCount(int count) {
        otherNotificationCount = count;
    }
}
