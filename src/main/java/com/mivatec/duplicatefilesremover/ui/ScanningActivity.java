/*
 * Starts a storage scan in onCreate and relays the task's progress callbacks to the views and to
 * notification 123. Before the scan starts, the shared DuplicateDbHelper counters are reset.
 * Progress arrives as a phase word and a count, and the sorting phase switches the layout's texts.
 * Each progress call makes sure a partial wake lock is held, and onScanFinished or onDestroy
 * releases it. Completion is recorded in AdHelper and PrefsHelper, and onResume runs the finish
 * path again whenever AdHelper's flag is set. initNotification must run before any progress,
 * finish or leave-hint call, because those use notificationBuilder and notificationManager.
 */
package com.mivatec.duplicatefilesremover.ui;

import app.core.AdHelper;
import androidx.core.app.ActivityOptionsCompat;
import app.core.AppConstants;
import app.core.AppLogger;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import app.core.DuplicateDbHelper;
import app.core.DuplicateDialogs;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import app.core.PrefsHelper;
import app.core.ScanListener;
import app.core.StorageScanTask;
import core.ScreenTracker;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

/**
 * Shows scan progress in this screen and in one notification (id 123), and opens the results
 * screen when StorageScanTask reports completion.
 */
public class ScanningActivity extends AppCompatActivity implements ScanListener {

	public RelativeLayout mainLayout;
	public ProgressBar progressBar = null;
	/**
	 * Set by startScan and passed to the stop-scanning dialog when back is pressed; it stays null
	 * until onCreate has started a scan.
	 */
	public StorageScanTask scanTask = null;
	public TextView scanningText;
	public TextView scannedCountText;
	public TextView actualFileCountText;
	public TextView progressMessageText;
	public TextView adviceText;
	public TextView titleText;
	/**
	 * Built by initNotification for the running API level; each notify with id 123 builds from it,
	 * so the last content text set on it is the one shown.
	 */
	public NotificationCompat.Builder notificationBuilder;
	public NotificationManagerCompat notificationManager;
	public Context appContext;

	/**
	 * Created lazily by acquireWakeLock and then reused for the rest of the activity's life.
	 */
	public PowerManager.WakeLock wakeLock;

	public AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView adds content, so these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.scan_dialog);

		mainLayout = findViewById(R.id.mainRel);
		mainLayout.setBackgroundColor(Color.TRANSPARENT);

		new ScreenTracker(this);

		appContext = getApplicationContext();

		lockOrientation();

		// The animation targets mainLayout, so it can only start after the lookup above.
		startBackgroundAnimation();
		initViews();
		initNotification();
		// The scan starts last because its progress callbacks use the notification objects that
		// initNotification creates.
		startScan();
	}
	
	public final void initViews() 
	{
		progressBar = findViewById(R.id.progress_bar);
		
		// New API change the color
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// BlendModeColorFilter exists only from API 29; older versions take the PorterDuff
			// overload with the same SRC_ATOP mode.
			progressBar.getIndeterminateDrawable().setColorFilter(
					new BlendModeColorFilter(getResources().getColor(R.color.white),
							BlendMode.SRC_ATOP));
		} else {
			progressBar.getIndeterminateDrawable().setColorFilter(
					getResources().getColor(R.color.white), android.graphics.PorterDuff.Mode.SRC_ATOP);
		}


		scanningText = findViewById(R.id.scanningduplicatetext);
		scannedCountText = findViewById(R.id.numberoffileinscanning);
		actualFileCountText = findViewById(R.id.actualnumberoffileinscanning);

		progressMessageText = findViewById(R.id.progressbarmessage);
		adviceText = findViewById(R.id.progress_advice);
		titleText = findViewById(R.id.scanning_title);

		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink);
		actualFileCountText.startAnimation(anim);

		initAds();

		// Stops a tap outside the window from finishing the activity while the scan runs.
		setFinishOnTouchOutside(false);
	}

	/**
	 * Does nothing if no manager exists. Otherwise it replaces the text of notification 123 with
	 * the finish message and, on API 24 and up, adds the default notification sound.
	 */
	public void notifyScanComplete() {
		if (notificationManager != null) {
			AppLogger.log("scanCompleteNotification");

			notificationBuilder
			.setContentText(getResources().getString(R.string.noti_search_finish));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri alarmSound = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				// The second argument is the icon drawable's level.
				notificationBuilder.setSmallIcon(AppConstants.getNotificationIcon(), 4);
				notificationBuilder.setSound(alarmSound);
			}
			notificationManager.notify(123,
					notificationBuilder.build());

			// AdHelper's flag is set only inside this branch. onResume reads it and reruns
			// onScanFinished while it is true.
			AdHelper.setScanComplete(true);
		}
	}

	public final void startScan() {
		// Reset all the counters before every scan
		DuplicateDbHelper.photoDuplicateCount = 0;
		DuplicateDbHelper.photoTotalSize = 0;
		DuplicateDbHelper.videoDuplicateCount = 0;
		DuplicateDbHelper.videoTotalSize = 0;
		DuplicateDbHelper.audioDuplicateCount = 0;
		DuplicateDbHelper.audioTotalSize = 0;
		DuplicateDbHelper.documentDuplicateCount = 0;
		DuplicateDbHelper.documentTotalSize = 0;
		DuplicateDbHelper.otherDuplicateCount = 0;
		DuplicateDbHelper.otherTotalSize = 0;
		// A new scan is not complete yet, whichever screen started it.
		AdHelper.setScanComplete(false);


		// A context of its own, so that a stop applies to this task alone (PrefsHelper.stopScan).
		scanTask = new StorageScanTask(new ContextWrapper(appContext), this);

		// From Honeycomb on, execute runs tasks one after another on a single thread; the thread
		// pool lets this scan run alongside other AsyncTasks.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			scanTask.execute();
		}
	}

	/**
	 * portrait_only is a resource boolean, so the lock can differ by device configuration; when it
	 * is false, the requested orientation is left as it is.
	 */
	public final void lockOrientation() {
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Used below API 26, where no channel is needed. The builder is ongoing and not
	 * auto-cancelled, so the user cannot swipe it away during the scan. The last setSmallIcon call
	 * decides the icon, at level 1.
	 */
	public final void createNotificationBuilder() {
		// This is only for building notification
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				this);
		builder.setSmallIcon(AdHelper.SMALL_ICON);
		builder.setContentText(getResources().getString(R.string.scan_for_dupli));
		builder.setSmallIcon(AppConstants.getNotificationIcon());
		builder.setSmallIcon(AppConstants.getNotificationIcon(), 1);
		builder.setAutoCancel(false);
		builder.setOngoing(true);
		builder.setContentIntent(createContentIntent());
		notificationBuilder = builder;
	}

	/**
	 * Reached from the scan task at completion and from onResume when AdHelper reports completion.
	 * The scan-finished preference stops onProgress and onUserLeaveHint from posting progress
	 * afterwards.
	 */
	@Override
	public void onScanFinished() {
		// Check if wakeLock is held and release it here!!!!
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}

		notifyScanComplete();
		PrefsHelper.setScanFinished(appContext, true);
		PrefsHelper.setResultsReady(appContext, true);
		openDuplicatesScreen();
	}

	/**
	 * The results screen receives "images" under the key "tS". CLEAR_TOP removes any activities
	 * above an existing results activity instead of stacking a second copy.
	 */
	public final void openDuplicatesScreen() {
		AppConstants.setCurrentPage(0);
		Intent displayDuplicates = new Intent(this,
				DisplayDuplicateMediaActivity.class);
		displayDuplicates
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);
		displayDuplicates.putExtra("tS", "images");

		AdHelper.logEvent(AdHelper.EVENT_CATEGORY, AppConstants.EVENT_ACTION, getApplicationContext());

		Bundle options = ActivityOptionsCompat.makeCustomAnimation(
				this, R.anim.slide_in_right, R.anim.slide_out_left)
				.toBundle();
		startActivity(displayDuplicates, options);
	}

	/**
	 * Called on every progress update. The null check creates the lock once, and the isHeld check
	 * avoids nested acquisitions of this reference-counted lock, so a single release frees it.
	 */
	public final void acquireWakeLock() {
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"MyWakelockTag");
		}
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	@Override
	public void onBackPressed() {

		// Back does not leave directly; the dialog is given the running task instead.
		new DuplicateDialogs(appContext, this).showStopScanningDialog(scanTask);
	}

	/**
	 * values[0] is the phase, "scanning" or "sorting", and values[1] is a count text; any other
	 * phase only takes the wake lock. For example, ("scanning", "120") puts the so-far text plus "
	 * 120" in the notification and appends 120 on screen. runOnUiThread moves the view changes
	 * onto the main thread, whichever thread called.
	 */
	@Override
	public void onProgress(String... values) 
	{

		acquireWakeLock();
		// The notification and on-screen counters are updated only while the scan has not
		// finished.
		if (!PrefsHelper.isScanFinished(appContext)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (values[0].equalsIgnoreCase("scanning")) {
						notificationBuilder
						.setContentText(getResources()
								.getString(R.string.noti_scan_so_far) + " " + values[1]);
						notificationManager.notify(123,
								notificationBuilder.build());
						actualFileCountText.setText(getString(R.string.blank)
								+ values[1]);
					} else if (values[0].equalsIgnoreCase("sorting")) {
						notificationBuilder
						.setContentText(getResources()
								.getString(R.string.noti_sort_so_far));
						// In the sorting phase the count moves to scannedCountText, the blinking
						// count is blanked and the scanning label is hidden.
						scannedCountText.setText(values[1]);
						actualFileCountText.setText(getString(R.string.blank));
						notificationManager.notify(123,
								notificationBuilder.build());
						titleText.setText(getResources().getString(R.string.sorting));
						adviceText.setText(getResources().getString(R.string.sorting_organizing));
						progressMessageText.setText(getResources().getString(R.string.sorting_organizing_2));
						scanningText.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Inflating the layout again replaces every view, so the view fields and the background
	 * animation have to be set up again. initViews also loads a new banner, while the scan task
	 * and the notification carry on.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLogger.log("Orientation Change in Scanning Activity!!!!!!!");
		setContentView(R.layout.scan_dialog);
		mainLayout = findViewById(R.id.mainRel);
		startBackgroundAnimation();
		initViews();
	}

	/**
	 * Animates the layout's background through five colours, 2.5 seconds per pass, forward and
	 * back without end.
	 */
	public final void startBackgroundAnimation() {
		ObjectAnimator anim = ObjectAnimator.ofObject(mainLayout,
				"backgroundColor", new ArgbEvaluator(),
				ContextCompat.getColor(this, R.color.background1),
				ContextCompat.getColor(this, R.color.background2),
				ContextCompat.getColor(this, R.color.background3),
				ContextCompat.getColor(this, R.color.background4),
				ContextCompat.getColor(this, R.color.background5));

		anim.setDuration(2500);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.REVERSE);
		anim.start();
	}

	/**
	 * Removes notification 123 and records the cancel in PrefsHelper; it is called from onDestroy.
	 */
	public void cancelNotification() {
		if (notificationManager != null) {
			AppLogger.log("Notification is got cancelled!!!");
			notificationManager.cancel(123);
			PrefsHelper.setNotificationCancelled(appContext, true);
		}
	}

	/**
	 * Coming back after completion was flagged runs the finish path again, which opens the results
	 * screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}

		if (AdHelper.isScanComplete()) {
			onScanFinished();
		}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();

	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		cancelNotification();
		// A stopped scan never reaches onScanFinished, which would release the lock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		super.onDestroy();
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (!PrefsHelper.isScanFinished(appContext)) {
			AppLogger.log("App is minimized!!!!!!!!!");
			notificationManager.notify(123, notificationBuilder.build());
		}
	}

	public final void createNotificationChannel() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Create the NotificationChannel, but only on API 26+ because
			// the NotificationChannel class is new and not in the support library
			CharSequence name = getString(R.string.channel_name);
			String description = getString(R.string.NOTIFICATION_CHANNEL_DESCRIPTION);
			int importance = NotificationManager.IMPORTANCE_LOW;
			// The id "Display Duplicates" must match the one the builder uses in initNotification.
			// IMPORTANCE_LOW makes the channel silent, so the sound set in notifyScanComplete has
			// no effect on API 26 and up.
			NotificationChannel channel = new NotificationChannel("Display Duplicates", name, importance);
			channel.setDescription(description);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Tapping the notification brings back this activity; with CLEAR_TOP and SINGLE_TOP, a running
	 * instance is reused instead of a new one being created.
	 */
	public final PendingIntent createContentIntent()
	{
		Intent intent = new Intent(appContext, ScanningActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return PendingIntent.getActivity(appContext, 0, intent, 0);
	}

	/**
	 * On API 26 and up the builder is tied to the channel created just before and is cancelled
	 * when tapped; below that, createNotificationBuilder makes an ongoing notification.
	 */
	public final void initNotification()
	{
		notificationManager = NotificationManagerCompat.from(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createNotificationChannel();
			NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
					"Display Duplicates");
			builder.setSmallIcon(AppConstants.getNotificationIcon());
			builder.setContentTitle(getResources().getString(R.string.noti_find_file));
			builder.setSmallIcon(AppConstants.getNotificationIcon(), -1);
			builder.setContentIntent(createContentIntent());
			builder.setAutoCancel(true);

			notificationBuilder = builder;

		} else {
			createNotificationBuilder();
		}
	}

	public final void initAds()
	{
		adView = findViewById(R.id.ad_view);
		AdHelper.loadBanner(adView, this);
	}
}
