package com.lanlevio.videocollagemaker;

import android.content.ContentValues;
import android.provider.MediaStore;

import com.lanlevio.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The device's media store for a test: the stand-in provider and its video rows. */
final class Media {
    static void register() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    static void addVideo(String path, long duration, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.TITLE, new java.io.File(path).getName());
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    static int rows(String path) {
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Media.DATA + " =?", new String[]{path}, null)) {
            return cursor.getCount();
        }
    }
}
