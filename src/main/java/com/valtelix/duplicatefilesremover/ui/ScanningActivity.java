/*
 * Runs a storage-wide duplicate scan and shows its progress on a full-screen animated layout and
 * in an ongoing notification. onCreate zeroes the shared DuplicateDbHelper totals and starts a
 * StorageScanTask with this activity as its ScanListener. buildNotification must run before the
 * scan starts, since every progress callback updates notificationBuilder. Progress callbacks take
 * a partial wake lock and update the text and notification on the UI thread. onScanFinished
 * releases the lock, clears the notification, flags the results as ready in PrefsHelper and opens
 * DisplayDuplicateMediaActivity, while leaving the app mid-scan reposts the notification and binds
 * KillNotificationsService.
 */
package com.valtelix.duplicatefilesremover.ui;

import com.google.android.gms.ads.AdListener;
import app.core.AdConfig;
import app.core.AppConstants;
import app.core.AdHelper;
import androidx.appcompat.app.AppCompatActivity;
import app.core.AppLogger;
import androidx.core.app.NotificationCompat;
import app.core.PrefsHelper;
import androidx.core.content.ContextCompat;
import app.core.ScanListener;
import app.core.DuplicateDbHelper;
import app.core.StorageScanTask;
import app.core.DuplicateDialogs;
import androidx.core.app.ActivityOptionsCompat;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivatec.duplicatefilesremover.helper.MyApp;
import com.valtelix.duplicatefilesremover.service.KillNotificationsService;
import com.google.android.gms.ads.AdView;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

public class ScanningActivity extends AppCompatActivity implements ScanListener {
	ProgressBar progressBar = null;
	/**
	 * Set only once onUserLeaveHint has bound KillNotificationsService. It is used to unbind
	 * before rebinding and again in onDestroy.
	 */
	ServiceConnection serviceConnection;
	/**
	 * Built once in buildNotification and then reused. Every notify and cancel in this class uses
	 * id 0, so each update replaces the previous notification.
	 */
	NotificationCompat.Builder notificationBuilder;
	NotificationManager notificationManager;
	Context appContext;
	PowerManager.WakeLock wakeLock;
	TextView scannedCountText;
	TextView scanningText;
	TextView adviceText;
	TextView progressMessageText;
	TextView titleText;
	RelativeLayout mainLayout;
	private AdView adView;
	AdConfig adHelper = null;

	private void acquireWakeLock() {
		// Progress is reported many times; keep a single held lock
		if (wakeLock != null && wakeLock.isHeld()) {
			return;
		}
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A partial wake lock: the CPU keeps running while the screen may turn off. It
		// is released in onScanFinished().
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
		// acquire() has no timeout, so the lock stays held until it is released explicitly.
		wakeLock.acquire();
	}

	private void buildNotification() {
		Intent scanIntent = new Intent(appContext,
				ScanningActivity.class);
		// CLEAR_TOP with SINGLE_TOP makes a tap on the notification return to the running screen
		// instead of stacking a new copy.
		scanIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0,
				scanIntent, 0);
		// The builder's channel id must match the channel created below. On API 26+ the channel's
		// low importance, not the builder's high priority, decides how the notification appears.
		notificationBuilder = new NotificationCompat.Builder(this, "Display Duplicates")
				.setSmallIcon(AppConstants.getNotificationIcon())
				.setContentText("Scanning for duplicates...")
				.setColor(ContextCompat.getColor(this, R.color.colorPrimary)).setPriority(NotificationCompat.PRIORITY_HIGH)
				.setAutoCancel(false).setOngoing(true)
				.setContentIntent(pendingIntent);
		notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
		// The program's channel: on API 26+ a notification without one is not shown.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel("Display Duplicates",
					getString(R.string.channel_name), NotificationManager.IMPORTANCE_LOW);
			channel.setDescription(getString(R.string.NOTIFICATION_CHANNEL_DESCRIPTION));
			notificationManager.createNotificationChannel(channel);
		}
	}

	private void startBackgroundAnimation() {
		// Cycles mainLayout's background through five colours over 2.5 s, then back in reverse,
		// without end. ArgbEvaluator blends between neighbouring colours.
		ObjectAnimator backgroundAnimation = ObjectAnimator.ofObject(
				mainLayout, "backgroundColor", new ArgbEvaluator(), new Object[] {
						Integer.valueOf(ContextCompat.getColor(this,
								R.color.background1)),
						Integer.valueOf(ContextCompat.getColor(this,
								R.color.background2)),
						Integer.valueOf(ContextCompat.getColor(this,
								R.color.background3)),
						Integer.valueOf(ContextCompat.getColor(this,
								R.color.background4)),
						Integer.valueOf(ContextCompat.getColor(this,
								R.color.background5)) });
		backgroundAnimation.setDuration(2500L);
		backgroundAnimation.setRepeatCount(ObjectAnimator.INFINITE);
		backgroundAnimation.setRepeatMode(ObjectAnimator.REVERSE);
		backgroundAnimation.start();
	}

	/**
	 * Finds every view again, so it must run after each setContentView. It also resets the banner
	 * and keeps the window from closing on an outside touch.
	 */
	private void bindViews() {
		progressBar = findViewById(R.id.progress_bar);
		scanningText = findViewById(R.id.scanningduplicatetext);
		scannedCountText = findViewById(R.id.numberoffileinscanning);
		progressMessageText = findViewById(R.id.progressbarmessage);
		adviceText = findViewById(R.id.progress_advice);
		titleText = findViewById(R.id.scanning_title);
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.blink);
		scannedCountText.startAnimation(animation);
		// setupAds reads adHelper, which onCreate sets before the first call here.
		setupAds();
		setFinishOnTouchOutside(false);
	}

	private void lockOrientation() {
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * The shared DuplicateDbHelper counters are zeroed before the task starts, so totals from an
	 * earlier scan do not carry over.
	 */
	private void startScan() {
		DuplicateDbHelper.photoDuplicateCount = 0;
		DuplicateDbHelper.photoTotalSize = 0L;
		DuplicateDbHelper.videoDuplicateCount = 0;
		DuplicateDbHelper.videoTotalSize = 0L;
		DuplicateDbHelper.audioDuplicateCount = 0;
		DuplicateDbHelper.audioTotalSize = 0L;
		DuplicateDbHelper.documentDuplicateCount = 0;
		DuplicateDbHelper.documentTotalSize = 0L;
		DuplicateDbHelper.otherDuplicateCount = 0;
		DuplicateDbHelper.otherTotalSize = 0L;
		// The task reports back through onScanProgress and onScanFinished on this activity.
		StorageScanTask scanTask = new StorageScanTask(appContext, this);
		scanTask.execute(new Void[0]);
	}

	private void setupAds() {
		// Called again on a rotation: the last layout's ad is released first.
		if (adView != null) {
			adView.destroy();
		}
		adView = findViewById(R.id.ad_view);
		// Hidden until onAdLoaded, so an empty banner takes up no space.
		adView.setVisibility(View.GONE);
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

	@Override
	public void onScanFinished() {
		// The guard covers a scan that never reported progress and so never took the lock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		cancelNotification();
		// Setting scan-finished also stops onScanProgress from touching the UI for any late
		// callback.
		PrefsHelper.setResultsReady(appContext, true);
		PrefsHelper.setScanFinished(appContext, true);
		AppConstants.setCurrentPage(0);
		Intent intent = new Intent(this,
				DisplayDuplicateMediaActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("tS", "images");
		AdHelper.logEvent(AdHelper.EVENT_CATEGORY,
				AppConstants.EVENT_ACTION, getApplicationContext());
		startActivity(intent, ActivityOptionsCompat.makeCustomAnimation(this,
				R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
	}

	/**
	 * values[0] names the phase and values[1] carries its data, so both phases need at least two
	 * values; any other phase is ignored. For example, ("scanning", "120") shows "Scanned So Far:-
	 * 120" and the notification text "scanning 120 files...".
	 */
	@Override
	public void onScanProgress(final String... values) {
		acquireWakeLock();
		if (!PrefsHelper.isScanFinished(appContext)) {
			// Goes through runOnUiThread so that the view and notification updates happen on the
			// UI thread, whichever thread reports.
			runOnUiThread(new Runnable() {
				public void run() {
					if (values[0].equalsIgnoreCase("scanning")) {
						notificationBuilder.setContentText(values[0] + " " + values[1] + " files...");
						notificationManager.notify(0, notificationBuilder.build());
						scannedCountText.setText("Scanned So Far:- " + values[1]);
					} else if (values[0].equalsIgnoreCase("sorting")) {
						// For sorting, values[1] is shown as-is, the title and advice texts
						// change, and the scanning label is hidden.
						notificationBuilder.setContentText(values[1]);
						scannedCountText.setText(values[1]);
						notificationManager.notify(0, notificationBuilder.build());
						titleText.setText("SORTING...");
						adviceText
								.setText("Organizing the search results in a proper manner.");
						progressMessageText
								.setText("Duration of sorting duplicate files depends on number of scanned files. ");
						scanningText.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Removes notification 0 and records the cancel in PrefsHelper. It is called when the scan
	 * finishes and again in onDestroy.
	 */
	public void cancelNotification() {
		AppLogger.log("Notification is got cancelled!!!");
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(0);
		PrefsHelper.setNotificationCancelled(appContext, true);
	}

	/**
	 * Back does not close the screen directly because super is not called. The stop dialog gets a
	 * StorageScanTask built on this screen's appContext.
	 */
	public void onBackPressed() {
		DuplicateDialogs dialogs = new DuplicateDialogs(appContext,
                ScanningActivity.this);
		StorageScanTask scanTask = new StorageScanTask(appContext, this);
		dialogs.showStopScanningDialog(scanTask);
	}

	/**
	 * Handles rotation in place by inflating the layout again. The scan keeps running, while every
	 * view field, the background animation and the banner are set up anew for the new layout.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLogger.log("Orientation Change in Scanning Activity!!!!!!!");
		setContentView(R.layout.scan_dialog);
		// The new layout's background is the one animated from now on.
		mainLayout = findViewById(R.id.mainRel);
		startBackgroundAnimation();
		bindViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar, fullscreen, and a transparent window background, so the animated
		// layout fills the screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.scan_dialog);
		mainLayout = findViewById(R.id.mainRel);
		mainLayout.setBackgroundColor(Color.TRANSPARENT);
		// adHelper must exist before bindViews, whose setupAds call reads it.
		adHelper = new AdConfig(this);
		appContext = getApplicationContext();
		AppLogger.log("Scanning Activity!!!");
		// A context of this screen's own: its scan task and the one its stop dialog is given share
		// it, so that a stop applies to this screen's scan alone (PrefsHelper.stopScan).
		appContext = new ContextWrapper(appContext);
		lockOrientation();
		startBackgroundAnimation();
		bindViews();
		buildNotification();
		startScan();
	}

	/**
	 * Frees the banner, clears the notification and drops any KillNotificationsService binding
	 * left by onUserLeaveHint.
	 */
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
		cancelNotification();
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
	}

	/**
	 * The banner is paused before the superclass pause and resumed after the superclass resume.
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

	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// While a scan runs, leaving the app keeps the progress notification posted. It also binds
		// KillNotificationsService (creating it), which the bound service then starts.
		if (!PrefsHelper.isScanFinished(appContext)) {
			AppLogger.log("App is minimized!!!!!!!!!");
			notificationManager.notify(0, notificationBuilder.build());
			// One binding at a time: the last leave's connection is let go before a new one.
			if (serviceConnection != null) {
				unbindService(serviceConnection);
			}
			serviceConnection = new ServiceConnection() {
				public void onServiceConnected(ComponentName className,
						IBinder service) {
					KillNotificationsService.LocalBinder binder = 
                            (KillNotificationsService.LocalBinder) service;
					// Both casts assume the binder is KillNotificationsService's LocalBinder; any
					// other binder type would throw ClassCastException.
					KillNotificationsService localService = (KillNotificationsService) binder.service;
					localService
							.startService(new Intent(
                                    ScanningActivity.this,
									KillNotificationsService.class));
					// The progress notification is posted once more after the service has been
					// started.
					notificationManager.notify(0, notificationBuilder.build());
				}

				public void onServiceDisconnected(ComponentName name) {
				}
			};
			Intent intent = new Intent(this,
					KillNotificationsService.class);
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}
}
