package com.lanlevio.videocollagemaker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanlevio.videocollagemaker.R;
import com.lanlevio.videocollagemaker.adapter.TabsAdapter;
import com.lanlevio.videocollagemaker.adapter.VideoAdapter;
import com.lanlevio.videocollagemaker.fragments.FirstFrameFragment;
import com.lanlevio.videocollagemaker.fragments.SecondFrameFragment;
import com.lanlevio.videocollagemaker.fragments.ThirdFrameFragment;
import com.lanlevio.videocollagemaker.utility.Utility;

/**
 * The launcher: three tabs of collage frames and a toolbar action that opens My Creations.
 */
public class MainActivity extends AppCompatActivity {
    private TabsAdapter tabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Utility.checkPermission(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        VideoAdapter.menu(toolbar, R.menu.main, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
                return true;
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabsAdapter = new TabsAdapter(getSupportFragmentManager());
        tabsAdapter.addFragment(new FirstFrameFragment(), "");
        tabsAdapter.addFragment(new SecondFrameFragment(), "");
        tabsAdapter.addFragment(new ThirdFrameFragment(), "");
        viewPager.setAdapter(tabsAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setIcon(tab.isSelected() ? tabsAdapter.getPageIconSelected(i) : tabsAdapter.getPageIconUnselected(i));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.setIcon(tabsAdapter.getPageIconSelected(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setIcon(tabsAdapter.getPageIconUnselected(tab.getPosition()));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
