/*
 * Shows one video record taken from the "videoItem" intent extra. loadFileInfo turns it into
 * strings, and bindViews fills the detail views, shows a micro thumbnail or a fixed placeholder,
 * and wires the play button to an external opener. Delete uses the same SD-card gate as the photo
 * screen: the tree picker opens first when needed, onActivityResult saves the chosen URI or
 * "noTree", and removeVideo then puts the record alone in the static AppConstants.videosToDelete
 * list and opens the confirm dialog. Share sends the file itself as a video stream rather than a
 * text link, and the listener callbacks here have empty bodies.
 */
package com.mivatec.duplicatefilesremover.ui;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.appcompat.app.AppCompatActivity;

import app.core.AdHelper;
import app.core.AppConstants;
import app.core.AppLogger;
import app.core.DuplicateDialogs;
import app.core.PrefsHelper;
import app.core.VideoFileInfo;
import app.core.VideoListListener;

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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewVideoActivity extends AppCompatActivity implements VideoListListener {
    public Context appContext;
    public ImageView previewImageView;
    public TextView fileNameView, fileTypeView, fileSizeView, resolutionView, modifiedDateView, pathView;
    public String fileName, fileSize, fileType, resolution, formattedDate, filePath;
    public VideoFileInfo videoItem = null;
    public AdView adView;
    public Toolbar toolbar = null;
    /**
     * Set to this in bindViews and passed by removeVideo in the dialog's second listener slot, so
     * bindViews must run before any delete.
     */
    public VideoListListener listener;
    /**
     * The only view that opens the video; no click listener is set on the preview image.
     */
    public ImageButton playButton;

    public PreviewVideoActivity() {
        // The getThumbnailCache() and getThumbnailOptions() results are discarded here. Both run at
        // construction, before onCreate.
        AppConstants.getThumbnailCache();
        AppConstants.getThumbnailOptions();
    }

    @Override
    public void setDeletedCount(int count) {

    }

    @Override
    public void refreshList() {

    }

    @Override
    public void setGroupCount(int count) {

    }

    @Override
    public void updateSelection(String count, String size, int position, Object item) {
    }

    @Override
    public void onBackPressed() {

        // Unlike the photo screen there is no missing-file flag to reset, so back only finishes
        // the activity and applies the slide transition.
        super.onBackPressed();
        super.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_video);
        // setupToolbar must run before loadFileInfo, whose last step sets the action bar title.
        // loadFileInfo must also precede bindViews, which reads its fields.
        setupToolbar();
        AppLogger.log("preview video Activity!!!");
        appContext = getApplicationContext();
        // set the screen to portrait mode
        lockOrientation();
        loadFileInfo();
        bindViews();
        loadAd();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Same menu resource as the photo screen. The delete item is never hidden here, because
        // this class does no missing-file check.
        getMenuInflater().inflate(R.menu.display_image, menu);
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
                // Below API 21, or with no SD card path, removeVideo runs at once. With a card
                // path and no saved tree URI only the picker opens, and deletion waits for
                // onActivityResult. With a saved URI, removeVideo runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AppLogger.getSdCardPath(appContext) == null) {
                        removeVideo();
                        return true;
                    }
                    if (PrefsHelper.getTreeUri(appContext) == null) {
                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);

                    } else removeVideo();
                } else removeVideo();

                return true;
            case R.id.action_rate:
                // The market scheme is tried first, with the web store page as the
                // ActivityNotFoundException fallback.
                Uri rateUri = Uri.parse("market://details?id=com.mivatec.duplicatefilefinder.duplicatecontactsremover");
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);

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
                // Same market-then-web fallback, here for a publisher search.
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
                try {
                    // A null path, a failed content URI or a missing share target all land in the
                    // catch and show a toast.
                    File file = new File(videoItem.getPath());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, AdHelper.getFileUri(this, file));
                    shareIntent.setType("video/*");
                    // Lets the chosen receiving app read the content URI for the stream.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share video File"));
                } catch (Exception e) {
                    Toast.makeText(appContext, "Sorry, Video exists but could not share it.", Toast.LENGTH_LONG).show();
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
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Precondition: the intent carries a VideoFileInfo under "videoItem". Otherwise
            // videoItem stays null and the next line throws.
            videoItem = (VideoFileInfo) extras.getSerializable("videoItem");
        }
        fileName = AppConstants.getFileName(videoItem.getPath());
        fileType = AppConstants.getFileType(videoItem.getPath());
        fileSize = AppConstants.formatSize(videoItem.getSize());
        resolution = videoItem.getResolution();
        // Same date pattern as the photo screen, applied to getDateModified() in the default
        // locale and time zone.
        formattedDate = (new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ")).format(new Date(videoItem.getDateModified()));
        filePath = videoItem.getPath();
        // The title is set last here, which still depends on setupToolbar having already set the
        // support action bar.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(fileName);
    }

    public final void loadAd() {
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
        previewImageView = findViewById(R.id.zoomableImageView);
        fileNameView = findViewById(R.id.fileName);
        fileTypeView = findViewById(R.id.fileType);
        fileSizeView = findViewById(R.id.fileSize);
        resolutionView = findViewById(R.id.imageResolution);
        modifiedDateView = findViewById(R.id.modifiedDate);
        pathView = findViewById(R.id.path);
        playButton = findViewById(R.id.playVideo);
        getIntent().getIntExtra("totalNumberOfFiles", 0);
        // The micro thumbnail is used only when resolution is not "NA". If it is null,
        // setImageBitmap(null) leaves the preview empty.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(filePath,
                MediaStore.Images.Thumbnails.MICRO_KIND);
        fileNameView.setText(fileName);
        fileTypeView.setText(fileType);
        fileSizeView.setText(fileSize);
        resolutionView.setText(resolution);
        // A resolution of "NA" selects the placeholder drawable. resolution must be non-null, or
        // equals throws here.
        if (resolution.equals("NA")) {
            previewImageView.setImageDrawable(ContextCompat.getDrawable(appContext, R.drawable.no_video_preview));
        } else
            previewImageView.setImageBitmap(thumb);

        modifiedDateView.setText(formattedDate);
        pathView.setText(filePath);
        //for deletion
        listener = this;
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A null intent from AdHelper.getOpenFileIntent gives a toast instead of starting
                // a player.
                File file = new File(filePath);
                Intent intent = AdHelper.getOpenFileIntent(getApplicationContext(), file);
                if (intent == null) {
                    Toast.makeText(appContext,
                            "Sorry, Video exists but could not open it. Try to go manually.",
                            Toast.LENGTH_LONG).show();
                } else
                    startActivity(intent);
            }
        });

    }

    public final void lockOrientation() {
        // Portrait is locked only when the portrait_only resource is true.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public final void removeVideo() {

        // Clearing first leaves this video as the only entry the dialog acts on.
        AppConstants.videosToDelete.clear();
        AppConstants.videosToDelete.add(videoItem);
        // This activity goes in the second listener slot, the video one, with request code 6,
        // where the photo screen uses the first slot and code 5.
        new DuplicateDialogs(appContext, this).showDeleteConfirmDialog(
                getString(R.string.DELETE_ALERT_MESSAGE_VIDEO_SINGLE),
                null, listener, null, null, null,
                6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.treeRequestCode && resultCode == Activity.RESULT_OK) {
            // A tree whose name is not the SD card root brings a toast and reopens the picker, and
            // nothing is deleted until a root is chosen or the picker is cancelled.
            if (!AppLogger.isSdCardRoot(appContext, DocumentFile.fromTreeUri(PreviewVideoActivity.this, data.getData()).getName())) {
                Toast.makeText(appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                return;
            } else {
                PrefsHelper.saveTreeUri(appContext, String.valueOf(data.getData()));
            }
        } else PrefsHelper.saveTreeUri(PreviewVideoActivity.this, "noTree");
        removeVideo();
    }
}
