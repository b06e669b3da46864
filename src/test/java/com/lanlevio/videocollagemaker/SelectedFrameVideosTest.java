/*
 * Runs the collage editor under Robolectric with a two-cell layout, filling the cells with real
 * clips made by the ffmpeg command line and checking the saved video with ffprobe, so both tools
 * must be on the path. Each test opens a fresh activity. pick stands in for the video picker: it
 * catches the intent a cell tap starts and hands back a result. Saving completes after the menu
 * click returns, so await pumps the main looper until the viewer starts or a toast appears.
 */
package com.lanlevio.videocollagemaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.lanlevio.videocollagemaker.activity.MyCreationActivity;
import com.lanlevio.videocollagemaker.activity.MyCreationViewer;
import com.lanlevio.videocollagemaker.activity.SelectVideoActivity;
import com.lanlevio.videocollagemaker.activity.SelectedFrameVideos;
import com.lanlevio.videocollagemaker.json.InfoFrame;
import com.lanlevio.videocollagemaker.json.RCInfoFrame;
import com.lanlevio.videocollagemaker.model.Collage;
import com.lanlevio.videocollagemaker.utility.Content;
import com.lanlevio.videocollagemaker.utility.Utils;
import com.lanlevio.videocollagemaker.utility.VideoSeekBar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectedFrameVideosTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private SelectedFrameVideos activity;

    @Before
    public void openTwoCellFrame() {
        Media.register();
        // The list is static, so without this it would still hold the cells picked in the previous
        // test.
        Utils.collageData.clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedFrameVideos.class).putExtra("position", 2);
        activity = Robolectric.buildActivity(SelectedFrameVideos.class, intent).setup().get();
    }

    /**
     * Runs an external command and returns its trimmed output. Errors are merged into that output
     * so the assertion message shows the tool's own text when the exit code is not 0. All output
     * is read before waitFor, so a chatty process cannot stall on a full pipe.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** A 3 s clip of ffmpeg's test picture, listed in the media store. */
    private String clip(String name) throws Exception {
        String path = new File(temp.getRoot(), name).getPath();
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=3:size=320x240:rate=25", path);
        // 3000 matches the clip's 3 s in milliseconds, which is the duration the activity later
        // reports for an untrimmed pick.
        Media.addVideo(path, 3000, 1);
        return path;
    }

    /** Taps the cell, then answers the picker it opened as SelectVideoActivity does. */
    private void pick(int cell, String path) {
        ((ViewGroup) activity.findViewById(R.id.frame_container)).getChildAt(cell).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectVideoActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(cell, picker.getIntExtra("frmpos", -1));
        // receiveResult matches this intent to the request the activity made and calls its
        // onActivityResult, with the cell index carried back in "frmpos".
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("VideoPath", path).putExtra("frmpos", cell));
    }

    /**
     * Polls up to 1200 times, 50 ms apart, for about a minute, idling the main looper each round
     * so that work posted to it runs. The final assert fails the test if time ran out.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private File[] creations() {
        // listFiles gives null when the folder does not exist yet, which counts here as no
        // creations.
        File[] files = MyCreationActivity.getCreationFolder(activity).listFiles();
        return files == null ? new File[0] : files;
    }

    @Test
    public void picksAreTrimmedAndComposedIntoOneSavedVideo() throws Exception {
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.frame_container)).getChildCount());
        pick(0, clip("a.mp4"));
        pick(1, clip("b.mp4"));
        // Entry 1 is the second cell. In the 600x600 output checked below it starts at x 300 and
        // is scaled to 300 by 600, so the two cells stand side by side at half the width each. Its
        // 3000 ms is the whole untrimmed clip.
        Collage second = Utils.collageData.get(1);
        assertEquals("300", second.getXPoint());
        assertEquals("300:600", second.getScaleRatio());
        assertEquals(3000, second.getDurationTime());

        ((VideoSeekBar) activity.findViewById(R.id.trim_seek_bar)).setProgress(500, 2500);
        assertEquals("500", second.getStartTime());
        assertEquals(2000, second.getDurationTime());

        shadowOf(activity).clickMenuItem(R.id.action_save);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyCreationViewer.class.getName(), viewer.getComponent().getClassName());
        File saved = new File(viewer.getStringExtra("videopath"));
        assertEquals(Arrays.asList(saved), Arrays.asList(creations()));
        // With no keys or section wrappers, ffprobe prints codec, width and height of the first
        // video stream, then the file's duration, one per line.
        String probe = run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries", "stream=codec_name,width,height:format=duration",
                "-of", "default=noprint_wrappers=1:nokey=1", saved.getPath());
        String[] lines = probe.split("\n");
        assertEquals(Arrays.asList("h264", "600", "600"), Arrays.asList(lines).subList(0, 3));
        // 2 s follows the trimmed second cell even though the first cell's clip runs 3 s; 0.1 s
        // allows for rounding.
        assertEquals(2.0, Double.parseDouble(lines[3]), 0.1);
    }

    @Test
    public void savingWithAnEmptyCellMakesNothing() throws Exception {
        pick(0, clip("a.mp4"));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(activity.getString(R.string.fill_all_cells), ShadowToast.getTextOfLatestToast());
        assertEquals(0, creations().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPickThatFfmpegCannotReadLeavesNoFile() throws Exception {
        File broken = temp.newFile("broken.mp4");
        try (FileWriter writer = new FileWriter(broken)) {
            writer.write("not a video");
        }
        Media.addVideo(broken.getPath(), 3000, 1);
        pick(0, broken.getPath());
        pick(1, broken.getPath());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        String failed = activity.getString(R.string.save_failed);
        await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, creations().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void trimBarMovesTheLeftThumbBeforeAnyPickAndDrawsAGivenThumb() {
        VideoSeekBar bar = activity.findViewById(R.id.trim_seek_bar);
        bar.onWindowFocusChanged(true);
        bar.setLeftProgress(30);
        // No clip has been picked, so no duration is known yet; the thumb must still move, give or
        // take 1.
        assertEquals(30, bar.getLeftProgress(), 1);

        Content.is_triming = false;
        VideoSeekBar given = new VideoSeekBar(activity);
        given.setLayoutParams(new ViewGroup.LayoutParams(100, 20));
        given.setThumbSlice(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Nothing is asserted: this passes as long as drawing with the given thumb does not throw.
        // NATIVE graphics mode makes the Bitmap and Canvas real.
        given.draw(new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888)));
    }

    private static InfoFrame frame(String type, int... lines) {
        InfoFrame frame = new InfoFrame();
        frame.InfoframeType = type;
        frame.InfonoofRC = lines.length;
        frame.InforcValues = new ArrayList<>();
        for (int count : lines) {
            RCInfoFrame line = new RCInfoFrame();
            line.RCnumRow = count;
            frame.InforcValues.add(line);
        }
        return frame;
    }

    @Test
    public void rowFramesStackLinesAndColFramesSetThemSideBySide() {
        List<int[]> rows = SelectedFrameVideos.getCells(frame("row", 1, 2), 600);
        assertEquals(3, rows.size());
        assertArrayEquals(new int[]{0, 0, 600, 300}, rows.get(0));
        assertArrayEquals(new int[]{0, 300, 300, 300}, rows.get(1));
        assertArrayEquals(new int[]{300, 300, 300, 300}, rows.get(2));
        // A col frame splits the width instead. With 2 and 1, the first column of 300 holds two
        // cells 300 high, so cell 1 sits at y 300, and the second column's single cell is 600 high
        // at x 300.
        List<int[]> cols = SelectedFrameVideos.getCells(frame("col", 2, 1), 600);
        assertArrayEquals(new int[]{0, 300, 300, 300}, cols.get(1));
        assertArrayEquals(new int[]{300, 0, 300, 600}, cols.get(2));
    }
}
