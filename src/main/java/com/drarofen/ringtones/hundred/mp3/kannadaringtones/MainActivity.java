package com.drarofen.ringtones.hundred.mp3.kannadaringtones;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Launcher: the two volumes as the pages of a pager.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before the pages, so the volumes find the ad when a row is tapped.
        MaxAdManager.getInstance().createAd(this);
        ViewPager viewPager = findViewById(R.id.viewPager);
        // The one-argument constructor keeps the pager calling setUserVisibleHint, which the
        // volumes use to stop audio on a page that scrolls out of view.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is Volume1 and every other position is Volume2. With getCount at 2,
                // the pages are 0 and 1, holding titles 1 to 26 and 27 to 52.
                return position == 0 ? Volume1.newInstance(position) : Volume2.newInstance(position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }
}
