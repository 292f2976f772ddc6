package com.mivatec.duplicatefilesremover.ui;

import app.core.AdHelper;
import app.core.AppConstants;
import app.core.AppLogger;
import app.core.AudioListListener;
import app.core.AudioFileInfo;
import androidx.documentfile.provider.DocumentFile;
import app.core.DuplicateDialogs;
import androidx.appcompat.app.AppCompatActivity;
import app.core.PrefsHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

/**
 * Shows the details of one audio file passed in through the launching intent, and lets the user
 * open, share or delete it. The AudioListListener callbacks are left empty here.
 */
public class PreviewAudioActivity extends AppCompatActivity implements AudioListListener {
    public AdView adView;

    public AudioListListener listener;

    //UI
    public ImageView previewImageView;
    public TextView fileNameView;
    public TextView fileTypeView;
    public TextView fileSizeView;
    public TextView modifiedDateView;
    public TextView resolutionView;
    public TextView pathView;

    //Data from parent activity
    public AudioFileInfo audioFile = null;
    public String fileName;
    public String fileType;
    public String fileSize;
    public String resolution;
    public String modifiedDate;
    public String filePath;
    public Context appContext;
    public Toolbar toolbar = null;

    // Called when the activity is first created.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. setupToolbar must run before loadFileInfo, which can only set the
        // title once the action bar exists. bindViews then copies the strings that loadFileInfo
        // filled in.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_audio);
        setupToolbar();
        AppLogger.log("preview Audio Activity!!!");
        // This is stored before bindViews and removeAudioFile, which both use it for toasts and the
        // dialog.
        appContext = getApplicationContext();
        lockOrientation();
        loadFileInfo();
        bindViews();
        loadAd();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.display_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_share:
                try {
                    Uri fileUri = AdHelper.getFileUri(this, new File(filePath));
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share audio File"));
                } catch (Exception e) {
                    Toast.makeText(appContext, "Sorry, Audio exists but could not share it.", Toast.LENGTH_LONG).show();

                }
                return true;
            case R.id.action_rate:
                Uri rateUri = Uri.parse("market://details?id=com.mivatec.duplicatefilefinder.duplicatecontactsremover");
                Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
                // With NO_HISTORY, the store screen is not kept in the back stack. NEW_DOCUMENT
                // with MULTIPLE_TASK opens it in a separate task.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // If no app handles the market: scheme, this falls back to the web page.
                try {
                    startActivity(rateIntent);
                } catch (ActivityNotFoundException ignored) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.mivatec.duplicatefilefinder.duplicatecontactsremover")));
                }
                return true;
            case R.id.action_more:

                Uri moreAppsUri = Uri.parse("market://search?q=pub:Example Studio");
                Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreAppsUri);
                moreAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(moreAppsIntent);
                } catch (ActivityNotFoundException ignored) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=Example Studio")));
                }
                return true;
            case R.id.action_delete:
                // With an SD card and no stored tree URI, the folder picker opens first and
                // onActivityResult opens the dialog later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (AppLogger.getSdCardPath(appContext) != null) {
                        if (PrefsHelper.getTreeUri(appContext) == null) {
                            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                            return true;
                        }
                    }
                }
                removeAudioFile();

                return true;
        }
        return super.onOptionsItemSelected(item);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for treeRequestCode saves a tree. Any other request or a cancel
        // saves "noTree". Both paths go on to removeAudioFile.
        if (requestCode == AppConstants.treeRequestCode && resultCode == Activity.RESULT_OK) {
            // The chosen tree must be the root of the external storage.
            if (!AppLogger.isSdCardRoot(appContext,
                    DocumentFile.fromTreeUri(this, data.getData()).getName())) {
                // If the chosen tree is not the storage root, the picker opens again and the
                // delete waits for the next result.
                Toast.makeText(appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                return;
            }
            PrefsHelper.saveTreeUri(appContext, String.valueOf(data.getData()));
        } else {
            PrefsHelper.saveTreeUri(this, "noTree");
        }
        removeAudioFile();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    // When Activity is destroyed, release the ad.
    @Override
    public void onDestroy() {
        // These null checks cover lifecycle calls that arrive before loadAd has assigned adView.
        // The ad pauses before super.onPause and resumes after super.onResume.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adView != null)
            adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
    }

    /**
     * This screen shows no progress or result from the deletion callbacks.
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

    @Override
    public void updateSelection(String count, String size, int position, Object item) {

    }

    /*  This method will get passed data(AudioFileInfo object) from
     *  parent activity and will generate other data for further use. */

    public final void loadFileInfo() {
        // The intent must carry an AudioFileInfo under "audioFile". The lines below use it without
        // a null check.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            audioFile = (AudioFileInfo) extras.getSerializable("audioFile");
        }

        fileName = AppConstants.getFileName(audioFile.getFilePath());
        fileType = AppConstants.getFileType(audioFile.getFilePath());
        fileSize = AppConstants.formatSize(audioFile.getFileSize());
        resolution = audioFile.getResolution();
        // The timestamp is read as epoch milliseconds and formatted in the default locale and time
        // zone. The output has an abbreviated month, no space after the comma, a 24-hour clock and
        // a trailing space.
        modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ")
                .format(new Date(audioFile.getLastModified()));
        filePath = audioFile.getFilePath();

        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(fileName);
    }

    /*  This method will load ad into ad_view
     *  defined at activity xml layout file. */
    public final void loadAd() {
        adView = findViewById(R.id.ad_view);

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

        fileNameView.setText(fileName);
        fileTypeView.setText(fileType);
        fileSizeView.setText(fileSize);
        resolutionView.setText(resolution);
        modifiedDateView.setText(modifiedDate);
        pathView.setText(filePath);

        // This must be set before removeAudioFile, which hands it to the dialog as the delete
        // listener. bindViews runs in onCreate, before any menu click.
        listener = this;
        previewImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                File file = new File(filePath);

                Intent intent = AdHelper.getOpenFileIntent(getApplicationContext(), file);

                // A null intent means no way to open the file was found, so the user gets a
                // message instead of a crash.
                if (intent == null)
                    Toast.makeText(appContext, "Sorry, Audio exists but could" +
                            " not open it. Try to go manually.", Toast.LENGTH_LONG).show();
                else
                    startActivity(intent);
            }
        });

    }

    /*
     * This method lock screen orientation and doesn't allow users to change orientation
     * according to their movements. Developers may change orientation according to their needs
     * by changing values in bool.xml
     */
    public final void lockOrientation() {
        // The lock depends on a bool resource, so resource qualifiers can enable it per
        // configuration.
        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /*
     * This will Confirm delete action
     */
    public final void removeAudioFile() {
        // Every call leaves only the file in the shared list before the dialog opens, including the
        // repeat call made from onActivityResult.
        AppConstants.audiosToDelete.clear();
        AppConstants.audiosToDelete.add(audioFile);
        new DuplicateDialogs(appContext, this).showDeleteConfirmDialog(
                getString(R.string.DELETE_ALERT_MESSAGE_AUDIO_SINGLE),
                null, null, listener, null, null, 2);
    }

}
