/*
 * Finds duplicate files by content hash in the background. onPreExecute clears the last scan's
 * rows, totals, counts, flags and shared maps. doInBackground walks primary storage and at most
 * one secondary volume, hashing files that are not hidden, not .cer and not on the five lock
 * lists, and stores one record per file. Unless the scan is cancelled, sortAndStoreResults then
 * files each hash into a category by extension. Progress pairs reach the listener on the UI
 * thread, and onPostExecute saves the maps. Cancellation is a preference read at almost every
 * step, and once it is set, the remaining loop iterations do nothing.
 */
package app.core;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import core.DuplicateDbHolder;

public class StorageScanTask extends AsyncTask<Void, String, Void>
{
    public ScanListener listener;
    public Context context;
    /**
     * Last progress pair sent: a title, then a detail such as a count.
     */
    public String[] progressMessages;
    /**
     * Starts at 1 and is incremented before each report, so the first file hashed is reported as
     * "2".
     */
    public int scannedCount;
    /**
     * Fixed secondary mount points, tried in the order doInBackground lists them when no mounted
     * volume path is found.
     */
    public File extCardDir;
    public File externalSdDir;
    public File extSdCardDir;
    public File mntExtSdDir;
    public File externalSdAltDir;
    public File sdcard1Dir;
    
    public StorageScanTask(final Context context, final ScanListener listener) {
        this.scannedCount = 1;
        this.extCardDir = new File("/ext_card/");
        this.externalSdDir = new File("/mnt/sdcard/external_sd/");
        this.extSdCardDir = new File("/storage/extSdCard/");
        this.mntExtSdDir = new File("/mnt/extSdCard/");
        this.externalSdAltDir = new File("/mnt/external_sd/");
        this.sdcard1Dir = new File("/storage/sdcard1/");
        this.context = context;
        this.listener = listener;
    }
    
    /**
     * Runs the mount command and keeps the mount points of read-write, vold-managed volumes with a
     * FAT, NTFS, exFAT or ext3/ext4 file system. If the command fails, its output stays empty and
     * an empty set is returned; null comes back only if the parsing itself throws.
     */
    public static HashSet<String> getMountedVolumes() {
        HashSet<String> volumes = null;
        try {
            String output = "";
            try {
                // Error text is merged into the same stream, so the lines parsed below can include
                // it.
                final ProcessBuilder builder = new ProcessBuilder().command("mount").redirectErrorStream(true);
                final Process process = builder.start();
                process.waitFor();
                final InputStream inputStream = process.getInputStream();
                final byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    output += new String(buffer, 0, read);
                }
                inputStream.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            final String[] lines = output.split("\n");
            volumes = new HashSet<String>();
            for (final String line : lines) {
                // Lines that mention asec in any case are dropped before the pattern test.
                if (line.toLowerCase(Locale.US).contains("asec")) {
                    continue;
                }
                if (!line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                    continue;
                }
                // Example: "/dev/block/vold/179:1 /mnt/media_rw/card vfat rw" matches, the device
                // token is excluded for containing vold, and "/mnt/media_rw/card" is kept. A line
                // can add several paths, and the set drops repeats.
                for (final String token : line.split(" ")) {
                    if (token.startsWith("/") && !token.toLowerCase(Locale.US).contains("vold")) {
                        volumes.add(token);
                    }
                }
            }
            return volumes;
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Only above API 22: takes the last segment of the first path in the set's iteration order and
     * builds a relative path, so "/mnt/media_rw/card" gives "storage/card/". Each
     * getMountedVolumes call starts a new mount process, so one call here can run it three times.
     */
    public static String getExternalStoragePath() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && getMountedVolumes() != null && getMountedVolumes().size() != 0) {
            final String[] parts = getMountedVolumes().iterator().next().split("/");
            return "storage/" + parts[parts.length - 1] + "/";
        }
        return null;
    }
    
    @Override
    public Void doInBackground(final Void... params) {
        this.scanDirectory(Environment.getExternalStorageDirectory());
        File secondaryDir = null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && getExternalStoragePath() != null) {
            secondaryDir = new File(getExternalStoragePath());
        }
        else if (this.extCardDir.exists()) {
            secondaryDir = this.extCardDir;
        }
        else if (this.externalSdDir.exists()) {
            secondaryDir = this.externalSdDir;
        }
        else if (this.extSdCardDir.exists()) {
            secondaryDir = this.extSdCardDir;
        }
        else if (this.mntExtSdDir.exists()) {
            secondaryDir = this.mntExtSdDir;
        }
        else if (this.externalSdAltDir.exists()) {
            secondaryDir = this.externalSdAltDir;
        }
        else if (this.sdcard1Dir.exists()) {
            secondaryDir = this.sdcard1Dir;
        }
        if (secondaryDir != null) {
            this.scanDirectory(secondaryDir);
        }
        // Sorting is skipped when the walk was cancelled, and onPostExecute checks the same flag
        // again.
        if (!PrefsHelper.isScanCancelled(this.context)) {
            this.sortAndStoreResults();
        }
        return null;
    }
    
    /**
     * fileHashes holds one extension per hash, so each entry stands for a whole group of identical
     * files. An extension in the photo, video, audio or document list sends the entry to that
     * category, with a query built for its hash and extension. Unmatched entries go to otherFiles
     * only when getFileName of the extension starts with a dot, and the second loop groups those
     * entries under "others".
     */
    public final void sortAndStoreResults() {
        this.progressMessages = new String[] { "Sorting", "Sorting duplicates..." };
        this.publishProgress(this.progressMessages);
        for (final Map.Entry<String, String> entry : AppConstants.fileHashes.entrySet()) {
            if (PrefsHelper.isScanCancelled(this.context)) {
                continue;
            }
            if (AppConstants.photoExtensions().contains(entry.getValue().toLowerCase())) {
                // DuplicateDbHolder keeps the one helper, whose group counters number the groups.
                new DuplicateDbHolder(this.context);
                DuplicateDbHolder.getInstance().addToCategory(this.context, AppConstants.buildQuery(entry.getKey(), entry.getValue(), "allFilesInfoTable"), "photos", entry.getValue().toLowerCase(), entry.getKey());
            }
            else if (AppConstants.videoExtensions().contains(entry.getValue().toLowerCase())) {
                new DuplicateDbHolder(this.context);
                DuplicateDbHolder.getInstance().addToCategory(this.context, AppConstants.buildQuery(entry.getKey(), entry.getValue(), "allFilesInfoTable"), "videos", entry.getValue().toLowerCase(), entry.getKey());
            }
            else if (AppConstants.audioExtensions().contains(entry.getValue().toLowerCase())) {
                new DuplicateDbHolder(this.context);
                DuplicateDbHolder.getInstance().addToCategory(this.context, AppConstants.buildQuery(entry.getKey(), entry.getValue(), "allFilesInfoTable"), "audios", entry.getValue().toLowerCase(), entry.getKey());
            }
            else if (AppConstants.documentExtensions().contains(entry.getValue().toLowerCase())) {
                new DuplicateDbHolder(this.context);
                DuplicateDbHolder.getInstance().addToCategory(this.context, AppConstants.buildQuery(entry.getKey(), entry.getValue(), "allFilesInfoTable"), "documents", entry.getValue().toLowerCase(), entry.getKey());
            }
            else if (AppConstants.getFileName(entry.getValue().toLowerCase()).startsWith(".")) {
                AppConstants.otherFiles.put(entry.getKey(), entry.getValue().toLowerCase());
            }
            // Republishes the same Sorting pair, so the listener gets one tick per hash that is
            // not skipped.
            this.publishProgress(this.progressMessages);
        }
        this.progressMessages = new String[] { "Sorting", "Sorting duplicates..." };
        this.publishProgress(this.progressMessages);
        for (final Map.Entry<String, String> entry : AppConstants.otherFiles.entrySet()) {
            if (PrefsHelper.isScanCancelled(this.context)) {
                continue;
            }
            AppLogger.log("In others: " + entry.getKey() + "ext: " + entry.getValue());
            new DuplicateDbHolder(this.context);
            // Both values are escaped as SQL string literals, so quotes in them can't break the
            // query. The extension is lowercased to match the record, which scanDirectory stores
            // lowercased.
            DuplicateDbHolder.getInstance().addToCategory(this.context, "select path,extension from allFilesInfoTable where md5 = " + DatabaseUtils.sqlEscapeString(entry.getKey()) + " and extension = " + DatabaseUtils.sqlEscapeString(entry.getValue().toLowerCase()), "others", entry.getValue(), entry.getKey());
        }
    }
    
    /**
     * Depth-first walk. listFiles returns null for an unreadable path or a non-directory, which
     * ends that branch. Directories named Android, system, LOST.DIR or cache in any case, or
     * starting with a dot, are not entered.
     */
    public void scanDirectory(final File file) {
        final File[] listFiles = file.listFiles();
        if (listFiles == null || PrefsHelper.isScanCancelled(this.context)) {
            return;
        }
        for (int i = 0; i < listFiles.length; ++i) {
            if (PrefsHelper.isScanCancelled(this.context)) {
                continue;
            }
            if (listFiles[i].isDirectory()) {
                if (listFiles[i].getName().equalsIgnoreCase("Android") || listFiles[i].getName().equalsIgnoreCase("system")) {
                    continue;
                }
                if (listFiles[i].getName().equalsIgnoreCase("LOST.DIR") || listFiles[i].getName().startsWith(".")) {
                    continue;
                }
                if (!listFiles[i].getName().toLowerCase().equalsIgnoreCase("cache")) {
                    this.scanDirectory(listFiles[i]);
                }
            }
            else {
                final String absolutePath = listFiles[i].getAbsolutePath();
                if (PrefsHelper.isScanCancelled(this.context)) {
                    continue;
                }
                // The five lock lists are read from preferences again for every file, before the
                // name checks below. A file is excluded when its path equals a listed path,
                // ignoring case.
                final ArrayList<PhotoFileInfo> photoFiles = PrefsHelper.getPhotoLockList(this.context);
                final ArrayList<VideoFileInfo> videoFiles = PrefsHelper.getVideoLockList(this.context);
                final ArrayList<AudioFileInfo> audioFiles = PrefsHelper.getAudioLockList(this.context);
                final ArrayList<DocumentFileInfo> documentFiles = PrefsHelper.getDocumentLockList(this.context);
                final ArrayList<FileItem> otherFiles = PrefsHelper.getOtherLockList(this.context);
                if (AppConstants.getFileName(absolutePath).startsWith(".")) {
                    continue;
                }
                // This check is case-sensitive: "key.cer" is skipped, but "key.CER" is hashed.
                if (AppConstants.getFileName(absolutePath).endsWith(".cer")) {
                    continue;
                }
                if (this.isPhotoPathListed(absolutePath, photoFiles)) {
                    continue;
                }
                if (this.isVideoPathListed(absolutePath, videoFiles)) {
                    continue;
                }
                if (this.isAudioPathListed(absolutePath, audioFiles)) {
                    continue;
                }
                if (this.isDocumentPathListed(absolutePath, documentFiles)) {
                    continue;
                }
                if (this.isOtherPathListed(absolutePath, otherFiles)) {
                    continue;
                }
                AppLogger.log("It is file: " + absolutePath + "file extension: " + AppConstants.getExtension(absolutePath));
                // Counted before hashing, so a file whose hash fails still adds to the number
                // shown.
                ++this.scannedCount;
                this.progressMessages = new String[] { "Scanning", "" + this.scannedCount };
                this.publishProgress(this.progressMessages);
                final Md5Record md5Record = new Md5Record();
                final String md5 = AppConstants.computeMd5(absolutePath, this.context);
                // A file that can't be read has no hash and is left out of the groups.
                if (md5 == null) {
                    continue;
                }
                md5Record.setMd5(md5);
                md5Record.setPath(absolutePath);
                md5Record.setExtension("." + AppConstants.getExtension(absolutePath).toLowerCase());
                // Keyed by hash, so a later file with the same content replaces the stored
                // extension. Here it keeps its original case, while the record above is
                // lowercased.
                AppConstants.fileHashes.put(md5, "." + AppConstants.getExtension(absolutePath));
                AppConstants.extensions.add("." + AppConstants.getExtension(absolutePath));
                new DuplicateDbHolder(this.context);
                // One row per file; duplicates are rows that share an md5.
                DuplicateDbHolder.getInstance().insertFile(md5Record);
            }
        }
    }
    
    @Override
    public void onPostExecute(final Void result) {
        super.onPostExecute(result);
        // Completion is recorded; a scan stopped from the dialog is cancelled and never gets here.
        PrefsHelper.setScanFinished(this.context, true);
        if (!PrefsHelper.isScanCancelled(this.context)) {
            // Kept for Saved scan, which rebuilds the groups from the database without scanning.
            AdHelper.saveMap(AdHelper.SAVED_SCAN_KEY, AppConstants.fileHashes);
            AdHelper.saveMap(AdHelper.SAVED_OTHERS_KEY, AppConstants.otherFiles);
            // Every tab loads the new groups, whichever screen started the scan.
            PrefsHelper.setSortChanged(this.context, true);
            this.listener.onScanFinished();
        }
    }
    
    @Override
    public void onProgressUpdate(final String... values) {
        super.onProgressUpdate(values);
        this.listener.onProgress(values);
    }
    
    /**
     * Linear search that ignores case; a null list means nothing is locked. After cancellation
     * every element is skipped, so the result is false.
     */
    public final boolean isAudioPathListed(final String path, final ArrayList<AudioFileInfo> list) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (PrefsHelper.isScanCancelled(this.context)) {
                continue;
            }
            if (list.get(i).getPath().equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }
    
    public final void resetScanState() {
        // Results are marked not ready and unfinished before any data is cleared.
        PrefsHelper.setResultsReady(this.context, false);
        PrefsHelper.setScanFinished(this.context, false);
        new DuplicateDbHolder(this.context);
        DuplicateDbHolder.getInstance().clearAllFiles();
        // The records of the last completed scan are gone: Saved scan has nothing to reopen.
        AdHelper.saveMap(AdHelper.SAVED_SCAN_KEY, null);
        // Per-category size totals and counts start from zero, so the new scan's figures don't add
        // to old ones.
        DuplicateDbHelper.photoTotalSize = 0;
        DuplicateDbHelper.videoTotalSize = 0;
        DuplicateDbHelper.otherTotalSize = 0;
        DuplicateDbHelper.audioTotalSize = 0;
        DuplicateDbHelper.documentTotalSize = 0;
        DuplicateStats.setPhotoCount(0);
        DuplicateStats.setVideoCount(0);
        DuplicateStats.setOtherCount(0);
        DuplicateStats.setAudioCount(0);
        DuplicateStats.setDocumentCount(0);
        // A new scan is not stopped, and numbers its groups from empty group lists.
        PrefsHelper.setScanCancelled(this.context, false);
        DuplicateDbHolder.getInstance().clearGroups();
        // The shared maps must start empty, because the walk only adds to them and sorting reads
        // every fileHashes entry.
        AppConstants.otherFiles.clear();
        AppConstants.extensions.clear();
        AppConstants.fileHashes.clear();
    }
    
    /**
     * Same search as isAudioPathListed, over the document lock list.
     */
    public final boolean isDocumentPathListed(final String path, final ArrayList<DocumentFileInfo> list) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (PrefsHelper.isScanCancelled(this.context)) {
                continue;
            }
            if (list.get(i).getPath().equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same search as isAudioPathListed, over the list of other locked files.
     */
    public final boolean isOtherPathListed(final String path, final ArrayList<FileItem> list) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (PrefsHelper.isScanCancelled(this.context)) {
                continue;
            }
            if (list.get(i).getPath().equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same search as isAudioPathListed, over the photo lock list.
     */
    public final boolean isPhotoPathListed(final String path, final ArrayList<PhotoFileInfo> list) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (PrefsHelper.isScanCancelled(this.context)) {
                continue;
            }
            if (list.get(i).getPath().equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Same search as isAudioPathListed, over the video lock list.
     */
    public final boolean isVideoPathListed(final String path, final ArrayList<VideoFileInfo> list) {
        if (list == null) {
            return false;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (PrefsHelper.isScanCancelled(this.context)) {
                continue;
            }
            if (list.get(i).getPath().equalsIgnoreCase(path)) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts, so the walk begins with an empty
        // database and empty maps.
        this.resetScanState();
    }
}
