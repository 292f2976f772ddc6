/*
 * Serves as the app's start screen. One button starts a fresh scan and the other reloads the last
 * saved scan, while the rest of the screen handles ads, ad consent and the options menu. A fresh
 * scan goes through checkStoragePermission, which either opens ScanningActivity directly or
 * requests storage access and continues in onRequestPermissionsResult. A saved scan runs
 * SavedSessionTask, which holds a partial wake lock while loadSavedScanData rebuilds the shared
 * AppConstants maps and DuplicateDbHolder groups off the main thread, then opens
 * DisplayDuplicateMediaActivity. Ad removal works through a rewarded ad whose reward amount is
 * stored in AdHelper, and loadNativeAd requests no native ad once that amount is 9 or more.
 */
package com.mivatec.duplicatefilesremover.ui;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import androidx.core.content.ContextCompat;
import androidx.appcompat.view.ContextThemeWrapper;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.MobileAds;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.google.android.gms.ads.VideoController;
import androidx.core.app.ActivityOptionsCompat;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import app.core.AdHelper;
import app.core.AppConstants;
import app.core.AppLogger;
import core.DuplicateDbHolder;
import app.core.PrefsHelper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.helper.MyApp;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

	public Toolbar toolbar;
	public Button freshScanButton,savedScanButton;
	/**
	 * Spinner shown while a rewarded ad loads; showProgressDialog builds a new one on each call,
	 * and dismissProgressDialog cancels whichever one the field holds.
	 */
	public ProgressDialog progressDialog = null;
	/**
	 * Created lazily by acquireWakeLock and released in SavedSessionTask.onPostExecute; a later
	 * load reuses the same lock object.
	 */
	public PowerManager.WakeLock wakeLock;
	/**
	 * Application context captured in onCreate; startScanningActivity and the permission-denied
	 * toast read it, so it is null until onCreate has run.
	 */
	public Context appContext;
	/**
	 * Code passed to requestPermissions; onRequestPermissionsResult ignores results that carry any
	 * other code.
	 */
	public int permissionRequestCode = 1;
	/**
	 * Holds the consent dialog from showEuConsentDialog, so its button listeners and onDestroy can
	 * cancel it through this field.
	 */
	public AlertDialog dialog;

	// Quotes a value for use inside a single-quoted SQL literal.
	private static String escapeSql(String value) {
		// String.valueOf turns a null argument into the text null instead of throwing, and each
		// single quote is doubled, so it's becomes it''s and cannot end the literal early.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Runs on the SavedSessionTask background thread. It touches only the application context and
	 * shared AppConstants maps, never views.
	 */
	public final void loadSavedScanData() {
		// Only the application context goes to DuplicateDbHolder and PrefsHelper, so this
		// worker-thread code holds no view of the activity.
		Context context = getApplicationContext();
		// The groups are rebuilt into empty lists, the other files from the map the last scan kept.
		new DuplicateDbHolder(context);
		// Clearing first keeps groups from an earlier load or scan from mixing with the saved
		// ones.
		DuplicateDbHolder.getInstance().clearGroups();
		AppConstants.otherFiles.clear();
		// otherFiles is replaced rather than merged; its keys are md5 values and its values are
		// extensions, as the others query further down reads them.
		AppConstants.otherFiles.putAll(AdHelper.loadSavedMap(AdHelper.SAVED_OTHERS_KEY));
		// Each saved entry's key and value go both into AppConstants.buildQuery against
		// allFilesInfoTable and into addByExtension; an empty saved map skips the loop.
		for(Map.Entry<String,String> entry: AppConstants.savedDuplicates.entrySet())
		{
			// Every getInstance call in this method follows a construction with the same context;
			// keep that pairing when adding calls.
			new DuplicateDbHolder(context);
			DuplicateDbHolder.getInstance().addByExtension(context, AppConstants.buildQuery(entry.getKey(),entry.getValue(),"allFilesInfoTable"), entry.getKey(),entry.getValue());
		}

		// All five selection maps are emptied before being refilled, so extensions absent from
		// this session leave no stale entries behind.
		AppConstants.photoSelections.clear();
		AppConstants.videoSelections.clear();
		AppConstants.audioSelections.clear();
		AppConstants.documentSelections.clear();
		AppConstants.otherSelections.clear();
		// With the all-selected preference on, the map stays empty; otherwise every found
		// extension starts out unselected (false).
		for(String extension:AppConstants.foundPhotoExtensions)
		{
			if(!PrefsHelper.isAllSelected(context))
				AppConstants.photoSelections.put(extension,false);

		}
		for(String extension:AppConstants.foundVideoExtensions)
		{
			if(!PrefsHelper.isAllSelected(context))
				AppConstants.videoSelections.put(extension,false);
		}

		for(String extension:AppConstants.foundAudioExtensions)
		{
			if(!PrefsHelper.isAllSelected(context))
				AppConstants.audioSelections.put(extension,false);
		}

		for(String extension:AppConstants.foundDocumentExtensions)
		{
			if(!PrefsHelper.isAllSelected(context))
				AppConstants.documentSelections.put(extension,false);
		}

		// Each md5 and extension pair becomes one group in the others category, holding every path
		// in allFilesInfoTable that shares both values.
		for(Map.Entry<String,String> entry: AppConstants.otherFiles.entrySet())
		{
                AppLogger.log("In others: " + entry.getKey()+ "ext: " + entry.getValue());
                // Both values pass through escapeSql because they are spliced into the SQL text; a
                // value containing a quote would otherwise close the literal.
                String query = "select path,extension from allFilesInfoTable where md5 = '" + escapeSql(entry.getKey()) +
                        "' and extension = '" + escapeSql(entry.getValue()) + "'";
                new DuplicateDbHolder(context);
                DuplicateDbHolder.getInstance().addToCategory(context, query, "others", entry.getValue(), entry.getKey());
		}

		AppLogger.log("Others File extensions: "+AppConstants.foundOtherExtensions);
		// Other-file selections follow the same rule as the four media categories above.
		for(String extension:AppConstants.foundOtherExtensions)
		{
			if(!PrefsHelper.isAllSelected(context))
				AppConstants.otherSelections.put(extension,false);
		}
	}


	/**
	 * Loads the saved scan in the background behind a spinner that cannot be cancelled, then opens
	 * the results screen. Build it with an activity, because the constructor creates the dialog
	 * that onPreExecute shows.
	 */
	public class SavedSessionTask extends AsyncTask<String, Void, String> {

		@Override
		public void onPreExecute() {
			mProgressDialog.show();
			// These writes run on the main thread before doInBackground starts, so they are in
			// place before loadSavedScanData reads any selection preference.
			PrefsHelper.setSelectAllImages(getApplicationContext(),true);
			PrefsHelper.setSelectAllVideos(getApplicationContext(),true);
			PrefsHelper.setSelectAllAudios(getApplicationContext(),true);
			PrefsHelper.setSelectAllDocuments(getApplicationContext(),true);
			PrefsHelper.setSelectAllOthers(getApplicationContext(),true);
			PrefsHelper.setSortChanged(getApplicationContext(), true);
		} // End of onPreExecute method


		@Override
		public String doInBackground(String... params) {

			// The partial wake lock keeps the CPU running if the screen turns off during the load;
			// onPostExecute releases it.
			acquireWakeLock();
			loadSavedScanData();
			return "Executed";
		}

		@Override
		public void onProgressUpdate(Void... values) {

		} // End of onProgressUpdate method.

		@Override
		public void onPostExecute(String result) {

			// Checking isHeld first avoids releasing a lock that is not held, which throws.
			if (wakeLock != null && wakeLock.isHeld())
				wakeLock.release();

			Intent resultsIntent = new Intent(MainActivity.this,
					DisplayDuplicateMediaActivity.class);
			// CLEAR_TOP removes any activities above an existing results screen in the task before
			// it is shown.
			resultsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			resultsIntent.putExtra("tS","images");
				mProgressDialog.dismiss();
				startActivity(resultsIntent,
						ActivityOptionsCompat.makeCustomAnimation(MainActivity.this, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());


		} // End of onPostExecute method

		/**
		 * Created in the constructor rather than in onPreExecute, so it needs the activity passed
		 * to the constructor.
		 */
		public ProgressDialog mProgressDialog = null;
		public SavedSessionTask(Activity context) {
			// ContextThemeWrapper gives the dialog MyDialogTheme, and setCancelable(false) stops a
			// back press from closing it while the load runs.
			mProgressDialog = new ProgressDialog(new ContextThemeWrapper(context, R.style.MyDialogTheme));
			mProgressDialog.setMessage(context.getString(R.string.txt_wait_session));
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
		}

	}


	public void setupToolbar() {
		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
	}
	/**
	 * Looks views up in the current layout and attaches new listeners, so it must follow
	 * setContentView; onConfigurationChanged calls it again after each layout reload.
	 */
	public final void bindButtons()
	{
		freshScanButton = findViewById(R.id.freshScan);
		savedScanButton = findViewById(R.id.savedScan);
		savedScanButton.setOnClickListener(createSavedScanListener());
		freshScanButton.setOnClickListener(createFreshScanListener());
		TextView removeAdsTextView = findViewById(R.id.textRemoveAd);
		removeAdsTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRemoveAdsPrompt();
			}
		});
	}

	/**
	 * The activity is not recreated here, so the layout is reloaded by hand to pick up resources
	 * for the new configuration, and every view reference and listener is bound again.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);

		AppLogger.log("Orientation Change in Main Activity!!!!!!!");
		this.setContentView(R.layout.activity_main_new);
		setupToolbar();
		bindButtons();
		// The new tree's ad placeholder is empty: fill it again.
		loadNativeAd();
	}

	/**
	 * Shows the spinner and requests a rewarded ad. On success it calls showRewardedAd, which now
	 * finds the ad loaded and shows it; on failure only a toast appears. It reads the rewardedAd
	 * field directly, so getRewardedAd must have created that object first.
	 */
	public final void loadRewardedAd() {

		showProgressDialog();
		RewardedAdLoadCallback adCallback = new RewardedAdLoadCallback() {
			@Override
			public void onRewardedAdLoaded() {
				dismissProgressDialog();
				showRewardedAd();
			}

			@Override
			public void onRewardedAdFailedToLoad(int errorCode) {
				dismissProgressDialog();
				Toast.makeText(MainActivity.this, getResources().getString(R.string.ad_failed_to_show), Toast.LENGTH_LONG).show();
			}

		};

		rewardedAd.loadAd(AdHelper.buildAdRequest(this), adCallback);
	}

	public final View.OnClickListener createFreshScanListener()
	{
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					checkStoragePermission();
			}
		};
	}

	public final View.OnClickListener createSavedScanListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A null map is taken to mean there is no saved scan: an empty map is stored and a
				// fresh scan starts instead.
				AppConstants.savedDuplicates = AdHelper.loadSavedMap(AdHelper.SAVED_SCAN_KEY);
				if (AppConstants.savedDuplicates == null) {
					AppConstants.savedDuplicates = new HashMap<>();
					checkStoragePermission();
				} else {
					// THREAD_POOL_EXECUTOR runs the load alongside other AsyncTasks instead of
					// queueing it behind them on the default serial executor.
					new SavedSessionTask(MainActivity.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
				}
			}
		};
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);
		setupToolbar();
		AppLogger.log("Main Activity!!!");
		// The completion callback is empty; the ad loading later in onCreate does not wait for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});
		appContext = getApplicationContext();
		bindButtons();
		lockOrientation();
		// Opens the remove-ads flow at once when the launching intent asks for it.
		checkLaunchRemoveAds();
		loadNativeAd();
	}

	/**
	 * The native ad currently shown; each newly loaded ad replaces it, and it is destroyed when
	 * ads are removed or the activity is destroyed.
	 */
	public UnifiedNativeAd nativeAd;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// Cancelling a dialog that is still showing keeps its window from outliving the activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		// Paired with onResume, which sets the flag back to true.
		MyApp.isMainActivityActive = false;
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// The market scheme opens the store app; if no app handles it, the
			// ActivityNotFoundException branch opens the store's web page instead.
			case R.id.action_rate:
				Uri rateUri = Uri.parse("market://details?id=" + "com.mivatec.duplicatefilefinder.duplicatecontactsremover");
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, rateUri);
				// NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
				rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				try {
					startActivity(rateIntent);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id=" + "com.mivatec.duplicatefilefinder.duplicatecontactsremover")));
				}
				return true;
			case R.id.action_more:
				String publisher = "Example Developers";
				Uri moreAppsUri = Uri.parse("market://search?q=pub:" + publisher);
				Intent moreAppsIntent = new Intent(Intent.ACTION_VIEW, moreAppsUri);
				moreAppsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				try {
					startActivity(moreAppsIntent);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/developer?id=" + publisher)));
				}
				return true;
			// Any exception while building or starting the chooser is swallowed, and the item
			// still counts as handled.
			case R.id.action_share:
				try {
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "com.mivatec.duplicatefilefinder.duplicatecontactsremover");
					sendIntent.putExtra(
							Intent.EXTRA_TEXT,
							getString(R.string.share_it_text) + "https://play.google.com/store/apps/details?id=" + "com.mivatec.duplicatefilefinder.duplicatecontactsremover" + " \n\n");
					startActivity(Intent.createChooser(sendIntent, getString(R.string.choose_one)));
				} catch (Exception e) {
				}
				return true;
			case R.id.action_remove_ads:
				showRemoveAdsPrompt();
				return true;
			case R.id.action_privacy:
				// Users in the EEA, or whose location is unknown, get the consent dialog with a
				// close button; all others go straight to the privacy page in a browser.
				if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown()) {
					showEuConsentDialog(true);
				}
				else {
					String url = "https://privacy.example/";
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setData(Uri.parse(url));
					startActivity(browserIntent);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * A rewarded ad that is already loaded is shown at once. Otherwise a dialog asks first, and
	 * Play calls showRewardedAd, which then loads an ad behind the spinner. This is also where
	 * getRewardedAd first creates the rewardedAd object.
	 */
	public final void showRemoveAdsPrompt() {
		if (!getRewardedAd().isLoaded()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
			builder.setMessage(getResources().getString(R.string.display_ad_dialog_pro));
			builder.setCancelable(false);
			builder.setPositiveButton(getResources().getString(R.string.play), new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							showRewardedAd();
						}
					});
			builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			builder.create();
			builder.setTitle(getResources().getString(R.string.remove_ads));
			builder.show();
		} else {
			showRewardedAd();
		}
	}

	/**
	 * Both buttons set MyApp.nonPersonalizedAds before the rewarded ad is fetched and shown, so OK
	 * requests personalized ads and Cancel requests non-personalized ones.
	 */
	public final void showRemoveAdsConsentDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
		builder.setMessage(getResources().getString(R.string.remove_ads_consent));
		builder.setCancelable(false);
		builder.setPositiveButton(getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						MyApp.nonPersonalizedAds = false;
						getRewardedAd();
						showRewardedAd();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						MyApp.nonPersonalizedAds = true;
						getRewardedAd();
						showRewardedAd();
					}
				});
		builder.create();
		builder.setTitle(getResources().getString(R.string.remove_ads));
		builder.show();
	}

	public final void lockOrientation() {
		// The portrait_only resource value decides the lock, so it can differ between resource
		// configurations.
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}


	public final void showProgressDialog() {
		// A new dialog is built on each call; the themed branch is taken on API 11 and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			progressDialog = new ProgressDialog(new ContextThemeWrapper(this,android.R.style.Theme_DeviceDefault_Light_Dialog_Alert));
		} else {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setTitle(getResources().getString(R.string.remove_ads));
		progressDialog.setMessage(getResources().getString(R.string.load_remove_ads));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setProgress(0);

		progressDialog.show();
	}


	/**
	 * Shows the ad if it is loaded; otherwise loadRewardedAd fetches one and calls back here on
	 * success, so one user action both loads and shows the ad.
	 */
	public final void showRewardedAd() {
		if (rewardedAd.isLoaded()) {
			RewardedAdCallback adCallback = new RewardedAdCallback() {
				@Override
				public void onRewardedAdClosed() {
					// The amount comes from onUserEarnedReward. Exactly 10 counts as ads removed
					// and destroys the current native ad; any other value, including no reward
					// because the ad was closed early, shows the not-removed toast.
					if(AdHelper.getRewardAmount()==10) {
						Toast.makeText(MainActivity.this, getResources().getString(R.string.ads_removed), Toast.LENGTH_LONG).show();
						if (nativeAd != null) {
							nativeAd.destroy();
						}
					}
					else{
						Toast.makeText(MainActivity.this, getResources().getString(R.string.ads_not_removed), Toast.LENGTH_LONG).show();
					}
				}

				@Override
				public void onRewardedAdOpened() {
				}

				@Override
				public void onRewardedAdFailedToShow(int errorCode) {
					Toast.makeText(MainActivity.this, getResources().getString(R.string.ad_failed_to_show), Toast.LENGTH_LONG).show();
				}

				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					// Stored in AdHelper so that onRewardedAdClosed and later loadNativeAd calls
					// can read it.
					AdHelper.setRewardAmount(rewardItem.getAmount());
				}
			};

			rewardedAd.show(MainActivity.this, adCallback);

		} else {
			loadRewardedAd();
		}
	}

	/**
	 * Starts the scan screen and then finishes this activity, so MainActivity leaves the back
	 * stack while the scan runs; the scan-complete flag is cleared before leaving.
	 */
	public final void startScanningActivity() {

		final Intent scanIntent = new Intent(MainActivity.this,
				ScanningActivity.class);
		scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(scanIntent,
				ActivityOptionsCompat
						.makeCustomAnimation(appContext,R.anim.slide_in_right, R.anim.slide_out_left)
						.toBundle());
		AdHelper.setScanComplete(false);
		finish();
	}

	public final void checkStoragePermission() {
		// Reached on API 22 and later. The scan starts only when both storage permissions are
		// granted; otherwise both are requested together and onRequestPermissionsResult takes
		// over.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			int writePermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int readPermission = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
			if ((writePermission == PackageManager.PERMISSION_GRANTED) && (readPermission == PackageManager.PERMISSION_GRANTED)) {
				startScanningActivity();
			} else {
				String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE };
				ActivityCompat.requestPermissions(MainActivity.this, permissions,permissionRequestCode);
			}
		} else {
			// No runtime permission request up to API 21.

			startScanningActivity();
		}
	}

	public final void dismissProgressDialog() {
		if (progressDialog != null) {
			// cancel also fires any cancel listener set on the dialog, not just hiding it.
			progressDialog.cancel();
		}

	}

	/**
	 * Created lazily by getRewardedAd; loadRewardedAd and showRewardedAd read the field directly.
	 */
	public RewardedAd rewardedAd;

	/**
	 * Creates the ad object on the first call and returns that same object on every later call.
	 */
	public final RewardedAd getRewardedAd() {
		if (rewardedAd == null) {
			rewardedAd = new RewardedAd(this, getResources().getString(R.string.rewarded_video_test_ad));
		}
		return rewardedAd;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the activity closes on back only if AdHelper
		// closes it.
		AdHelper.handleBackPressed(this);
	}

    /**
     * Runs from onCreate; the prompt opens only when the launching intent carries the remove-ads
     * extra set to true, and a missing extra counts as false.
     */
    public final void checkLaunchRemoveAds(){
        Intent intent = getIntent();
        if(intent!=null) {
            Bundle extras = intent.getExtras();
            if(extras!=null && extras.getBoolean(AdHelper.EXTRA_REMOVE_ADS,false)){
                showRemoveAdsPrompt();
            }
        }
    }

	public void loadNativeAd() {

		// Amounts below 9 still request an ad; a stored amount of 10, for example, skips the
		// request entirely.
		if (AdHelper.getRewardAmount() < 9) {


			AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getResources().getString(R.string.native_ad_unit_id));

			// OnUnifiedNativeAdLoadedListener implementation.
			builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
				@Override
				public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

					// Any previously held ad gets destroy() before the field is replaced, so only the
					// newest ad is kept.
					if (nativeAd != null) {
						nativeAd.destroy();
					}
					nativeAd = unifiedNativeAd;
					// The placeholder is looked up when the ad arrives, so after a layout reload
					// the ad lands in the current view tree.
					FrameLayout frameLayout =
							findViewById(R.id.fl_adplaceholder);
					UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
							.inflate(R.layout.ad_unified, null);
					populateNativeAdView(unifiedNativeAd, adView);
					// Removing all views before adding keeps exactly one ad view in the
					// placeholder.
					frameLayout.removeAllViews();
					frameLayout.addView(adView);
				}

			});

			// Set ad loader options.
			VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
			// Video ads in native ads start muted.
			videoOptionsBuilder.setStartMuted(true);
			VideoOptions videoOptions = videoOptionsBuilder.build();
			NativeAdOptions.Builder nativeAdOptionsBuilder = new NativeAdOptions.Builder();
			nativeAdOptionsBuilder.setVideoOptions(videoOptions);
			builder.withNativeAdOptions(nativeAdOptionsBuilder.build());


			// Failure listener.
			builder.withAdListener(new AdListener() {
				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Log the failure.
					Log.e("NativeAd", "Failed to load native ad: "
							+ errorCode);
				}
			});

			// Build the AdLoader and load the ad.
			builder.build().loadAd(AdHelper.buildAdRequest(this));
		}
	}

	/**
	 * Populates a {@link UnifiedNativeAdView} object with data from a given
	 * {@link UnifiedNativeAd}.
	 *
	 * @param nativeAd the object containing the ad's assets
	 * @param adView   the view to be populated
	 */
	public final void populateNativeAdView(UnifiedNativeAd nativeAd,
									  UnifiedNativeAdView adView) {
		// Set the media view.
		MediaView mediaView = adView.findViewById(R.id.ad_media);
		// Each asset view is registered with the ad view before setNativeAd binds the ad, so the
		// SDK knows which views belong to the ad.
		adView.setMediaView(mediaView);

		// Set other ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

		// Optional assets are hidden when missing.
		if (nativeAd.getBody() == null) {
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}

		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}

		// A missing icon uses GONE so the layout closes the gap, while the text assets use
		// INVISIBLE and keep their space.
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}

		if (nativeAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}

		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView())
					.setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		// Bind the native ad to the populated view.
		adView.setNativeAd(nativeAd);

		// Get the video controller for the ad.
		VideoController videoController = nativeAd.getVideoController();

		// Lifecycle callbacks are attached only when the ad has video; onVideoEnd only calls the
		// default behavior.
		if (videoController.hasVideoContent()) {
			videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				@Override
				public void onVideoEnd() {
					super.onVideoEnd();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MyApp.isMainActivityActive = true;
	}

	public final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public final void triggerRemoveAdsConsent() {
		showRemoveAdsConsentDialog();
	}

	/**
	 * Stores the consent dialog in the dialog field before wiring its buttons, since their
	 * listeners cancel it through that field. Yes and No record the consent status and the
	 * personalization flag, then reload the native ad so the new choice applies; Remove Ads moves
	 * on to the remove-ads consent dialog.
	 */
	public void showEuConsentDialog(boolean showClose) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
		View view = getLayoutInflater().inflate(R.layout.eu_consent, null);
		builder.setView(view);
		builder.setCancelable(false);
		if (showClose) {
			// A null listener on the close button simply dismisses the dialog.
			builder.setNegativeButton(R.string.dialog_close, null);
		}
		dialog = builder.create();
		dialog.show();
		// These buttons belong to the inflated layout, so they are found through view rather than
		// through the activity.
		Button yes = view.findViewById(R.id.btn_eu_consent_yes);
		Button no = view.findViewById(R.id.btn_eu_consent_no);
		Button removeAds = view.findViewById(R.id.btn_eu_consent_remove_ads);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				showToast(getString(R.string.thank_you_relevent));
				ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
				MyApp.nonPersonalizedAds = false;
				loadNativeAd();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				showToast(getString(R.string.thank_you_less_relevent));
				ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
				MyApp.nonPersonalizedAds = true;
				loadNativeAd();
			}
		});
		removeAds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				triggerRemoveAdsConsent();
			}
		});
		TextView learnMore = view.findViewById(R.id.tv_eu_learn_more);
		learnMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrivacyPolicyDialog();
			}
		});

	}

	/**
	 * Builds a scrolling list in code: a link to the privacy page under the app's name, a divider,
	 * a heading, then one link for each ad provider from the consent SDK, using the provider's
	 * name and privacy policy URL.
	 */
	public final void showPrivacyPolicyDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);

		ScrollView scrollView = new ScrollView(this);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.consentText));
		textView.setPadding(40,40,40,20);
		textView.setText(Html.fromHtml("<a href=https://privacy.example/>" + getResources().getString(R.string.app_name) + "</a>"));
		// LinkMovementMethod makes the anchor respond to taps; without it the link would only be
		// displayed.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setLinkTextColor(getResources().getColor(R.color.blueHighLight));
		textView.setTextSize(18);
		linearLayout.addView(textView, layoutParameters);


		View divider = new View(this);
		LinearLayout.LayoutParams dividerParameters = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 5);
		divider
				.setLayoutParams(dividerParameters);
		divider.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		divider.setPadding(5, 5, 5, 5);
		linearLayout.addView(divider);

		TextView partnersText = new TextView(this);
		partnersText.setText(R.string.google_partners);
		partnersText.setTextColor(getResources().getColor(R.color.consentText));
		partnersText.setPadding(40,40,40,20);
		partnersText.setTextSize(16);
		partnersText.setTypeface(Typeface.DEFAULT);

		linearLayout.addView(partnersText);

		// The list holds one row per provider the consent SDK returns; an empty list leaves only
		// the heading.
		for (AdProvider adProvider : ConsentInformation.getInstance(getApplicationContext()).getAdProviders()) {
			String htmlString = "<a href="+adProvider.getPrivacyPolicyUrlString()+">" + adProvider.getName() + "</a>";
			TextView providerLink = new TextView(this);
			providerLink.setLinkTextColor(getResources().getColor(R.color.blueHighLight));
			providerLink.setText(Html.fromHtml(htmlString));
			providerLink.setPadding(40,20,40,0);
			linearLayout.addView(providerLink, layoutParameters);
		}

		scrollView.addView(linearLayout);
		builder.setView(scrollView);
		builder.setNegativeButton(R.string.dialog_close, null);
		builder.create().show();
	}

	/**
	 * The lock is created once and acquired only when it is not already held, so repeated calls do
	 * not add references that the single release in onPostExecute could not undo.
	 */
	public final void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakelockTag");
		}
		if (!wakeLock.isHeld())
			wakeLock.acquire();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		if (requestCode != permissionRequestCode) {
			return;
		}
		// A cancelled request gives empty arrays: nothing was granted or refused.
		if (grantResults.length == 0) {
			return;
		}

		// Only the first result, the write permission requested first, decides the outcome.
		if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startScanningActivity();
		} else {
			// If the rationale can still be shown, the user only denied this once and a toast is
			// enough. Otherwise the system will not ask again, so a dialog offers the app's
			// settings page, and opening it finishes this activity.
			if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				AppLogger.showToast(appContext, getString(R.string.txt_denied_toast));
			} else {

				AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MyDialogTheme);
				builder.setMessage(getString(R.string.txt_enable_perm));
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						Intent intent = new Intent();
						intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						Uri uri = Uri.fromParts("package", getPackageName(), null);
						intent.setData(uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog permissionDialog = builder.create();
				permissionDialog.setTitle(getString(R.string.grant_perm));
				permissionDialog.show();
			}
		}
	}
}
