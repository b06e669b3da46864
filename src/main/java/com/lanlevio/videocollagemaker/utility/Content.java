package com.lanlevio.videocollagemaker.utility;

/**
 * Set while a screen trims a video: VideoSeekBar then draws its two cutter thumbs.
 */
public class Content {
    public static boolean is_triming;
}
