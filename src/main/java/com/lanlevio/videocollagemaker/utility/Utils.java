package com.lanlevio.videocollagemaker.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;

import com.lanlevio.videocollagemaker.model.Collage;

import java.util.ArrayList;

/**
 * State shared between the screens of one collage: the frame id being filled and one Collage per
 * cell of that frame.
 */
public class Utils {
    public static int position;
    public static ArrayList<Collage> collageData = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The length in milliseconds that the media store keeps for the video at this path, 0 when it
     * has no row for it.
     */
    public static long getVideoDuration(Context context, String path) {
        long duration = 0;
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DURATION}, MediaStore.Video.Media.DATA + " =?", new String[]{path}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                duration = cursor.getLong(0);
            }
            cursor.close();
        }
        return duration;
    }
}
