/*
 * Serves as the app's start screen, with one button for a fresh scan and one to reopen the
 * duplicates kept from the last scan. On versions after Lollipop, a fresh scan first needs storage
 * read and write permission. Once that is granted, control passes to ScanningActivity and this
 * activity finishes. Reopening a saved scan runs SavedSessionTask, which rebuilds the duplicate
 * groups in DuplicateDbHolder and the shared AppConstants maps off the main thread, then opens
 * DisplayDuplicateMediaActivity. Each time the views are bound a native ad is requested, and the
 * toolbar menu links to rating, sharing and more apps.
 */
package com.valtelix.duplicatefilesremover.ui;

import app.core.AppConstants;
import app.core.AdHelper;
import androidx.appcompat.app.AppCompatActivity;
import core.DuplicateDbHolder;
import app.core.AppLogger;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.core.PrefsHelper;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityOptionsCompat;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.facebook.ads.AdListener;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * The storage permission request goes out with this code, and its result is filtered on it.
     */
    int permissionRequestCode = 1;
    Button freshScanButton;
    Button savedScanButton;
    boolean dataLoaded = false;
    /**
     * Set in onCreate from getApplicationContext; openScanningScreen and the denial toast read it,
     * so they depend on onCreate having run first.
     */
    Context appContext;


    /**
     * Filled only inside onAdLoaded, from the fl_adplaceholder view of whatever layout is current
     * when the ad arrives.
     */
    private LinearLayout adContainer;
    private LinearLayout nativeAdView;
    /**
     * Kept as a field because the ad listener reads this field, not the Ad argument it receives,
     * to fill the views.
     */
    private NativeAd nativeAd;

    /**
     * Called from onCreate and again from onConfigurationChanged after the layout is replaced, so
     * each call attaches fresh listeners to the new buttons and starts a new ad request.
     */
    private void initViews() {
        freshScanButton = findViewById(R.id.freshScan);
        savedScanButton = findViewById(R.id.savedScan);
        savedScanButton.setOnClickListener(createSavedScanListener());
        freshScanButton.setOnClickListener(createFreshScanListener());
        loadNativeAd();
    }

    private View.OnClickListener createFreshScanListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkStoragePermission();
            }
        };
    }

    /**
     * At API 21 and below the scan opens with no check. Above that, both write and read must
     * already be granted. If either is missing, both are requested in one call and the answer
     * arrives in onRequestPermissionsResult.
     */
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            openScanningScreen();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                openScanningScreen();
            } else {
                // The write permission is listed first, and onRequestPermissionsResult decides on
                // grantResults[0] alone, so this order matters.
                ActivityCompat.requestPermissions(this, new String[]
                        {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,}, permissionRequestCode);
            }

        }
    }

    /**
     * When no saved duplicates map exists, an empty one is installed and the click falls back to
     * the fresh-scan permission path. Otherwise the saved session is rebuilt in the background.
     */
    private View.OnClickListener createSavedScanListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.savedDuplicates = AdHelper.loadSavedMap(AdHelper.SAVED_SCAN_KEY);
                if (AppConstants.savedDuplicates == null) {
                    AppConstants.savedDuplicates = new HashMap<>();
                    checkStoragePermission();
                } else {
                    // doInBackground casts params[0] to String, so a String must be passed here,
                    // though its content is never read.
                    new SavedSessionTask(MainActivity.this).execute("");
                }
            }
        };
    }

    /**
     * Runs on the SavedSessionTask background thread. It empties the groups, reloads the
     * other-files map, and then adds one group per saved entry through addByExtension. Next it
     * clears the five selection maps and refills them with a false entry per found extension
     * whenever select-all is off.
     */
    private void loadSavedScanData() {
        Context context = getApplicationContext();
        // The groups are rebuilt into empty lists, the other files from the map the last scan kept.
        new DuplicateDbHolder(context);
        DuplicateDbHolder.getInstance().clearGroups();
        AppConstants.otherFiles.clear();
        AppConstants.otherFiles.putAll(AdHelper.loadSavedMap(AdHelper.SAVED_OTHERS_KEY));
        // savedDuplicates is non-null here, because the task is only started when loadSavedMap
        // returned a map in the click handler.
        for (Map.Entry<String, String> entry : AppConstants.savedDuplicates.entrySet()) {
            new DuplicateDbHolder(context);
            DuplicateDbHolder.getInstance().addByExtension(context, AppConstants.buildQuery(entry.getKey(), entry.getValue(), "allFilesInfoTable"), entry.getKey(), entry.getValue());

        }
        // All five maps are cleared before refilling, so no selection from an earlier session
        // carries into this one.
        AppConstants.photoSelections.clear();
        AppConstants.videoSelections.clear();
        AppConstants.audioSelections.clear();
        AppConstants.documentSelections.clear();
        AppConstants.otherSelections.clear();

        // isAllSelected is read once per extension. Example: with photo extensions jpg and png and
        // select-all off, photoSelections becomes {jpg=false, png=false}; with select-all on it
        // stays empty.
        for (String key : AppConstants.foundPhotoExtensions) {
            if (!PrefsHelper.isAllSelected(context)) {
                AppConstants.photoSelections.put(key, false);
            }
        }
        for (String key : AppConstants.foundVideoExtensions) {
            if (!PrefsHelper.isAllSelected(context)) {
                AppConstants.videoSelections.put(key, false);
            }
        }
        for (String key : AppConstants.foundAudioExtensions) {
            if (!PrefsHelper.isAllSelected(context)) {
                AppConstants.audioSelections.put(key, false);
            }
        }
        for (String key : AppConstants.foundDocumentExtensions) {
            if (!PrefsHelper.isAllSelected(context)) {
                AppConstants.documentSelections.put(key, false);
            }
        }
        // Each other file is looked up in allFilesInfoTable by its md5 key and extension value,
        // and the matching rows go into the "others" category. Example: an extension value of a'b
        // is written into the query as 'a''b'.
        for (Map.Entry<String, String> entry : AppConstants.otherFiles.entrySet()) {
            if (!PrefsHelper.isAllSelected(context)) {
                AppLogger.log("In others: " + entry.getKey() + "ext: " + entry.getValue());
                // Quotes are doubled so the values stay inside the SQL string literals
                String query = "select path,extension from " +
                        "allFilesInfoTable where md5 = '" + String.valueOf(entry.getKey()).replace("'", "''")
                        + "' and extension = '" + String.valueOf(entry.getValue()).replace("'", "''") + "'";
                new DuplicateDbHolder(context);
                DuplicateDbHolder.getInstance().addToCategory(context, query, "others", entry.getValue(), entry.getKey());
            }
        }
        AppLogger.log("Others File extensions: " + AppConstants.foundOtherExtensions);

        for (String key : AppConstants.foundOtherExtensions) {
            if (!PrefsHelper.isAllSelected(context)) {
                AppConstants.otherSelections.put(key, false);
            }
        }

    }

    /**
     * The progress dialog shows on the main thread in onPreExecute, the rebuild runs in
     * doInBackground, and onPostExecute opens the results. The raw Object-typed overrides cast
     * their arguments and forward to the typed helper methods.
     */
    class SavedSessionTask extends AsyncTask {

        ProgressDialog progressDialog = null;
        Activity activity = null;

        public SavedSessionTask(Activity activity) {
            this.activity = activity;
            // Built on the calling thread, which is the main thread since the click handler
            // creates it. It cannot be cancelled, so the user stays on it until the shared state
            // is rebuilt.
            progressDialog = new ProgressDialog(new ContextThemeWrapper(MainActivity.this, R.style.MyDialogThemeFacebook));
            progressDialog.setMessage("Please wait, Loading Your Saved Session...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }

        /**
         * Ignores its argument and always returns "Executed". openResultsScreen receives that
         * value but does not read it.
         */
        protected String loadSavedSession(String... loadSaved) {
            MainActivity.this.loadSavedScanData();
            return "Executed";
        }

        /**
         * Opens the results on the "images" tab through the "tS" extra, using CLEAR_TOP and
         * NEW_TASK. The dialog is dismissed before the new activity starts.
         */
        protected void openResultsScreen(String result) {

            Intent intent = new Intent(MainActivity.this, DisplayDuplicateMediaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("tS", "images");
            progressDialog.dismiss();
            startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(MainActivity.this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());

        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            PrefsHelper.setSelectAllImages(getApplicationContext(), true);
            PrefsHelper.setSelectAllVideos(getApplicationContext(), true);
            PrefsHelper.setSelectAllAudios(getApplicationContext(), true);
            PrefsHelper.setSelectAllDocuments(getApplicationContext(), true);
            PrefsHelper.setSelectAllOthers(getApplicationContext(), true);
            // And every tab loads the rebuilt groups anew.
            PrefsHelper.setSortChanged(getApplicationContext(), true);
        }

        protected void handleProgress(Void... progress) {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadSavedSession((String) params[0]);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            handleProgress((Void[]) values);
        }

        @Override
        protected void onPostExecute(Object result) {
            openResultsScreen((String) result);
        }

    }

    /**
     * Starts ScanningActivity with a slide animation and then finishes, so this screen is removed
     * from the back stack.
     */
    private void openScanningScreen() {
        Intent intent = new Intent(this, ScanningActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
        finish();
    }


    /**
     * Portrait is forced only when the portrait_only boolean resource is true; otherwise the
     * requested orientation is left unchanged.
     */
    private void lockOrientation() {
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The ad request is asynchronous, and the ad views are built only once onAdLoaded fires. Each
     * call replaces the nativeAd field with a new ad.
     */
    private void loadNativeAd() {

        // Create a native ad with its placement ID.
        nativeAd = new NativeAd(getApplicationContext(), "YOUR_PLACEMENT_ID");

        // Set a listener to get notified on changes or when the native ad is loaded.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad layout is inflated with attachToRoot false and then added explicitly, so
                // it becomes a child of whatever placeholder the current layout holds.
                adContainer = findViewById(R.id.fl_adplaceholder);
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // Add the Ad view into the ad container.
                // Inflate the Ad view.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout, adContainer, false);
                adContainer.addView(nativeAdView);
                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.

                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                nativeAdMedia.setNativeAd(nativeAd);

                // Add the AdChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                // The container found just above is looked up through the whole activity after
                // nativeAdView was added, so its id may sit in either the activity layout or the
                // ad layout.
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Although the whole container is registered, only the title and the
                // call-to-action button are passed as clickable views.
                nativeAd.registerViewForInteraction(adContainer, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures are only logged: the placeholder stays empty and no new request is
                // made.
                Log.e("onError Native ", adError.getErrorMessage());
                Log.e("onError Native Code ", String.valueOf(adError.getErrorCode()) + " ** " + ad.getPlacementId());

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Request an ad
        nativeAd.loadAd();
    }



    public void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only if AdHelper.handleBackPressed finishes
        // it.
        AdHelper.handleBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is reinflated here, so the toolbar and buttons are bound again and a new ad
        // is requested. Any ad view shown before goes with the old layout.
        super.onConfigurationChanged(newConfig);
        AppLogger.log("Orientation Change in Main Activity!!!!!!!");
        setContentView(R.layout.activity_main_new);
        setupToolbar();
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupToolbar and initViews look up their views, and
        // appContext is set before any button click can reach openScanningScreen.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        setupToolbar();
        AppLogger.log("Main Activity!!!");
        appContext = getApplicationContext();
        initViews();
        lockOrientation();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Rate and more-apps try the store's market: scheme first and fall back to a web page when
        // no activity handles it. Share sends a fixed plain-text message through a chooser.
        switch (id) {
            case R.id.action_rate:
                try {
                    Uri uri = Uri.parse("market://details?id=" + "com.example.duplicatefilefinder.duplicatecontactsremover");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page out of the history, and MULTIPLE_TASK with
                    // NEW_DOCUMENT opens it as a separate document task.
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
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "com.example.duplicatefilefinder.duplicatecontactsremover");
                    String shareText = "\nIt is now easy to remove any duplicate or similar photos, videos or files with just one click " +
                            "and utilize storage smartly. Let me recommend:\n\n" +
                            "https://play.google.com/store/apps/details?id=com.example.duplicatefilefinder.duplicatecontactsremover \n\n";
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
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
        // Handled items return true; unknown ids fall through to super in the default branch.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // A cancelled request gives empty arrays: nothing was granted or refused.
        if (requestCode == permissionRequestCode && grantResults.length > 0) {

            // Only the write permission's result decides. If it is granted the scan opens,
            // whatever the read result was.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScanningScreen();
            } else {
                // This is false after the user has chosen not to be asked again. In that case the
                // dialog below points them to the app settings page, since a new request would not
                // show.
                boolean shouldShowReason = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (shouldShowReason) {
                    AppLogger.showToast(appContext, "You have denied permission to access internal/external storage contents");
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder
                            .setMessage("Please enable permission from App info in order to proceed.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    Intent settingsIntent = new Intent();
                                    settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                                    settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(settingsIntent);
                                    // This screen closes once the app details settings page has
                                    // been started.
                                    finish();

                                }
                            })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Cancelling only closes the dialog; the user stays on this
                                    // screen and can tap a scan button again.
                                    dialog.cancel();

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle("Grant Permission");
                    alertDialog.show();
                }


            }
        }
    }
}
