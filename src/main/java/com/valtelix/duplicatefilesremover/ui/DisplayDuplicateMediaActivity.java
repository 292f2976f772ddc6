/*
 * Hosts five pager tabs of duplicate files and opens the tab named by the "tS" intent extra.
 * Selecting a tab records the page in AppConstants and reloads that tab's list. A banner ad is
 * gated by AdConfig. A rewarded video's callbacks set MyApp.mustWatchVideo from the reward amount
 * AdHelper holds. onCreate must build adPolicy before initViews, and the rewarded ad exists only
 * after showRewardedAd or createRewardedAd has run. The lifecycle methods pause, resume and
 * destroy whichever ads exist.
 */
package com.valtelix.duplicatefilesremover.ui;

import app.core.AdConfig;
import com.google.android.gms.ads.AdListener;
import app.core.AppConstants;
import app.core.AdHelper;
import app.core.AudiosFragment;
import androidx.appcompat.app.AppCompatActivity;
import app.core.DuplicateDialogs;
import app.core.DocumentsFragment;
import app.core.DuplicateImagesFragment;
import app.core.AppLogger;
import app.core.OthersFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import app.core.PrefsHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import androidx.fragment.app.FragmentPagerAdapter;
import app.core.VideoListFragment;
import com.google.android.gms.ads.reward.RewardItem;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.mivatec.duplicatefilesremover.helper.MyApp;
import com.google.android.gms.ads.AdView;
import com.mivatec.duplicatefilefinder.duplicatecontactsremover.R;

import java.util.ArrayList;
import java.util.List;

public class DisplayDuplicateMediaActivity extends AppCompatActivity implements RewardedVideoAdListener, TabLayout.OnTabSelectedListener {

    /**
     * Holds the application context, set in onCreate; the back dialog uses it, and onResume reads
     * the cleaned count through it.
     */
    Context context;
    private AdView adView;
    private ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Null until onCreate builds it; setupBannerAd dereferences it, so it must exist before
     * initViews runs.
     */
    private AdConfig adPolicy = null;
    /**
     * Null until createRewardedAd runs; showRewardedAd, isRewardedAdReady and the lifecycle
     * methods check for null before using it.
     */
    private RewardedVideoAd rewardedVideoAd;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Stores the visible tab index in static AppConstants state, once at start-up and again on
     * each page change.
     */
    private void onPageChanged(int position) {
        AppConstants.setCurrentPage(position);
    }

    private void lockOrientation() {
        // The portrait_only resource flag decides the lock; when it is false, orientation follows
        // the system.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabLayout = findViewById(R.id._tabs);
        viewPager = findViewById(R.id.view_pager);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        MyApp.setCoordinatorLayout(coordinatorLayout);
        // Runs last because it reads adPolicy, which onCreate builds just before calling
        // initViews.
        setupBannerAd();
    }

    /**
     * Requires rewardedVideoAd to be created. A load starts only while the last reward is below
     * 10, which matches the > 9 check in onRewardedVideoAdClosed, and only when no ad is already
     * loaded.
     */
    private void loadRewardedAd() {
        if (AdHelper.getRewardAmount() < 10) {
            if (!rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                        MyApp.rewardedAdRequest);
            }
        }
    }


    private void setupBannerAd() {
        adView = findViewById(R.id.ad_view);
        // When the policy refuses ads, the banner is never loaded and keeps whatever visibility
        // the layout gives it.
        if (adPolicy.shouldShowAds()) {

            adView.loadAd(MyApp.getAdRequest());

            // The banner turns visible only after a successful load, so a failed load leaves it as
            // the layout set it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
            AdHelper.showAd(this, 8);

        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // Reward the user.
        AdHelper.setRewardAmount(reward.getAmount());
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Tries again after each failure; loadRewardedAd skips the request once the stored reward
        // reaches 10 or an ad is already loaded.
        loadRewardedAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // Announces the load only when a video was asked for earlier; clearing the flag limits the
        // message to once per request.
        if (MyApp.videoRequested) {
            MyApp.showSnackbar(findViewById(android.R.id.content),
                    DisplayDuplicateMediaActivity.this, "OK. The requested video is available!");
            MyApp.videoRequested = false;
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        Toast.makeText(DisplayDuplicateMediaActivity.this
                , "There is only way to make this app free."
                , Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedAdIncomplete() {
        Toast.makeText(DisplayDuplicateMediaActivity.this
                , "Please Keep Watching."
                , Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reads whatever amount AdHelper holds; if the ad closes before onRewarded runs, an
        // earlier stored amount decides the outcome.
        if (AdHelper.getRewardAmount() > 9) {
            Toast.makeText(DisplayDuplicateMediaActivity.this
                    , "Thank You for contributing."
                    , Toast.LENGTH_SHORT).show();
        }

        // Example: with a stored 10 the user gets both thank-you messages and mustWatchVideo
        // becomes false; with 5, mustWatchVideo is set true and a new ad load starts.
        if (AdHelper.getRewardAmount() > 9) {
            MyApp.mustWatchVideo = false;
            MyApp.showMessage(findViewById(android.R.id.content),
                    DisplayDuplicateMediaActivity.this, "Thank You For Watching! Now You can delete the files.");
        } else {
            MyApp.mustWatchVideo = true;
            loadRewardedAd();
            MyApp.showSnackbar(findViewById(android.R.id.content),
                    DisplayDuplicateMediaActivity.this, "To Delete the files you must watch the complete video.");
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Toast.makeText(DisplayDuplicateMediaActivity.this
                , "onRewardedVideoAdLeftApplication"
                , Toast.LENGTH_SHORT).show();
    }

    /**
     * Keeps three parallel lists that only addFragment fills, so index i in each refers to the
     * same page; getItem returns the stored instance instead of creating a new one.
     */
    public class TabsAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();
        private final List<String> tags = new ArrayList<>();

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title, String tag) {
            fragments.add(fragment);
            titles.add(title);
            tags.add(tag);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    /**
     * The add order fixes positions 0 to 4, which the onPageSelected switch and the tab choice
     * below both rely on.
     */
    public void setupViewPager(ViewPager viewPager) {
        TabsAdapter tabsAdapter = new TabsAdapter(getSupportFragmentManager());
        DuplicateImagesFragment imageFragment = new DuplicateImagesFragment();
        tabsAdapter.addFragment(imageFragment, "Image", "images");
        VideoListFragment videoFragment = new VideoListFragment();
        tabsAdapter.addFragment(videoFragment, "Video", "videos");
        AudiosFragment audioFragment = new AudiosFragment();
        tabsAdapter.addFragment(audioFragment, "Audio", "audios");
        DocumentsFragment documentFragment = new DocumentsFragment();
        tabsAdapter.addFragment(documentFragment, "Document", "documents");
        OthersFragment otherFragment = new OthersFragment();
        tabsAdapter.addFragment(otherFragment, "Other", "others");
        // A limit equal to the page count (5) keeps every page alive off screen, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(tabsAdapter.getCount());
        viewPager.setAdapter(tabsAdapter);

        // Requires a non-null "tS" extra; matching ignores case, and an unmatched value leaves the
        // pager on its default first page.
        AppLogger.log("which tab selected: " + getIntent().getStringExtra("tS"));
        if (getIntent().getStringExtra("tS").equalsIgnoreCase("images")) {
            viewPager.setCurrentItem(0);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("videos")) {
            viewPager.setCurrentItem(1);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("audios")) {
            viewPager.setCurrentItem(2);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("documents")) {
            viewPager.setCurrentItem(3);
        } else if (getIntent().getStringExtra("tS").equalsIgnoreCase("others")) {
            viewPager.setCurrentItem(4);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void setupTabs() {
        // The adapter is set before setupWithViewPager so that the tabs are created from its page
        // titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // The page listener is added only after setupViewPager has chosen the start page, so that
        // first page is recorded here directly.
        onPageChanged(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every selection, including a return to an earlier tab, reloads that tab's list.
                onPageChanged(position);

                TabsAdapter adapter = (TabsAdapter) viewPager.getAdapter();
                // Each case casts by position, relying on the fragment order in setupViewPager.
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
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The first call only creates the ad and starts a load, showing nothing. A call after
     * onRewardedVideoAdLoaded shows it. A call while the ad is still loading sends another load
     * request if the reward is below 10.
     */
    public void showRewardedAd() {
        if (rewardedVideoAd == null) {
            createRewardedAd();
            return;
        }
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else {
            loadRewardedAd();
        }
    }

    public void createRewardedAd() {
        // The listener is attached before the first load so the load callbacks reach this
        // activity.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedAd();
    }

    /**
     * Returns false before the ad has been created, so callers can check readiness without
     * creating it.
     */
    public boolean isRewardedAdReady() {
        if (rewardedVideoAd != null) {
            return rewardedVideoAd.isLoaded();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen here; it asks before leaving, with the application context
        // and this activity.
        new DuplicateDialogs(context, DisplayDuplicateMediaActivity.this).showBackPressedDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_duplicate_media);
        // Stores the application context rather than the activity, for the back dialog and the
        // preference read.
        context = getApplicationContext();
        lockOrientation();
        // adPolicy must be built before initViews, because its setupBannerAd calls
        // adPolicy.shouldShowAds().
        adPolicy = new AdConfig(this);
        initViews();
        // Runs after initViews, which finds the pager and tab views that setupTabs uses.
        setupTabs();
        AdHelper.logEvent(AdHelper.EVENT_CATEGORY, AppConstants.SCREEN_EVENT, getApplicationContext());

    }

    @Override
    public void onDestroy() {
        // Both ads are released before super.onDestroy(); each is null-checked because the
        // rewarded ad may never have been created.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy(this);
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause(this);
        }
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The rewarded ad resumes before super.onResume() and the banner after it, while onPause
        // pauses both before super.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume(this);
        }
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (getSupportActionBar() != null) {
            // The title shows the stored cleaned count: 0 gives "Duplicate File Remover" and 12
            // gives "File Cleaned:- 12". It is recomputed on each resume, so returning from
            // another screen updates it.
            int count = PrefsHelper.getCleanedCount(context);
            if (count == 0) {
                getSupportActionBar().setTitle("Duplicate File Remover");

            } else {
                getSupportActionBar().setTitle("File Cleaned:- " + count);
            }
        }

    }
}
