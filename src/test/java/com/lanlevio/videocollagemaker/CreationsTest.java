package com.lanlevio.videocollagemaker;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanlevio.videocollagemaker.activity.MyCreationActivity;
import com.lanlevio.videocollagemaker.activity.MyCreationViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    private File older;
    private File newer;

    @Before
    public void twoSavedCollages() throws Exception {
        Media.register();
        File folder = MyCreationActivity.getCreationFolder(RuntimeEnvironment.getApplication());
        assertTrue(folder.mkdirs());
        older = new File(folder, "Collage_1000.mp4");
        newer = new File(folder, "Collage_2000.mp4");
        for (File file : new File[]{older, newer}) {
            assertTrue(file.createNewFile());
            Media.addVideo(file.getPath(), 2000, 1);
        }
    }

    private static void confirm() {
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String openedPath(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreationViewer.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("videopath");
    }

    @Test
    public void myCreationsListsOpensAndDeletes() {
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.empty_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.ivVideoThumb).performClick();
        assertEquals(newer.getPath(), openedPath(activity));
        list.getChildAt(1).findViewById(R.id.llDelete).performClick();
        assertEquals(older.getPath(), openedPath(activity));

        list.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        confirm();
        assertFalse(newer.exists());
        assertEquals(0, Media.rows(newer.getPath()));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, Media.rows(older.getPath()));
    }

    @Test
    public void viewerPlaysSharesAndDeletes() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MyCreationViewer.class).putExtra("videopath", newer.getPath());
        MyCreationViewer activity = Robolectric.buildActivity(MyCreationViewer.class, open).setup().get();

        VideoView video = activity.findViewById(R.id.videoView_edt_video);
        View play = activity.findViewById(R.id.btn_play_edt_video);
        play.performClick();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, play.getVisibility());
        video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        SeekBar seek = activity.findViewById(R.id.sbVideo_viewer);
        seek.setMax(100000);
        seek.setProgress(65000);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals("01:05", ((TextView) activity.findViewById(R.id.left_pointer_edt_video)).getText().toString());
        assertTrue(video.isPlaying());

        activity.findViewById(R.id.llWhatsapp_act_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals("com.whatsapp", share.getPackage());
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.llFacebook_act_share).performClick();
        assertEquals(activity.getString(R.string.facebook_doesnt_installed), ShadowToast.getTextOfLatestToast());

        shadowOf(activity).clickMenuItem(R.id.action_delete_created_collage);
        confirm();
        assertFalse(newer.exists());
        assertEquals(0, Media.rows(newer.getPath()));
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), list.getComponent().getClassName());
        assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void timeLabelsAreMinutesAndSeconds() {
        assertEquals("00:00", MyCreationViewer.formatTimeUnit(999));
        assertEquals("02:05", MyCreationViewer.formatTimeUnit(125000));
        assertEquals("62:05", MyCreationViewer.formatTimeUnit(3725000));
    }
}
