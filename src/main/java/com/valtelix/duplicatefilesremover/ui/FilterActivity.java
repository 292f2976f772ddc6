package com.valtelix.duplicatefilesremover.ui;

import common.AppState;
import common.AudioFragment;
import common.BaseActivity;
import common.ColorCompat;
import common.DocumentFragment;
import common.FilterAdapter;
import common.FilterItem;
import common.FilterItemListener;
import common.FilterListener;
import common.ImageActionListener;
import common.ImageFragment;
import common.OtherFragment;
import common.Preferences;
import common.ActionListener;
import common.ShareListener;
import common.StorageListener;
import common.StorageRequest;
import common.StorageStatus;
import common.VideoFragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
 * Dialog-style list of the names of one file type. Toggles go into the AppState selection map for
 * AppState.getSelectedType(). Apply copies the true entries into that fragment's selectedItems,
 * and Back drops the toggled entries.
 */
public class FilterActivity extends BaseActivity implements ImageActionListener,
        FilterItemListener, FilterListener, StorageListener, ActionListener, ShareListener {
    Button applyButton;
    Button clearAllButton;
    Button selectAllButton;
    Context context = null;
    ShareListener dismissListener;
    ImageActionListener itemListener;
    FilterListener filterListener;
    StorageListener selectionListener;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    FilterAdapter adapter;
    List<FilterItem> items = new ArrayList<>();
    /**
     * Names toggled since the last Apply. The same name may appear more than once.
     */
    List<String> selectedNames = new ArrayList<>();
    TextView headerText;
    private int fileTypeIndex = 0;
    private StorageRequest storageRequest = AppState.createStorageRequest();
    private StorageStatus storageStatus = AppState.createStorageStatus();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Removes each toggled name from the current type's map entirely rather than restoring its
        // earlier value. Repeated names are harmless because removing a missing key does nothing.
        if (AppState.getSelectedType() == 0) {
            removeFromMap(selectedNames, AppState.imageSelections);
        } else if (AppState.getSelectedType() == 1) {
            removeFromMap(selectedNames, AppState.videoSelections);
        } else if (AppState.getSelectedType() == 2) {
            removeFromMap(selectedNames, AppState.audioSelections);
        } else if (AppState.getSelectedType() == 3) {
            removeFromMap(selectedNames, AppState.documentSelections);
        } else if (AppState.getSelectedType() == 4) {
            removeFromMap(selectedNames, AppState.otherSelections);
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void removeFromMap(List<String> n, HashMap<String, Boolean> mp) {
        for (int i = 0; i < n.size(); i++) {
            mp.remove(n.get(i));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.activity_dialog_filter);
        // A touch outside the dialog does not close it.
        setFinishOnTouchOutside(false);
        context = getApplicationContext();
        applyOrientation();
        initViews();
        AppState.initStorage(storageRequest, FilterActivity.this);
        // Requires a "fileType" extra. The rows are built from this extra while the maps are
        // chosen by AppState.getSelectedType(), so both must name the same type. An unmatched
        // value leaves the list empty.
        if (getIntent().getStringExtra("fileType").equalsIgnoreCase("image")) {
            headerText.setText("Images");
            for (String name : AppState.imageNames) {
                FilterItem item = new FilterItem();
                item.setName(name);
                // Initial checks come from the fragment's applied selection, not from the AppState
                // map.
                if (AppState.containsName(ImageFragment.selectedItems.keySet(), name)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("video")) {
            headerText.setText("Videos");
            for (String name : AppState.videoNames) {
                FilterItem item = new FilterItem();
                item.setName(name);
                if (AppState.containsName(VideoFragment.selectedItems.keySet(), name)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("audio")) {
            headerText.setText("Audios");
            for (String name : AppState.audioNames) {
                FilterItem item = new FilterItem();
                item.setName(name);
                if (AppState.containsName(AudioFragment.selectedItems.keySet(), name)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("document")) {
            headerText.setText("Documents");
            for (String name : AppState.documentNames) {
                FilterItem item = new FilterItem();
                item.setName(name);
                if (AppState.containsName(DocumentFragment.selectedItems.keySet(), name)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
        } else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("other")) {
            headerText.setText("Others");
            for (String name : AppState.otherNames) {
                FilterItem item = new FilterItem();
                item.setName(name);
                if (AppState.containsName(OtherFragment.selectedItems.keySet(), name)) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
                items.add(item);
            }
        }
        adapter = new FilterAdapter(context, this, this, items);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        updateButtonStates();
    }

    /**
     * These callbacks are required by the implemented listener interfaces; this screen takes no
     * action on them.
     */
    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onItemLoaded(int position) {

    }

    @Override
    public void onLoadProgress(int progress) {

    }

    @Override
    public void onDataLoaded(int itemCount) {

    }

    @Override
    public void onSelectionCountChanged(int count) {

    }

    @Override
    public void onRequestFailed(int result) {

    }

    @Override
    public void onSelectionCleared() {

    }

    @Override
    public void onScanProgress(int progress) {

    }

    @Override
    public void onItemCount(int count) {

    }

    @Override
    public void onStorageStatus(int status) {

    }

    @Override
    public void onClearRequested() {

    }

    @Override
    public void onSelectAllRequested() {

    }

    private void applyOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDeleteRequested(String path, String uid, int requestCode, Object arg) {
    }

    @Override
    public void onScanError(int result) {
    }

    @Override
    public void onRefreshComplete() {
    }

    @Override
    public void onMoveRequested(String path, String uid, int requestCode, Object arg) {
    }

    @Override
    public void onCountChanged(int size) {
    }

    @Override
    public void onRenameRequested(String path, String uid, int requestCode, Object arg) {

    }

    @Override
    public void onShareRequested(String path, String uid, int requestCode, Object arg) {

    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view_filter);
        headerText = findViewById(R.id.extensionHeader);
        applyButton = (Button) findViewById(R.id.apply);
        clearAllButton = (Button) findViewById(R.id.clear_all);
        selectAllButton = (Button) findViewById(R.id.select_all);
        selectionListener = FilterActivity.this;
        dismissListener = FilterActivity.this;
        itemListener = FilterActivity.this;
        filterListener = FilterActivity.this;
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that a later Back does not undo choices that were just applied.
                selectedNames.clear();
                Preferences.resetSelection(context, false);
                Intent i = new Intent(context, DisplayDuplicateMediaActivity.class);
                // CLEAR_TOP finishes the activities above an existing
                // DisplayDuplicateMediaActivity in the task instead of stacking a new one. The
                // "tS" extra tells it which tab to open.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (AppState.getSelectedType() == 0) {
                    // Rebuilt from scratch so that entries switched off here are dropped; only
                    // true values are copied.
                    ImageFragment.selectedItems.clear();
                    for (Map.Entry<String, Boolean> entry : AppState.imageSelections.entrySet()) {
                        if (entry.getValue()) {
                            ImageFragment.selectedItems.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Preferences.setImagesSelected(context, true);
                    i.putExtra("tS", "images");
                } else if (AppState.getSelectedType() == 1) {
                    VideoFragment.selectedItems.clear();
                    for (Map.Entry<String, Boolean> entry : AppState.videoSelections.entrySet()) {
                        if (entry.getValue()) {
                            VideoFragment.selectedItems.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Preferences.setVideosSelected(context, true);
                    i.putExtra("tS", "videos");
                } else if (AppState.getSelectedType() == 2) {
                    AudioFragment.selectedItems.clear();
                    for (Map.Entry<String, Boolean> entry : AppState.audioSelections.entrySet()) {
                        if (entry.getValue()) {
                            AudioFragment.selectedItems.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Preferences.setAudiosSelected(context, true);
                    i.putExtra("tS", "audios");
                } else if (AppState.getSelectedType() == 3) {
                    DocumentFragment.selectedItems.clear();
                    for (Map.Entry<String, Boolean> entry : AppState.documentSelections.entrySet()) {
                        if (entry.getValue()) {
                            DocumentFragment.selectedItems.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Preferences.setDocumentsSelected(context, true);
                    i.putExtra("tS", "documents");
                } else if (AppState.getSelectedType() == 4) {
                    OtherFragment.selectedItems.clear();
                    for (Map.Entry<String, Boolean> entry : AppState.otherSelections.entrySet()) {
                        if (entry.getValue()) {
                            OtherFragment.selectedItems.put(entry.getKey(), entry.getValue());
                        }
                    }
                    Preferences.setOthersSelected(context, true);
                    i.putExtra("tS", "others");
                }
                startActivity(i);
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllOfCurrentType(true);
            }
        });
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllOfCurrentType(false);
            }
        });
        ImageView doneButton = (ImageView) findViewById(R.id.canelDialog);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Updates the map, the row flags and the adapter together so they stay in step.
     */
    private void selectAllOfCurrentType(boolean isSelect) {
        if (AppState.getSelectedType() == 0) {
            setImagesSelected(isSelect);
        } else if (AppState.getSelectedType() == 1) {
            setVideosSelected(isSelect);
        } else if (AppState.getSelectedType() == 2) {
            setAudiosSelected(isSelect);
        } else if (AppState.getSelectedType() == 3) {
            setDocumentsSelected(isSelect);
        } else if (AppState.getSelectedType() == 4) {
            setOthersSelected(isSelect);
        }
        for (int i = 0; i < items.size(); i++) {
            FilterItem item = items.get(i);
            item.setSelected(isSelect);
        }
        // A fresh adapter and layout manager redraw every row with the new flags.
        adapter = new FilterAdapter(context, this, filterListener, items);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        updateButtonStates();
    }

    /**
     * Replacing the value of an existing key is not a structural change to a HashMap, so this put
     * inside entrySet iteration does not throw ConcurrentModificationException. Only names already
     * in the map change; none are added.
     */
    private void setImagesSelected(boolean isSelect) {
        for (Map.Entry<String, Boolean> entry : AppState.imageSelections.entrySet()) {
            AppState.imageSelections.put(entry.getKey(), isSelect);
        }
    }

    private void setVideosSelected(boolean isSelect) {
        for (Map.Entry<String, Boolean> entry : AppState.videoSelections.entrySet()) {
            AppState.videoSelections.put(entry.getKey(), isSelect);
        }
    }

    private void setAudiosSelected(boolean isSelect) {
        for (Map.Entry<String, Boolean> entry : AppState.audioSelections.entrySet()) {
            AppState.audioSelections.put(entry.getKey(), isSelect);
        }
    }

    private void setDocumentsSelected(boolean isSelect) {
        for (Map.Entry<String, Boolean> entry : AppState.documentSelections.entrySet()) {
            AppState.documentSelections.put(entry.getKey(), isSelect);
        }
    }

    private void setOthersSelected(boolean isSelect) {
        for (Map.Entry<String, Boolean> entry : AppState.otherSelections.entrySet()) {
            AppState.otherSelections.put(entry.getKey(), isSelect);
        }
    }

    @Override
    public void onOpenRequested(String path, String uid, int requestCode, Object arg) {
    }

    /**
     * Compares the current map's true and false counts with the row count. With 5 rows, 5 true
     * disables Select All, 5 false disables Clear All, and 3 true with 2 false enables both.
     */
    private void updateButtonStates() {
        List<Boolean> checkedList = new ArrayList<>();
        if (AppState.getSelectedType() == 0) {
            checkedList.addAll(AppState.imageSelections.values());
        } else if (AppState.getSelectedType() == 1) {
            checkedList.addAll(AppState.videoSelections.values());
        } else if (AppState.getSelectedType() == 2) {
            checkedList.addAll(AppState.audioSelections.values());
        } else if (AppState.getSelectedType() == 3) {
            checkedList.addAll(AppState.documentSelections.values());
        } else if (AppState.getSelectedType() == 4) {
            checkedList.addAll(AppState.otherSelections.values());
        }
        List<Boolean> selectedList = new ArrayList<>();
        List<Boolean> mainList = new ArrayList<>();
        for (int i = 0; i < checkedList.size(); i++) {
            if (checkedList.get(i)) {
                selectedList.add(checkedList.get(i));
            } else {
                mainList.add(checkedList.get(i));
            }
        }
        // The counts cover the whole map, so they equal the row count only when the map holds
        // exactly the listed names. Otherwise both buttons stay enabled.
        if (selectedList.size() == items.size()) {
            selectAllButton.setBackgroundColor(ColorCompat.getColor(this, R.color.btnDisable));
            clearAllButton.setBackgroundColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
            selectAllButton.setClickable(false);
            selectAllButton.setEnabled(false);
            clearAllButton.setClickable(true);
            clearAllButton.setEnabled(true);
        }
        // With no rows and an empty map, both checks match. This block runs last, so Select All
        // ends up enabled and Clear All disabled.
        if (mainList.size() == items.size()) {
            selectAllButton.setBackgroundColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
            clearAllButton.setBackgroundColor(ColorCompat.getColor(this, R.color.btnDisable));
            selectAllButton.setClickable(true);
            selectAllButton.setEnabled(true);
            clearAllButton.setClickable(false);
            clearAllButton.setEnabled(false);
        }
        if (selectedList.size() != items.size() && mainList.size() != items.size()) {
            selectAllButton.setBackgroundColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
            clearAllButton.setBackgroundColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
            selectAllButton.setClickable(true);
            selectAllButton.setEnabled(true);
            clearAllButton.setClickable(true);
            clearAllButton.setEnabled(true);
        }
    }

    @Override
    public void onFilterItemChanged(FilterItem filterItem) {
        // Every toggle is recorded, including one that switches a name back, so Back removes that
        // name's entry either way.
        selectedNames.add(filterItem.getName());
        // On this screen, the fragment's selectedItems change only on Apply. Until then, the new
        // state lives only in the shared AppState map.
        if (AppState.getSelectedType() == 0) {
            AppState.imageSelections.put(filterItem.getName(), filterItem.isSelected());
        } else if (AppState.getSelectedType() == 1) {
            AppState.videoSelections.put(filterItem.getName(), filterItem.isSelected());
        } else if (AppState.getSelectedType() == 2) {
            AppState.audioSelections.put(filterItem.getName(), filterItem.isSelected());
        } else if (AppState.getSelectedType() == 3) {
            AppState.documentSelections.put(filterItem.getName(), filterItem.isSelected());
        } else if (AppState.getSelectedType() == 4) {
            AppState.otherSelections.put(filterItem.getName(), filterItem.isSelected());
        }
        updateButtonStates();
    }
}
