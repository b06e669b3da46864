/*
 * Lists every video in the device media store with a positive duration, newest first, in a
 * two-column grid. The user picks one for a frame slot. The slot index arrives as the "frmpos"
 * extra and is handed to VideoAdapter. result() sends the picked path and that index back to the
 * caller as RESULT_OK and closes.
 */
package com.lanlevio.videocollagemaker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanlevio.StaticClass.EmptyRecyclerView;
import com.lanlevio.StaticClass.SpacesItemDecoration;
import com.lanlevio.videocollagemaker.R;
import com.lanlevio.videocollagemaker.adapter.VideoAdapter;
import com.lanlevio.videocollagemaker.model.Video;
import com.lanlevio.videocollagemaker.utility.Utils;

import java.util.ArrayList;

public class SelectVideoActivity extends AppCompatActivity {
    /**
     * Static, so it keeps the last frame index received until another instance overwrites it.
     */
    static int frame_act_video;
    private Toolbar toolbar_act_video;
    private VideoAdapter mVideoAdapter_act_video;
    private EmptyRecyclerView rvVideoAlbum_act_video;
    private ArrayList<Video> mVideos_act_video;
    private int position_act_video;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_select);
        bindView();
        init();
        setUpRecyclerView();
    }


    private void bindView() {
        toolbar_act_video = (Toolbar) findViewById(R.id.toolbar);
        rvVideoAlbum_act_video = (EmptyRecyclerView) findViewById(R.id.empty_recycler_view);
    }

    private void getVideoList() {

        mVideos_act_video = new ArrayList<>();

        // The DURATION > '0' filter drops entries with no usable length, and rows are ordered by
        // DATE_TAKEN descending so the newest videos come first.
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DATE_TAKEN,
                        MediaStore.Video.Media.DISPLAY_NAME
                }, MediaStore.Video.Media.DURATION + ">'0'", null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        // With no matching rows, moveToFirst is false and the list stays empty, so the grid shows
        // its empty view. Column indexes are looked up once, before the row loop.
        if (videoCursor.moveToFirst()) {
            int colDuration = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);
            int colpath = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
            int coltitle = videoCursor.getColumnIndex(MediaStore.Video.Media.TITLE);
            int coldate = videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
            do {
                Video video = new Video();
                video.videoDuration = videoCursor.getLong(colDuration);
                video.videoFullPath = videoCursor.getString(colpath);
                video.videoName = videoCursor.getString(coltitle);
                video.dateTaken = videoCursor.getLong(coldate);

                mVideos_act_video.add(video);
            } while (videoCursor.moveToNext());
        }
        videoCursor.close();
    }


    private void init() {
        // The list must be filled here, before setUpRecyclerView hands it to the adapter.
        getVideoList();
        setSupportActionBar(toolbar_act_video);
        setTitle(R.string.select_video);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        frame_act_video = getIntent().getIntExtra("frmpos", 0);
        position_act_video = Utils.position;
    }

    private void setUpRecyclerView() {
        rvVideoAlbum_act_video.setLayoutManager(new GridLayoutManager(this, 2));
        rvVideoAlbum_act_video.setEmptyView(findViewById(R.id.list_empty));
        rvVideoAlbum_act_video.setItemAnimator(new DefaultItemAnimator());
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        rvVideoAlbum_act_video.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        mVideoAdapter_act_video = new VideoAdapter(SelectVideoActivity.this, mVideos_act_video, frame_act_video);
        rvVideoAlbum_act_video.setAdapter(mVideoAdapter_act_video);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Returns the chosen path as "VideoPath" and the same frame index as "frmpos" through
     * setResult. It then finishes so the caller receives them.
     */
    public void result(String videoPath) {
        Intent intent = new Intent(SelectVideoActivity.this, SelectedFrameVideos.class);
        intent.putExtra("VideoPath", videoPath);
        intent.putExtra("frmpos", frame_act_video);
        setResult(RESULT_OK, intent);
        finish();
    }
}
