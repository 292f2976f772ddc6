/*
 * Shows a full-screen splash for three seconds, then opens MainActivity and finishes; a tap opens
 * MainActivity at once, and Back just closes the splash. navigationStarted is the shared guard: a
 * tap or Back sets it, so the pending timer does nothing. onPause and onResume hold and restart
 * that timer. On creation the splash records the first launch time once, zeroes
 * AppConstants.LAUNCH_COUNT, and starts a one-off Firebase read that fills MyApp.appFlags, falling
 * back to fixed flags if the read is cancelled.
 */
package com.valtelix.duplicatefilesremover.ui;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import app.core.AppLogger;
import app.core.PrefsHelper;
import app.core.AppConstants;
import core.AppFlags;
import androidx.core.app.ActivityOptionsCompat;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mivatec.duplicatefilesremover.helper.MyApp;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

public class SplashScreen extends AppCompatActivity {
	/**
	 * The delay in milliseconds, used for the first post and again on each resume.
	 */
	private static int splashDelayMillis = 3000;
	CoordinatorLayout splashLayout;
	private Context appContext;
	public boolean navigationStarted = false;
	/** The timer that opens MainActivity: held while the splash is left, run again on its return. */
	private final Handler handler = new Handler();
	private Runnable timer;

	/**
	 * Guarded by isFirstLaunchRecorded, so the launch time is saved only while that flag is still
	 * unset.
	 */
	private void recordFirstLaunch() {
		if (!PrefsHelper.isFirstLaunchRecorded(appContext)) {
			PrefsHelper.saveFirstLaunchTime(appContext,
					System.currentTimeMillis());
			PrefsHelper.markFirstLaunch(appContext);
			PrefsHelper.setLaunchRecorded(appContext, true);
		}
	}

	private void resetLaunchCount() {
		AppConstants.LAUNCH_COUNT = 0;
	}

	private void setupClickToSkip() {
		splashLayout = findViewById(R.id.splashscreenLayout);
		splashLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set before navigating, so the pending timer sees it and does not open
				// MainActivity a second time.
				navigationStarted = true;
				Intent intent = new Intent(SplashScreen.this, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(
						intent, 
                        ActivityOptionsCompat.makeCustomAnimation(appContext,
								R.anim.slide_in_right, R.anim.slide_out_left)
								.toBundle());
				finish();
			}
		});
	}

	private void lockOrientation() {
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private void loadRemoteConfig() {
		// A single read of the "FireClass" node. Each child is read as AppFlags and assigned in
		// turn, so with several children the last one wins, and with none MyApp.appFlags keeps its
		// previous value.
		FirebaseDatabase.getInstance().getReference().child("FireClass").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				for (DataSnapshot config : dataSnapshot.getChildren()) {
					MyApp.appFlags = config.getValue(AppFlags.class);
				}
			}

			@Override
			public void onCancelled(DatabaseError error) {
				// A cancelled or failed read falls back to a fixed set of flags.
				MyApp.appFlags = new AppFlags(true, true, true,
						false, true, true, true, true);
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLogger.log("Orientation change in Splash Screen!!!!");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started before the finish checks, so even a splash that closes at once begins the read.
		loadRemoteConfig();
		// A splash brought to the front of an existing task, or one that is not the
		// task root, closes at once. This means relaunching the app from the launcher does not
		// show the splash again.
		if ((Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT & getIntent().getFlags()) != 0) {
			finish();
		} else if (!isTaskRoot()) {
			finish();
		} else {
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.act_splash);
			AppLogger.log("In Splash Screen!!!!!");
			appContext = getApplicationContext();
			recordFirstLaunch();
			lockOrientation();
			setupClickToSkip();
			// During the first launches (a count below 3) the overlay-shown flag is cleared;
			// commit writes it synchronously.
			if (PrefsHelper.getLaunchCount(appContext) < 3) {
				PrefsHelper.getPrefs(appContext)
						.edit()
						.putBoolean("is_overlay_screen_shown", false).commit();
			}
			resetLaunchCount();
			// The Runnable is kept in timer so that onPause and onResume can cancel and repost it.
			handler.postDelayed(timer = new Runnable() {
				public void run() {
					if (!navigationStarted) {
						// finish() only marks the splash for closing, so the startActivity below
						// still runs.
						finish();
						Intent intent = new Intent(SplashScreen.this, MainActivity.class);
						Bundle options = ActivityOptionsCompat.makeCustomAnimation(
								appContext, R.anim.slide_in_right,
								R.anim.slide_out_left).toBundle();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent, options);
					}
				}
			}, splashDelayMillis);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Home or any other leave holds the timer, so the main screen does not open behind the user.
		if (timer != null) {
			handler.removeCallbacks(timer);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shown again: the timer runs its full delay from now.
		if (timer != null) {
			handler.removeCallbacks(timer);
			handler.postDelayed(timer, splashDelayMillis);
		}
	}

	/**
	 * Back marks navigation as started, so a pending timer will not open MainActivity, and returns
	 * true to consume the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			navigationStarted = true;
			finish();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
