/*
 * Shows a back arrow and a set of tabs whose pages come from HomeTabsAdapter in a swipeable
 * ViewPager.
 */
package com.landevex.strangerchat.randomchat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.listeners.AppActivity;
import app.ui.HomeTabsAdapter;

public class FriendsActivity extends AppActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        ImageView backButton = findViewById(R.id.img_back);

        // Handle Back Button click
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts the same as the system back key.
                onBackPressed(); // Go back to the previous screen
            }
        });

        // Initialize the ViewPager and Tabs
        HomeTabsAdapter adapter = new HomeTabsAdapter(this, getSupportFragmentManager());
        ViewPager viewPager = findViewById(R.id.view_pager);
        // The adapter gets the support fragment manager so that it can supply each page as a
        // fragment.
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Builds one tab per adapter page and keeps tab selection and swiping in sync.
        tabLayout.setupWithViewPager(viewPager);
    }
}
