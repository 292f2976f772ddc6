/*
 * Builds one row per name found for the type named by the "fileType" extra, with initial checks
 * taken from that fragment's static checkedExtensions. Row toggles and the select-all and
 * clear-all buttons write the AppConstants map and log each name in selectedNames. Back uses that
 * log to undo the changes. updateButtons enables or disables the two bulk buttons from the map's
 * true and false counts. Apply relaunches DisplayDuplicateMediaActivity with the "tS" tab string
 * its setupViewPager expects. The many listener methods are empty here: only the filter toggle
 * does work.
 */
package com.valtelix.duplicatefilesremover.ui;

import app.core.AppConstants;
import app.core.AudiosFragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import app.core.DocumentsFragment;
import app.core.FilterAdapter;
import app.core.FilterItem;
import app.core.DocumentListListener;
import app.core.FilterListener;
import app.core.AudioListListener;
import app.core.DuplicateImagesFragment;
import app.core.OthersFragment;
import app.core.PrefsHelper;
import app.core.OtherListListener;
import app.core.VideoListListener;
import app.core.PhotoListListener;
import app.core.ThumbnailCache;
import app.core.ThumbnailOptions;
import app.core.VideoListFragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog-style list of the names of one file type. Toggles go into the AppConstants selection map
 * for AppConstants.getFileType(). Apply copies the true entries into that fragment's checked map,
 * and Back drops the toggled entries.
 */
public class FilterActivity extends AppCompatActivity implements AudioListListener,
        DocumentListListener, FilterListener, PhotoListListener, OtherListListener, VideoListListener {
    Button applyButton;
    Button clearAllButton;
    Button selectAllButton;
    Context context = null;
    VideoListListener dismissListener;
    AudioListListener itemListener;
    /**
     * Set to this activity in initViews; selectAllOfCurrentType passes it to the rebuilt adapter.
     */
    FilterListener filterListener;
    PhotoListListener selectionListener;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    FilterAdapter adapter;
    /**
     * One row per found name, built once in onCreate; the select-all loops walk it, and the
     * adapter shares the same list.
     */
    List<FilterItem> items = new ArrayList<>();
    /**
     * Names toggled since the screen opened or since the last Apply; a name toggled twice appears
     * twice, which is harmless because Back only removes keys.
     */
    List<String> selectedNames = new ArrayList<>();
    TextView headerText;
    private int fileTypeIndex = 0;
    /**
     * Taken from AppConstants when the activity is constructed and initialised in onCreate via
     * initThumbnailCache.
     */
    private ThumbnailCache thumbnailCache = AppConstants.getThumbnailCache();
    private ThumbnailOptions thumbnailOptions = AppConstants.getThumbnailOptions();

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity but does not end this method, so the cleanup
        // below still runs.
        super.onBackPressed();
        if (AppConstants.getFileType() == 0) {
            // Removal deletes the key instead of restoring its old value: with {jpg: true, png:
            // false} and png toggled to true, Back leaves {jpg: true}, and png then has no entry
            // at all.
            removeKeys(selectedNames, AppConstants.photoSelections);
        } else if (AppConstants.getFileType() == 1) {
            removeKeys(selectedNames, AppConstants.videoSelections);
        } else if (AppConstants.getFileType() == 2) {
            removeKeys(selectedNames, AppConstants.audioSelections);
        } else if (AppConstants.getFileType() == 3) {
            removeKeys(selectedNames, AppConstants.documentSelections);
        } else if (AppConstants.getFileType() == 4) {
            removeKeys(selectedNames, AppConstants.otherSelections);
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Removing an absent key does nothing, so repeated or never-stored names cause no error.
     */
    private void removeKeys(List<String> names, HashMap<String, Boolean> map) {
        for (int i = 0; i < names.size(); i++) {
            map.remove(names.get(i));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, full screen and a transparent window background make the activity look
        // like a dialog over the previous screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.activity_dialog_filter);
        // Outside touches do not close it, so the user leaves through Back, the close icon or
        // Apply.
        setFinishOnTouchOutside(false);
        context = getApplicationContext();
        lockOrientation();
        initViews();
        // Initialises the shared thumbnail cache with this activity before the rows are built.
        AppConstants.initThumbnailCache(thumbnailCache, FilterActivity.this);
        // Requires a "fileType" extra. The rows are built from this extra while the maps are
        // chosen by AppConstants.getFileType(), so both must name the same type. An unmatched
        // value leaves the list empty.
        if (getIntent().getStringExtra("fileType").equalsIgnoreCase("image")) {
            headerText.setText("Images");
            for (String name : AppConstants.foundPhotoExtensions) {
                FilterItem item = new FilterItem();
                item.setName(name);
                // Initial checks come from the fragment's applied selection, not from the
                // AppConstants map.
                if (AppConstants.containsName(DuplicateImagesFragment.checkedExtensions.keySet(), name)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("video")) {
            headerText.setText("Videos");
            for (String name : AppConstants.foundVideoExtensions) {
                FilterItem item = new FilterItem();
                item.setName(name);
                if (AppConstants.containsName(VideoListFragment.checkedExtensions.keySet(), name)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("audio")) {
            headerText.setText("Audios");
            for (String name : AppConstants.foundAudioExtensions) {
                FilterItem item = new FilterItem();
                item.setName(name);
                if (AppConstants.containsName(AudiosFragment.checkedExtensions.keySet(), name)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("document")) {
            headerText.setText("Documents");
            for (String name : AppConstants.foundDocumentExtensions) {
                FilterItem item = new FilterItem();
                item.setName(name);
                if (AppConstants.containsName(DocumentsFragment.checkedExtensions.keySet(), name)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("other")) {
            headerText.setText("Others");
            for (String name : AppConstants.foundOtherExtensions) {
                FilterItem item = new FilterItem();
                item.setName(name);
                if (AppConstants.containsName(OthersFragment.checkedExtensions.keySet(), name)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
        }
        // The adapter receives this activity for both listener slots and shares the items list, so
        // later changes to those FilterItem objects are visible to it.
        adapter = new FilterAdapter(context, this, this, items);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        // Button state comes from the AppConstants map, not from the row checks just taken from
        // the fragment map, so the two can differ when the screen opens.
        updateButtons();
    }

    /**
     * This and the other empty interface methods below do nothing here; among the listener
     * callbacks, only onFilterItemToggled has a body.
     */
    @Override
    public void refreshList() {

    }

    @Override
    public void setGroupCount(int count) {

    }

    @Override
    public void setDeletedCount(int count) {

    }

    public void onDataLoaded(int itemCount) {

    }

    public void onSelectionCountChanged(int count) {

    }

    public void onRequestFailed(int result) {

    }

    public void onSelectionCleared() {

    }

    public void onScanProgress(int progress) {

    }

    public void onItemCount(int count) {

    }

    public void onStorageStatus(int status) {

    }

    public void onClearRequested() {

    }

    public void onSelectAllRequested() {

    }

    private void lockOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void updateSelection(String count, String size, int position, Object item) {
    }

    public void onScanError(int result) {
    }

    public void onRefreshComplete() {
    }

    public void onMoveRequested(String path, String uid, int requestCode, Object arg) {
    }

    public void onCountChanged(int size) {
    }

    public void onRenameRequested(String path, String uid, int requestCode, Object arg) {

    }

    public void onShareRequested(String path, String uid, int requestCode, Object arg) {

    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view_filter);
        headerText = findViewById(R.id.extensionHeader);
        applyButton = findViewById(R.id.apply);
        clearAllButton = findViewById(R.id.clear_all);
        selectAllButton = findViewById(R.id.select_all);
        selectionListener = FilterActivity.this;
        dismissListener = FilterActivity.this;
        itemListener = FilterActivity.this;
        filterListener = FilterActivity.this;
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that a later Back on this instance keeps the applied choices
                // instead of removing them from the map.
                selectedNames.clear();
                PrefsHelper.setAllSelected(context, false);
                Intent intent = new Intent(context, DisplayDuplicateMediaActivity.class);
                // With CLEAR_TOP, if DisplayDuplicateMediaActivity is already in the task, the
                // activities above it, this one included, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (AppConstants.getFileType() == 0) {
                    // Clearing before copying drops names unchecked here. Example: {jpg: true,
                    // png: false, gif: true} leaves checkedExtensions as {jpg: true, gif: true}.
                    DuplicateImagesFragment.checkedExtensions.clear();
                    for (Map.Entry<String, Boolean> entry : AppConstants.photoSelections.entrySet()) {
                        if (entry.getValue()) {
                            DuplicateImagesFragment.checkedExtensions.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // Both preference flags are written before the launch, so they are already set
                    // when the target activity starts.
                    PrefsHelper.setSelectAllImages(context, true);
                    // These tab strings match the ones setupViewPager maps to pages 0 to 4.
                    intent.putExtra("tS", "images");
                } else if (AppConstants.getFileType() == 1) {
                    VideoListFragment.checkedExtensions.clear();
                    for (Map.Entry<String, Boolean> entry : AppConstants.videoSelections.entrySet()) {
                        if (entry.getValue()) {
                            VideoListFragment.checkedExtensions.put(entry.getKey(), entry.getValue());
                        }
                    }
                    PrefsHelper.setSelectAllVideos(context, true);
                    intent.putExtra("tS", "videos");
                } else if (AppConstants.getFileType() == 2) {
                    AudiosFragment.checkedExtensions.clear();
                    for (Map.Entry<String, Boolean> entry : AppConstants.audioSelections.entrySet()) {
                        if (entry.getValue()) {
                            AudiosFragment.checkedExtensions.put(entry.getKey(), entry.getValue());
                        }
                    }
                    PrefsHelper.setSelectAllAudios(context, true);
                    intent.putExtra("tS", "audios");
                } else if (AppConstants.getFileType() == 3) {
                    DocumentsFragment.checkedExtensions.clear();
                    for (Map.Entry<String, Boolean> entry : AppConstants.documentSelections.entrySet()) {
                        if (entry.getValue()) {
                            DocumentsFragment.checkedExtensions.put(entry.getKey(), entry.getValue());
                        }
                    }
                    PrefsHelper.setSelectAllDocuments(context, true);
                    intent.putExtra("tS", "documents");
                } else if (AppConstants.getFileType() == 4) {
                    OthersFragment.checkedExtensions.clear();
                    for (Map.Entry<String, Boolean> entry : AppConstants.otherSelections.entrySet()) {
                        if (entry.getValue()) {
                            OthersFragment.checkedExtensions.put(entry.getKey(), entry.getValue());
                        }
                    }
                    PrefsHelper.setSelectAllOthers(context, true);
                    intent.putExtra("tS", "others");
                }
                startActivity(intent);
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select all and clear all share one path that differs only in the value written.
                selectAllOfCurrentType(true);
            }
        });
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllOfCurrentType(false);
            }
        });
        ImageView closeButton = findViewById(R.id.canelDialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes as Back does, dropping the toggles not applied.
                onBackPressed();
            }
        });
    }

    private void selectAllOfCurrentType(boolean selected) {
        // Every row is toggled: Back drops these like the taps on rows.
        for (FilterItem item : items) {
            selectedNames.add(item.getName());
        }
        // Only entries already present in the AppConstants map change; names never toggled have no
        // entry and stay absent, though their rows are checked in the loop below.
        if (AppConstants.getFileType() == 0) {
            setImagesSelected(selected);
        } else if (AppConstants.getFileType() == 1) {
            setVideosSelected(selected);
        } else if (AppConstants.getFileType() == 2) {
            setAudiosSelected(selected);
        } else if (AppConstants.getFileType() == 3) {
            setDocumentsSelected(selected);
        } else if (AppConstants.getFileType() == 4) {
            setOthersSelected(selected);
        }
        // Rows are updated apart from the map, so every row shows the chosen value whether or not
        // the map has its name.
        for (int i = 0; i < items.size(); i++) {
            FilterItem item = items.get(i);
            item.setSelected(selected);
        }
        // A new adapter and layout manager are installed instead of notifying the old adapter, so
        // the list redraws from the updated items.
        adapter = new FilterAdapter(context, this, filterListener, items);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        updateButtons();
    }

    private void setImagesSelected(boolean selected) {
        for (Map.Entry<String, Boolean> entry : AppConstants.photoSelections.entrySet()) {
            // put on a key that already exists is not a structural change, so a HashMap allows it
            // while its entrySet is being iterated.
            AppConstants.photoSelections.put(entry.getKey(), selected);
        }
    }

    private void setVideosSelected(boolean selected) {
        for (Map.Entry<String, Boolean> entry : AppConstants.videoSelections.entrySet()) {
            AppConstants.videoSelections.put(entry.getKey(), selected);
        }
    }

    private void setAudiosSelected(boolean selected) {
        for (Map.Entry<String, Boolean> entry : AppConstants.audioSelections.entrySet()) {
            AppConstants.audioSelections.put(entry.getKey(), selected);
        }
    }

    private void setDocumentsSelected(boolean selected) {
        for (Map.Entry<String, Boolean> entry : AppConstants.documentSelections.entrySet()) {
            AppConstants.documentSelections.put(entry.getKey(), selected);
        }
    }

    private void setOthersSelected(boolean selected) {
        for (Map.Entry<String, Boolean> entry : AppConstants.otherSelections.entrySet()) {
            AppConstants.otherSelections.put(entry.getKey(), selected);
        }
    }

    public void onOpenRequested(String path, String uid, int requestCode, Object arg) {
    }

    /**
     * Compares the counts of true and false values in the current type's map with the row count.
     * Example with 3 rows: all three true disables select all, all three false disables clear all,
     * and {a: true} alone enables both.
     */
    private void updateButtons() {
        List<Boolean> allFlags = new ArrayList<>();
        if (AppConstants.getFileType() == 0) {
            allFlags.addAll(AppConstants.photoSelections.values());
        } else if (AppConstants.getFileType() == 1) {
            allFlags.addAll(AppConstants.videoSelections.values());
        } else if (AppConstants.getFileType() == 2) {
            allFlags.addAll(AppConstants.audioSelections.values());
        } else if (AppConstants.getFileType() == 3) {
            allFlags.addAll(AppConstants.documentSelections.values());
        } else if (AppConstants.getFileType() == 4) {
            allFlags.addAll(AppConstants.otherSelections.values());
        }
        List<Boolean> selectedList = new ArrayList<>();
        List<Boolean> unselectedList = new ArrayList<>();
        for (int i = 0; i < allFlags.size(); i++) {
            if (allFlags.get(i)) {
                selectedList.add(allFlags.get(i));
            } else {
                unselectedList.add(allFlags.get(i));
            }
        }
        if (selectedList.size() == items.size()) {
            selectAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.btnDisable));
            clearAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            selectAllButton.setClickable(false);
            selectAllButton.setEnabled(false);
            clearAllButton.setClickable(true);
            clearAllButton.setEnabled(true);
        }
        // With no rows and an empty map, both checks are 0 == 0; this block runs after the first,
        // so select all ends enabled and clear all disabled.
        if (unselectedList.size() == items.size()) {
            selectAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            clearAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.btnDisable));
            selectAllButton.setClickable(true);
            selectAllButton.setEnabled(true);
            clearAllButton.setClickable(false);
            clearAllButton.setEnabled(false);
        }
        // Any count that matches neither total, including a map with more or fewer entries than
        // rows, enables both buttons.
        if (selectedList.size() != items.size() && unselectedList.size() != items.size()) {
            selectAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            clearAllButton.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            selectAllButton.setClickable(true);
            selectAllButton.setEnabled(true);
            clearAllButton.setClickable(true);
            clearAllButton.setEnabled(true);
        }
    }

    @Override
    public void onFilterItemToggled(FilterItem filterItem) {
        // Appended on every toggle so that Back can undo it; the value stored below is the item's
        // isSelected state at this moment.
        selectedNames.add(filterItem.getName());
        // On this screen, the fragment's checked map changes only on Apply. Until then, the new
        // state lives only in the shared AppConstants map.
        if (AppConstants.getFileType() == 0) {
            AppConstants.photoSelections.put(filterItem.getName(), filterItem.isSelected());
        } else if (AppConstants.getFileType() == 1) {
            AppConstants.videoSelections.put(filterItem.getName(), filterItem.isSelected());
        } else if (AppConstants.getFileType() == 2) {
            AppConstants.audioSelections.put(filterItem.getName(), filterItem.isSelected());
        } else if (AppConstants.getFileType() == 3) {
            AppConstants.documentSelections.put(filterItem.getName(), filterItem.isSelected());
        } else if (AppConstants.getFileType() == 4) {
            AppConstants.otherSelections.put(filterItem.getName(), filterItem.isSelected());
        }
        // Buttons are recomputed from the map after each toggle.
        updateButtons();
    }
}
