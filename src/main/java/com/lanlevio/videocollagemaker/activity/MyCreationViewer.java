/*
 * Plays one saved video whose path arrives in the "videopath" intent extra, and lets the user
 * share it or delete it. onCreate binds views, loads the video and builds a self-repeating
 * progress task, loads ads, then wires the listeners. Playback state lives in
 * isPlay_act_my_creation, the handler and the progress runnable, which the seek bar, touch, play
 * button, completion and delete paths all start or stop together. Leaving the screen by back/up or
 * after a delete records a leaveReason. If an interstitial is loaded, it is shown first and the
 * jump back to MyCreationActivity happens in onAdClosed; otherwise the jump happens at once.
 */
package com.lanlevio.videocollagemaker.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lanlevio.videocollagemaker.R;
import com.lanlevio.videocollagemaker.utility.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

@SuppressLint({"ClickableViewAccessibility", "DefaultLocale", "ShowToast"})
@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
public class MyCreationViewer extends AppCompatActivity implements View.OnClickListener {
    // Tracks whether the user has playback running. It is set true whenever playback is started
    // here, and flipped on every touch of the video view.
    boolean isPlay_act_my_creation;
    Button btnPlay_viewer;
    private TextView tvStartVideo_act_my_creation,
            tvEndVideo_act_my_creation;
    // Video length in milliseconds, filled in once the player is prepared; it is also the seek
    // bar's max, so seek bar progress is in milliseconds.
    private int duration_act_my_creation;
    private VideoView vvScreen_act_my_creation;
    private SeekBar seekVideo_act_my_creation;
    private Handler handler_act_my_creation;
    private Toolbar toolbarViewVideo_act_my_creation;
    private String videoPath_act_my_creation;
    private PowerManager pm_act_my_creation;
    private LinearLayout llWhatsapp_act_share, llFacebook_act_share, llInstagram_act_share, llShareMore_act_share;
    private InterstitialAd interstitial;
    // Why the screen is being left: 200 for back/up, 201 after a delete. onAdClosed reads it to
    // decide whether to navigate once the interstitial closes.
    private int leaveReason;

    // Created in init(); moves the seek bar and the elapsed-time label every 200 ms while the
    // video plays.
    private Runnable seekrunnable_act_my_creation;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_viewer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pm_act_my_creation = (PowerManager) getSystemService(POWER_SERVICE);
        // bindView must run first, because init and addListener use the views it looks up. init
        // must come before any listener can fire, since the listeners use the handler and runnable
        // it creates.
        bindView();
        init();
        loadAd();
        addListener();
    }

    @SuppressLint({"ShowToast", "ClickableViewAccessibility"})
    private void addListener() {
        setSupportActionBar(toolbarViewVideo_act_my_creation);
        setTitle(R.string.view_video);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The status bar colour can only be set from Lollipop on, so older devices keep the
        // default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.press));
        }

        seekVideo_act_my_creation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Only the end of a drag acts. Progress is already in milliseconds, so it is passed
            // straight to seekTo, and playback then resumes from there with the progress task
            // restarted.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                vvScreen_act_my_creation.seekTo(progress);
                try {
                    tvStartVideo_act_my_creation.setText(MyCreationViewer.formatTimeUnit(progress));
                    vvScreen_act_my_creation.start();
                    btnPlay_viewer.setVisibility(View.GONE);
                    isPlay_act_my_creation = true;
                    handler_act_my_creation.postDelayed(seekrunnable_act_my_creation, 200);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });
        // Returning false leaves the touch unconsumed. If playing, the touch pauses the video and
        // stops the progress task. The flag is flipped on every touch, so a touch while it is
        // false only sets it to true; playback is started by the play button or a seek.
        vvScreen_act_my_creation.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (isPlay_act_my_creation) {
                    vvScreen_act_my_creation.pause();
                    handler_act_my_creation.removeCallbacks(seekrunnable_act_my_creation);
                    btnPlay_viewer.setVisibility(View.VISIBLE);

                }
                isPlay_act_my_creation = !isPlay_act_my_creation;
                return false;
            }
        });
        vvScreen_act_my_creation.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
                return true;
            }
        });
        vvScreen_act_my_creation.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Duration is only known after preparation, so the seek bar range and end label
                // are set here rather than in init.
                duration_act_my_creation = vvScreen_act_my_creation.getDuration();
                seekVideo_act_my_creation.setMax(duration_act_my_creation);
                tvStartVideo_act_my_creation.setText("00:00");
                try {
                    tvEndVideo_act_my_creation.setText(formatTimeUnit(duration_act_my_creation));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });
        vvScreen_act_my_creation.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnPlay_viewer.setBackgroundResource(R.drawable.play);
                btnPlay_viewer.setVisibility(View.VISIBLE);
                vvScreen_act_my_creation.seekTo(0);
                seekVideo_act_my_creation.setProgress(0);
                tvStartVideo_act_my_creation.setText("00:00");
                handler_act_my_creation.removeCallbacks(seekrunnable_act_my_creation);

            }
        });
        btnPlay_viewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vvScreen_act_my_creation != null) {
                    // Works as a toggle. Pausing shows the play image and stops the progress task.
                    // Starting hides the button, sets the flag and schedules the first progress
                    // update 200 ms later.
                    if (vvScreen_act_my_creation.isPlaying()) {
                        vvScreen_act_my_creation.pause();
                        btnPlay_viewer.setBackgroundResource(R.drawable.play);
                        handler_act_my_creation.removeCallbacks(seekrunnable_act_my_creation);
                    } else {
                        vvScreen_act_my_creation.start();
                        btnPlay_viewer.setVisibility(View.GONE);
                        isPlay_act_my_creation = true;
                        handler_act_my_creation.postDelayed(seekrunnable_act_my_creation, 200);
                    }
                }
            }
        });


    }

    private void bindView() {
        toolbarViewVideo_act_my_creation = (Toolbar) findViewById(R.id.toolbar_load_data);
        vvScreen_act_my_creation = (VideoView) findViewById(R.id.videoView_edt_video);
        btnPlay_viewer = (Button) findViewById(R.id.btn_play_edt_video);
        seekVideo_act_my_creation = (SeekBar) findViewById(R.id.sbVideo_viewer);
        tvStartVideo_act_my_creation = (TextView) findViewById(R.id.left_pointer_edt_video);
        tvEndVideo_act_my_creation = (TextView) findViewById(R.id.right_pointer_edt_video);
        llWhatsapp_act_share = (LinearLayout) findViewById(R.id.llWhatsapp_act_share);
        llFacebook_act_share = (LinearLayout) findViewById(R.id.llFacebook_act_share);
        llInstagram_act_share = (LinearLayout) findViewById(R.id.llInstagram_act_share);
        llShareMore_act_share = (LinearLayout) findViewById(R.id.llShareMore_act_share);

        llWhatsapp_act_share.setOnClickListener(this);
        llFacebook_act_share.setOnClickListener(this);
        llInstagram_act_share.setOnClickListener(this);
        llShareMore_act_share.setOnClickListener(this);
    }


    // Splits milliseconds into whole minutes plus the leftover seconds. For example, 125000 ms
    // gives 2 minutes and 125 - 120 = 5 seconds, so "02:05". Minutes are not wrapped at 60, so
    // 3725000 ms gives "62:05".
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    private void init() {
        videoPath_act_my_creation = getIntent().getStringExtra("videopath");
        Log.d("tagViewer", "log" + videoPath_act_my_creation);
        vvScreen_act_my_creation.setVideoPath(videoPath_act_my_creation);
        // Seeks 100 ms into the video before playback starts.
        vvScreen_act_my_creation.seekTo(100);
        isPlay_act_my_creation = false;
        duration_act_my_creation = 0;
        handler_act_my_creation = new Handler();
        seekrunnable_act_my_creation = new Runnable() {
            @Override
            public void run() {
                // Reschedules itself only while the video is playing, so the loop ends by itself
                // after a pause or at completion. Removing pending callbacks before posting
                // collapses any duplicate posts from repeated starts into one 200 ms loop.
                if (vvScreen_act_my_creation != null && vvScreen_act_my_creation.isPlaying()) {
                    int position = vvScreen_act_my_creation.getCurrentPosition();
                    seekVideo_act_my_creation.setProgress(position);
                    try {
                        tvStartVideo_act_my_creation.setText(MyCreationViewer.formatTimeUnit(position));
                        handler_act_my_creation.removeCallbacks(seekrunnable_act_my_creation);
                        handler_act_my_creation.postDelayed(seekrunnable_act_my_creation, 200);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    // Asks for confirmation before deleting the file at the current video path. Cancel or
    // dismissal does nothing.
    public void Delete() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogAppCompatStyle).
                setTitle(R.string.delete).
                setMessage(R.string.are_you_sure_you_want_to_delete_collage_)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        File fdelete = new File(videoPath_act_my_creation);
                        // delete() is attempted only when the file exists, so a missing file
                        // counts as a failure and takes the failure toast.
                        boolean deleted = fdelete.exists() && fdelete.delete();
                        if (deleted) {
                            // Removes the MediaStore row matched by file path as well, so media
                            // queries stop listing the deleted file. This happens only when the
                            // file was deleted.
                            getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + " =?",
                                    new String[]{videoPath_act_my_creation});
                        }
                        Toast.makeText(MyCreationViewer.this, deleted ? "Video Deleted Successfully" : getString(R.string.delete_failed), Toast.LENGTH_SHORT).show();
                        // The screen is left after both a successful and a failed delete.
                        leaveReason = 201;
                        // With a loaded interstitial, navigation waits for onAdClosed, which reads
                        // leaveReason 201. Without one, it happens at once.
                        if (interstitial != null && interstitial.isLoaded()) {
                            interstitial.show();
                        } else {
                            Intent intent = new Intent(MyCreationViewer.this, MyCreationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setCancelable(true).show();
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar up button both route here.
        leaveReason = 200;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            Intent intent = new Intent(MyCreationViewer.this, MyCreationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.view_created_collage, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (vvScreen_act_my_creation.isActivated()) {
            vvScreen_act_my_creation.suspend();
            vvScreen_act_my_creation.destroyDrawingCache();
        }
        super.onDestroy();
    }


    // Handles the four share layouts registered in bindView. One ACTION_SEND intent is built with
    // the video file Uri and a text line, then each branch either pins it to a fixed app package
    // or opens a chooser.
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath_act_my_creation)));
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " Try it Now : https://play.google.com/store/apps/details?id=" + this.getPackageName());
        switch (v.getId()) {

            case R.id.llInstagram_act_share:
                // startActivity throws when no installed app matches the pinned package. The catch
                // turns that into a not-installed toast.
                try {
                    intent.setPackage("com.instagram.android");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.instagram_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.llShareMore_act_share:
                startActivity(Intent.createChooser(intent, "Share Image using"));
                break;
            case R.id.llFacebook_act_share:
                try {
                    intent.setPackage("com.facebook.katana");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.facebook_doesnt_installed, Toast.LENGTH_SHORT).show();
                }

                break;
            // The only registered view not matched by the cases above is llWhatsapp_act_share, so
            // it lands here.
            default:
                try {
                    intent.setPackage("com.whatsapp");
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.whatsapp_doesnt_installed, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_delete_created_collage:
                // Pauses and shows the play button before the confirmation dialog. Playback is not
                // restarted if the user cancels.
                if (vvScreen_act_my_creation.isPlaying()) {
                    vvScreen_act_my_creation.pause();
                    handler_act_my_creation.removeCallbacks(seekrunnable_act_my_creation);
                    btnPlay_viewer.setVisibility(View.VISIBLE);
                }
                Delete();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    private void loadAd() {
        // The banner is only requested when the network is available, and hidden otherwise. The
        // interstitial below is created and loaded in both cases.
        if (Utils.isNetworkAvailable(MyCreationViewer.this)) {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            mAdView.setVisibility(View.GONE);
        }
        interstitial = new InterstitialAd(MyCreationViewer.this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        requestNewInterstitial();
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // A close with any other leaveReason, such as 0, does not navigate and only reloads.
                switch (leaveReason) {
                    case 200:
                        Intent intent = new Intent(MyCreationViewer.this, MyCreationActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;
                    case 201:
                        Intent intent1 = new Intent(MyCreationViewer.this, MyCreationActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        finish();
                        break;
                }
                // The interstitial is loaded again after every close so that it can be shown the
                // next time the screen is left.
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
    }

}
