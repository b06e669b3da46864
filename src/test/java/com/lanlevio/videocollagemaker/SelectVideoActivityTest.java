package com.lanlevio.videocollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.videocollagemaker.activity.SelectVideoActivity;
import com.lanlevio.videocollagemaker.adapter.VideoAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {

    @Before
    public void mediaStore() {
        Media.register();
    }

    private SelectVideoActivity open(int cell) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectVideoActivity.class).putExtra("frmpos", cell);
        return Robolectric.buildActivity(SelectVideoActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsPlayableVideosNewestFirstAndReturnsThePick() {
        Media.addVideo("/sdcard/old.mp4", 65000, 1000);
        Media.addVideo("/sdcard/empty.mp4", 0, 3000);
        Media.addVideo("/sdcard/new.mp4", 3725000, 2000);
        SelectVideoActivity activity = open(2);

        RecyclerView list = activity.findViewById(R.id.empty_recycler_view);
        assertEquals(View.GONE, activity.findViewById(R.id.list_empty).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("new.mp4", text(first, R.id.list_item_video_title));
        assertEquals("01:02:05", text(first, R.id.list_item_video_duration));
        assertEquals("01:05", text(list.getChildAt(1), R.id.list_item_video_duration));

        first.findViewById(R.id.list_item_video_clicker).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("/sdcard/new.mp4", result.getStringExtra("VideoPath"));
        assertEquals(2, result.getIntExtra("frmpos", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheEmptyViewWithoutVideos() {
        SelectVideoActivity activity = open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_recycler_view).getVisibility());
    }

    @Test
    public void durationLabels() {
        assertEquals("0", VideoAdapter.getDuration(999));
        assertEquals("00:01", VideoAdapter.getDuration(1000));
        assertEquals("59:59", VideoAdapter.getDuration(3599999));
        assertEquals("01:00:00", VideoAdapter.getDuration(3600000));
    }
}
