/*
 * Sorts the files inside duplicate groups and shows the app's modal dialogs. The static sort
 * methods reorder each group's own file list by date or by name key, in place, and return the same
 * group list unchanged in its order. The instance methods build AlertDialogs on the stored
 * activity. Their buttons update shared static state in AppConstants, DuplicateStats, PrefsHelper
 * and MyApp, then notify a category listener, start a background task, or move to another
 * activity. A dialog that takes one argument per category acts only on the first non-null one, in
 * the order photo, video, audio, document, other; the lock dialog instead switches on an int
 * category.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.helper.MyApp;
import com.mivatec.duplicatefilesremover.ui.DisplayDuplicateMediaActivity;
import com.mivatec.duplicatefilesremover.ui.MainActivity;
import com.mivatec.duplicatefilesremover.ui.ScanningActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Holds the Context and Activity that every dialog method needs. The sort helpers are static and
 * can be called without an instance.
 */
public class DuplicateDialogs {
    /**
     * Used for PrefsHelper calls, Intent targets and transition animations; it may be the same
     * object as activity.
     */
    public Context context;
    /**
     * Hosts every dialog: it supplies the builder, strings and the layout inflater, and it is the
     * object that starts and finishes activities.
     */
    public Activity activity;
    /**
     * Neither argument is checked, so both must be non-null before any dialog method runs.
     */
    public DuplicateDialogs(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }


    /**
     * groups must be non-null; a null list throws at groups.size(). The group order itself is
     * kept. Only each group's file list is reordered.
     */
    public static List<AudioGroup> sortAudioGroupsNewestFirst(List<AudioGroup> groups) {
        for(int i = 0; i < groups.size(); i++){
            List<AudioFileInfo> files = groups.get(i).getFiles();
            // The operands are swapped (f2 before f1), so a later date sorts first. For dates 5,
            // 9, 7 the result is 9, 7, 5. Collections.sort is stable, so files with equal dates
            // keep their previous relative order.
            Collections.sort(files, new Comparator<AudioFileInfo>() {
                public int compare(AudioFileInfo f1, AudioFileInfo f2) {
                    Date date1 = new Date(f2.getDate());
                    Date date2 = new Date(f1.getDate());
                    return date1.compareTo(date2);
                }
            });
            // The list is sorted in place and then handed back through setFiles. The same list
            // object goes back to the group.
            groups.get(i).setFiles(files);
        }
        // Returns the argument itself, not a copy, so callers that ignore the return value still
        // see the sorted files.
        return groups;
    }
    /**
     * Null groups are tolerated here and returned as null. An empty list returns at once with
     * nothing sorted.
     */
    public static List<AudioGroup> sortAudioGroupsOldestFirst(List<AudioGroup> groups) {
        if(groups != null){
            for(int i = 0; i < groups.size(); i++){
                List<AudioFileInfo> files = groups.get(i).getFiles();
                Collections.sort(files, new Comparator<AudioFileInfo>() {
                    public int compare(AudioFileInfo f1, AudioFileInfo f2) {
                        // f1 comes before f2, which gives ascending dates: 9, 5, 7 becomes 5, 7,
                        // 9.
                        Date date1 = new Date(f1.getDate());
                        Date date2 = new Date(f2.getDate());
                        return date1.compareTo(date2);
                    }

                });
                groups.get(i).setFiles(files);
            }
        }
        return groups;
    }
    /**
     * Orders files by AppConstants.sortKey of their names, ascending. The Desc variants swap the
     * operands to reverse this.
     */
    public static List<AudioGroup> sortAudioGroupsByNameAsc(List<AudioGroup> groups) {
        // Null groups pass straight through to the return. The Desc variant below has no such
        // check.
        if(groups != null){
            for(int i = 0; i < groups.size(); i++){
                List<AudioFileInfo> files = groups.get(i).getFiles();
                Collections.sort(files, new Comparator<AudioFileInfo>() {
                    public int compare(AudioFileInfo f1, AudioFileInfo f2) {
                        // sortKey is computed afresh for both names on every comparison. The keys
                        // are compared with their own compareTo, and equal keys keep their prior
                        // order because the sort is stable.
                        return AppConstants.sortKey(f1.getName()).compareTo(AppConstants.sortKey(f2.getName()));
                    }
                });
                groups.get(i).setFiles(files);
            }
        }
        return groups;
    }
    /**
     * No null check: groups must be non-null, unlike the Asc variant.
     */
    public static List<AudioGroup> sortAudioGroupsByNameDesc(List<AudioGroup> groups) {
        for(int i = 0; i < groups.size(); i++){
            List<AudioFileInfo> files = groups.get(i).getFiles();
            Collections.sort(files, new Comparator<AudioFileInfo>() {
                public int compare(AudioFileInfo f1, AudioFileInfo f2) {
                    return AppConstants.sortKey(f2.getName()).compareTo(AppConstants.sortKey(f1.getName()));
                }
            });
            groups.get(i).setFiles(files);
        }
        return groups;
    }

    /**
     * Same newest-first sort for DocumentGroup files; groups must not be null.
     */
    public static List<DocumentGroup> sortDocumentGroupsNewestFirst(List<DocumentGroup> groups) {
        for(int i = 0; i < groups.size(); i++){
            List<DocumentFileInfo> files = groups.get(i).getFiles();
            Collections.sort(files, new Comparator<DocumentFileInfo>() {
                public int compare(DocumentFileInfo f1, DocumentFileInfo f2) {
                    // f2 is wrapped first, so later dates come first, matching the audio version.
                    Date date1 = new Date(f2.getDate());
                    Date date2 = new Date(f1.getDate());
                    return date1.compareTo(date2);
                }

            });
            groups.get(i).setFiles(files);
        }
        return groups;
    }
    /**
     * Null-tolerant like the audio oldest-first sort; null in gives null out.
     */
    public static List<DocumentGroup> sortDocumentGroupsOldestFirst(List<DocumentGroup> groups) {
        if(groups != null){
            for(int i = 0; i < groups.size(); i++){
                List<DocumentFileInfo> files = groups.get(i).getFiles();
                Collections.sort(files, new Comparator<DocumentFileInfo>() {
                    public int compare(DocumentFileInfo f1, DocumentFileInfo f2) {
                        Date date1 = new Date(f1.getDate());
                        Date date2 = new Date(f2.getDate());
                        return date1.compareTo(date2);
                    }

                });
                groups.get(i).setFiles(files);
            }
        }
        return groups;
    }
    /**
     * Ascending by sortKey of each DocumentFileInfo name. Null groups are returned unchanged.
     */
    public static List<DocumentGroup> sortDocumentGroupsByNameAsc(List<DocumentGroup> groups) {
        if(groups != null){
            for(int i = 0; i < groups.size(); i++){
                List<DocumentFileInfo> files = groups.get(i).getFiles();
                Collections.sort(files, new Comparator<DocumentFileInfo>() {
                    public int compare(DocumentFileInfo f1, DocumentFileInfo f2) {
                        return AppConstants.sortKey(f1.getName()).compareTo(AppConstants.sortKey(f2.getName()));
                    }
                });
                groups.get(i).setFiles(files);
            }
        }
        return groups;
    }
    /**
     * Descending by name key; groups must be non-null here.
     */
    public static List<DocumentGroup> sortDocumentGroupsByNameDesc(List<DocumentGroup> groups) {
        for(int i = 0; i < groups.size(); i++){
            List<DocumentFileInfo> files = groups.get(i).getFiles();
            Collections.sort(files, new Comparator<DocumentFileInfo>() {
                public int compare(DocumentFileInfo f1, DocumentFileInfo f2) {
                    return AppConstants.sortKey(f2.getName()).compareTo(AppConstants.sortKey(f1.getName()));
                }
            });
            groups.get(i).setFiles(files);
        }
        return groups;
    }
    /**
     * Same newest-first sort for FileGroup items; groups must not be null.
     */
    public static List<FileGroup> sortOtherGroupsNewestFirst(List<FileGroup> groups) {
        // FileItem groups use the same swapped date comparison as the other categories.
        for(int i = 0; i < groups.size(); i++){
            List<FileItem> files = groups.get(i).getFiles();
            Collections.sort(files, new Comparator<FileItem>() {
                public int compare(FileItem f1, FileItem f2) {
                    Date date1 = new Date(f2.getDate());
                    Date date2 = new Date(f1.getDate());
                    return date1.compareTo(date2);
                }

            });
            groups.get(i).setFiles(files);
        }
        return groups;
    }
    /**
     * Oldest first for FileItem lists; null groups are returned as is.
     */
    public static List<FileGroup> sortOtherGroupsOldestFirst(List<FileGroup> groups) {
        if(groups != null){
            for(int i = 0; i < groups.size(); i++){
                List<FileItem> files = groups.get(i).getFiles();
                Collections.sort(files, new Comparator<FileItem>() {
                    public int compare(FileItem f1, FileItem f2) {
                        Date date1 = new Date(f1.getDate());
                        Date date2 = new Date(f2.getDate());
                        return date1.compareTo(date2);
                    }
                });
                groups.get(i).setFiles(files);
            }
        }
        return groups;
    }
    /**
     * Ascending name-key order for FileItem lists; null groups skip the loop.
     */
    public static List<FileGroup> sortOtherGroupsByNameAsc(List<FileGroup> groups) {
        if(groups != null){
            for(int i = 0; i < groups.size(); i++){
                List<FileItem> files = groups.get(i).getFiles();
                Collections.sort(files, new Comparator<FileItem>() {
                    public int compare(FileItem f1, FileItem f2) {
                        return AppConstants.sortKey(f1.getName()).compareTo(AppConstants.sortKey(f2.getName()));
                    }
                });
                groups.get(i).setFiles(files);
            }
        }
        return groups;
    }
    /**
     * Descending name-key order; a null groups list throws at groups.size().
     */
    public static List<FileGroup> sortOtherGroupsByNameDesc(List<FileGroup> groups) {
        for(int i = 0; i < groups.size(); i++){
            List<FileItem> files = groups.get(i).getFiles();
            Collections.sort(files, new Comparator<FileItem>() {
                public int compare(FileItem f1, FileItem f2) {
                    return AppConstants.sortKey(f2.getName()).compareTo(AppConstants.sortKey(f1.getName()));
                }
            });
            groups.get(i).setFiles(files);
        }
        return groups;
    }

    /**
     * PhotoGroup files are PhotoFileInfo items and are sorted with the same date and name rules.
     */
    public static List<PhotoGroup> sortPhotoGroupsNewestFirst(List<PhotoGroup> groups) {
        // Newest first for photos; groups must be non-null.
        for(int i = 0; i < groups.size(); i++){
            List<PhotoFileInfo> files = groups.get(i).getFiles();
            Collections.sort(files, new Comparator<PhotoFileInfo>() {
                public int compare(PhotoFileInfo f1, PhotoFileInfo f2) {
                    Date date1 = new Date(f2.getDate());
                    Date date2 = new Date(f1.getDate());
                    return date1.compareTo(date2);
                }
            });
            groups.get(i).setFiles(files);
        }
        return groups;
    }
    /**
     * Ascending dates for photos; a null list is returned untouched.
     */
    public static List<PhotoGroup> sortPhotoGroupsOldestFirst(List<PhotoGroup> groups) {
        if(groups != null){
            for(int i = 0; i < groups.size(); i++){
                List<PhotoFileInfo> files = groups.get(i).getFiles();
                Collections.sort(files, new Comparator<PhotoFileInfo>() {
                    public int compare(PhotoFileInfo f1, PhotoFileInfo f2) {
                        Date date1 = new Date(f1.getDate());
                        Date date2 = new Date(f2.getDate());
                        return date1.compareTo(date2);
                    }
                });
                groups.get(i).setFiles(files);
            }
        }
        return groups;
    }
    /**
     * Ascending name key for photos, null-tolerant.
     */
    public static List<PhotoGroup> sortPhotoGroupsByNameAsc(List<PhotoGroup> groups) {
        if(groups != null ){
            for(int i = 0; i < groups.size(); i++){
                List<PhotoFileInfo> files = groups.get(i).getFiles();
                Collections.sort(files, new Comparator<PhotoFileInfo>() {
                    public int compare(PhotoFileInfo f1, PhotoFileInfo f2) {
                        return AppConstants.sortKey(f1.getName()).compareTo(AppConstants.sortKey(f2.getName()));
                    }
                });
                groups.get(i).setFiles(files);
            }
        }
        return groups;
    }
    /**
     * Descending name key for photos; no null check.
     */
    public static List<PhotoGroup> sortPhotoGroupsByNameDesc(List<PhotoGroup> groups) {
        for(int i = 0; i < groups.size(); i++){
            List<PhotoFileInfo> files = groups.get(i).getFiles();
            Collections.sort(files, new Comparator<PhotoFileInfo>() {
                public int compare(PhotoFileInfo f1, PhotoFileInfo f2) {
                    return AppConstants.sortKey(f2.getName()).compareTo(AppConstants.sortKey(f1.getName()));
                }
            });
            groups.get(i).setFiles(files);
        }
        return groups;
    }
    /**
     * Same newest-first sort for VideoGroup files; groups must not be null.
     */
    public static List<VideoGroup> sortVideoGroupsNewestFirst(List<VideoGroup> groups) {
        // Newest first for videos: f2's date is wrapped first, so it is compared against f1's.
        for(int i = 0; i < groups.size(); i++){
            List<VideoFileInfo> files =  groups.get(i).getFiles();
            Collections.sort(files, new Comparator<VideoFileInfo>() {
                public int compare(VideoFileInfo f1, VideoFileInfo f2) {
                    Date date1 = new Date(f2.getDate());
                    Date date2 = new Date(f1.getDate());
                    return date1.compareTo(date2);
                }

            });
            groups.get(i).setFiles(files);
        }
        return groups;
    }
    /**
     * Ascending dates for videos; null passes through.
     */
    public static List<VideoGroup> sortVideoGroupsOldestFirst(List<VideoGroup> groups) {
        if(groups != null){
            for(int i = 0; i < groups.size(); i++){
                List<VideoFileInfo> files =  groups.get(i).getFiles();
                Collections.sort(files, new Comparator<VideoFileInfo>() {
                    public int compare(VideoFileInfo f1, VideoFileInfo f2) {
                        Date date1 = new Date(f1.getDate());
                        Date date2 = new Date(f2.getDate());
                        return date1.compareTo(date2);
                    }
                });
                groups.get(i).setFiles(files);
            }
        }
        return groups;
    }
    /**
     * Ascending name key for videos, null-tolerant.
     */
    public static List<VideoGroup> sortVideoGroupsByNameAsc(List<VideoGroup> groups) {
        if(groups != null){
            for(int i = 0; i < groups.size(); i++){
                List<VideoFileInfo> files = groups.get(i).getFiles();
                Collections.sort(files, new Comparator<VideoFileInfo>() {
                    public int compare(VideoFileInfo f1, VideoFileInfo f2) {
                        return AppConstants.sortKey(f1.getName()).compareTo(AppConstants.sortKey(f2.getName()));
                    }
                });
                groups.get(i).setFiles(files);
            }
        }
        return groups;
    }
    /**
     * Descending name key for videos; groups must be non-null.
     */
    public static List<VideoGroup> sortVideoGroupsByNameDesc(List<VideoGroup> groups) {
        for(int i = 0; i < groups.size(); i++){
            List<VideoFileInfo> files =  groups.get(i).getFiles();
            Collections.sort(files, new Comparator<VideoFileInfo>() {
                public int compare(VideoFileInfo f1, VideoFileInfo f2) {
                    return AppConstants.sortKey(f2.getName()).compareTo(AppConstants.sortKey(f1.getName()));
                }
            });
            groups.get(i).setFiles(files);
        }
        return groups;
    }



    /**
     * Asks whether to leave for the main screen. Yes restarts MainActivity as the root of a fresh
     * task, and No only closes the dialog.
     */
    public void showBackPressedDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        alertDialogBuilder.setMessage(activity.getString(R.string.BACK_PRESSED_MESSAGE));
        // Non-cancelable: the back key and outside touches do not close it, so the user must pick
        // Yes or No.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent mainIntent = new Intent(activity, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task before MainActivity starts,
                // so Back cannot return to the screens behind it.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The custom animation bundle slides the new screen in from the left as the old
                // one slides out to the right.
                activity.startActivity(mainIntent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle() );
                // Ends the calling activity explicitly as well, after startActivity has been
                // issued.
                activity.finish();
            }
        });
        // No leaves all state as it was.
        alertDialogBuilder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The title is set on the created dialog rather than on the builder; the message was set
        // on the builder.
        alertDialog.setTitle(activity.getString(R.string.BACK_PRESSED_ALERT));
        alertDialog.show();
    }
    /**
     * Confirms stopping a scan in progress. scanTask may be null, in which case Yes still records
     * the stop and returns to the main screen.
     */
    public void showStopScanningDialog(final StorageScanTask scanTask) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        alertDialogBuilder.setMessage(activity.getString(R.string.STOP_SCANNING_MESSAGE));
        // Cancelable, so back or an outside touch dismisses it like No and the scan keeps running.
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The stop is recorded both in preferences and in MyApp.scanStopped before
                // leaving. The task is cancelled too, so that it never reports a result.
                PrefsHelper.setScanCancelled(context, true);
                // The task-specific steps run only with a live task reference. Without one, only
                // the shared flags below and the navigation happen.
                if (scanTask != null) {
                    AppLogger.log("Scanning is stopped!!!!!!!!");
                    // cancel is called with false, so the running work is not interrupted from
                    // here.
                    scanTask.cancel(false);
                    PrefsHelper.setScanCancelled(context, true);
                    // The flag is cleared by the next scan; the task's own context stays stopped.
                    PrefsHelper.stopScan(scanTask.context);
                }
                // Global flag in MyApp; set whether or not a task was passed.
                MyApp.scanStopped =  true;
                Intent mainIntent = new Intent(activity, MainActivity.class);
                // Unlike the back-pressed dialog there is no CLEAR_TASK flag, so only activities
                // above an existing MainActivity in the task are cleared.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(mainIntent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle() );
                activity.finish();
            }
        });
        alertDialogBuilder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(activity.getString(R.string.STOP_SCANNING_ALERT));
        alertDialog.show();
    }
    /**
     * Shows a one-button message and, on OK, drops the current document selection from the shared
     * counts before refreshing the listener's list. A null listener makes OK only dismiss, and the
     * selection is kept.
     */
    public void showLockSuccessDialog(String msg, final DocumentListListener documentsListener) {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null root, so the layout's root params are not applied; the AlertDialog
        // hosts the view through setView.
        View dialogView = inflater.inflate(R.layout.lock_success_pop_up, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        final TextView infoText = dialogView.findViewById(R.id.afterLockPopupText);
        infoText.setTextColor(Color.BLACK);
        infoText.setText(msg);
        // The dialog must exist before the OK listener is attached, because that listener captures
        // alertDialog to dismiss it.
        final AlertDialog alertDialog = alertDialogBuilder.create();
        final Button okBtn = dialogView.findViewById(R.id.afterLockPopupBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the refresh below runs with the dialog already closing.
                alertDialog.dismiss();
                if(documentsListener != null){
                    // The selection size must be read before clear(). Reading it afterwards would
                    // always give 0 and leave the count unchanged.
                    int selectedDocumentCount = AppConstants.selectedDocuments.size();
                    AppConstants.selectedDocuments.clear();
                    AppConstants.selectedDocumentSize = 0;
                    // With a DuplicateStats document count of 10 and 3 selected documents, the new
                    // count is 7. That 7 is both stored and passed to setGroupCount.
                    int newDocumentCount = DuplicateStats.getDocumentCount() - selectedDocumentCount;
                    // The size text is reset to an empty string, not recomputed.
                    DuplicateStats.setDocumentSize("");
                    DuplicateStats.setDocumentCount(newDocumentCount);
                    documentsListener.refreshList();
                    documentsListener.setGroupCount(newDocumentCount);
                    // Clears the listener's selection display: null objects and a size of 0.
                    documentsListener.updateSelection(null, null, 0, null );
                }
            }
        });

        alertDialog.show();
    }
    /**
     * Photo, video and audio form of the message dialog. Only the first non-null listener has its
     * selection cleared and its count reduced, and the others are ignored.
     */
    public void showLockSuccessDialogWithCallbacks(String msg, final PhotoListListener photoListener, final VideoListListener videoListener, final AudioListListener audioListener){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.lock_success_pop_up, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        final TextView infoText = dialogView.findViewById(R.id.afterLockPopupText);
        infoText.setTextColor(Color.BLACK);
        infoText.setText(msg);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        final Button okBtn = dialogView.findViewById(R.id.afterLockPopupBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if(photoListener != null){
                    // Same read-then-clear order as the document version. For example, 12 photos
                    // counted with 4 selected gives 8.
                    int selectedPhotoCount = AppConstants.selectedPhotos.size();
                    AppConstants.selectedPhotos.clear();
                    AppConstants.selectedPhotoSize = 0;
                    int newPhotoCount = DuplicateStats.getPhotoCount() - selectedPhotoCount;
                    DuplicateStats.setPhotoSize("");
                    DuplicateStats.setPhotoCount(newPhotoCount);
                    photoListener.refreshList();
                    photoListener.setGroupCount(newPhotoCount);
                    photoListener.updateSelection(null, null, 0, null );

                }else if(videoListener != null){
                    // Reached only when photoListener is null.
                    int selectedVideoCount = AppConstants.selectedVideos.size();
                    AppConstants.selectedVideos.clear();
                    AppConstants.selectedVideoSize = 0;
                    int newVideoCount = DuplicateStats.getVideoCount() - selectedVideoCount;
                    DuplicateStats.setVideoSize("");
                    DuplicateStats.setVideoCount(newVideoCount);
                    videoListener.refreshList();
                    videoListener.setGroupCount(newVideoCount);

                    videoListener.updateSelection(null, null, 0, null );

                }else if(audioListener != null){
                    // Reached only when both photo and video listeners are null.
                    int selectedAudioCount = AppConstants.selectedAudios.size();
                    AppConstants.selectedAudios.clear();
                    AppConstants.selectedAudioSize = 0;
                    int newAudioCount = DuplicateStats.getAudioCount() - selectedAudioCount;
                    DuplicateStats.setAudioSize("");
                    DuplicateStats.setAudioCount(newAudioCount);
                    audioListener.refreshList();
                    audioListener.setGroupCount(newAudioCount);

                    audioListener.updateSelection(null, null, 0, null );
                }
            }
        });

        alertDialog.show();
    }
    /**
     * Delete confirmation. Both buttons first dismiss and show an ad of adType. Yes then hands the
     * shared AppConstants to-delete list and group list of one category to a new PreviewDeleter.
     */
    public void showDeleteConfirmDialog(String msg,final PhotoListListener photoListener,final VideoListListener videoListener, final AudioListListener audioListener,  final DocumentListListener documentsListener, final OtherListListener otherListener,final int adType) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false );
        alertDialogBuilder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The ad call comes before any deletion work, on Yes as on No.
                AdHelper.showAd(activity, adType);

                // Only the first non-null listener, in the order photo, video, audio, documents,
                // other, decides which marked list and group list go to PreviewDeleter. Any later
                // listeners are ignored.
                if(photoListener != null){
                    // Each branch builds its own PreviewDeleter and passes the static lists, not
                    // anything from this method's arguments; msg only fills the dialog text.
                    PreviewDeleter previewDeleter = new PreviewDeleter(context, activity);
                    previewDeleter.updatePhotos(AppConstants.photosToDelete, AppConstants.photoGroups);

                }else if(videoListener != null){
                    PreviewDeleter previewDeleter = new PreviewDeleter(context, activity);
                    previewDeleter.updateVideos( AppConstants.videosToDelete, AppConstants.videoGroups);

                }else if(audioListener != null){
                    PreviewDeleter previewDeleter = new PreviewDeleter(context, activity);
                    previewDeleter.updateAudios(AppConstants.audiosToDelete, AppConstants.audioGroups);

                }else if(documentsListener != null){
                    PreviewDeleter previewDeleter = new PreviewDeleter(context, activity);
                    previewDeleter.updateDocuments(AppConstants.documentsToDelete, AppConstants.documentGroups);

                }else if(otherListener != null){
                    PreviewDeleter previewDeleter = new PreviewDeleter(context, activity);
                    previewDeleter.updateOthers(AppConstants.othersToDelete, AppConstants.otherGroups);

                }
            }
        });
        // No shows the same ad type and changes nothing else.
        alertDialogBuilder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AdHelper.showAd(activity, adType);
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(activity.getString(R.string.DELETE_ALERT_TITLE));
        alertDialog.show();
    }
    /**
     * Other-files form of the message dialog. OK clears AppConstants.selectedOthers and subtracts
     * its size from the DuplicateStats other count, and only when otherListener is non-null.
     */
    public void showOthersLockSuccessDialog(String msg, final OtherListListener otherListener){
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.lock_success_pop_up, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        final TextView infoText = dialogView.findViewById(R.id.afterLockPopupText);
        infoText.setTextColor(Color.BLACK);
        infoText.setText(msg);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        final Button okBtn = dialogView.findViewById(R.id.afterLockPopupBtn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if(otherListener != null){
                    int selectedOtherCount = AppConstants.selectedOthers.size();
                    AppConstants.selectedOthers.clear();
                    AppConstants.selectedOtherSize = 0;
                    // For example, an other count of 6 with 2 selected gives 4, which is stored
                    // and sent to setGroupCount.
                    int newOtherCount = DuplicateStats.getOtherCount() - selectedOtherCount;
                    DuplicateStats.setOtherSize("");
                    DuplicateStats.setOtherCount(newOtherCount);
                    otherListener.refreshList();
                    otherListener.setGroupCount(newOtherCount);
                    otherListener.updateSelection(null, null, 0, null );
                }

            }
        });

        alertDialog.show();
    }
    /**
     * Reports marked files. OK empties the first non-null category's to-delete list and restarts
     * DisplayDuplicateMediaActivity for that category. With no listener, OK only dismisses and
     * shows ad type 7.
     */
    public void showMarkedMediaDialog(String cleanedText, String regainedText, final PhotoListListener photoListener, final VideoListListener videoListener, final AudioListListener audioListener,  final DocumentListListener documentsListener, final OtherListListener otherListener) {
        // Built without the MyDialogTheme style that the other dialogs pass.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.memory_single_regained_popup, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);

        final TextView cleanedView  = dialogView.findViewById(R.id.duplicatesfoundafter);
        cleanedView.setTextColor(Color.BLACK);
        cleanedView.setText(cleanedText);
        final TextView regainedView  = dialogView.findViewById(R.id.sizeofdupes);
        regainedView.setTextColor(Color.BLACK);
        regainedView.setText(regainedText);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        final Button okBtn = dialogView.findViewById(R.id.dialogButtonAccept);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(photoListener != null){
                    AppLogger.log("Image marked listener!!!");
                    // Only the photo branch resets the marked flag in PrefsHelper; the other
                    // categories clear just their to-delete list.
                    PrefsHelper.setPhotosMarked(context, false );
                    AppConstants.photosToDelete.clear();
                    Intent resultsIntent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    // NEW_TASK with CLEAR_TASK replaces the whole task with the results screen.
                    // Unlike the other navigations, this method calls no finish(); the back stack
                    // is left to the Intent flags.
                    resultsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The "tS" extra carries the category word: images, videos, audios, documents
                    // or others.
                    resultsIntent.putExtra("tS", "images");
                    activity.startActivity(resultsIntent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle() );

                }else if(videoListener != null){
                    AppLogger.log("videos marked listener!!!");

                    AppConstants.videosToDelete.clear();

                    Intent resultsIntent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    resultsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    resultsIntent.putExtra("tS", "videos");
                    activity.startActivity(resultsIntent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle() );
                }
                else if(audioListener != null){
                    AppLogger.log("audios marked listener!!!");
                    AppConstants.audiosToDelete.clear();

                    Intent resultsIntent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    resultsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    resultsIntent.putExtra("tS", "audios");
                    activity.startActivity(resultsIntent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle() );
                }
                else if(documentsListener != null){
                    AppLogger.log("document marked listener!!!");
                    AppConstants.documentsToDelete.clear();

                    Intent resultsIntent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    resultsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    resultsIntent.putExtra("tS", "documents");
                    activity.startActivity(resultsIntent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle() );
                }
                else if(otherListener != null){
                    AppLogger.log("other marked listener!!!");
                    AppConstants.othersToDelete.clear();

                    Intent resultsIntent = new Intent(context, DisplayDuplicateMediaActivity.class);
                    resultsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    resultsIntent.putExtra("tS", "others");
                    activity.startActivity(resultsIntent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle() );
                }
                // Runs for every branch, including none matching, after any startActivity call.
                alertDialog.dismiss();
                AdHelper.showAd(activity, 7);
            }
        });
        alertDialog.show();
    }
    /**
     * Shows the cleaned count and freed space. OK subtracts deletedCount from the chosen
     * category's stats and refreshes its list, then updates the shared prompt counters. Rescan
     * zeroes the category and opens ScanningActivity. A dialog with no listener still runs the
     * prompt logic on OK.
     */
    public void showMemoryRegainedDialog(String cleanedText, String regainedText, final PhotoListListener photoListener, final VideoListListener videoListener, final AudioListListener audioListener,  final DocumentListListener documentsListener, final OtherListListener otherListener,final int deletedCount) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.memory_regained_popup, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        final TextView cleanedView  = dialogView.findViewById(R.id.cleaned_photo);
        cleanedView.setTextColor(Color.BLACK);
        cleanedView.setText(cleanedText);
        final TextView regainedView  = dialogView.findViewById(R.id.cleaned_memory);
        regainedView.setTextColor(Color.BLACK);
        regainedView.setText(regainedText);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        final Button okBtn = dialogView.findViewById(R.id.dialogButtonok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(photoListener != null){
                    // deletedCount is used as the number of groups removed. With 12 groups in
                    // DuplicateImagesFragment.photoGroups and 3 deleted, the listener is given 9,
                    // and the DuplicateStats photo count drops by 3 as well.
                    int remainingGroups = DuplicateImagesFragment.photoGroups.size() - deletedCount;
                    // The DuplicateStats count is reduced by the same deletedCount, independent of
                    // the fragment list size used just above.
                    DuplicateStats.setPhotoCount((DuplicateStats.getPhotoCount() - deletedCount));
                    DuplicateStats.setPhotoSize("");
                    // Listener calls run in this order, with refreshList last.
                    photoListener.setGroupCount(remainingGroups);
                    photoListener.setDeletedCount(deletedCount);
                    photoListener.updateSelection(null, null, 0, null );
                    photoListener.refreshList();
                }else if(videoListener != null){
                    // Same subtraction against VideoListFragment.videoGroups; for example, 5
                    // groups and 2 deleted gives 3.
                    int remainingGroups = VideoListFragment.videoGroups.size() - deletedCount;
                    DuplicateStats.setVideoCount((DuplicateStats.getVideoCount() - deletedCount));
                    DuplicateStats.setVideoSize("");
                    videoListener.setGroupCount(remainingGroups);
                    videoListener.setDeletedCount(deletedCount);
                    videoListener.updateSelection(null, null, 0, null );
                    videoListener.refreshList();
                }else if(audioListener != null){
                    // The audio branch clears the size text before updating the count; only the
                    // order of statements differs from photo and video.
                    int remainingGroups = AudiosFragment.audioGroups.size() - deletedCount;
                    DuplicateStats.setAudioSize("");
                    DuplicateStats.setAudioCount(DuplicateStats.getAudioCount() - deletedCount);
                    audioListener.setGroupCount(remainingGroups);
                    audioListener.setDeletedCount(deletedCount);
                    audioListener.updateSelection(null, null, 0, null );
                    audioListener.refreshList();

                }else if(documentsListener != null){
                    // Uses the static DocumentsFragment.documentGroups size as the base.
                    int remainingGroups = DocumentsFragment.documentGroups.size() - deletedCount;
                    DuplicateStats.setDocumentSize("");
                    DuplicateStats.setDocumentCount(DuplicateStats.getDocumentCount() - deletedCount);
                    documentsListener.setGroupCount(remainingGroups);
                    documentsListener.setDeletedCount(deletedCount);
                    documentsListener.updateSelection(null, null, 0, null );
                    documentsListener.refreshList();

                }else if(otherListener != null){
                    // Uses the static OthersFragment.otherGroups size as the base.
                    int remainingGroups = OthersFragment.otherGroups.size() - deletedCount;
                    DuplicateStats.setOtherSize("");
                    DuplicateStats.setOtherCount(DuplicateStats.getOtherCount() - deletedCount);
                    otherListener.setGroupCount(remainingGroups);
                    otherListener.setDeletedCount(deletedCount);
                    otherListener.updateSelection(null, null, 0, null );
                    otherListener.refreshList();
                }

                // Saves the count before incrementing it, so the check below sees the value from
                // before this press. The first press sees 0, and later presses see 1, 2, and so
                // on.
                AppConstants.lastRegainedCount = AppConstants.regainedCount;
                AppConstants.regainedCount = AppConstants.regainedCount + 1;

                // only on the first regained dialog: clear a pending prompt, or set one and count it up to three times
                if (AppConstants.lastRegainedCount == 0 ) {
                    // If a prompt is already pending it is only cleared, and the count is not
                    // touched; the next qualifying press may then set it again.
                    if(PrefsHelper.isPromptPending(context)){
                        PrefsHelper.setPromptPending(context, false);
                    }else{
                        // Passes for stored counts 0, 1 and 2 and raises them to 1, 2 and 3. Once
                        // the count is 3 the pending flag is no longer set here.
                        if(PrefsHelper.getPromptCount(context) <= 2){
                            PrefsHelper.setPromptPending(context, true);
                            PrefsHelper.setPromptCount(context, PrefsHelper.getPromptCount(context) + 1);
                        }
                    }
                }

                alertDialog.dismiss();
                // Ad type 8 is shown after the dialog closes, for any branch.
                AdHelper.showAd(activity, 8);
            }
        });
        // Rescan does not touch the prompt counters or regainedCount.
        final Button rescanBtn = dialogView.findViewById(R.id.dialogButtonrescan);

        rescanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent;
                // Rescan sets the category's count to 0 and empties its selection instead of
                // subtracting. setDeletedCount still receives deletedCount.
                if(photoListener != null){
                    AppConstants.selectedPhotos.clear();
                    AppConstants.selectedPhotoSize = 0;
                    DuplicateStats.setPhotoSize("");
                    DuplicateStats.setPhotoCount(0);
                    photoListener.setDeletedCount(deletedCount);
                    intent = new Intent(activity, ScanningActivity.class);

                } else if(videoListener != null){
                    AppConstants.selectedVideos.clear();
                    AppConstants.selectedVideoSize = 0;
                    DuplicateStats.setVideoSize("");
                    DuplicateStats.setVideoCount(0);
                    videoListener.setDeletedCount(deletedCount);
                    intent = new Intent(activity, ScanningActivity.class);

                }else if(audioListener != null){
                    AppConstants.selectedAudios.clear();
                    AppConstants.selectedAudioSize = 0;
                    DuplicateStats.setAudioSize("");
                    DuplicateStats.setAudioCount(0);
                    audioListener.setDeletedCount(deletedCount);
                    intent = new Intent(activity, ScanningActivity.class);

                }else if(documentsListener != null){
                    AppConstants.selectedDocuments.clear();
                    AppConstants.selectedDocumentSize = 0;
                    DuplicateStats.setDocumentSize("");
                    DuplicateStats.setDocumentCount(0);
                    documentsListener.setDeletedCount(deletedCount);
                    intent = new Intent(activity, ScanningActivity.class);

                }else if(otherListener != null){
                    AppConstants.selectedOthers.clear();
                    AppConstants.selectedOtherSize = 0;
                    DuplicateStats.setOtherSize("");
                    DuplicateStats.setOtherCount(0);
                    otherListener.setDeletedCount(deletedCount);
                    intent = new Intent(activity, ScanningActivity.class);
                } else {
                    alertDialog.dismiss();
                    return;
                }

                // setFlags replaces any flags rather than adding to them, so only NEW_TASK applies
                // and the task is not cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_left, R.anim.slide_out_right).toBundle() );
                // The current activity is finished after the scan screen is launched.
                activity.finish();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }



    /**
     * Final delete confirmation. Yes dismisses and runs a DeleteMediaTask for the first category
     * whose item list is non-null. All five listeners are passed through whichever category is
     * chosen. If every item list is null, Yes does nothing after dismissing.
     */
    public void showDeleteAllConfirmDialog(String msg, final String progressMessage, final ArrayList<PhotoFileInfo> selectedPhotoItemsToDelete, final ArrayList<VideoFileInfo> selectedVideoItemsToDelete, final ArrayList<AudioFileInfo> selectedAudioItemsToDelete, final ArrayList<DocumentFileInfo> selectedDocumentItemsToDelete, final ArrayList<FileItem> selectedOtherItemsToDelete,final long freedBytes, final List<PhotoGroup> selectedPhotoGroupsToDelete, final List<VideoGroup> selectedVideoGroupsToDelete, final List<AudioGroup> selectedAudioGroupsToDelete, final List<DocumentGroup> selectedDocumentGroupsToDelete, final List<FileGroup> selectedOtherGroupsToDelete, final PhotoListListener photoListener, final VideoListListener videoListener, final AudioListListener audioListener,  final DocumentListListener documentsListener, final OtherListListener otherListener){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Yes shows no ad here; only the No path calls AdHelper.
                dialog.dismiss();
                // The first non-null item list picks the category. DeleteMediaTask takes
                // positional arguments: items for photo, video, audio, document and other, then
                // freedBytes, then groups in the same order. Only the chosen category's slots
                // are filled; the rest are null.
                if(selectedPhotoItemsToDelete != null){

                    // The photo items go in the first item slot and the photo groups in the first
                    // group slot. freedBytes always sits between the two blocks of slots.
                    DeleteMediaTask deleteTask = new DeleteMediaTask(context, activity, photoListener, videoListener, audioListener, documentsListener, otherListener, progressMessage, selectedPhotoItemsToDelete, null,     null, null,null, freedBytes, selectedPhotoGroupsToDelete, null, null, null, null);

                    deleteTask.execute();


                }else if(selectedVideoItemsToDelete != null){

                    // Video items take the second item slot and video groups the second group
                    // slot.
                    DeleteMediaTask deleteTask = new DeleteMediaTask(context, activity, photoListener, videoListener, audioListener, documentsListener, otherListener, progressMessage, null, selectedVideoItemsToDelete,     null,null,null,  freedBytes, null, selectedVideoGroupsToDelete, null, null, null);
                    deleteTask.execute();


                }else if(selectedAudioItemsToDelete != null){

                    // Audio fills the third item and group slots.
                    DeleteMediaTask deleteTask = new DeleteMediaTask(context, activity, photoListener, videoListener, audioListener, documentsListener, otherListener, progressMessage, null, null,     selectedAudioItemsToDelete,null,null,  freedBytes, null, null,
                            selectedAudioGroupsToDelete, null, null);

                    deleteTask.execute();

                }else if(selectedDocumentItemsToDelete != null){

                    // Documents fill the fourth slots.
                    DeleteMediaTask deleteTask = new DeleteMediaTask(context, activity, photoListener, videoListener, audioListener, documentsListener, otherListener, progressMessage, null, null,     null,selectedDocumentItemsToDelete,null,  freedBytes, null, null,
                            null, selectedDocumentGroupsToDelete, null);

                    deleteTask.execute();

                }else if(selectedOtherItemsToDelete != null){

                    // Other files fill the fifth slots.
                    DeleteMediaTask deleteTask = new DeleteMediaTask(context, activity, photoListener, videoListener, audioListener, documentsListener, otherListener, progressMessage, null, null,     null,null,selectedOtherItemsToDelete,  freedBytes, null,null,
                            null, null,selectedOtherGroupsToDelete);

                    deleteTask.execute();
                }
            }
        });
        // No shows ad type 1 and deletes nothing.
        alertDialogBuilder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AdHelper.showAd(activity, 1);
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setTitle(activity.getString(R.string.DELETE_ALERT_TITLE));
        alertDialog.show();

    }
    /**
     * Asks whether to lock the given items. OK hands them to ExceptionsAddTask; Cancel takes them
     * off the end of the stored lock list, where the fragment appended them.
     */
    public void showLockDialog(String msg, final String progressMessage, final ArrayList<PhotoFileInfo> images, final ArrayList<VideoFileInfo> videos, final ArrayList<AudioFileInfo> audios, final List<PhotoGroup> photoGroups, final List<VideoGroup> videoGroups, final List<AudioGroup> audioGroups, final int category, final PhotoListListener photoListener, final VideoListListener videoListener, final AudioListListener audioListener){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.lock_popup, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);

        final TextView messageText  = dialogView.findViewById(R.id.lockText);
        messageText.setTextColor(Color.BLACK);
        messageText.setText(msg);

        final AlertDialog alertDialog = alertDialogBuilder.create();
        // OK starts the task for the chosen category, then always dismisses.
        final Button okBtn = dialogView.findViewById(R.id.lockOk);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // category: 0 photos, 1 videos, 2 audios. Any other value makes OK
                // only dismiss.
                if(category == 0){
                    // ExceptionsAddTask arguments are positional: photo, video and audio item
                    // lists, then photo, video and audio group lists. Only the chosen category's
                    // pair is non-null.
                    ExceptionsAddTask lockTask = new ExceptionsAddTask(context,activity,photoListener,videoListener, audioListener,  progressMessage,images,null, null,photoGroups, null,null);
                    lockTask.execute();

                }else if(category == 1){
                    ExceptionsAddTask lockTask =  new ExceptionsAddTask(context,activity,photoListener,videoListener, audioListener, progressMessage,null,videos, null, null, videoGroups,null);
                    lockTask.execute();
                }
                else if(category == 2){
                    ExceptionsAddTask lockTask =  new ExceptionsAddTask(context,activity,photoListener,videoListener,audioListener, progressMessage,null,null,audios, null,   null, audioGroups);
                    lockTask.execute();
                }
                alertDialog.dismiss();
            }
        });
        final Button cancelBtn = dialogView.findViewById(R.id.lockCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel takes the items just appended off the stored lock list for the category;
                // the files hidden before stay hidden.
                alertDialog.dismiss();
                // The list for the chosen category must be non-null here, since its size() is
                // read. It is read, trimmed and written back through PrefsHelper as a whole.
                if(category == 0){
                    ArrayList<PhotoFileInfo> lockList = PrefsHelper.getPhotoLockList(context);
                    // subList(...).clear() removes the tail in place. With 10 stored entries and 3
                    // images, indices 7 to 9 go and 7 remain. Math.max keeps the start at 0 when
                    // fewer are stored: 2 stored and 3 images clears all.
                    lockList.subList(Math.max(0, lockList.size() - images.size()), lockList.size()).clear();
                    PrefsHelper.setPhotoLockList(context, lockList);

                }else if(category == 1){
                    ArrayList<VideoFileInfo> lockList = PrefsHelper.getVideoLockList(context);
                    lockList.subList(Math.max(0, lockList.size() - videos.size()), lockList.size()).clear();
                    PrefsHelper.setVideoLockList(context, lockList);
                } else if(category == 2){
                    ArrayList<AudioFileInfo> lockList = PrefsHelper.getAudioLockList(context);
                    lockList.subList(Math.max(0, lockList.size() - audios.size()), lockList.size()).clear();
                    PrefsHelper.setAudioLockList(context, lockList);
                }
            }
        });
        alertDialog.show();
    }
    /**
     * Document lock dialog. OK starts AddExceptionsTask with the files, groups and fragment.
     * Cancel trims as many entries as there are files from the end of the stored document lock
     * list. A null documentFiles makes both buttons only dismiss.
     */
    public void showDocumentsLockDialog(String msg, final String progressMessage, final ArrayList<DocumentFileInfo> documentFiles, final List<DocumentGroup> groups, final DocumentsFragment fragment){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.lock_popup, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        final TextView messageText  = dialogView.findViewById(R.id.lockText);
        messageText.setTextColor(Color.BLACK);
        messageText.setText(msg);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        final Button okBtn = dialogView.findViewById(R.id.lockOk);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // groups and fragment are passed on without a null check here.
                if(documentFiles != null){
                    AddExceptionsTask lockTask =  new AddExceptionsTask(context,activity, progressMessage, documentFiles, groups, fragment);
                    lockTask.execute();
                }
                alertDialog.dismiss();
            }
        });
        final Button cancelBtn = dialogView.findViewById(R.id.lockCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                if(documentFiles != null ){
                    ArrayList<DocumentFileInfo> lockList = PrefsHelper.getDocumentLockList(context);
                    // For example, 8 stored documents and 5 files leaves the first 3. With 4
                    // stored and 5 files, Math.max(0, -1) is 0 and the list is emptied.
                    lockList.subList(Math.max(0, lockList.size() - documentFiles.size()), lockList.size()).clear();
                    PrefsHelper.setDocumentLockList(context, lockList);
                }
            }
        });
        alertDialog.show();
    }
    /**
     * Lock dialog for other files; OK runs OtherExceptionsTask with these files, groups and fragment.
     */
    public void showOthersLockDialog(String msg, final String progressMessage, final ArrayList<FileItem> files, final List<FileGroup> groups, final OthersFragment fragment){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.lock_popup, null);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);

        final TextView messageText  = dialogView.findViewById(R.id.lockText);
        messageText.setTextColor(Color.BLACK);
        messageText.setText(msg);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        final Button okBtn = dialogView.findViewById(R.id.lockOk);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null files list skips the task, and OK only closes the dialog.
                if(files != null){

                    OtherExceptionsTask lockTask =  new OtherExceptionsTask(context, activity, progressMessage, files, groups, fragment );
                    lockTask.execute();
                }
                alertDialog.dismiss();
            }
        });
        final Button cancelBtn = dialogView.findViewById(R.id.lockCancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Same tail trim as the other lock dialogs: 6 stored and 2 files leaves 4, which
                // is written back with setOtherLockList.
                if(files != null ){
                    ArrayList<FileItem> lockList = PrefsHelper.getOtherLockList(context);
                    lockList.subList(Math.max(0, lockList.size() - files.size()), lockList.size()).clear();
                    PrefsHelper.setOtherLockList(context, lockList);
                }
            }
        });
        // The dialog is shown only after both buttons have their listeners.
        alertDialog.show();
    }
}
