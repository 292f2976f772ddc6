/*
 * Shows one image from the launching intent as a 300 by 300 preview, with its name, type, size,
 * resolution, modified time and path, and offers open, delete, share and rating actions. onCreate
 * prepares the toolbar and the shared thumbnail cache, reads the PhotoFileInfo into string fields,
 * loads the bitmap and fills the views, then requests a banner ad. A failed bitmap load marks the
 * image as already deleted, and that flag hides the delete menu entry. Deleting follows the same
 * tree-permission steps as PreviewOthersActivity, queuing the image in AppConstants.photosToDelete
 * before DuplicateDialogs asks for confirmation.
 */
package com.valtelix.duplicatefilesremover.ui;

import com.google.android.gms.ads.AdListener;
import app.core.ThumbnailOptions;
import app.core.ThumbnailCache;
import androidx.documentfile.provider.DocumentFile;
import androidx.appcompat.app.AppCompatActivity;
import app.core.AppLogger;
import app.core.PrefsHelper;
import app.core.AppConstants;
import app.core.AdHelper;
import app.core.AdConfig;
import app.core.AudioListListener;
import app.core.PhotoListListener;
import app.core.VideoListListener;
import app.core.PhotoFileInfo;
import app.core.ThumbnailLoader;
import app.core.DuplicateDialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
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
 * Implements the audio, photo and video listener interfaces; removePhoto passes it as the photo
 * listener, and every listener method in the class is empty.
 */
public class PreviewPhotosActivity extends AppCompatActivity implements AudioListListener, PhotoListListener, VideoListListener {

    /**
     * Null until loadFileInfo reads the imageItem extra; removePhoto queues this same object for
     * deletion.
     */
    PhotoFileInfo imageItem =null;

    ImageView previewImageView;
    Context appContext;
    /**
     * Set to this activity in bindViews and passed to DuplicateDialogs as the photo listener.
     */
    PhotoListListener listener;

    TextView fileNameView, fileSizeView, fileTypeView, resolutionView, modifiedDateView, filePathView, noPreviewView;

    /**
     * Display strings filled once by loadFileInfo; filePath is also the path used for the bitmap
     * and the open intent.
     */
    String fileName, fileSize, fileType, resolution, modifiedDate, filePath;

    private AdView adView;

    /**
     * These initializers run when the activity is constructed, before onCreate.
     * AppConstants.initThumbnailCache therefore receives the objects obtained at that point.
     */
    private ThumbnailCache thumbnailCache = AppConstants.getThumbnailCache();
    private ThumbnailOptions thumbnailOptions = AppConstants.getThumbnailOptions();

    /**
     * True when the preview bitmap could not be loaded; onCreateOptionsMenu reads it to hide the
     * delete entry.
     */
    private boolean deleted = false;

    private Toolbar toolbar = null;

    AdConfig adPolicy = null;

    /**
     * AppConstants.initThumbnailCache runs before anything else touches AppConstants. loadFileInfo must
     * precede bindViews, which fills the views from the fields it sets. setupToolbar comes first so
     * that the title can be set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_images);
        setupToolbar();
        AppLogger.log("preview Activity!!!");
        appContext = getApplicationContext();
        AppConstants.initThumbnailCache(thumbnailCache,this);
        lockOrientation();
        loadFileInfo();

        bindViews();

        setupAds();
    }

    /**
     * Precondition: the intent carries a serializable PhotoFileInfo under "imageItem". With no
     * extras, imageItem stays null and getPath throws a NullPointerException.
     */
    private void loadFileInfo(){

        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            imageItem =(PhotoFileInfo) extras.getSerializable("imageItem");
        }

        // Name and type come from the path, size is formatted by AppConstants, and resolution is
        // taken as the stored string.
        fileName = AppConstants.getFileName(imageItem.getPath());

        // The title is set as soon as the name is known, which needs the action bar installed by
        // setupToolbar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(fileName);
        }
        fileType =  AppConstants.getFileType(imageItem.getPath());
        fileSize =  AppConstants.formatSize(imageItem.getSize());
        resolution =  imageItem.getResolution();

        Date date = new Date(imageItem.getLastModified());
        // Same pattern as the other preview screen: abbreviated month, two-digit day, comma
        // without a space, four-digit year, 24-hour time and a trailing space, in the device's
        // default locale and time zone.
        modifiedDate = new SimpleDateFormat("MMM dd,yyyy HH:mm:ss ").format(date);
        filePath = imageItem.getPath();

    }

    private void bindViews(){

        noPreviewView = findViewById(R.id.tv_no_preview);

        previewImageView = findViewById(R.id.zoomableImageView);

        fileNameView = findViewById(R.id.fileName);

        fileTypeView = findViewById(R.id.fileType);

        fileSizeView = findViewById(R.id.fileSize);

        resolutionView = findViewById(R.id.imageResolution);

        modifiedDateView = findViewById(R.id.modifiedDate);

        filePathView = findViewById(R.id.path);

        // The bitmap is decoded from the path with 300 by 300 as the requested size; a null result
        // is read as the file being gone.
        Bitmap bitmap= ThumbnailLoader.loadBitmap(filePath, 300, 300);
        // Only a loaded bitmap hides the no-preview text and explicitly enables the image for
        // taps.
        if(bitmap !=null){
            noPreviewView.setVisibility(View.GONE);
            previewImageView.setImageBitmap(bitmap);
            previewImageView.setEnabled(true);
            previewImageView.setClickable(true);
        }else{
            // On failure, the no-preview view shows this text and the deleted flag is raised for
            // the options menu.
            noPreviewView.setText("Already Deleted");
            deleted =true;
        }

        fileNameView.setText(fileName);

        fileTypeView.setText(fileType);

        fileSizeView.setText(fileSize);

        resolutionView.setText(resolution);

        modifiedDateView.setText(modifiedDate);

        filePathView.setText(filePath);

        // Assigned here, so removePhoto must not run before bindViews.
        listener = this;

        // A tap opens the file in another app through AdHelper's intent; a null intent leads to a
        // toast.
        previewImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(filePath);
                Intent imageIntent =AdHelper.getOpenFileIntent(getApplicationContext(),file);
                if(imageIntent ==null){
                    Toast.makeText(appContext,"Sorry, Image exists but could not open it. Try to go manually.",Toast.LENGTH_LONG).show();
                }else{
                    startActivity(imageIntent);
                }
            }
        });
    }

    /**
     * The image is queued in AppConstants.photosToDelete before the task starts. The task receives
     * the confirm message, with this screen as the second argument and a final code of 5.
     */
    private void removePhoto(){


        // Clearing first leaves exactly this image in the shared queue, whatever an earlier screen
        // put there.
        AppConstants.photosToDelete.clear();
        AppConstants.photosToDelete.add(imageItem);
        new DuplicateDialogs(appContext, this).showDeleteConfirmDialog(getString(R.string.DELETE_ALERT_MESSAGE_PHOTO_SINGLE), listener, null, null, null, null, 5);

    }


    /**
     * Forces portrait only when the portrait_only boolean resource is true.
     */
    private void lockOrientation(){
        boolean portraitOnly = getResources().getBoolean(R.bool.portrait_only);

        if (portraitOnly) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Ads are requested only when AdConfig allows; the view becomes visible in onAdLoaded, so a
     * failed load leaves the layout's visibility in place.
     */
    private void setupAds(){
        adView = findViewById(R.id.ad_view);
        adPolicy = new AdConfig(this);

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
     * The toolbar becomes the action bar with an up arrow, whose press reaches
     * onOptionsItemSelected as android.R.id.home.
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
     * Handles the tree picked after a delete request: a tree whose name passes
     * AppLogger.isSdCardRoot is saved as a string and removePhoto runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == AppConstants.treeRequestCode && resultCode == Activity.RESULT_OK){
            if(AppLogger.isSdCardRoot(appContext, DocumentFile.fromTreeUri(this, data.getData()).getName())){
                PrefsHelper.saveTreeUri(appContext,data.getData()+"");
                removePhoto();
            }else{
                // Any other folder shows a toast and relaunches the picker, repeating until a
                // matching root is picked or the picker returns without RESULT_OK.
                Toast.makeText(appContext,"Please select parent external storage dir",Toast.LENGTH_SHORT).show();
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);


            }
        }else{
            // Any other result: remember that no tree was granted and delete anyway
            PrefsHelper.saveTreeUri(this, "noTree");
            removePhoto();
        }

    }


    @Override
    public void onBackPressed() {
        // The flag is cleared before the default back handling runs; the slide animation is then
        // applied to the closing screen.
        deleted =false;
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.display_image, menu);

        // Hides the delete entry when bindViews found no bitmap; the flag is read each time this
        // method builds the menu.
        if(deleted){
            MenuItem menuItem = menu.findItem(R.id.action_delete);
            menuItem.setVisible(false);
        }

        return true;
    }

    @Override
    public void onDestroy() {
        // The ad view is released before the activity's own teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items return true; other ids go to the superclass, whose result is returned.
        boolean isOptionSelected = true;

        switch (item.getItemId()){

            case R.id.action_more:
                Uri uri = Uri.parse("market://search?q=pub:Example Studio");

                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                // If no app takes the market link, the same search opens as a web page.
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Example Studio")));
                }

                break;


            case android.R.id.home:
                    onBackPressed();
                break;

            // On API 21 or later with an SD card found, the tree picker opens only while no tree
            // URI is saved; once a URI or the noTree marker is stored, the delete starts directly.
            // Below API 21, or with no SD card path, it always starts directly.
            case R.id.action_delete:
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
                    removePhoto();
                }else{
                    if(AppLogger.getSdCardPath(appContext) ==null){
                        removePhoto();
                    }else if(PrefsHelper.getTreeUri(appContext) != null ){
                        removePhoto();
                    }else{
                        startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), AppConstants.treeRequestCode);
                    }
                }
                break;

            // Unlike the other preview screen, share sends a plain-text recommendation with the
            // store link, not the image; any exception is ignored.
            case R.id.action_share:
                try{
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    String subject = "com.mivatec.duplicatefilefinder.duplicatecontactsremover";
                    String link = "https://play.google.com/store/apps/details?id=com.mivatec.duplicatefilefinder.duplicatecontactsremover";
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n"+ "It is now easy to remove any duplicate or similar photos, videos or files with just one click and utilize storage smartly. Let me recommend:" + "\n\n" + link +" \n\n");
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                }catch(Exception e){
                }

                break;

            // Same market-then-web fallback, pointed at this app's store page.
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
     * while the screen is in the foreground.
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

    /**
     * These callbacks of the delete listener interfaces are required, but this
     * screen acts on none of them.
     */
    @Override
    public void setGroupCount(int count) {

    }

    @Override
    public void setDeletedCount(int count) {

    }

    public void onImageStatus(int status) {

    }

    public void onImageCount(int totalImageCount) {

    }




    public void onShareProgress(int sharePercentage) {

    }

    @Override
    public void refreshList() {

    }


    public void onStorageDone() {

    }


    public void onShareDone() {

    }

    public void onShareStatus(int statusCode) {

    }


    @Override
    public void updateSelection(String count, String size, int position, Object item) {

    }

    public void onStorageEvent(String tag, String message, int imageCount, Object data) {

    }

    public void onShareEvent(String tag, String message, int imageCount, Object data) {

    }
}
