/*
 * Shows one photo record passed in the launching intent. onCreate reads the PhotoFileInfo extra
 * into text fields, decodes a preview bitmap and fills the detail views, then loads a banner ad.
 * The delete item checks for an SD card: when a card path exists and no tree URI is stored, a
 * document-tree picker runs first, and onActivityResult saves the answer before removePhoto opens
 * the confirm dialog. removePhoto hands the record to the rest of the app through the static
 * AppConstants.photosToDelete list. fileMissing is set by bindViews when no bitmap decodes, and it
 * hides the delete item; the listener callbacks implemented here have empty bodies.
 */
package com.mivatec.duplicatefilesremover.ui;

import androidx.documentfile.provider.DocumentFile;
import androidx.appcompat.app.AppCompatActivity;

import app.core.PhotoListListener;
import app.core.AdHelper;
import app.core.AppConstants;
import app.core.AppLogger;
import app.core.AudioListListener;
import app.core.DuplicateDialogs;
import app.core.PrefsHelper;
import app.core.PhotoFileInfo;
import app.core.ThumbnailCache;
import app.core.ThumbnailLoader;
import app.core.VideoListListener;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewPhotosActivity extends AppCompatActivity implements AudioListListener,
        PhotoListListener, VideoListListener {
    public Context appContext;
    public ImageView previewImageView;
    public TextView noPreviewView;
    public TextView fileNameView, fileTypeView, fileSizeView, resolutionView, modifiedDateView, pathView;
    public String fileName, fileSize, fileType, resolution, formattedDate, filePath;
    public PhotoFileInfo imageItem = null;
    public AdView adView;
    /**
     * Fetched from AppConstants when the activity is constructed and passed to
     * AppConstants.initThumbnailCache in onCreate.
     */
    public ThumbnailCache thumbnailCache = AppConstants.getThumbnailCache();
    /**
     * Set to this in bindViews and passed to the delete dialog by removePhoto, so removePhoto
     * needs bindViews to have run first.
     */
    public PhotoListListener listener;
    /**
     * True once bindViews fails to decode a bitmap for filePath; read by onCreateOptionsMenu and
     * reset in onBackPressed.
     */
    public boolean fileMissing;
    public Toolbar toolbar = null;

    /**
     * AppConstants.getThumbnailOptions() runs when the activity is constructed, before onCreate. fileMissing
     * starts false until bindViews finds no bitmap.
     */
    public PreviewPhotosActivity() {
        AppConstants.getThumbnailOptions();
        fileMissing = false;
    }

    /**
     * Empty body, like the other listener callbacks in this class, so events sent to them change
     * nothing on this screen.
     */
    public void onVideosCleared() {

    }

    public void onVideoDeleted(int n) {

    }

    @Override
    public void refreshList() {

    }

    public void onRefresh() {

    }

    @Override
    public void setGroupCount(int count) {

    }

    @Override
    public void setDeletedCount(int count) {

    }

    @Override
    public void onBackPressed() {
        // Resets fileMissing before the activity leaves. The slide transition is set after
        // super.onBackPressed() finishes the activity.
        fileMissing = false;
        super.onBackPressed();
        super.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_images);
        // Order matters. setupToolbar runs first so that loadFileInfo finds the action bar that
        // setSupportActionBar(toolbar) sets. loadFileInfo must run before bindViews, which reads
        // filePath and the other text fields.
        setupToolbar();
        AppLogger.log("preview Activity!!!");
        appContext = getApplicationContext();
        AppConstants.initThumbnailCache(thumbnailCache, this);
        lockOrientation();
        loadFileInfo();
        bindViews();
        loadAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.display_image, menu);
        // When bindViews found no bitmap and showed "Already Deleted", the delete item is hidden
        // and the other menu items stay.
        if (fileMissing) menu.findItem(R.id.action_delete).setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        if (adView != null) adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_delete:
                // The picker branch needs all three conditions: API 21 or newer, a non-null SD
                // card path and no saved tree URI. Any other case falls through to removePhoto at
                // once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AppLogger.getSdCardPath(appContext) != null) {
                        if (PrefsHelper.getTreeUri(appContext) == null) {
                            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                            return true;
                        }
                    }
                }
                // With an SD card and no stored tree URI, the folder picker opens first and
                // onActivityResult opens the dialog later.
                removePhoto();

                return true;
            case R.id.action_rate:
                // The market scheme is tried first. If no app handles it,
                // ActivityNotFoundException sends the user to the web store page instead.
                Uri rateUri = Uri.parse("market://details?id=com.mivatec.duplicatefilefinder.duplicatecontactsremover");
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);

                // These flags open the store page as a separate document task, kept out of the
                // history stack.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.mivatec.duplicatefilefinder.duplicatecontactsremover")));
                }
                return true;

            case R.id.action_more:
                // Same market-then-web fallback as the rate item, here for a publisher search.
                Uri moreAppsUri = Uri.parse("market://search?q=pub:Sample Studio");
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreAppsUri);

                moreAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(moreAppsIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=Sample Studio")));
                }
                return true;

            case R.id.action_share:
                // Shares a text link rather than the photo. Any exception is swallowed, and the
                // item still reports as handled.
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "com.mivatec.duplicatefilefinder.duplicatecontactsremover");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_it_text) + "https://play.google.com/store/apps/details?id=com.mivatec.duplicatefilefinder.duplicatecontactsremover \n\n");
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_one)));
                } catch (Exception e) {
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }

    public final void loadFileInfo() {
        // If the intent has no extras, imageItem stays at its initial null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Precondition: the launching intent carries a PhotoFileInfo under "imageItem".
            // Otherwise imageItem stays null and the next line throws.
            imageItem = (PhotoFileInfo) extras.getSerializable("imageItem");
        }
        // The name and type are derived from getName(). filePath keeps the raw getName() value,
        // which is later used for decoding and opening the file.
        fileName = AppConstants.getFileName(imageItem.getName());
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(fileName);
        fileType = AppConstants.getFileType(imageItem.getName());
        fileSize = AppConstants.formatSize(imageItem.getDuration());
        resolution = imageItem.getLabel();
        // The pattern gives an abbreviated month, a two-digit day, a comma with no space, a
        // four-digit year, 24-hour time and a trailing space, in the default locale and time zone.
        formattedDate = (new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ")).format(new Date(imageItem.getTimestamp()));
        filePath = imageItem.getName();
    }

    public final void loadAd() {
        // Runs last in onCreate. onPause, onResume and onDestroy check adView for null because the
        // lookup can return null.
        adView = this.findViewById(R.id.ad_view);
        AdHelper.loadBanner(adView, this);
    }

    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    public final void bindViews() {
        noPreviewView = findViewById(R.id.tv_no_preview);
        previewImageView = findViewById(R.id.zoomableImageView);
        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);
        resolutionView = findViewById(R.id.imageResolution);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);
        getIntent().getIntExtra("totalNumberOfFiles", 0);
        // The decode is bounded by 300 by 300. A null result counts as a missing file: the
        // no-preview text stays visible with its message, and fileMissing turns true.
        Bitmap bm = ThumbnailLoader.decodeBitmap(getApplicationContext(), filePath, 300, 300);
        if (bm != null) {
            noPreviewView.setVisibility(View.GONE);
            previewImageView.setImageBitmap(bm);
            previewImageView.setEnabled(true);
            previewImageView.setClickable(true);
        } else {
            noPreviewView.setText("Already Deleted");
            fileMissing = true;
        }
        fileNameView.setText(fileName);
        fileTypeView.setText(fileType);
        fileSizeView.setText(fileSize);
        resolutionView.setText(resolution);
        modifiedDateView.setText(formattedDate);
        pathView.setText(filePath);
        //for deletion
        listener = this;
        previewImageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The click is wired whether or not a bitmap decoded. A null intent from
                // AdHelper.getOpenFileIntent gives a toast instead of a start.
                File file = new File(filePath);
                Intent intent = AdHelper.getOpenFileIntent(getApplicationContext(), file);
                if (intent == null) {
                    Toast.makeText(appContext,
                            "Sorry, Image exists but could not open it. Try to go manually.",
                            Toast.LENGTH_LONG).show();
                } else
                    startActivity(intent);
            }
        });
    }

    public final void lockOrientation() {
        // Portrait is locked only when the portrait_only resource is true. Otherwise the requested
        // orientation is left unchanged.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public final void removePhoto() {
        // The record is added to the shared photosToDelete list before the dialog opens. This
        // activity goes in the PhotoListListener slot with request code 5.
        AppConstants.photosToDelete.clear();
        AppConstants.photosToDelete.add(imageItem);
        new DuplicateDialogs(appContext, this).showDeleteConfirmDialog(
                getString(R.string.DELETE_ALERT_MESSAGE_PHOTO_SINGLE),
                listener, null, null, null, null,
                5);
    }

    public void onRequestStarted(int requestCode) {
    }

    public void onVideoAction(String title, String message, int requestCode, Object extra) {

    }

    public void onRequestFinished(int requestCode) {
    }

    @Override
    public void updateSelection(String count, String size, int position, Object item) {
    }

    public void onCancel(String title, String message, int requestCode, Object extra) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked tree whose name is not the SD card root brings a toast and reopens the picker,
        // then returns without deleting. This repeats until a root is chosen or the picker is
        // cancelled.
        if (requestCode == AppConstants.treeRequestCode && resultCode == Activity.RESULT_OK) {
            if (!AppLogger.isSdCardRoot(appContext, DocumentFile.fromTreeUri(PreviewPhotosActivity.this, data.getData()).getName())) {
                Toast.makeText(appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                return;
            } else {
                PrefsHelper.saveTreeUri(appContext, String.valueOf(data.getData()));
            }
        } else PrefsHelper.saveTreeUri(PreviewPhotosActivity.this, "noTree");
        removePhoto();
    }

    public void onVideoRemoved(int requestCode) {

    }
}
