/*
 * Shows the details of one video passed in the launching intent and lets the user play, share or
 * delete it. onCreate sets up the toolbar first. loadFileInfo then turns the VideoFileInfo extra
 * into label strings, and bindViews puts those strings and a thumbnail on screen, so loadFileInfo
 * has to run before bindViews. Deleting goes through the shared AppConstants.videosToDelete list
 * and a DuplicateDialogs confirmation. On API 21+ with an SD card path but no saved tree URI, a
 * document-tree pick comes first, and onActivityResult resumes the delete. The banner ad follows
 * the activity's pause, resume and destroy.
 */
package com.valtelix.duplicatefilesremover.ui;

import com.google.android.gms.ads.AdListener;
import app.core.AdConfig;
import app.core.AppConstants;
import app.core.AdHelper;
import androidx.appcompat.app.AppCompatActivity;
import app.core.DuplicateDialogs;
import androidx.documentfile.provider.DocumentFile;
import app.core.AppLogger;
import app.core.VideoFileInfo;
import app.core.PrefsHelper;
import androidx.core.content.ContextCompat;
import app.core.VideoListListener;
import app.core.ThumbnailCache;
import app.core.ThumbnailOptions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivatec.duplicatefilesremover.helper.MyApp;
import com.google.android.gms.ads.AdView;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own VideoListListener so the delete dialog has something to call back; every
 * callback is empty here.
 */
public class PreviewVideoActivity extends AppCompatActivity implements VideoListListener {
	TextView resolutionView;
	VideoListListener listener;
	private AdView adView;
	String fileName;
	String fileSize;
	String fileType;
	ImageButton playButton;
	String resolution;
	ImageView previewImageView;
	String modifiedDateText;
	String filePath;
	Context appContext;
	TextView fileNameView;
	TextView fileSizeView;
	TextView fileTypeView;
	TextView modifiedDateView;
	TextView pathView;
	private ThumbnailCache thumbnailCache = AppConstants.getThumbnailCache();
	private ThumbnailOptions thumbnailOptions = AppConstants.getThumbnailOptions();
	/**
	 * The video on show. It is null until loadFileInfo reads the extra, and delete and share use
	 * it afterwards.
	 */
	VideoFileInfo videoItem = null;
	private Toolbar toolbar = null;
	AdConfig adHelper = null;

	/**
	 * Reads the VideoFileInfo passed under "videoItem" and derives every label from it. The item is
	 * dereferenced whether or not extras were present, so callers must always supply it.
	 */
	private void loadFileInfo() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			videoItem = (VideoFileInfo) extras.getSerializable("videoItem");
		}
		fileName = AppConstants.getFileName(videoItem.getPath());
		fileType = AppConstants.getFileType(videoItem.getPath());
		fileSize = AppConstants.formatSize(videoItem.getSize());
		resolution = videoItem.getResolution();
		// Formats in the default locale: abbreviated month, day, a comma with no space, year, then
		// 24-hour time and a trailing space. Date takes getModifiedDate as epoch milliseconds.
		modifiedDateText = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ")
				.format(new Date(videoItem.getModifiedDate()));
		filePath = videoItem.getPath();
		// onCreate calls setupToolbar first, so the action bar exists here and its title becomes
		// the file name.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(fileName);
		}
	}

	private void bindViews() {
		previewImageView = findViewById(R.id.zoomableImageView);
		fileNameView = findViewById(R.id.fileName);
		fileTypeView = findViewById(R.id.fileType);
		fileSizeView = findViewById(R.id.fileSize);
		resolutionView = findViewById(R.id.imageResolution);
		modifiedDateView = findViewById(R.id.modifiedDate);
		pathView = findViewById(R.id.path);
		playButton = findViewById(R.id.playVideo);
		// Asks for the smallest (micro) thumbnail. It is decoded even when the placeholder is shown
		// instead.
		Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
		fileNameView.setText(fileName);
		fileTypeView.setText(fileType);
		fileSizeView.setText(fileSize);
		resolutionView.setText(resolution);
		// "NA" marks a video with no known resolution, and the placeholder drawable replaces the
		// thumbnail then. A null resolution would throw on this call.
		if (resolution.equals("NA")) {
			previewImageView.setImageDrawable(ContextCompat.getDrawable(appContext,
					R.drawable.no_video_preview));
		} else {
			previewImageView.setImageBitmap(thumbnail);
		}
		modifiedDateView.setText(modifiedDateText);
		pathView.setText(filePath);
		// Kept so that DuplicateDialogs reports back to this activity.
		listener = this;
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The File is built from filePath on each click; filePath is set once, in
				// loadFileInfo.
				File file = new File(filePath);
				Intent intent = AdHelper.getOpenFileIntent(getApplicationContext(), file);
				// getOpenFileIntent gives null when no intent could be built for the file. The user gets
				// a toast instead of a crash.
				if (intent == null)
					Toast.makeText(
							appContext,
							"Sorry, Video exists but could not open it. Try to go manually.",
							Toast.LENGTH_LONG).show();
				else
					startActivity(intent);
			}
		});
	}

	/**
	 * Makes the shared delete list hold only this video, then asks for confirmation. The deletion
	 * itself is left to DuplicateDialogs, which is given this activity and its listener.
	 */
	private void removeVideo() {
		// Cleared first so that entries added elsewhere are not deleted along with this video.
		AppConstants.videosToDelete.clear();
		AppConstants.videosToDelete.add(videoItem);
		new DuplicateDialogs(appContext, PreviewVideoActivity.this).showDeleteConfirmDialog(
				getString(R.string.DELETE_ALERT_MESSAGE_VIDEO_SINGLE), null, listener, null, null,
				null, 6);
	}

	/**
	 * Portrait is forced only where the portrait_only resource is true, so the behaviour can
	 * differ by device configuration.
	 */
	private void lockOrientation() {
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * AdConfig decides whether ads show at all. When they do, a request is loaded, and the view is
	 * set visible only once onAdLoaded fires.
	 */
	private void setupAds() {
		adView = findViewById(R.id.ad_view);
		adHelper = new AdConfig(this);
		if (adHelper.isAdsEnabled()) {
			adView.loadAd(MyApp.getAdRequest());
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					adView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Selection, count and refresh callbacks are ignored because this screen shows one item and
	 * has no list to update.
	 */
	@Override
	public void updateSelection(String count, String size,
			int position, Object item) {
	}

	@Override
	public void setDeletedCount(int count) {
	}

	@Override
	public void setGroupCount(int count) {
	}

	@Override
	public void refreshList() {
	}

	/**
	 * Installs the layout's toolbar as the action bar with an up arrow. Tapping the arrow arrives
	 * as android.R.id.home in onOptionsItemSelected.
	 */
	public void setupToolbar() {
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
	}

	/**
	 * Resumes a delete that was waiting on the document-tree picker.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick from the tree picker reaches the writability
		// check.
		if ((requestCode == AppConstants.treeRequestCode)
				&& (resultCode == Activity.RESULT_OK)) {
			Uri treeUri = data.getData();
			// A pick is kept only when AppLogger.isSdCardRoot accepts the chosen tree's name.
			// Otherwise the picker opens again, and this repeats until a pick is accepted or the
			// picker is cancelled.
			if (AppLogger.isSdCardRoot(appContext, DocumentFile.fromTreeUri(
					this, treeUri).getName())) {
				PrefsHelper.saveTreeUri(appContext, String
						.valueOf(data.getData()));
				removeVideo();
			} else {
				Toast.makeText(appContext,
						"Please select parent external storage dir", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(
						Intent.ACTION_OPEN_DOCUMENT_TREE);
				startActivityForResult(intent, AppConstants.treeRequestCode);
			}
		} else {
			// Any other request code or result, including a cancelled picker, stores "noTree" and
			// still opens the delete dialog.
			PrefsHelper.saveTreeUri(this, "noTree");
			removeVideo();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super, so the closing screen slides out to the right.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_video);
		setupToolbar();
		AppLogger.log("preview video Activity!!!");
		// appContext must be set before loadFileInfo() and bindViews(), which use it for the
		// placeholder drawable and toasts.
		appContext = getApplicationContext();
		lockOrientation();
		// The order matters: loadFileInfo titles the toolbar that setupToolbar made, and bindViews
		// reads the filePath and resolution that loadFileInfo sets.
		loadFileInfo();
		bindViews();
		setupAds();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.display_image, menu);
		return true;
	}

	/**
	 * Releases the banner before the activity's own teardown.
	 */
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Returns true for every item handled here and passes unknown ids to the superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		switch (id) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_delete:
			// Deletes at once below Lollipop, when no SD card path is found, or when a tree URI is
			// already saved. Only otherwise does it open the tree picker, and onActivityResult
			// finishes the delete.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
				removeVideo();
			} else if (AppLogger.getSdCardPath(appContext) == null) {
				removeVideo();
			} else if (PrefsHelper.getTreeUri(appContext) != null) {
				removeVideo();
			} else {
				Intent intent = new Intent(
						Intent.ACTION_OPEN_DOCUMENT_TREE);
				startActivityForResult(intent, AppConstants.treeRequestCode);
			}
			break;
		case R.id.action_rate:
			// Opens the app's listing in the store app. If no activity handles the market scheme,
			// the web page is opened instead.
			Uri uri = Uri
					.parse("market://details?id=com.example.duplicatefilefinder.duplicatecontactsremover");
			Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
			myAppLinkToMarket
					.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(myAppLinkToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id=com.example.duplicatefilefinder.duplicatecontactsremover")));
			}
			break;
		case R.id.action_share:
			try {
				// Any exception while building or starting the share ends in a toast instead of a
				// crash.
				File file = new File(videoItem.getPath());
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						AdHelper.getFileUri(this, file));
				shareIntent.setType("video/*");
				// Grants the receiving app read access to the shared file URI.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(shareIntent, "Share video File"));
			} catch (Exception e) {
				Toast.makeText(appContext, "Sorry, Video exists but could not share it.", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.action_more:
			// Uses the same store-then-web fallback as rating, this time for the publisher's app
			// search.
			Uri moreAppsUri = Uri.parse("market://search?q=pub:Example Apps");
			Intent myAppMoreLinkToMarket = new Intent(Intent.ACTION_VIEW, moreAppsUri);
			myAppMoreLinkToMarket
					.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
							| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			try {
				startActivity(myAppMoreLinkToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/developer?id=Example Apps")));
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * The banner is paused before the superclass pause, and onResume resumes it after the
	 * superclass resume.
	 */
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
}
