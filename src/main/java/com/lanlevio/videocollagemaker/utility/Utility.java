/*
 * Checks at runtime whether storage can be read and asks the user when it cannot. On API 23 and
 * above without the grant, it either shows a rationale dialog whose OK button sends the request,
 * or sends the request at once, and returns false in both cases. The answer later reaches the
 * activity's onRequestPermissionsResult with request code 123. In every other case it returns
 * true.
 */
package com.lanlevio.videocollagemaker.utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.lanlevio.videocollagemaker.R;

@SuppressLint("NewApi")
public class Utility {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkPermission(final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // Below Marshmallow, permissions are granted at install time, so the check is skipped.
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            // Only READ_EXTERNAL_STORAGE is checked here, but both requests below ask for every
            // entry in PERMISSIONS.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // shouldShowRequestPermissionRationale is true when the user has refused before
                // without choosing not to be asked again.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("storage permission is necessary");
                    alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            // Runs only when the user taps OK; cancelling the dialog sends no
                            // request.
                            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, 123);

                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();

                } else {
                    ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, 123);

                }
                // false means the permission is not granted yet, so the caller has to wait for the
                // permission callback before going on.
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }

    /**
     * Read and write storage are requested together under code 123.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
