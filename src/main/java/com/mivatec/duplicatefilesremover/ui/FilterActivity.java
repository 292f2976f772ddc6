/*
 * Lets the user pick which extensions of one file type to show, in a full-screen transparent list
 * with Select all, Clear all, Apply and close controls. onCreate builds one FilterItem row per
 * found extension of the type named by the "fileType" extra, checked when the matching fragment's
 * static checkedExtensions already holds it. Toggles write into the shared staged map in
 * AppConstants chosen by getFileType() (0 photo, 1 video, 2 audio, 3 document, 4 other) and record
 * the row name in selectedKeys. Back or the close icon removes those names from the staged map
 * again. Apply copies the checked staged entries into checkedExtensions and reopens
 * DisplayDuplicateMediaActivity on the matching tab, and updateButtons runs after every change.
 */
package com.mivatec.duplicatefilesremover.ui;

import app.core.AppConstants;
import androidx.core.content.ContextCompat;
import app.core.FilterListener;
import app.core.FilterAdapter;
import app.core.FilterItem;
import app.core.AudioListListener;
import androidx.appcompat.app.AppCompatActivity;
import app.core.AudiosFragment;
import app.core.DocumentsFragment;
import app.core.DuplicateImagesFragment;
import app.core.OthersFragment;
import app.core.PrefsHelper;
import app.core.DocumentListListener;
import app.core.OtherListListener;
import app.core.PhotoListListener;
import app.core.ThumbnailCache;
import app.core.VideoListFragment;
import app.core.VideoListListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterActivity extends AppCompatActivity implements PhotoListListener, DocumentListListener, FilterListener, AudioListListener, OtherListListener, VideoListListener {

	public Button applyButton;
	public Button selectAllButton;
	public Button clearAllButton;
	public Context context;
	public RecyclerView recyclerView;
	public TextView headerText;
	public FilterListener listener;
	public List<FilterItem> items = new ArrayList<>();
	/**
	 * Names of rows changed since the last Apply, repeats included; Back uses this list to drop
	 * those entries from the staged map.
	 */
	public List<String> selectedKeys = new ArrayList<>();
	public FilterAdapter adapter;
	public RecyclerView.LayoutManager layoutManager;
	/**
	 * Read from AppConstants when the activity is constructed, then handed to initThumbnailCache
	 * in onCreate.
	 */
	public ThumbnailCache thumbnailCache = AppConstants.getThumbnailCache();

	/**
	 * Field initializers, including thumbnailCache, run before this call.
	 */
	public FilterActivity() {
		AppConstants.getThumbnailOptions();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must precede setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.activity_dialog_filter);
		// Touches outside the window do not finish it, so leaving goes through Back, the close
		// icon or Apply, each of which handles the staged map.
		setFinishOnTouchOutside(false);
		context = getApplicationContext();
		lockOrientation();
		initViews();
		AppConstants.initThumbnailCache(thumbnailCache, this);


		// The row list follows the "fileType" extra, while the staged map, toggles and buttons
		// follow AppConstants.getFileType(), so both must name the same type. An extra matching
		// none of the five strings leaves items empty.
		if (getIntent().getStringExtra("fileType").equalsIgnoreCase("images")) {
			headerText.setText("Images");
			for (String extension : AppConstants.foundPhotoExtensions) {
				FilterItem filterItem = new FilterItem();
				filterItem.setName(extension);
				// Example: with checkedExtensions holding jpg and found extensions jpg and png,
				// the jpg row starts checked and the png row unchecked.
				if (AppConstants.containsName(DuplicateImagesFragment.checkedExtensions.keySet(), extension))
					filterItem.setChecked(true);
				else
					filterItem.setChecked(false);
				items.add(filterItem);
			}

		} else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("videos")) {
			headerText.setText("Videos");
			for (String extension : AppConstants.foundVideoExtensions) {
				FilterItem filterItem = new FilterItem();
				filterItem.setName(extension);
				if (AppConstants.containsName(VideoListFragment.checkedExtensions.keySet(), extension))
					filterItem.setChecked(true);
				else
					filterItem.setChecked(false);
				items.add(filterItem);
			}
		} else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("audios")) {
			headerText.setText("audios");
			for (String extension : AppConstants.foundAudioExtensions) {
				FilterItem filterItem = new FilterItem();
				filterItem.setName(extension);
				if (AppConstants.containsName(AudiosFragment.checkedExtensions.keySet(), extension))
					filterItem.setChecked(true);
				else
					filterItem.setChecked(false);
				items.add(filterItem);
			}
		} else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("documents")) {
			headerText.setText("documents");
			for (String extension : AppConstants.foundDocumentExtensions) {
				FilterItem filterItem = new FilterItem();
				filterItem.setName(extension);
				if (AppConstants.containsName(DocumentsFragment.checkedExtensions.keySet(), extension)) {
					filterItem.setChecked(true);
				} else {
					filterItem.setChecked(false);
				}
				items.add(filterItem);
			}
		} else if (getIntent().getStringExtra("fileType").equalsIgnoreCase("others")) {
			headerText.setText("Others");
			for (String extension : AppConstants.foundOtherExtensions) {
				FilterItem filterItem = new FilterItem();
				filterItem.setName(extension);
				if (AppConstants.containsName(OthersFragment.checkedExtensions.keySet(), extension))
					filterItem.setChecked(true);
				else
					filterItem.setChecked(false);
				items.add(filterItem);
			}
		}
		// Saved scan puts every row into the staged map, a fresh scan does not: put the rows missing
		// there, so Select all, Clear all and updateButtons see each row.
		HashMap<String, Boolean> staged = Arrays.asList(AppConstants.photoSelections, AppConstants.videoSelections,
				AppConstants.audioSelections, AppConstants.documentSelections, AppConstants.otherSelections)
				.get(AppConstants.getFileType());
		for (FilterItem item : items) {
			// Only missing names are added, so a staged value already present wins over the row's
			// checkbox: a staged png:false stays false even if checkedExtensions holds png.
			if (!staged.containsKey(item.getName())) {
				staged.put(item.getName(), item.isChecked());
			}
		}
		adapter = new FilterAdapter(context, this, this, items);
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		adapter.refresh();
		updateButtons();
	}


	@Override
	public void onFilterItemToggled(FilterItem filterItem) {
		// Every toggle appends the name, repeats included, marking it for removal on Back; Apply
		// clears the list.
		selectedKeys.add(filterItem.getName());
		// The row's current checked state is staged under the active type; nothing reaches the
		// fragments until Apply.
		if (AppConstants.getFileType() == 0) {
			AppConstants.photoSelections.put(filterItem.getName(), filterItem.isChecked());
		} else if (AppConstants.getFileType() == 1) {
			AppConstants.videoSelections.put(filterItem.getName(), filterItem.isChecked());
		} else if (AppConstants.getFileType() == 2) {
			AppConstants.audioSelections.put(filterItem.getName(), filterItem.isChecked());
		} else if (AppConstants.getFileType() == 3) {
			AppConstants.documentSelections.put(filterItem.getName(), filterItem.isChecked());
		} else if (AppConstants.getFileType() == 4) {
			AppConstants.otherSelections.put(filterItem.getName(), filterItem.isChecked());
		}

		updateButtons();

	}


	@Override
	public void onBackPressed() {
		// super finishes the activity first, and the staged cleanup below still runs in this same
		// call.
		super.onBackPressed();
		// Toggled names are removed rather than reset, so they are absent from the staged map
		// until onCreate adds them again from checkedExtensions on the next visit.
		if (AppConstants.getFileType() == 0) {
			removeKeys(selectedKeys, AppConstants.photoSelections);
		} else if (AppConstants.getFileType() == 1) {
			removeKeys(selectedKeys, AppConstants.videoSelections);
		} else if (AppConstants.getFileType() == 2) {
			removeKeys(selectedKeys, AppConstants.audioSelections);
		} else if (AppConstants.getFileType() == 3) {
			removeKeys(selectedKeys, AppConstants.documentSelections);
		} else if (AppConstants.getFileType() == 4) {
			removeKeys(selectedKeys, AppConstants.otherSelections);
		}
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * The parameter shadows the field; duplicate names are harmless, since HashMap.remove of a
	 * missing key does nothing.
	 */
	public final void removeKeys(List<String> selectedKeys, HashMap<String, Boolean> map) {
		for (int i = 0; i < selectedKeys.size(); i++) {
			map.remove(selectedKeys.get(i));
		}
	}

	public final void updateButtons() {
		// Counts come from every value in the staged map, not from the rows; when the map holds
		// names with no row, neither count can equal the row count and both buttons stay enabled.
		List<Boolean> list = new ArrayList<>();
		if (AppConstants.getFileType() == 0) {
			list.addAll(AppConstants.photoSelections.values());
		} else if (AppConstants.getFileType() == 1) {
			list.addAll(AppConstants.videoSelections.values());
		} else if (AppConstants.getFileType() == 2) {
			list.addAll(AppConstants.audioSelections.values());
		} else if (AppConstants.getFileType() == 3) {
			list.addAll(AppConstants.documentSelections.values());
		} else if (AppConstants.getFileType() == 4) {
			list.addAll(AppConstants.otherSelections.values());
		}
		List<Boolean> unCheckedList = new ArrayList<>();
		List<Boolean> checkedList = new ArrayList<>();
		// Example: 3 rows staged as jpg:true, png:true, gif:false give a checked count of 2 and an
		// unchecked count of 1, so only the last block applies and both buttons are enabled.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)) {
				checkedList.add(list.get(i));
			} else {
				unCheckedList.add(list.get(i));
			}
		}
		// if current/filtered list size and checked boolean list size is equals so all files are checked
		if (checkedList.size() == items.size()) {
			selectAllButton.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.btnDisable));
			clearAllButton.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.colorPrimaryDark));
			selectAllButton.setClickable(false);
			selectAllButton.setEnabled(false);
			clearAllButton.setClickable(true);
			clearAllButton.setEnabled(true);
		}

		// if current/filtered list size and un-checked boolean list size is equals so all files are un-checked
		if (unCheckedList.size() == items.size()) {
			selectAllButton.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.colorPrimaryDark));
			clearAllButton.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.btnDisable));
			selectAllButton.setClickable(true);
			selectAllButton.setEnabled(true);
			clearAllButton.setClickable(false);
			clearAllButton.setEnabled(false);
		}

		// if current/filtered list size and un-checked/checked boolean list sizes are not equals
		if (checkedList.size() != items.size() && unCheckedList.size() != items.size()) {
			selectAllButton.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.colorPrimaryDark));
			clearAllButton.setBackgroundColor(ContextCompat.getColor(FilterActivity.this, R.color.colorPrimaryDark));
			selectAllButton.setClickable(true);
			selectAllButton.setEnabled(true);
			clearAllButton.setClickable(true);
			clearAllButton.setEnabled(true);
		}
	}

	public final void initViews() {
		recyclerView = findViewById(R.id.recycler_view_filter);
		headerText = findViewById(R.id.extensionHeader);
		applyButton = findViewById(R.id.apply);
		clearAllButton = findViewById(R.id.clear_all);
		selectAllButton = findViewById(R.id.select_all);
		// listener is this activity; applySelection passes it to each rebuilt adapter.
		listener = this;


		applyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Apply commits the staged toggles, so nothing remains for Back to remove.
				selectedKeys.clear();
				PrefsHelper.setAllSelected(context, false);
				Intent intent = new Intent(context, DisplayDuplicateMediaActivity.class);
				// If DisplayDuplicateMediaActivity is already in the task, CLEAR_TOP closes every
				// activity above it, this one included.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (AppConstants.getFileType() == 0) {
					// checkedExtensions is rebuilt from the staged map with only the true entries:
					// staged jpg:true, png:false leaves just jpg, so the next onCreate checks only
					// the jpg row.
					DuplicateImagesFragment.checkedExtensions.clear();
					for (Map.Entry<String, Boolean> entry : AppConstants.photoSelections.entrySet()) {
						if (entry.getValue()) {
							DuplicateImagesFragment.checkedExtensions.put(entry.getKey(), entry.getValue());
						}
					}
					PrefsHelper.setSelectAllImages(context, true);
					// The "tS" value must equal one of the strings
					// DisplayDuplicateMediaActivity.setupViewPager compares; "images" selects page
					// 0 there.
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
				setAllSelected(FilterActivity.this, true);
			}
		});
		clearAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setAllSelected(FilterActivity.this, false);
			}
		});
		ImageView closeDialogImageView = findViewById(R.id.canelDialog);
		closeDialogImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing drops the staged toggles as back does.
				onBackPressed();

			}
		});
	}

	/**
	 * Static entry point for both buttons; it works on the given activity's rows and staged map.
	 */
	public static void setAllSelected(FilterActivity filterActivity, boolean selected) {
		// Select all and Clear all toggle every row: Back drops them like the taps on rows.
		for (FilterItem item : filterActivity.items) {
			filterActivity.selectedKeys.add(item.getName());
		}
		filterActivity.applySelection(selected);
	}

	/**
	 * Sets every staged entry of the active type, including names with no row, then checks every
	 * row. It then rebuilds the adapter and layout manager so the list redraws from the updated
	 * items.
	 */
	public final void applySelection(boolean value) {
		if (AppConstants.getFileType() == 0) {
			setImagesSelected(value);
		} else if (AppConstants.getFileType() == 1) {
			setVideosSelected(value);
		} else if (AppConstants.getFileType() == 2) {
			setAudiosSelected(value);
		} else if (AppConstants.getFileType() == 3) {
			setDocumentsSelected(value);
		} else if (AppConstants.getFileType() == 4) {
			setOthersSelected(value);
		}
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setChecked(value);
		}
		adapter = new FilterAdapter(context, FilterActivity.this, listener, items);
		layoutManager = new LinearLayoutManager(context);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		adapter.refresh();
		// Runs after the staged map is rewritten, so after Select all the checked count matches
		// the rows whenever the map and rows hold the same names.
		updateButtons();
	}

	public final void setImagesSelected(boolean value) {
		// put on a key already present only replaces its value, which HashMap does not count as a
		// structural change, so iterating entrySet meanwhile raises no
		// ConcurrentModificationException.
		for (Map.Entry<String, Boolean> entry : AppConstants.photoSelections.entrySet()) {

			AppConstants.photoSelections.put(entry.getKey(), value);
		}
	}

	public final void setVideosSelected(boolean value) {
		for (Map.Entry<String, Boolean> entry : AppConstants.videoSelections.entrySet()) {

			AppConstants.videoSelections.put(entry.getKey(), value);
		}
	}

	public final void setAudiosSelected(boolean value) {
		for (Map.Entry<String, Boolean> entry : AppConstants.audioSelections.entrySet()) {

			AppConstants.audioSelections.put(entry.getKey(), value);
		}
	}

	public final void setDocumentsSelected(boolean value) {
		for (Map.Entry<String, Boolean> entry : AppConstants.documentSelections.entrySet()) {

			AppConstants.documentSelections.put(entry.getKey(), value);
		}
	}

	public final void setOthersSelected(boolean value) {

		for (Map.Entry<String, Boolean> entry : AppConstants.otherSelections.entrySet()) {

			AppConstants.otherSelections.put(entry.getKey(), value);
		}
	}

	public final void lockOrientation() {
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * These list-listener callbacks have empty bodies; this activity receives group counts,
	 * deletions, refreshes and selection updates without acting on them.
	 */
	@Override
	public void setGroupCount(int count) {

	}

	@Override
	public void setDeletedCount(int count) {

	}

	@Override
	public void refreshList() {

	}

	@Override
	public void updateSelection(String count, String size, int position, Object item) {

	}

}
