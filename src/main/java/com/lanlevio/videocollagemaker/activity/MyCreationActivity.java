package com.lanlevio.videocollagemaker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanlevio.StaticClass.EmptyRecyclerView;
import com.lanlevio.videocollagemaker.R;
import com.lanlevio.videocollagemaker.adapter.MyVideoAdapter;
import com.lanlevio.videocollagemaker.model.Video;
import com.lanlevio.videocollagemaker.utility.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the saved collages of the creations folder, newest first.
 */
public class MyCreationActivity extends AppCompatActivity {
    private ArrayList<Video> mVideos = new ArrayList<>();
    private EmptyRecyclerView rvCreations;

    /** The folder of the app's collages, under the public Movies directory. */
    public static File getCreationFolder(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), context.getString(R.string.app_name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.my_creation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rvCreations = (EmptyRecyclerView) findViewById(R.id.empty_recycler_view);
        rvCreations.setLayoutManager(new LinearLayoutManager(this));
        rvCreations.setEmptyView(findViewById(R.id.list_empty));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each return, so a collage deleted in the viewer leaves the list.
        mVideos = new ArrayList<>();
        File[] files = getCreationFolder(this).listFiles();
        if (files != null) {
            Arrays.sort(files, Collections.reverseOrder());
            for (File file : files) {
                String path = file.getAbsolutePath();
                mVideos.add(new Video(file.getName(), path, path, Utils.getVideoDuration(this, path)));
            }
        }
        rvCreations.setAdapter(new MyVideoAdapter(this, mVideos));
    }

    public void callIntent(int position) {
        Intent intent = new Intent(this, MyCreationViewer.class);
        intent.putExtra("videopath", mVideos.get(position).getVideoFullPath());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
