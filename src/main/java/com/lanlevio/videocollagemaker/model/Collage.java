/*
 * Plain bean with six properties, each read and written through a getter and setter that do no
 * checks or conversion. Duration is an int, while start time, scale ratio and the x and y points
 * are all held as strings.
 */
package com.lanlevio.videocollagemaker.model;

/**
 *
 * Collage Class to Maintains the structure of video
 */

public class Collage {
    /**
     * Stays 0 until setDurationTime is called; the string fields stay null until their setters
     * run.
     */
    private int durationTime;
    private String scaleRatio;
    private String startTime;
    /**
     * Stored exactly as given; nothing here checks that the value is a valid URL or path.
     */
    private String videoUrl;
    private String xPoint;
    private String yPoint;

    public int getDurationTime() {
        return this.durationTime;
    }

    public String getScaleRatio() {
        return this.scaleRatio;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getXPoint() {
        return this.xPoint;
    }

    public String getYPoint() {
        return this.yPoint;
    }

    public void setDurationTime(int durationTime) {
        this.durationTime = durationTime;
    }

    public void setScaleRatio(String scaleRatio) {
        this.scaleRatio = scaleRatio;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setXPoint(String xPoint) {
        this.xPoint = xPoint;
    }

    public void setYPoint(String yPoint) {
        this.yPoint = yPoint;
    }
}
