/*
 * Holds one video's name, thumbnail URI, full path, duration and date taken, with public fields
 * that are also reached through getters and setters.
 */
package com.lanlevio.videocollagemaker.model;

public class Video {
    /**
     * No constructor argument, getter or setter touches this field, so it stays 0 unless the field
     * is written directly.
     */
    public long dateTaken;
    public String videoName;
    public String VideoThumbUri;
    public String videoFullPath;
    public long videoDuration;

    /**
     * Leaves every field at its default: null for the strings and 0 for the two longs.
     */
    public Video() {
    }

    /**
     * dateTaken is not among the arguments, so it keeps the value 0.
     */
    public Video(String videoName, String videoThumbUri, String videoFullPath, long videoDuration) {
        this.videoName = videoName;
        this.VideoThumbUri = videoThumbUri;
        this.videoFullPath = videoFullPath;
        this.videoDuration = videoDuration;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public String getVideoFullPath() {
        return videoFullPath;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * The thumbnail URI has no matching setter, so only the constructor or a direct field write
     * can change it.
     */
    public String getVideoThumbUri() {
        return VideoThumbUri;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoFullPath(String videoFullPath) {
        this.videoFullPath = videoFullPath;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

}
