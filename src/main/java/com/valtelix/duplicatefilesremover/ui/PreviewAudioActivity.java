/*
 * Shows the details of one audio file passed as the serializable "audioFile" extra: name, type,
 * size, resolution, modification time and path, with the name as the toolbar title. Tapping the
 * preview opens the file in another app, and the menu can share it, rate, show more apps, or
 * delete it. Deletion queues the file in AppConstants.audiosToDelete and opens a DuplicateDialogs
 * confirmation with this activity as listener. On Lollipop and later, when an SD card is present
 * and no tree URI is stored, a document tree must be picked first. A banner ad loads only when
 * AdConfig allows it.
 */
package com.valtelix.duplicatefilesremover.ui;

import app.core.AdConfig;
import com.google.android.gms.ads.AdListener;
import app.core.AppConstants;
import app.core.AdHelper;
import androidx.appcompat.app.AppCompatActivity;
import app.core.DuplicateDialogs;
import androidx.documentfile.provider.DocumentFile;
import app.core.AudioFileInfo;
import app.core.AudioListListener;
import app.core.AppLogger;
import app.core.PrefsHelper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivatec.duplicatefilesremover.helper.MyApp;
import com.google.android.gms.ads.AdView;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PreviewAudioActivity extends AppCompatActivity implements AudioListListener {


    ImageView previewImageView;
    /**
     * Stays null until loadFileInfo reads the extra; every later step dereferences it.
     */
    AudioFileInfo audioFile = null;
    String resolution;
    String fileName;
    String fileType;
    private Toolbar toolbar = null;
    Context appContext;
    AudioListListener listener;
    String path;
    String modifiedDate;
    private AdView adView;
    TextView fileSizeView;
    TextView fileNameView;
    TextView fileTypeView;
    TextView resolutionView;
    TextView modifiedDateView;
    TextView pathView;
    String fileSize;
    AdConfig adHelper = null;

    /**
     * Requires the "audioFile" extra: with no extras audioFile stays null and the getPath call
     * below throws. The title is set only if the toolbar was installed as the action bar.
     */
    private void loadFileInfo() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            audioFile = (AudioFileInfo) extras.getSerializable("audioFile");
        }
        fileName = AppConstants.getFileName(audioFile.getPath());
        fileType = AppConstants.getFileType(audioFile.getPath());
        fileSize = AppConstants.formatSize(audioFile.getSize());
        resolution = audioFile.getResolution();
        // The pattern gives an abbreviated month, a two-digit day, a comma with no space, a
        // four-digit year and 24-hour time with a trailing space, all in the default locale and
        // time zone.
        modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(new Date(audioFile.getModifiedTime()));
        path = audioFile.getPath();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(fileName);
        }
    }

    /**
     * Copies the strings prepared by loadFileInfo into the views, so it must run after
     * loadFileInfo or the views receive nulls.
     */
    private void bindViews() {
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
        pathView.setText(path);
        // removeAudioFile passes this listener to DuplicateDialogs, so bindViews must run before
        // any delete.
        listener = this;
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is rebuilt from the stored path. When AdHelper returns no intent, a
                // toast shows instead and nothing is started.
                File file = new File(path);
                Intent intent = AdHelper.getOpenFileIntent(getApplicationContext(), file);
                if (intent == null) {
                    Toast.makeText(appContext, "Sorry, Audio exists but could not open it. Try to go manually.", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Clearing the list first leaves this file as its single entry, so the dialog offers only this
     * file.
     */
    private void removeAudioFile() {
        // The file is queued in the shared AppConstants.audiosToDelete list and the delete
        // dialog works from that list.
        AppConstants.audiosToDelete.clear();
        AppConstants.audiosToDelete.add(audioFile);
        new DuplicateDialogs(appContext, this).showDeleteConfirmDialog(getString(R.string.DELETE_ALERT_MESSAGE_AUDIO_SINGLE), null, null, listener, null, null, 2);
    }


    private void lockOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    /**
     * adView is assigned even when ads are off, but a request is made only when shouldShowAds is
     * true. The view is made visible only once an ad has loaded.
     */
    private void setupAds() {
        adView = findViewById(R.id.ad_view);
        adHelper = new AdConfig(this);
        if (adHelper.shouldShowAds()) {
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
     * All four AudioListListener callbacks are empty, so anything the delete dialog reports
     * through them changes nothing on this screen.
     */
    @Override
    public void updateSelection(String count, String size, int position, Object item) {

    }

    @Override
    public void refreshList() {

    }

    @Override
    public void setGroupCount(int count) {

    }

    @Override
    public void setDeletedCount(int count) {

    }

    /**
     * Enables the up arrow, which onOptionsItemSelected sends to onBackPressed.
     */
    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        if (requestCode == AppConstants.treeRequestCode && resultCode == Activity.RESULT_OK) {
            Uri treeUri;
            treeUri = resultData.getData();

            if (AppLogger.isSdCardRoot(appContext, DocumentFile.fromTreeUri(this, treeUri).getName())) {
                PrefsHelper.saveTreeUri(appContext,String.valueOf(resultData.getData()));
                removeAudioFile();
            } else {
                Toast.makeText(appContext, "Please select parent external storage dir", Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
            }
        } else {
            // Any other request code or result, a cancelled pick included, stores "noTree" and
            // still opens the delete dialog.
            PrefsHelper.saveTreeUri(this, "noTree");
            removeAudioFile();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first to finish the activity, then the reversed slide pair replaces the
        // default exit transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_audio);
        // Runs before loadFileInfo so getSupportActionBar is non-null when the title is set.
        setupToolbar();
        AppLogger.log("preview Audio Activity!!!");
        appContext = getApplicationContext();
        lockOrientation();
        // loadFileInfo sets the fields that bindViews copies into the views, and setupAds runs
        // last, after the layout is in place.
        loadFileInfo();
        bindViews();
        setupAds();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.display_image, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super; the null check guards only the case where ad_view
        // was not found.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            // The up arrow behaves like back, including the reversed slide animation.
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_rate:
                try {
                    Uri uri = Uri.parse("market://details?id=" + "com.example.duplicatefilefinder.duplicatecontactsremover");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + "com.example.duplicatefilefinder.duplicatecontactsremover"));
                    startActivity(intent);
                }
                break;
            case R.id.action_share:
                try {
                    // The file is shared through a URI from AdHelper.getFileUri with a read grant,
                    // so the receiving app can open it. Any exception shows a toast instead.
                    File file = new File(path);
                    Uri fileUri = AdHelper.getFileUri(this, file);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("audio/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share audio File"));
                } catch (Exception e) {
                    Toast.makeText(appContext, "Sorry, Audio exists but could not share it.", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_delete:
                // Below Lollipop, or when AppLogger finds no SD card path, the dialog opens
                // directly. With an SD card present, a stored tree URI is needed first; without
                // one the picker opens and onActivityResult continues the delete.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    removeAudioFile();
                } else {
                    if (AppLogger.getSdCardPath(appContext) != null) {
                        if (PrefsHelper.getTreeUri(appContext) != null) {
                            removeAudioFile();
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                        }
                    } else {
                        removeAudioFile();

                    }
                }

                break;
            case R.id.action_more:
                try {
                    Uri uri = Uri.parse("market://search?" + "q=pub:Example Apps");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?" + "id=Example Apps"));
                    startActivity(intent);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        // Pause and resume are passed on to the banner so its loading follows the activity's
        // lifecycle.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
