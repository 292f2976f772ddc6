/*
 * Stores file hashes and paths in two SQLite tables, a main table for scans and a notification
 * table, and turns the rows a caller's query returns into per-category groups of duplicate files.
 * addByExtension picks a category from the extension and hands off to addToCategory. addToCategory
 * runs the matching load against the main table, records the extension and appends a group to the
 * lists in AppConstants. queueNotification runs the same loads against the notification table only
 * for their counter effects. Size totals and duplicate counts are static and shared by every
 * instance, group counters belong to one instance, and clearGroups resets them before a new scan.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DuplicateDbHelper extends SQLiteOpenHelper {
    /**
     * Running byte totals of every copy beyond the first in each group. They are static, so they
     * add up across all groups and all helper instances until clearGroups zeroes them.
     */
    public static long audioTotalSize = 0;
    public static long documentTotalSize = 0;
    public static long otherTotalSize = 0;
    public static long photoTotalSize = 0;
    public static long videoTotalSize = 0;
    /**
     * The DuplicateCount fields grow during main-table loads and the NotificationCount fields
     * during notification-table loads. clearGroups resets only the DuplicateCount ones.
     */
    public static int audioDuplicateCount = 0;
    public static int audioNotificationCount = 0;
    public static int documentDuplicateCount = 0;
    public static int documentNotificationCount = 0;
    public static int otherDuplicateCount = 0;
    public static int otherNotificationCount = 0;
    public static int photoDuplicateCount = 0;
    public static int photoNotificationCount = 0;
    public static int videoDuplicateCount = 0;
    public static int videoNotificationCount = 0;
    /**
     * Per-instance group counters. A load increments its counter once for each query that returns
     * two or more rows, and the new value becomes the group id of every item in that group.
     */
    public int audioGroupCount = 0;
    public int documentGroupCount = 0;
    public int otherGroupCount = 0;
    public int photoGroupCount = 0;
    public int videoGroupCount = 0;

    /**
     * Runs query, reading the path from column 0, and builds one item per row when the query
     * returns at least two rows. The first row counts as the original, and each later row adds its
     * file size to photoTotalSize and one to the counter chosen by tableName. For example, three
     * rows of 2 MB each add 4 MB and 2 duplicates. Column 1 is read only for the log line.
     */
    public final List<PhotoFileInfo> loadPhotos(String query, String tableName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ArrayList<PhotoFileInfo> items = new ArrayList<PhotoFileInfo>();

        Cursor cursor = null;
        try {
            if (query != null) {
                cursor = readableDatabase.rawQuery(query, null);
                // Seeding from the running total makes the published figure cumulative over every
                // photo group of the scan, not just this one.
                long totalSize = photoTotalSize;
                // Any tableName other than allFilesInfoTable selects the notification counter.
                int duplicateCount = tableName.equals("allFilesInfoTable") ? photoDuplicateCount : photoNotificationCount;

                // One matching row is not a duplicate, so one row or none gives an empty list and
                // takes no group id.
                if (cursor != null && cursor.getCount() > 1) {
                    // Incremented before the loop so that every item of this group carries the
                    // same new id. The third group found gets id 3, in either table mode.
                    this.photoGroupCount++;

                    if (cursor.moveToFirst()) {
                        int index = 0;
                        do {
                            AppLogger.log(" photos Path: " + cursor.getString(0) + " Extension: " + cursor.getString(1));

                            // Index 0 is the file kept as the original, so only its later copies
                            // count toward reclaimable size and duplicate count.
                            if (index != 0) {
                                totalSize = addPhotoSize(AppConstants.getFileSize(cursor.getString(0)));

                                // The notification counter is raised directly on the static field,
                                // since it has no helper method like nextPhotoCount.
                                duplicateCount = tableName.equals("allFilesInfoTable") ? nextPhotoCount() : ++photoNotificationCount;
                            }

                            // Incrementing before the item is built makes positions 1-based: the
                            // original is 1 and its first copy is 2.
                            index++;

                            PhotoFileInfo photoFileInfo = new PhotoFileInfo();
                            photoFileInfo.setName(cursor.getString(0));
                            // Every item starts checked.
                            photoFileInfo.setEnabled(true);
                            photoFileInfo.setKind(index);
                            photoFileInfo.setCount(this.photoGroupCount);
                            // setDuration receives the file size in bytes and setLabel the image
                            // resolution.
                            photoFileInfo.setDuration(AppConstants.getFileSize(cursor.getString(0)));
                            photoFileInfo.setLabel(AppConstants.getImageResolution(cursor.getString(0)));
                            photoFileInfo.setTimestamp(AppConstants.getLastModified(cursor.getString(0)));

                            items.add(photoFileInfo);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    // Formatted from the cumulative total, so DuplicateStats shows the size across
                    // all photo groups found so far.
                    String formatSize = AppConstants.formatSize(totalSize);

                    // Only main-table loads publish a size; notification loads publish only their
                    // count.
                    if (tableName.equals("allFilesInfoTable")) {
                        DuplicateStats.setPhotoSize(formatSize);
                        DuplicateStats.setPhotoCount(duplicateCount);
                        AppLogger.log("Photo's: Tag: " + this.photoGroupCount + "Total size: " + DuplicateStats.getPhotoSize() + "Total Duplicates: " + DuplicateStats.getPhotoCount());
                    } else {
                        DuplicateStats.setPhotoNotificationCount(duplicateCount);
                    }
                }
            }
        } catch (Throwable e) {
            // A failure anywhere ends the walk, and the method returns whatever items were added
            // before it, with no error passed to the caller.
            if (readableDatabase != null) readableDatabase.close();
        } finally {
            // getReadableDatabase hands out the helper's cached connection, so closing it here
            // means the next call of any method opens it again.
            if (readableDatabase != null) readableDatabase.close();
            if (cursor != null) cursor.close();
        }

        // Empty when query is null, when it matched fewer than two rows, or when an error struck
        // before the first item.
        return items;
    }

    /**
     * Follows the loadPhotos rules for rows, counters and publishing, applied to video files.
     * context is passed on so AppConstants.getMediaResolution can read the label for each path.
     */
    public final List<VideoFileInfo> loadVideos(Context context, String query, String tableName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ArrayList<VideoFileInfo> items = new ArrayList<VideoFileInfo>();

        Cursor cursor = null;
        try {
            if (query != null) {
                cursor = readableDatabase.rawQuery(query, null);
                // Cumulative video total, seeded as in loadPhotos.
                long totalSize = videoTotalSize;
                int duplicateCount = tableName.equals("allFilesInfoTable") ? videoDuplicateCount : videoNotificationCount;

                // Fewer than two rows leaves the list empty and videoGroupCount unchanged.
                if (cursor != null && cursor.getCount() > 1) {
                    this.videoGroupCount++;

                    if (cursor.moveToFirst()) {
                        int index = 0;
                        do {
                            AppLogger.log(" Video Path: " + cursor.getString(0));

                            // The first row is the kept original and is not added to the size or
                            // count.
                            if (index != 0) {
                                totalSize = addVideoSize(AppConstants.getFileSize(cursor.getString(0)));

                                // The main table advances videoDuplicateCount through
                                // nextVideoCount; any other table raises the static notification
                                // counter.
                                duplicateCount = tableName.equals("allFilesInfoTable") ? nextVideoCount() : ++videoNotificationCount;
                            }

                            // Makes the item index 1-based within the group.
                            index++;

                            VideoFileInfo videoFileInfo = new VideoFileInfo();
                            videoFileInfo.setPath(cursor.getString(0));
                            videoFileInfo.setChecked(true);
                            videoFileInfo.setIndex(index);
                            // Every item of this group shares the id just taken from
                            // videoGroupCount.
                            videoFileInfo.setGroupId(this.videoGroupCount);
                            videoFileInfo.setSize(AppConstants.getFileSize(cursor.getString(0)));
                            videoFileInfo.setLabel(AppConstants.getMediaResolution(context, cursor.getString(0)));
                            videoFileInfo.setDate(AppConstants.getLastModified(cursor.getString(0)));

                            items.add(videoFileInfo);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    if (tableName.equals("allFilesInfoTable")) {
                        // Formats the running total across every video group scanned so far.
                        DuplicateStats.setVideoSize(AppConstants.formatSize(totalSize));
                        DuplicateStats.setVideoCount(duplicateCount);
                        AppLogger.log("Video's: Tag: " + this.videoGroupCount + "Total size: " + DuplicateStats.getVideoSize() + "Total Duplicates: " + DuplicateStats.getVideoCount());
                    } else {
                        // Notification loads publish only the count, never a size.
                        DuplicateStats.setVideoNotificationCount(duplicateCount);
                    }
                }
            }
        } catch (Throwable e) {
            if (readableDatabase != null) readableDatabase.close();
        } finally {
            if (readableDatabase != null) readableDatabase.close();
            if (cursor != null) cursor.close();
        }

        return items;
    }

    /**
     * Same rules as loadPhotos for the counters and totals of other files.
     */
    public final List<FileItem> loadOthers(String query, String tableName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ArrayList<FileItem> items = new ArrayList<FileItem>();

        Cursor cursor = null;
        try {
            if (query != null) {
                cursor = readableDatabase.rawQuery(query, null);
                // Seeded from the static total so the published size covers all groups, as in
                // loadPhotos.
                long totalSize = otherTotalSize;
                int duplicateCount = (tableName.equals("allFilesInfoTable")) ? otherDuplicateCount : otherNotificationCount;

                // A single match is not a group, so nothing is counted.
                if (cursor != null && cursor.getCount() > 1) {
                    this.otherGroupCount++;

                    if (cursor.moveToFirst()) {
                        int index = 0;
                        do {
                            AppLogger.log(" Other's Path: " + cursor.getString(0));

                            // Only copies after the first row add size and count.
                            if (index != 0) {
                                totalSize = addOtherSize(AppConstants.getFileSize(cursor.getString(0)));
                                duplicateCount = (tableName.equals("allFilesInfoTable")) ? nextOtherCount() : ++otherNotificationCount;
                            }

                            index++;

                            FileItem fileItem = new FileItem();
                            fileItem.setPath(cursor.getString(0));
                            fileItem.setChecked(true);
                            fileItem.setIndex(index);
                            fileItem.setGroupId(this.otherGroupCount);
                            fileItem.setSize(AppConstants.getFileSize(cursor.getString(0)));
                            // These items get path, size and date but no label, unlike photos,
                            // videos and audio.
                            fileItem.setDate(AppConstants.getLastModified(cursor.getString(0)));

                            items.add(fileItem);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    if (tableName.equals("allFilesInfoTable")) {
                        // Publishes the cumulative size over all other-file groups so far.
                        DuplicateStats.setOtherSize(AppConstants.formatSize(totalSize));
                        DuplicateStats.setOtherCount(duplicateCount);
                        AppLogger.log("Other's: Tag: " + this.otherGroupCount + "Total size: " + DuplicateStats.getOtherSize() + "Total Duplicates: " + DuplicateStats.getOtherCount());
                    } else {
                        DuplicateStats.setOtherNotificationCount(duplicateCount);
                    }
                }
            }
        } catch (Throwable e) {
            if (readableDatabase != null) readableDatabase.close();
        } finally {
            if (readableDatabase != null) readableDatabase.close();
            if (cursor != null) cursor.close();
        }

        return items;
    }

    /**
     * Documents follow the loadPhotos rules. Their items carry path, size and date but no label.
     */
    public final List<DocumentFileInfo> loadDocuments(String query, String tableName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ArrayList<DocumentFileInfo> items = new ArrayList<DocumentFileInfo>();

        Cursor cursor = null;
        try {
            if (query != null) {
                cursor = readableDatabase.rawQuery(query, null);
                // Cumulative document total, so the figure covers every document group in the
                // scan.
                long totalSize = documentTotalSize;
                int duplicateCount = tableName.equals("allFilesInfoTable") ? documentDuplicateCount : documentNotificationCount;

                // Fewer than two rows yields an empty list and no new group id.
                if (cursor != null && cursor.getCount() > 1) {
                    this.documentGroupCount++;

                    if (cursor.moveToFirst()) {
                        int index = 0;
                        do {
                            AppLogger.log(" Document's Path: " + cursor.getString(0));

                            if (index != 0) {
                                // The first row is the original; each later copy adds its bytes to
                                // the static total.
                                totalSize = addDocumentSize(AppConstants.getFileSize(cursor.getString(0)));

                                duplicateCount = tableName.equals("allFilesInfoTable") ? nextDocumentCount() : ++documentNotificationCount;
                            }

                            index++;

                            DocumentFileInfo documentFileInfo = new DocumentFileInfo();
                            documentFileInfo.setPath(cursor.getString(0));
                            documentFileInfo.setChecked(true);
                            documentFileInfo.setIndex(index);
                            // All items of this group share the documentGroupCount value just
                            // taken.
                            documentFileInfo.setGroupId(this.documentGroupCount);
                            documentFileInfo.setSize(AppConstants.getFileSize(cursor.getString(0)));
                            documentFileInfo.setDate(AppConstants.getLastModified(cursor.getString(0)));

                            items.add(documentFileInfo);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    if (tableName.equals("allFilesInfoTable")) {
                        // Publishes size and count only for main-table loads.
                        DuplicateStats.setDocumentSize(AppConstants.formatSize(totalSize));
                        DuplicateStats.setDocumentCount(duplicateCount);
                        AppLogger.log("Documents's: Tag: " + this.documentGroupCount + "Total size: " + DuplicateStats.getDocumentSize() + "Total Duplicates: " + DuplicateStats.getDocumentCount());
                    } else {
                        DuplicateStats.setDocumentNotificationCount(duplicateCount);
                    }
                }
            }
        } catch (Throwable e) {
            if (readableDatabase != null) readableDatabase.close();
        } finally {
            if (readableDatabase != null) readableDatabase.close();
            if (cursor != null) cursor.close();
        }

        return items;
    }

    /**
     * Audio follows the loadVideos rules, with context used by getMediaResolution to fill each
     * item's label.
     */
    public final List<AudioFileInfo> loadAudios(Context context, String query, String tableName) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ArrayList<AudioFileInfo> items = new ArrayList<AudioFileInfo>();

        Cursor cursor = null;
        try {
            if (query != null) {
                cursor = readableDatabase.rawQuery(query, null);
                // Seeded from the static running audio total.
                long totalSize = audioTotalSize;
                int duplicateCount = tableName.equals("allFilesInfoTable") ? audioDuplicateCount : audioNotificationCount;

                if (cursor != null && cursor.getCount() > 1) {
                    this.audioGroupCount++;

                    if (cursor.moveToFirst()) {
                        int index = 0;
                        do {
                            AppLogger.log(" Audio's Path: " + cursor.getString(0));

                            if (index != 0) {
                                // Every row after the first adds its size and one duplicate.
                                totalSize = addAudioSize(AppConstants.getFileSize(cursor.getString(0)));

                                duplicateCount = tableName.equals("allFilesInfoTable") ? nextAudioCount() : ++audioNotificationCount;
                            }

                            index++;

                            AudioFileInfo audioFileInfo = new AudioFileInfo();
                            audioFileInfo.setPath(cursor.getString(0));
                            audioFileInfo.setChecked(true);
                            audioFileInfo.setIndex(index);
                            // Shares the group id just taken from audioGroupCount.
                            audioFileInfo.setGroupId(this.audioGroupCount);
                            audioFileInfo.setSize(AppConstants.getFileSize(cursor.getString(0)));
                            audioFileInfo.setLabel(AppConstants.getMediaResolution(context, cursor.getString(0)));
                            audioFileInfo.setDate(AppConstants.getLastModified(cursor.getString(0)));

                            items.add(audioFileInfo);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();

                    if (tableName.equals("allFilesInfoTable")) {
                        // Publishes the formatted cumulative audio size for the main table only.
                        DuplicateStats.setAudioSize(AppConstants.formatSize(totalSize));
                        DuplicateStats.setAudioCount(duplicateCount);
                        AppLogger.log("Audio's: Tag: " + this.audioGroupCount + "Total size: " + DuplicateStats.getAudioSize() + "Total Duplicates: " + DuplicateStats.getAudioCount());
                    } else {
                        DuplicateStats.setAudioNotificationCount(duplicateCount);
                    }
                }
            }
        } catch (Throwable e) {
            if (readableDatabase != null) readableDatabase.close();
        } finally {
            if (readableDatabase != null) readableDatabase.close();
            if (cursor != null) cursor.close();
        }

        return items;
    }

    /**
     * Maps the category name to a load against the main table. When the load returns two or more
     * items, it records the extension and appends one group to the shared list in AppConstants.
     * query is the select the load runs. An unknown category does nothing.
     */
    public void addToCategory(Context context, String query, String category, String ext, String hash) {
        // Audios maps to 3 and documents to 2, so this switch and the one below must stay in step.
        int groupTypeCode = -1;
        // A switch on a String throws NullPointerException when category is null.
        switch (category) {
            case "photos":
                groupTypeCode = 0;
                break;
            case "videos":
                groupTypeCode = 1;
                break;
            case "audios":
                groupTypeCode = 3;
                break;
            case "documents":
                groupTypeCode = 2;
                break;
            case "others":
                groupTypeCode = 4;
                break;
        }

        switch (groupTypeCode) {
            case 0: {
                List<PhotoFileInfo> photos = loadPhotos(query, "allFilesInfoTable");
                // Guards against a load that returned fewer than two items, so an empty or
                // single-file group is never added.
                if (photos.size() <= 1) return;
                addToGroup(hash, ext);
                PhotoGroup photoGroup = new PhotoGroup();
                photoGroup.setEnabled(true);
                // Lowercased so that an extension such as .NRW from addByExtension is stored the
                // same way addToGroup stores it.
                photoGroup.setExtension(ext.toLowerCase());
                // Takes the counter value the load just set, which equals the group id on each of
                // its items.
                photoGroup.setCount(this.photoGroupCount);
                photoGroup.setItems(photos);
                AppConstants.photoGroups.add(photoGroup);
                return;
            }
            case 1: {
                // The context goes on to loadVideos for the resolution lookup.
                List<VideoFileInfo> videos = loadVideos(context, query, "allFilesInfoTable");
                if (videos.size() <= 1) return;
                addToGroup(hash, ext);
                VideoGroup videoGroup = new VideoGroup();
                videoGroup.setEnabled(true);
                videoGroup.setExtension(ext.toLowerCase());
                // Matches the group id stamped on each video item.
                videoGroup.setCount(this.videoGroupCount);
                videoGroup.setItems(videos);
                AppConstants.videoGroups.add(videoGroup);
                return;
            }
            case 2: {
                // Same rules as the photo case, for documents.
                List<DocumentFileInfo> documents = loadDocuments(query, "allFilesInfoTable");
                if (documents.size() <= 1) return;
                addToGroup(hash, ext);
                DocumentGroup documentGroup = new DocumentGroup();
                documentGroup.setEnabled(true);
                documentGroup.setExtension(ext.toLowerCase());
                documentGroup.setCount(this.documentGroupCount);
                documentGroup.setItems(documents);
                AppConstants.documentGroups.add(documentGroup);
                return;
            }
            case 3: {
                // Audio needs context for getMediaResolution.
                List<AudioFileInfo> audios = loadAudios(context, query, "allFilesInfoTable");
                if (audios.size() <= 1) return;
                addToGroup(hash, ext);
                AudioGroup audioGroup = new AudioGroup();
                audioGroup.setEnabled(true);
                audioGroup.setExtension(ext.toLowerCase());
                audioGroup.setCount(this.audioGroupCount);
                audioGroup.setItems(audios);
                AppConstants.audioGroups.add(audioGroup);
                return;
            }
            case 4: {
                // Other files get the same grouping with FileGroup.
                List<FileItem> others = loadOthers(query, "allFilesInfoTable");
                if (others.size() <= 1) return;
                addToGroup(hash, ext);
                FileGroup fileGroup = new FileGroup();
                fileGroup.setEnabled(true);
                fileGroup.setExtension(ext.toLowerCase());
                fileGroup.setCount(this.otherGroupCount);
                fileGroup.setItems(others);
                AppConstants.otherGroups.add(fileGroup);
                return;
            }
            default:
        }
    }

    /**
     * Empties the group lists and filter keys in AppConstants and restarts the group counters, so
     * that each group's id stays its position + 1 in its list, as delete and exceptions use it.
     * The totals and counts start again from zero too, and no tab keeps an earlier scan's filter.
     */
    public void clearGroups() {
        // Group counters are per instance, so only this helper's counters restart; another
        // instance keeps its own.
        photoGroupCount = videoGroupCount = audioGroupCount = documentGroupCount = otherGroupCount = 0;
        // Static fields, so this resets them for every instance. The NotificationCount fields are
        // left as they are.
        photoDuplicateCount = videoDuplicateCount = audioDuplicateCount = documentDuplicateCount = otherDuplicateCount = 0;
        photoTotalSize = videoTotalSize = audioTotalSize = documentTotalSize = otherTotalSize = 0;
        // The DuplicateStats counts are zeroed, while its size strings keep the values last set by
        // a load.
        DuplicateStats.setPhotoCount(0);
        DuplicateStats.setVideoCount(0);
        DuplicateStats.setAudioCount(0);
        DuplicateStats.setDocumentCount(0);
        DuplicateStats.setOtherCount(0);
        AppConstants.photoGroups.clear();
        AppConstants.videoGroups.clear();
        AppConstants.audioGroups.clear();
        AppConstants.documentGroups.clear();
        AppConstants.otherGroups.clear();
        AppConstants.foundPhotoExtensions.clear();
        AppConstants.foundVideoExtensions.clear();
        AppConstants.foundAudioExtensions.clear();
        AppConstants.foundDocumentExtensions.clear();
        AppConstants.foundOtherExtensions.clear();
        // Each fragment's filter set is static on its class and is cleared here.
        DuplicateImagesFragment.checkedExtensions.clear();
        VideoListFragment.checkedExtensions.clear();
        AudiosFragment.checkedExtensions.clear();
        DocumentsFragment.checkedExtensions.clear();
        OthersFragment.checkedExtensions.clear();
        // Clears the per-category selection lists held in AppConstants.
        AppConstants.photoSelections.clear();
        AppConstants.videoSelections.clear();
        AppConstants.audioSelections.clear();
        AppConstants.documentSelections.clear();
        AppConstants.otherSelections.clear();
    }

    /**
     * Records ext in the found set of the first category whose AppConstants extension list
     * contains it, checked in photo, video, audio and document order. When no list contains it,
     * ext goes to the others set. Matching and storage both use the lowercase form, so .JPG and
     * .jpg become the same string.
     */
    public final void addToGroup(String hash, String ext) {
        if (AppConstants.photoExtensions().contains(ext.toLowerCase())) {
            AppConstants.foundPhotoExtensions.add(ext.toLowerCase());
        } else if (AppConstants.videoExtensions().contains(ext.toLowerCase())) {
            AppConstants.foundVideoExtensions.add(ext.toLowerCase());
        } else if (AppConstants.audioExtensions().contains(ext.toLowerCase())) {
            AppConstants.foundAudioExtensions.add(ext.toLowerCase());
        } else if (AppConstants.documentExtensions().contains(ext.toLowerCase())) {
            AppConstants.foundDocumentExtensions.add(ext.toLowerCase());
        } else {
            AppConstants.foundOtherExtensions.add(ext.toLowerCase());
        }
    }

    /**
     * Switches on the lowercased extension to pick a category and the extension to pass on. For
     * example, .MP4 lowercases to .mp4 and goes to videos. The only categories set here are
     * documents, videos, audios and photos, so the others branch of addToCategory is not reached
     * from this method.
     */
    public void addByExtension(Context context, String query, String hash, String extension) {
        String category = null;
        String matchedExt = null;
        // Because the switch value is lowercased, any case label is compared against lowercase
        // text.
        switch (extension.toLowerCase()) {
            case ".pdf":
                category = "documents";
                matchedExt = ".pdf";
                break;
            case ".txt":
                category = "documents";
                matchedExt = ".txt";
                break;
            case ".doc":
                category = "documents";
                matchedExt = ".doc";
                break;
            case ".docx":
                category = "documents";
                matchedExt = ".docx";
                break;
            case ".xlsx":
                category = "documents";
                matchedExt = ".xlsx";
                break;
            case ".xls":
                category = "documents";
                matchedExt = ".xls";
                break;
            case ".ppt":
                category = "documents";
                matchedExt = ".ppt";
                break;
            case ".pptx":
                category = "documents";
                matchedExt = ".pptx";
                break;
            case ".csv":
                category = "documents";
                matchedExt = ".csv";
                break;
            case ".xlt":
                category = "documents";
                matchedExt = ".xlt";
                break;
            case ".xltx":
                category = "documents";
                matchedExt = ".xltx";
                break;
            case ".rtf":
                category = "documents";
                matchedExt = ".rtf";
                break;
            case ".chm":
                category = "documents";
                matchedExt = ".chm";
                break;
            case ".mp4":
                category = "videos";
                matchedExt = ".mp4";
                break;
            case ".wmv":
                category = "videos";
                matchedExt = ".wmv";
                break;
            case ".xvid":
                category = "videos";
                matchedExt = ".xvid";
                break;
            case ".divx":
                category = "videos";
                matchedExt = ".divx";
                break;
            case ".asf":
                category = "videos";
                matchedExt = ".asf";
                break;
            case ".3gp":
                category = "videos";
                matchedExt = ".3gp";
                break;
            case ".m4v":
                category = "videos";
                matchedExt = ".m4v";
                break;
            case ".mov":
                category = "videos";
                matchedExt = ".mov";
                break;
            case ".avi":
                category = "videos";
                matchedExt = ".avi";
                break;
            case ".aac":
                category = "audios";
                matchedExt = ".aac";
                break;
            case ".mp3":
                category = "audios";
                matchedExt = ".mp3";
                break;
            case ".wma":
                category = "audios";
                matchedExt = ".wma";
                break;
            case ".m4a":
                category = "audios";
                matchedExt = ".m4a";
                break;
            case ".wav":
                category = "audios";
                matchedExt = ".wav";
                break;
            case ".jpg":
                matchedExt = ".jpg";
                category = "photos";
                break;
            case ".JPG":
                matchedExt = ".JPG";
                category = "photos";
                break;
            case ".jpeg":
                matchedExt = ".jpeg";
                category = "photos";
                break;
            case ".JPEG":
                matchedExt = ".JPEG";
                category = "photos";
                break;
            case ".png":
                matchedExt = ".png";
                category = "photos";
                break;
            case ".PNG":
                matchedExt = ".PNG";
                category = "photos";
                break;
            case ".bmp":
                matchedExt = ".bmp";
                category = "photos";
                break;
            case ".BMP":
                matchedExt = ".BMP";
                category = "photos";
                break;
            case ".tiff":
                matchedExt = ".tiff";
                category = "photos";
                break;
            case ".tif":
                matchedExt = ".tif";
                category = "photos";
                break;
            case ".psd":
                matchedExt = ".psd";
                category = "photos";
                break;
            case ".pic":
                matchedExt = ".pic";
                category = "photos";
                break;
            case ".gif":
                matchedExt = ".gif";
                category = "photos";
                break;
            case ".cpt":
                matchedExt = ".cpt";
                category = "photos";
                break;
            case ".dwg":
                matchedExt = ".dwg";
                category = "photos";
                break;
            case ".pcd":
                matchedExt = ".pcd";
                category = "photos";
                break;
            case ".wpg":
                matchedExt = ".wpg";
                category = "photos";
                break;
            case ".crw":
                matchedExt = ".crw";
                category = "photos";
                break;
            case ".cr2":
                matchedExt = ".cr2";
                category = "photos";
                break;
            case ".raw":
                matchedExt = ".raw";
                category = "photos";
                break;
            case ".srf":
                matchedExt = ".srf";
                category = "photos";
                break;
            case ".dng":
                matchedExt = ".dng";
                category = "photos";
                break;
            case ".kdc":
                matchedExt = ".kdc";
                category = "photos";
                break;
            case ".nrw":
                // Passes .NRW, which addToCategory and addToGroup lowercase back to .nrw.
                matchedExt = ".NRW";
                category = "photos";
                break;
            case ".orf":
                matchedExt = ".orf";
                category = "photos";
                break;
            case ".sr2":
                matchedExt = ".sr2";
                category = "photos";
                break;
            default:
                // An unlisted value that AppConstants.getExtension reports with a leading dot is
                // recorded as unsupported and nothing is loaded. Any other unlisted value is
                // simply dropped.
                if (AppConstants.getExtension(extension.toLowerCase()).startsWith(".")) {
                    // Recorded in three places: the unsupported set and two maps keyed by hash.
                    AppConstants.unsupportedExtensions.add(extension.toLowerCase());
                    AppConstants.unsupportedExtensionsByHash.put(hash, extension.toLowerCase());
                    AppConstants.extensionsByHash.put(hash, extension.toLowerCase());
                    return;
                }
                return;
        }
        // Reached only from a matched case, so category and matchedExt are both set here.
        addToCategory(context, query, category, matchedExt, hash);
    }

    /**
     * Deletes every row of the main table. With a null where clause, delete removes all rows and
     * returns how many it removed, which is logged.
     */
    public void clearAllFiles() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            int removed = writableDatabase.delete("allFilesInfoTable", null, null);
            AppLogger.log("Clear or not: " + removed);
        } finally {
            // Closed in finally so the connection is released even if delete throws.
            if (writableDatabase != null) writableDatabase.close();
        }
    }

    /**
     * Takes the file's row out of the main table, once the file is deleted or hidden, so that Saved
     * scan does not group it again.
     */
    public void removeFile(String path) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            // The path is bound as a parameter, so it is matched literally, and every row with
            // that path is removed.
            writableDatabase.delete("allFilesInfoTable", "path = ?", new String[]{path});
        } finally {
            if (writableDatabase != null) writableDatabase.close();
        }
    }

    /**
     * Does the same as clearAllFiles, for the notification table.
     */
    public void clearNotifications() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            int removed = writableDatabase.delete("allFilesInfoTableNotification", null, null);
            AppLogger.log("Clear or not: " + removed);
        } finally {
            if (writableDatabase != null) writableDatabase.close();
        }
    }

    /**
     * Adds one row of md5, path and lowercased extension to the main table. The table has no
     * uniqueness constraint, so repeated inserts store repeated rows.
     */
    public void insertFile(Md5Record md5Record) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("md5", md5Record.getMd5());
        contentValues.put("path", md5Record.getPath());

        // Lowercased on insert, so stored extensions are always lowercase text.
        contentValues.put("extension", md5Record.getExtension().toLowerCase());
        writableDatabase.insert("allFilesInfoTable", null, contentValues);
        // The connection is closed after each insert, and the next call reopens it.
        writableDatabase.close();
    }

    /**
     * Uses the same category mapping as addToCategory but loads from the notification table and
     * discards the returned list. Its effect is the notification count published to
     * DuplicateStats, along with the group counter and size total that each load also advances.
     */
    public void queueNotification(Context context, String query, String category, String ext, String hash) {
        int groupTypeCode = -1;
        switch (category) {
            case "photos":
                groupTypeCode = 0;
                break;
            case "videos":
                groupTypeCode = 1;
                break;
            case "audios":
                groupTypeCode = 3;
                break;
            case "documents":
                groupTypeCode = 2;
                break;
            case "others":
                groupTypeCode = 4;
                break;
        }

        switch (groupTypeCode) {
            case 0:
                loadPhotos(query, "allFilesInfoTableNotification");
                return;
            case 1:
                loadVideos(context, query, "allFilesInfoTableNotification");
                return;
            case 2:
                loadDocuments(query, "allFilesInfoTableNotification");
                return;
            case 3:
                loadAudios(context, query, "allFilesInfoTableNotification");
                return;
            case 4:
                loadOthers(query, "allFilesInfoTableNotification");
                return;
            default:
        }
    }

    /**
     * Writes the same row layout as insertFile, to the notification table.
     */
    public void insertNotification(Md5Record md5Record) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("md5", md5Record.getMd5());
        contentValues.put("path", md5Record.getPath());

        contentValues.put("extension", md5Record.getExtension().toLowerCase());
        writableDatabase.insert("allFilesInfoTableNotification", null, contentValues);
        writableDatabase.close();
    }

    /**
     * Adds size to the static running total and returns the new total, which the loads format and
     * publish.
     */
    public final long addPhotoSize(long size) {
        photoTotalSize += size;
        return photoTotalSize;
    }

    /**
     * Same as addPhotoSize, for the video total.
     */
    public final long addVideoSize(long size) {
        videoTotalSize += size;
        return videoTotalSize;
    }

    /**
     * Same as addPhotoSize, for the others total.
     */
    public final long addOtherSize(long size) {
        otherTotalSize += size;
        return otherTotalSize;
    }

    /**
     * Same as addPhotoSize, for the document total.
     */
    public final long addDocumentSize(long size) {
        documentTotalSize += size;
        return documentTotalSize;
    }

    /**
     * Same as addPhotoSize, for the audio total.
     */
    public final long addAudioSize(long size) {
        audioTotalSize += size;
        return audioTotalSize;
    }

    /**
     * Pre-increments the static counter and returns the new value, so the first copy found turns 0
     * into 1.
     */
    public final int nextPhotoCount() {
        photoDuplicateCount++;
        return photoDuplicateCount;
    }

    /**
     * Same as nextPhotoCount, for videos.
     */
    public final int nextVideoCount() {
        videoDuplicateCount++;
        return videoDuplicateCount;
    }

    /**
     * Same as nextPhotoCount, for other files.
     */
    public final int nextOtherCount() {
        otherDuplicateCount++;
        return otherDuplicateCount;
    }

    /**
     * Same as nextPhotoCount, for documents.
     */
    public final int nextDocumentCount() {
        documentDuplicateCount++;
        return documentDuplicateCount;
    }

    /**
     * Same as nextPhotoCount, for audio.
     */
    public final int nextAudioCount() {
        audioDuplicateCount++;
        return audioDuplicateCount;
    }

    /**
     * Opens the database file duplicateFilesDb at schema version 1 with the default cursor
     * factory.
     */
    public DuplicateDbHelper(Context context) {
        super(context, "duplicateFilesDb", null, 1);
    }

    /**
     * Runs when the database file is first created. Both tables have the same md5, path and
     * extension text columns and no keys or indexes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLogger.log("MD5 database Created");
        db.execSQL("CREATE TABLE allFilesInfoTable( md5 TEXT, path TEXT, extension TEXT)");
        db.execSQL("CREATE TABLE allFilesInfoTableNotification( md5 TEXT, path TEXT, extension TEXT)");
    }

    /**
     * Runs when the constructor's version is higher than the stored one. It drops both tables and
     * recreates them, so every stored hash and path is lost and must be inserted again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLogger.log("MD5 database updated");
        db.execSQL("DROP TABLE IF EXISTS allFilesInfoTable");
        db.execSQL("DROP TABLE IF EXISTS allFilesInfoTableNotification");
        onCreate(db);
    }
}
