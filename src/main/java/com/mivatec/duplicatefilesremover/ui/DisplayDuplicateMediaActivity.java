/*
 * Presents the scan results as five swipeable pages, one fragment each for images, videos, audios,
 * documents and others, with a tab strip and a banner ad. onCreate cancels the scan notification,
 * binds the views and loads the banner, then builds the pager. The page to open first comes from
 * the string extra "tS", which FilterActivity sets when it applies a filter. Each later page
 * change stores its position through AppConstants.setCurrentPage and calls refreshList on the
 * fragment at that position. The banner is paused, resumed and destroyed along with the activity,
 * and each resume retitles the toolbar with the cleaned-file count from preferences.
 */
package com.mivatec.duplicatefilesremover.ui;

import app.core.AdHelper;
import app.core.AppConstants;
import app.core.AppLogger;
import app.core.AudiosFragment;
import app.core.DocumentsFragment;
import app.core.DuplicateDialogs;
import app.core.DuplicateImagesFragment;
import androidx.appcompat.app.AppCompatActivity;
import app.core.OthersFragment;
import app.core.PrefsHelper;
import app.core.VideoListFragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;
import com.mivatec.duplicatefilesremover.helper.MyApp;

import java.util.ArrayList;
import java.util.List;

public class DisplayDuplicateMediaActivity extends AppCompatActivity
        implements TabLayout.OnTabSelectedListener {

	public TabLayout tabLayout;
	public ViewPager viewPager;
	public CoordinatorLayout coordinatorLayout;
	public AdView adView;
	public Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_duplicate_media);
		cancelScanNotification();
		// The application context outlives this activity; onResume reads preferences with it and
		// the back dialog receives it.
		context = getApplicationContext();
		lockOrientation();
		// initViews must run before setupTabs, which reads the viewPager and tabLayout fields
		// assigned there; in the other order those fields are still null.
		initViews();
		setupTabs();
		AdHelper.logEvent(AdHelper.EVENT_CATEGORY, AppConstants.SCREEN_EVENT, getApplicationContext());
	}

	@Override
	public void onDestroy() {
		// findViewById yields null when the layout has no ad_view, so each lifecycle call on the
		// banner is guarded.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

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
		if (getSupportActionBar() != null) {
			// Example: a count of 0 shows the plain app title; a count of 7 shows the
			// files_cleaned_title text with 7 appended directly, with no separator added here.
			int cleanedCount = PrefsHelper.getCleanedCount(context);
			if (cleanedCount == 0) {
				getSupportActionBar().setTitle(getString(R.string.app_title));
			} else {
				getSupportActionBar().setTitle(getString(R.string.files_cleaned_title) + cleanedCount);
			}
		}
	}

	/**
	 * Tab callbacks do nothing; page switches are handled by the page listener attached in
	 * setupTabs.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// ignore
	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {
		// ignore
	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
		// ignore
	}

	/**
	 * Portrait is requested only when the portrait_only resource is true.
	 */
	public final void lockOrientation() {
		if (getResources().getBoolean(R.bool.portrait_only)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Keeps three parallel lists indexed by page position; addFragment appends to all of them
	 * together, so index i in each list describes the same page.
	 */
	public class MediaPagerAdapter extends FragmentPagerAdapter {
		public final List<Fragment> fragments = new ArrayList<>();
		public final List<String> tags = new ArrayList<>();
		public final List<String> titles = new ArrayList<>();

		public MediaPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instance added earlier rather than a new one; FragmentPagerAdapter asks
			// for it only when the fragment manager holds no fragment for that position.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		public void addFragment(Fragment fragment, String title, String tag) {
			fragments.add(fragment);
			titles.add(title);
			tags.add(tag);
		}
	}

	@Override
	public void onBackPressed() {
		// Back opens a confirmation dialog instead of calling super, so the activity stays open
		// until the dialog acts.
		new DuplicateDialogs(context, DisplayDuplicateMediaActivity.this).showBackPressedDialog();
	}

	public final void cancelScanNotification() {
		// 123 must equal the id the notification was posted with, or the notification stays shown.
		NotificationManagerCompat.from(this).cancel(123);

	}

	public final void initViews() {
		setSupportActionBar(findViewById(R.id.toolbar));
		tabLayout = findViewById(R.id._tabs);
		viewPager = findViewById(R.id.view_pager);
		coordinatorLayout = findViewById(R.id.coordinatorLayout);
		MyApp.setupCoordinator(coordinatorLayout);
		adView = findViewById(R.id.ad_view);
		AdHelper.loadBanner(adView, DisplayDuplicateMediaActivity.this);
	}

	public void setupTabs() {
		setupViewPager(viewPager);
		// Called after the adapter is set, so the tabs take their labels from getPageTitle, for
		// example "videos" on tab 1.
		tabLayout.setupWithViewPager(viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// ignore
			}

			@Override
			public void onPageSelected(int position) {
				MediaPagerAdapter adapter =
						(MediaPagerAdapter) getViewPager(DisplayDuplicateMediaActivity.this).getAdapter();
				AppConstants.setCurrentPage(position);

				// The cases follow the order of the addFragment calls in setupViewPager; each cast
				// holds only while that order stands, so reordering pages means updating both
				// places.
				switch (position) {
					case 0:
						((DuplicateImagesFragment) adapter.getItem(0)).refreshList();
						break;
					case 1:
						((VideoListFragment) adapter.getItem(1)).refreshList();
						break;
					case 2:
						((AudiosFragment) adapter.getItem(2)).refreshList();
						break;
					case 3:
						((DocumentsFragment) adapter.getItem(3)).refreshList();
						break;
					case 4:
						((OthersFragment) adapter.getItem(4)).refreshList();
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// ignore
			}
		});
	}

	public void setupViewPager(ViewPager viewPager) {
		MediaPagerAdapter adapter = new MediaPagerAdapter(getSupportFragmentManager());

		adapter.addFragment(new DuplicateImagesFragment(), "images", "images");
		adapter.addFragment(new VideoListFragment(), "videos", "videos");
		adapter.addFragment(new AudiosFragment(), "audios", "audios");
		adapter.addFragment(new DocumentsFragment(), "documents", "documents");
		adapter.addFragment(new OthersFragment(), "others", "others");

		// A limit equal to the page count, 5, keeps all five fragments created while swiping
		// between them.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		viewPager.setAdapter(adapter);

		AppLogger.log("which tab selected: " + getIntent().getStringExtra("tS"));
		int startPage = 0;

		// Matching ignores case, so "Videos" gives page 1. Any other value returns early, leaving
		// page 0 shown and the current page not set by this method.
		if (getIntent().getStringExtra("tS").equalsIgnoreCase("images")) {
			startPage = 0;
		} else if (getIntent().getStringExtra("tS").equalsIgnoreCase("videos")) {
			startPage = 1;
		} else if (getIntent().getStringExtra("tS").equalsIgnoreCase("audios")) {
			startPage = 2;
		} else if (getIntent().getStringExtra("tS").equalsIgnoreCase("documents")) {
			startPage = 3;
		} else if (getIntent().getStringExtra("tS").equalsIgnoreCase("others")) {
			startPage = 4;
		} else {
			return;
		}
		// The page listener is not attached yet, and page 0 fires no change: record the tab here.
		AppConstants.setCurrentPage(startPage);
		viewPager.setCurrentItem(startPage);
	}

	public static ViewPager getViewPager(DisplayDuplicateMediaActivity activity) {
		return activity.viewPager;
	}
}
