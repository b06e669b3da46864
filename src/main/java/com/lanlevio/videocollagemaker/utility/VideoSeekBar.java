/*
 * Draws a horizontal range selector with two draggable thumbs over a progress bar, plus an
 * optional marker for the current playback position. Thumb positions are kept in pixels and turned
 * into values from 0 to maxValue by calculateCorrds and calculateThumbValue, which both map the
 * width minus thumbPadding on each side. init needs the measured size and runs from
 * onWindowFocusChanged and the bitmap setters. Touches and the set*Progress methods move the
 * thumbs; notifySeekBarValueChanged then clamps them, redraws and reports both values to the
 * listener. Content.is_triming switches the thumbs to the cutter bitmaps.
 */
package com.lanlevio.videocollagemaker.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lanlevio.videocollagemaker.R;

@SuppressLint({"DrawAllocation", "ClickableViewAccessibility"})
public class VideoSeekBar
        extends ImageView {

    // selectedThumb uses 0 for no thumb, 1 for the left thumb and this constant for the right
    // thumb.
    private static final int SELECT_THUMB_RIGHT = 2;

    private Bitmap thumbSlice;

    private Bitmap thumbSliceRight;
    // Field initialisers may call getResources() because they run after the ImageView super
    // constructor has returned.
    private Bitmap thumbCurrentVideoPosition = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumb_image);
    // Pixel x positions of the thumb centres; 0 means not placed yet, and init then moves both
    // thumbs to the padded ends.
    private int thumbSliceY, thumbSliceLeftX, thumbSliceRightX, thumbSliceHalfWidth;
    private int thumbCurrentVideoPositionX, thumbCurrentVideoPositionY, thumbCurrentVideoPositionHalfWidth;
    // Holds the last results of calculateThumbValue, on the scale from 0 to maxValue.
    private long thumbSliceLeftValue, thumbSliceRightValue;
    private int progressMinDiff = 15; //minimum distance between the thumbs, in progress units
    private int progressMinDiffPixels; //minimum distance between the thumbs, in pixels

    private int progressColor = getResources().getColor(R.color.unPress);
    private int secondaryProgressColor = getResources().getColor(R.color.thumb_color);
    // The bar is drawn 2 * progressHalfHeight pixels tall, centred vertically.
    private int progressHalfHeight = 2;
    private int progressTop, progressBottom;
    private int thumbPadding = getResources().getDimensionPixelOffset(R.dimen.default_margin);
    private int selectedThumb = 0;
    private long maxValue = 100;
    private boolean blocked;
    private SeekBarChangeListener seekBarChangeListener;
    private Paint paint = new Paint();
    private Paint paintThumb = new Paint();
    private boolean isVideoStatusDisplay;

    public VideoSeekBar(Context context) {
        super(context);
    }

    public VideoSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Turns a progress value into a pixel x: with width 540, padding 20 and maxValue 100, progress
    // 50 gives 500 / 100 * 50 = 250, plus 20, for 270. The maths is done in double and then
    // truncated.
    private int calculateCorrds(int progress) {
        return (int) ((getWidth() - 2.0 * thumbPadding) / maxValue * progress) + thumbPadding;
    }

    // Inverse of calculateCorrds, using long division that truncates: with the same sizes, x 280
    // gives 100 * 260 / 500 = 52. getWidth() must differ from 2 * thumbPadding, or the division
    // throws.
    private void calculateThumbValue() {
        thumbSliceLeftValue = maxValue * (thumbSliceLeftX - thumbPadding) / (getWidth() - thumbPadding * 2);
        thumbSliceRightValue = maxValue * (thumbSliceRightX - thumbPadding) / (getWidth() - thumbPadding * 2);
    }

    // Needs the measured size, so it runs after focus changes. thumbSlice must already be set by
    // Content.is_triming or setThumbSlice. Without Content.is_triming, both thumbs draw the
    // bitmap given to setThumbSlice.
    private void init() {
        // While Content.is_triming is set, the cutter bitmaps are decoded again here and on every
        // onDraw.
        if (Content.is_triming) {
            thumbSlice = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cutter_one);
            thumbSliceRight = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cutter_two);
        }
        // This sets only the layout height, which takes effect on a later layout pass, so
        // getHeight() below still returns the old height.
        if (thumbSlice.getHeight() > getHeight()) {
            getLayoutParams().height = thumbSlice.getHeight();
        }
        // Centres the thumb vertically; a 60-pixel bitmap in a 40-pixel view gives 20 - 30 = -10.
        thumbSliceY = getHeight() / 2 - thumbSlice.getHeight() / 2;
        thumbCurrentVideoPositionY = getHeight() / 2 - thumbCurrentVideoPosition.getHeight() / 2;
        // Only the left bitmap's width is used, so both thumbs are shifted by the same half width.
        thumbSliceHalfWidth = thumbSlice.getWidth() / 2;
        thumbCurrentVideoPositionHalfWidth = thumbCurrentVideoPosition.getWidth() / 2;
        // Keeps the thumbs where they are across repeated init calls; the reset happens only while
        // a thumb is still unplaced.
        if (thumbSliceLeftX == 0 || thumbSliceRightX == 0) {
            thumbSliceLeftX = thumbPadding;
            thumbSliceRightX = getWidth() - thumbPadding;
        }
        progressMinDiffPixels = calculateCorrds(progressMinDiff) - thumbPadding * 2;
        progressTop = getHeight() / 2 - progressHalfHeight;
        progressBottom = getHeight() / 2 + progressHalfHeight;
        invalidate();
    }

    // Each thumb is clamped on its own to the range from thumbPadding to width - thumbPadding.
    private void notifySeekBarValueChanged() {
        if (thumbSliceLeftX < thumbPadding) thumbSliceLeftX = thumbPadding;
        if (thumbSliceRightX < thumbPadding) thumbSliceRightX = thumbPadding;
        if (thumbSliceLeftX > getWidth() - thumbPadding) thumbSliceLeftX = getWidth() - thumbPadding;
        if (thumbSliceRightX > getWidth() - thumbPadding) thumbSliceRightX = getWidth() - thumbPadding;
        invalidate();
        // The values are recomputed here only when a listener is set; without one, getLeftProgress
        // and getRightProgress keep their earlier values after a touch.
        if (seekBarChangeListener != null) {
            calculateThumbValue();
            seekBarChangeListener.SeekBarValueChanged(thumbSliceLeftValue, thumbSliceRightValue);
        }
    }

    public long getLeftProgress() {
        return thumbSliceLeftValue;
    }

    public long getRightProgress() {
        return thumbSliceRightValue;
    }

    public int getSelectedThumb() {
        return selectedThumb;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Content.is_triming) {
            thumbSlice = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cutter_one);
            thumbSliceRight = BitmapFactory.decodeResource(getResources(), R.drawable.ic_cutter_two);
        }
        paint.setColor(progressColor);
        // The segments left of the left thumb and right of the right thumb use progressColor, and
        // the segment between the thumbs uses secondaryProgressColor.
        canvas.drawRect(new Rect(thumbPadding, progressTop, thumbSliceLeftX, progressBottom), paint);
        canvas.drawRect(new Rect(thumbSliceRightX, progressTop, getWidth() - thumbPadding, progressBottom), paint);
        paint.setColor(secondaryProgressColor);
        canvas.drawRect(new Rect(thumbSliceLeftX, progressTop, thumbSliceRightX, progressBottom), paint);
        // When blocked, the thumbs are hidden and touches are ignored, but the bar is still drawn.
        if (!blocked) {
            // Subtracting the half width centres each bitmap on its thumb's x.
            canvas.drawBitmap(thumbSlice, thumbSliceLeftX - thumbSliceHalfWidth, thumbSliceY, paintThumb);
            canvas.drawBitmap(thumbSliceRight, thumbSliceRightX - thumbSliceHalfWidth, thumbSliceY, paintThumb);
        }
        if (isVideoStatusDisplay) {
            canvas.drawBitmap(thumbCurrentVideoPosition, thumbCurrentVideoPositionX - thumbCurrentVideoPositionHalfWidth, thumbCurrentVideoPositionY, paintThumb);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when blocked, so the view still takes the whole touch stream.
        if (!blocked) {
            int x = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Drops the selection when the dragged thumb reaches the other thumb's inner
                    // edge, such as the right thumb at or left of leftX + halfWidth. Neither thumb
                    // can be dragged past the other, and a new ACTION_DOWN is needed to pick a
                    // thumb again.
                    if (x <= thumbSliceLeftX + thumbSliceHalfWidth && selectedThumb == SELECT_THUMB_RIGHT
                            || x >= thumbSliceRightX - thumbSliceHalfWidth && selectedThumb == 1) {
                        selectedThumb = 0;
                    }
                    // The selected thumb follows the finger's x directly; limits are applied later
                    // in notifySeekBarValueChanged.
                    if (selectedThumb == 1) {
                        thumbSliceLeftX = x;
                    } else if (selectedThumb == SELECT_THUMB_RIGHT) {
                        thumbSliceRightX = x;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    // A touch on or left of the left thumb selects it, and a touch on or right of
                    // the right thumb selects that one. Between the thumbs, the nearer inner edge
                    // wins, and an exact tie leaves selectedThumb unchanged.
                    if (x >= thumbSliceLeftX - thumbSliceHalfWidth && x <= thumbSliceLeftX + thumbSliceHalfWidth
                            || x < thumbSliceLeftX - thumbSliceHalfWidth) {
                        selectedThumb = 1;
                    } else if (x >= thumbSliceRightX - thumbSliceHalfWidth && x <= thumbSliceRightX + thumbSliceHalfWidth
                            || x > thumbSliceRightX + thumbSliceHalfWidth) {
                        selectedThumb = SELECT_THUMB_RIGHT;
                    } else if (x - thumbSliceLeftX - thumbSliceHalfWidth < thumbSliceRightX - thumbSliceHalfWidth - x) {
                        selectedThumb = 1;
                    } else if (x - thumbSliceLeftX - thumbSliceHalfWidth > thumbSliceRightX - thumbSliceHalfWidth - x) {
                        selectedThumb = SELECT_THUMB_RIGHT;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing clears the selection, so a later ACTION_MOVE moves nothing.
                    selectedThumb = 0;
                    break;
            }
            // Runs for every action, DOWN and UP included, so the listener hears each touch even
            // when nothing moved.
            notifySeekBarValueChanged();
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        super.onWindowFocusChanged(hasWindowFocus);
        // Runs init on every focus change, gained or lost, by which time the view has its size.
        init();
    }

    public void removeVideoStatusThumb() {
        isVideoStatusDisplay = false;
        invalidate();
    }

    public void setLeftProgress(int progress) {
        // Ignored unless at least progressMinDiff below the right value. The listener is still
        // notified.
        calculateThumbValue();
        // calculateThumbValue has just refreshed thumbSliceRightValue from pixels; with the right
        // thumb at 80 and progressMinDiff 15, only a progress below 65 moves the left thumb.
        if (progress < thumbSliceRightValue - progressMinDiff) {
            thumbSliceLeftX = calculateCorrds(progress);
        }
        notifySeekBarValueChanged();
    }

    // Neither moves the thumbs nor redraws; their pixel positions stay, so their values change at
    // the next calculateThumbValue.
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setProgress(int leftProgress, int rightProgress) {
        // The thumbs move only when the gap is strictly greater than progressMinDiff; with the
        // default 15, the pair 10 and 25 is rejected, yet the listener is still told.
        if (rightProgress - leftProgress > progressMinDiff) {
            thumbSliceLeftX = calculateCorrds(leftProgress);
            thumbSliceRightX = calculateCorrds(rightProgress);
        }
        notifySeekBarValueChanged();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressHeight(int progressHeight) {
        // Odd heights round down, so 5 gives a half height of 2. progressTop and progressBottom
        // are recomputed only in init, so the drawn bar keeps its old height until init runs.
        this.progressHalfHeight = progressHeight / 2;
        invalidate();
    }

    public void setProgressMinDiff(int progressMinDiff) {
        this.progressMinDiff = progressMinDiff;
        progressMinDiffPixels = calculateCorrds(progressMinDiff);
    }

    public void setRightProgress(int progress) {
        calculateThumbValue();
        // Mirrors setLeftProgress: the right thumb moves only when progress is above the left
        // value plus progressMinDiff.
        if (progress > thumbSliceLeftValue + progressMinDiff) {
            thumbSliceRightX = calculateCorrds(progress);
        }
        notifySeekBarValueChanged();
    }

    public void setSecondaryProgressColor(int secondaryProgressColor) {
        this.secondaryProgressColor = secondaryProgressColor;
        invalidate();
    }

    public void setSeekBarChangeListener(SeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    public void setSliceBlocked(boolean blocked) {
        this.blocked = blocked;
        invalidate();
    }

    public void setThumbCurrentVideoPosition(Bitmap bitmap) {
        thumbCurrentVideoPosition = bitmap;
        // Calls init, so it needs the measured size and a thumbSlice that is already set.
        init();
    }

    public void setThumbPadding(int padding) {
        // Thumbs that are already placed keep their pixel positions; only later conversions and
        // clamping use the new padding.
        thumbPadding = padding;
        invalidate();
    }

    // One bitmap serves both thumbs; while Content.is_triming is set, init and onDraw replace it
    // with the cutter bitmaps.
    public void setThumbSlice(Bitmap bitmap) {
        thumbSlice = bitmap;
        thumbSliceRight = bitmap;
        init();
    }

    // progress uses the same scale from 0 to maxValue as the thumbs, and the marker stays shown
    // until removeVideoStatusThumb is called.
    public void videoPlayingProgress(int progress) {
        isVideoStatusDisplay = true;
        thumbCurrentVideoPositionX = calculateCorrds(progress);
        invalidate();
    }


    // Called with the left value first and then the right, both on the scale from 0 to maxValue.
    public interface SeekBarChangeListener {
        void SeekBarValueChanged(long leftThumb, long rightThumb);
    }
}
