/*
 * Hosts a tab bar over a ViewPager whose pages TabPagerAdapter creates from each tab's type.
 * onCreate takes mode and orientation from the saved state or the intent, builds the TabBar and a
 * TabFragmentManager sized to it, and registers both this activity and that manager as tab
 * listeners. Selecting a tab moves the pager and may open a login dialog, while unselecting one
 * pauses its video. onSaveInstanceState stores the mode, orientation, selected tab and developer
 * credentials, which onCreate reads back when the activity is recreated.
 */
package com.norratia.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import a.a.a.c.Tab;

import java.util.Iterator;

public class NorratiaActivity extends FragmentActivity implements TabListener {

    public static final int DEFAULT_MODE = 0;
    public static final int WATCH_ONLY_MODE = 1;
    private TabBar tabBar;
    private TabFragmentManager tabFragmentManager;
    private TabPagerAdapter pagerAdapter;
    private CustomViewPager viewPager;
    private int mode, orientation;
    private int tabIndex = 0;
    // Number of onCreate steps completed, reported if onCreate fails
    private int progress;

    /**
     * Builds each pager page from the type of the tab at the same position in the TabBar.
     */
    public static final class TabPagerAdapter extends FragmentPagerAdapter {

        private int mode = DEFAULT_MODE;
        private TabBar tabBar;

        public TabPagerAdapter(FragmentManager fm, TabBar tabBar, int mode) {
            super(fm);
            this.tabBar = tabBar;
            this.mode = mode;
        }

        @Override
        public final Fragment getItem(int i) {
            Fragment fragment = null;
            Bundle args = new Bundle();
            // WATCH and PROFILE share one fragment class, told apart by the "type" argument 0 or
            // 1; a tab type not listed here yields a null fragment.
            switch (tabBar.get(i).getType()) {
            case SHARE:
                fragment = new ShareFragment();
                break;
            case WATCH:
                fragment = new FeedFragment();
                args.putInt("type", 0);
                fragment.setArguments(args);
                break;
            case PROFILE:
                fragment = new FeedFragment();
                args.putInt("type", 1);
                fragment.setArguments(args);
                break;
            }
            return fragment;
        }

        @Override
        public final int getCount() {
            // Three pages in the default mode, two in watch-only mode, and none for any other mode
            // value.
            if (this.mode == DEFAULT_MODE) {
                return 3;
            } else if (this.mode == WATCH_ONLY_MODE) {
                return 2;
            }
            return 0;
        }
    }

    public TabBar getTabBar() {
        return this.tabBar;
    }

    public TabFragmentManager getTabFragmentManager() {
        return this.tabFragmentManager;
    }

    /**
     * Linear search over the tab bar; returns -1 both when no tab has the type and when the search
     * throws.
     */
    public int indexOfTabType(TabType type) {
        try {
            Iterator<Tab> iterator = tabBar.iterator();
            while (iterator.hasNext()) {
                Tab t = iterator.next();
                if (t.getType() == type) {
                    return t.getIndex();
                }
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    public void onBackPressed() {
        Norratia.Logger.log("onBackPressed");
        // The fragment manager gets the first chance to consume back; the activity's default back
        // behaviour runs only when it declines.
        if (!tabFragmentManager.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            this.progress = 0;
            super.onCreate(savedInstanceState);

            // On recreation the application context and credentials are restored from the bundle
            // before any view is built, and the saved tab index replaces the default of 0.
            if (savedInstanceState != null) {
                Norratia.setApplicationContextFrom(this);
                Norratia.initKeyAndSecret(savedInstanceState.getString("dev_key"), savedInstanceState.getString("dev_secret"), savedInstanceState.getString("app_name"));
                this.mode = savedInstanceState.getInt("mode", DEFAULT_MODE);
                this.orientation = savedInstanceState.getInt("orientation", 0);
                this.tabIndex = savedInstanceState.getInt("tab_index", 0);
            } else {
                // On a fresh start the mode comes from the intent extras; if there are none,
                // getInt throws, and the catch block logs the error and finishes the activity.
                Bundle extras = getIntent().getExtras();
                this.mode = extras.getInt("mode", DEFAULT_MODE);
                this.orientation = Norratia.getScreenOrientation();
            }
            this.progress++;
            // Comes before setContentView, because the framework only accepts window features
            // requested before content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.progress++;
            setRequestedOrientation(this.orientation);
            this.progress++;
            int layoutId = Norratia.getResourceIdByName("layout", "z_norratia_activity");
            this.progress++;
            setContentView(layoutId);
            this.progress++;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.progress++;
            findViewById(Norratia.getResourceIdByName("id", "tabbar_back")).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NorratiaActivity.this.finish();
                }
            });

            this.progress++;
            this.tabBar = new TabBar(this, this.mode, this.tabIndex);

            this.progress++;
            Norratia.Logger.log("Initializing mTabFragmentManager...");
            this.progress++;
            this.tabFragmentManager = new TabFragmentManager(getSupportFragmentManager(), this.tabBar.size());
            this.progress++;
            this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this.tabBar, this.mode);
            this.progress++;
            this.viewPager = (CustomViewPager) findViewById(Norratia.getResourceIdByName("id", "pager"));
            this.progress++;
            // With a limit of two pages on each side, all three pages of the default mode stay
            // alive while switching tabs.
            this.viewPager.setOffscreenPageLimit(2);
            this.progress++;
            this.viewPager.setAdapter(this.pagerAdapter);
            this.progress++;

            // Registers this activity, whose onTabSelected moves the pager, and then the fragment
            // manager as listeners of the tab bar.
            this.tabBar.addTabListener(this);
            this.progress++;
            this.tabBar.addTabListener(this.tabFragmentManager);
            this.progress++;
            FontLoader.overrideFont("SANS_SERIF", "proximanova_light.otf");
            // The view-appeared notification is sent here only for a restored activity.
            if (savedInstanceState != null) {
                Norratia.notifyViewDidAppear();
            }
            this.progress++;
            ActivityReadyNotifier.notifyReady(1);
        } catch (Exception e) {
            // Any failure in the steps above ends the activity, and the logged step count shows
            // which step failed.
            Norratia.Logger.error("NorratiaActivity", "There was an error in onCreate, progress = " + this.progress);
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Norratia.notifyViewDidDisappear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("mode", this.mode);
        outState.putInt("orientation", this.orientation);
        // The selected tab's index is what onCreate later passes to the TabBar as the starting
        // tab.
        outState.putInt("tab_index", this.tabBar.getSelectedTab().getIndex());
        outState.putString("dev_key", Norratia.getDeveloperKey());
        outState.putString("dev_secret", Norratia.getDeveloperSecret());
        outState.putString("app_name", Norratia.getApplicationName());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onTabReselected(Tab tab) {
    }

    @Override
    public void onTabSelected(Tab tab) {
        Norratia.Logger.log("onTabSelected");
        this.viewPager.setCurrentItem(tab.getIndex());
        // The pager moves first; then, if the tab needs a login and no user is logged in, the
        // login dialog is shown over the page.
        if (tab.needsLogin() && !Tab.isLoggedIn()) {
            new LoginDialogFragment().show(this.getFragmentManager(), null);
        }
    }

    @Override
    public void onTabUnselected(Tab tab) {
        Fragment f = this.tabFragmentManager.getFragment(tab.getIndex());

        // Only a video page reacts: its player is paused when pausing is possible, so leaving the
        // tab stops playback.
        if (f != null && f instanceof VideoFragment) {

            VideoFragment vf = (VideoFragment)f;
            if(vf.mediaPlayer.canPause()) {
                vf.mediaPlayer.pause();
            }
        }
    }

}
