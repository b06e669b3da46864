package com.lanlevio.videocollagemaker;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.lanlevio.videocollagemaker.activity.MainActivity;
import com.lanlevio.videocollagemaker.activity.MyCreationActivity;
import com.lanlevio.videocollagemaker.activity.SelectedFrameVideos;
import com.lanlevio.videocollagemaker.fragments.SecondFrameFragment;
import com.lanlevio.videocollagemaker.model.Collage;
import com.lanlevio.videocollagemaker.utility.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static int icon(TabLayout.Tab tab) {
        return shadowOf(tab.getIcon()).getCreatedFromResId();
    }

    @Test
    public void tabsSwitchIconsAndAFrameOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals(R.drawable.tab_icon2_color, icon(tabs.getTabAt(0)));
        assertEquals(R.drawable.tab_icon3, icon(tabs.getTabAt(1)));
        tabs.getTabAt(1).select();
        assertEquals(R.drawable.tab_icon2, icon(tabs.getTabAt(0)));
        assertEquals(R.drawable.tab_icon3_color, icon(tabs.getTabAt(1)));

        GridView grid = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SecondFrameFragment) {
                grid = fragment.getView().findViewById(R.id.gvFrame);
            }
        }
        assertEquals(6, grid.getChildCount());
        Utils.collageData.add(new Collage());
        grid.getChildAt(1).performClick();
        Intent frame = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectedFrameVideos.class.getName(), frame.getComponent().getClassName());
        assertEquals(4, frame.getIntExtra("position", 0));
        assertTrue(Utils.collageData.isEmpty());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_my_creation, 0);
        assertEquals(MyCreationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
