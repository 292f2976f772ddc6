/*
 * Shows a launch screen that opens MainActivity after splashDelayMillis, or at once on a tap, and
 * closes without opening it on back. A single Handler runnable does the delayed start; onPause
 * removes it and onResume posts it again for the full delay. The navigationStarted flag stops that
 * runnable from starting a second main screen once a tap or back has acted. A one-time read of a
 * Firebase node fills MyApp.appFlags, and launch preferences are recorded on each normal start.
 */
package com.mivatec.duplicatefilesremover.ui;

import androidx.core.app.ActivityOptionsCompat;
import app.core.AppConstants;
import core.AppFlags;
import app.core.AppLogger;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DataSnapshot;
import androidx.appcompat.app.AppCompatActivity;
import app.core.PrefsHelper;
import com.google.firebase.database.FirebaseDatabase;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.helper.MyApp;

public class SplashScreen extends AppCompatActivity 
{

	public CoordinatorLayout splashLayout;
	/**
	 * Read at every post of the timer, including the reposts made in onResume.
	 */
	public static int splashDelayMillis = 3000;
	public Context appContext;
	public boolean navigationStarted = false;
	/** The timer that opens MainActivity: held while the splash is left, run again on its return. */
	private final Handler handler = new Handler();
	private Runnable timer;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppLogger.log("Orientation change in Splash Screen!!!!");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs before the task-root check, so even an instance that finishes at once starts
		// the Firebase read.
		loadRemoteConfig();


		// Finishing when the activity was brought to front, or is not the root of its task, keeps
		// the splash from showing over screens already open in that task.
		if (((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) || !isTaskRoot())
		{
			finish();
		}
		else
		{
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setContentView(R.layout.act_splash);
			AppLogger.log("In Splash Screen!!!!!");
			appContext = getApplicationContext();
			recordFirstLaunch();
			lockOrientation();
			setupClickToSkip();

			// Show Dialog from 3rd launch of the App
			if(PrefsHelper.getLaunchCount(appContext) < 3)
			{
				// With fewer than three recorded launches the overlay flag is set back to false;
				// commit writes it synchronously.
				PrefsHelper.getPrefs(appContext).edit().putBoolean("is_overlay_screen_shown", false).commit();
			}

			resetLaunchCount();

			// The runnable is kept in timer so that onPause and onResume can remove and repost the
			// same object.
			handler.postDelayed(timer = new Runnable() {

				@Override
				public void run() {
					// navigationStarted is set by a tap or by back. It keeps this delayed runnable
					// from opening a second MainActivity after the user has already left.
					if (!navigationStarted) {
						finish();
						Intent mainIntent = new Intent(SplashScreen.this,
								MainActivity.class);
						Bundle options = ActivityOptionsCompat
								.makeCustomAnimation(appContext,
										R.anim.slide_in_right,
										R.anim.slide_out_left).toBundle();
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(mainIntent, options);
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back marks navigation as started, so a timer run still pending does nothing, and it
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			navigationStarted = true;
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public final void loadRemoteConfig()
	{
		// Reads the FireClass node once. Each child is converted to AppFlags and assigned in turn,
		// so the last child's value is the one kept, and an empty node leaves MyApp.appFlags
		// unchanged.
		FirebaseDatabase.getInstance().getReference().child("FireClass").addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
					// Fetch the latest config
					MyApp.appFlags = snapshot.getValue(AppFlags.class);
				}
			}

			@Override
			public void onCancelled(DatabaseError error) {
				// On error initialize with defaults
				MyApp.appFlags = new AppFlags(true,
						true,
						true,
						false,
						true,
						true,
						true,
						true);

			}
		});
	}




	/**
	 * The tap sets navigationStarted first, so the pending timer cannot start a second
	 * MainActivity.
	 */
	public final void setupClickToSkip()
    {
        splashLayout = findViewById(R.id.splashscreenLayout);
        splashLayout.setOnClickListener(new View.OnClickListener() 
        {
			@Override
			public void onClick(View v) 
			{
				navigationStarted = true;
				Intent mainIntent = new Intent(SplashScreen.this, MainActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle options = ActivityOptionsCompat.makeCustomAnimation(appContext, R.anim.slide_in_right, R.anim.slide_out_left).toBundle();
				startActivity(mainIntent,options);
				finish();

			}
		});
    }
	
	
	/**
	 * Sets the shared LAUNCH_COUNT to zero on every normal start of the splash.
	 */
	public final void resetLaunchCount()
	{
		AppConstants.LAUNCH_COUNT = 0;
	}
	
	
	public final void lockOrientation() 
	{
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}


	/**
	 * Guarded by isFirstLaunchRecorded, so once it reports true nothing is written and the first
	 * stored time in milliseconds is kept.
	 */
	public final void recordFirstLaunch() {
		// Mark first launch time
		if (!PrefsHelper.isFirstLaunchRecorded(appContext)) {
			PrefsHelper.saveFirstLaunchTime(appContext, System.currentTimeMillis());
			PrefsHelper.markFirstLaunch(appContext);
			PrefsHelper.setLaunchRecorded(appContext, true);
		}
	}
}
