/*
 * Displays the name, type, size, modified time and path of one file taken from the launching
 * intent, and lets the user open, share or delete it. onCreate sets up the toolbar, reads the
 * FileItem into string fields, fills the views from those fields, and then requests a banner ad
 * when AdConfig allows one. Deleting starts from the options menu. Depending on API level, SD card
 * presence and a saved tree URI, it either queues the item and opens the confirm dialog at once,
 * or first asks for a document tree and finishes in onActivityResult. The ad view follows the
 * activity's pause, resume and destroy calls.
 */
package com.valtelix.duplicatefilesremover.ui;

import com.google.android.gms.ads.AdListener;
import androidx.documentfile.provider.DocumentFile;
import androidx.appcompat.app.AppCompatActivity;
import app.core.AppLogger;
import app.core.PrefsHelper;
import app.core.AppConstants;
import app.core.AdHelper;
import app.core.AdConfig;
import app.core.OtherListListener;
import app.core.FileItem;
import app.core.DuplicateDialogs;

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

/**
 * Shows the details of one non-media file passed in the "otherFiles" extra. The user can open,
 * share or delete it. DuplicateDialogs deletes it, with this activity as the OtherListListener.
 */
public class PreviewOthersActivity extends AppCompatActivity implements OtherListListener {

    /**
     * Null until loadFileInfo reads the intent extra; open, share and delete all read its path.
     */
    FileItem otherFile =null;

    TextView fileNameView, fileSizeView, fileTypeView, modifiedDateView, filePathView;

    /**
     * Display strings computed once in loadFileInfo and copied into the views by bindViews;
     * filePath is also the path opened when the preview image is tapped.
     */
    String fileName, fileSize, fileType, modifiedDate, filePath;

    ImageView previewImageView;

    private Toolbar toolbar = null;

    /**
     * Points at this activity once bindViews runs, and is passed to DuplicateDialogs as the
     * callback for the delete.
     */
    OtherListListener listener;
    /**
     * Application context set in onCreate, used for toasts, the dialog helper, and the storage and
     * preference lookups.
     */
    Context appContext;

    private AdView adView;

    /**
     * Created in setupAds and consulted once to decide whether to request an ad.
     */
    AdConfig adPolicy = null;


    /**
     * Order matters: the toolbar must be the support action bar before loadFileInfo sets its
     * title, and loadFileInfo must fill the string fields before bindViews copies them into the
     * views; ads are requested last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_other);
        setupToolbar();
        AppLogger.log("preview Others Activity!!!");
        appContext = getApplicationContext();

        lockOrientation();
        loadFileInfo();

        bindViews();


        setupAds();

    }

    private void bindViews(){

        previewImageView = findViewById(R.id.zoomableImageView);

        fileNameView = findViewById(R.id.fileName);

        fileTypeView = findViewById(R.id.fileType);

        fileSizeView = findViewById(R.id.fileSize);

        modifiedDateView = findViewById(R.id.modifiedDate);

        filePathView = findViewById(R.id.path);

        fileNameView.setText(fileName);

        fileTypeView.setText(fileType);

        fileSizeView.setText(fileSize);

        modifiedDateView.setText(modifiedDate);

        filePathView.setText(filePath);

        // This is assigned here, so removeOtherFile must not run before bindViews.
        listener = this;

        // Tapping the preview hands the file to another app through the intent AdHelper builds for
        // its path.
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null intent from AdHelper means the file can't be handed to another app, and
                // the user gets a toast instead.
                File file = new File(filePath);
                Intent fileIntent =AdHelper.getOpenFileIntent(getApplicationContext(),file);
                if(fileIntent ==null){
                    Toast.makeText(appContext,"Sorry, File exists but could not open it. Try to go manually.",Toast.LENGTH_LONG).show();
                }else{
                    startActivity(fileIntent);
                }
            }
        });
    }


    /**
     * The item is queued in AppConstants.othersToDelete before the task starts. The task is
     * handed the confirm message, and deletes the queued item.
     */
    private void removeOtherFile(){


        AppConstants.othersToDelete.clear();
        AppConstants.othersToDelete.add(otherFile);

        new DuplicateDialogs(appContext,this).showDeleteConfirmDialog(getString(R.string.DELETE_ALERT_MESSAGE_OTHER_SINGLE),null,null,null,null,listener,4);

    }


    /**
     * Locks to portrait only when the portrait_only boolean resource is true; otherwise the
     * orientation is left unchanged.
     */
    private void lockOrientation(){
        boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);

        if (portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Precondition: the intent carries a serializable FileItem under "otherFiles". With no
     * extras, otherFile stays null and the first getPath call throws a NullPointerException.
     */
    private void loadFileInfo(){

        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            otherFile =(FileItem)extras.getSerializable("otherFiles");
        }
        // All display values derive from the same FileItem: name and type from its path, size
        // formatted by AppConstants, and the time from its last-modified value.
        fileName =  AppConstants.getFileName(otherFile.getPath());
        fileType =  AppConstants.getFileType(otherFile.getPath());
        fileSize =  AppConstants.formatSize(otherFile.getSize());
        Date date = new Date(otherFile.getLastModified());
        // The pattern gives an abbreviated month, a two-digit day, a comma with no space, a
        // four-digit year and 24-hour time, followed by a trailing space; month names and time
        // zone come from the device defaults.
        modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(date);
        filePath =otherFile.getPath();

        // Null-checked because the title can only be set when setupToolbar installed an action
        // bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(fileName);
        }

    }

    private void setupAds(){
        adView = findViewById(R.id.ad_view);
        adPolicy = new AdConfig(this);

        // With ads off, no request is made and the ad view keeps the visibility given by the
        // layout; with ads on, it is made visible only once an ad loads.
        if(adPolicy.shouldShowAds()) {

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
     * These are the OtherListListener callbacks; this screen acts on none of them.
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


    /**
     * Installs the layout's toolbar as the action bar and shows the up arrow, whose press arrives
     * in onOptionsItemSelected as android.R.id.home.
     */
    public void setupToolbar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }



    /**
     * Receives the document tree chosen after a delete request; a tree whose name passes
     * AppLogger.isSdCardRoot is saved as a string and the delete proceeds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == AppConstants.treeRequestCode && resultCode == Activity.RESULT_OK){
            if(AppLogger.isSdCardRoot(appContext, DocumentFile.fromTreeUri(this, data.getData()).getName())){
                PrefsHelper.saveTreeUri(appContext,data.getData()+"");
                removeOtherFile();
            }else{
                // Any other folder relaunches the picker, so the user is asked again until a
                // matching root is chosen or the picker returns without RESULT_OK.
                Toast.makeText(appContext,"Please select parent external storage dir",Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);


            }
        }else{
            // Any other result: remember that no tree was granted and delete anyway
            PrefsHelper.saveTreeUri(this, "noTree");
            removeOtherFile();
        }

    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Called after super.onBackPressed so the slide animation applies to the closing of this
        // screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    /**
     * Returning true makes the inflated menu show; unlike the photo screen, this one never hides
     * the delete entry.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.display_image, menu);

        return true;
    }


    /**
     * The ad view is destroyed before the activity's own teardown.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Handled items return true; unknown ids are passed to the superclass and its result is
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean isOptionSelected = true;

        switch (item.getItemId()){

            case R.id.action_more:
                Uri uri = Uri.parse("market://search?q=pub:Example Studio");

                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no app handles the market link, the same search opens as a web page instead.
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example Studio")));
                }

                break;


            case android.R.id.home:
                onBackPressed();
                break;

            // Worked case on API 21 or later with an SD card present: the first delete with no
            // saved tree URI opens the tree picker; once any value is saved, including the noTree
            // marker, later deletes go straight to removeOtherFile.
            case R.id.action_delete:
                // Below Lollipop, and when no SD card path is found, no tree is needed and the
                // delete starts at once.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
                    removeOtherFile();
                }else{
                    if(AppLogger.getSdCardPath(appContext) ==null){
                        removeOtherFile();
                    }else if(PrefsHelper.getTreeUri(appContext) != null ){
                        removeOtherFile();
                    }else{
                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                    }
                }
                break;

            // Shares the file itself as a content URI from AdHelper with a generic application
            // type, granting read access to the receiver; any exception ends in a toast instead of
            // a crash.
            case R.id.action_share:
                try{
                    File file = new File(otherFile.getPath());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    Uri fileUri = AdHelper.getFileUri(this, file);
                    shareIntent.putExtra(Intent.EXTRA_STREAM,fileUri);
                    shareIntent.setType("application/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(shareIntent,"Share other File"));
                }catch(Exception e){
                    Toast.makeText(appContext,"Sorry, File exists but could not share it.",Toast.LENGTH_LONG).show();
                }

                break;

            // Same market-then-web fallback as action_more, pointed at this app's store page.
            case R.id.action_rate:
                uri = Uri.parse("market://details?id=com.mivatec.duplicatefilefinder.duplicatecontactsremover");

                myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mivatec.duplicatefilefinder.duplicatecontactsremover")));
                }

                break;


            default:
                isOptionSelected = super.onOptionsItemSelected(item);
                break;
        }

        return  isOptionSelected;
    }

    /**
     * The ad is paused before the activity pauses and resumed after it resumes, so it only runs
     * while the screen is active.
     */
    @Override
    public void onPause() {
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
