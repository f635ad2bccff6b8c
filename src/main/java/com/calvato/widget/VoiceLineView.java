/*
 * Draws a live voice-level animation in one of two modes chosen by the voiceMode attribute: a
 * centred bar under twenty stacked sine curves, or a strip of outlined rectangles scrolling to the
 * right. setVolume raises targetAmplitude. Each frame, updateAmplitude (wave mode) or
 * advanceScroll (rectangle mode) moves amplitude up toward that target, then lets it decay back to
 * a floor of 10. onDraw ends by calling refreshView, which schedules the next frame, so once drawn
 * the view keeps redrawing.
 */
package com.calvato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.calvato.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VoiceLineView extends View {
    //波浪模式
    private final int defaultMode = 0;
    //矩形模式
    private final int rectMode = 1;
    /**
     * 0 selects the wave drawing and 1 the rectangle strip; the value comes only from the
     * voiceMode attribute.
     */
    private int mode;

    private int lineColor = Color.BLACK;
    private int waveColor = Color.BLACK;
    private Paint linePaint;
    private Paint wavePaint;
    private float lineHeight = 4.0f;
    private int waveCount = 4;
    private float maxVolume = 100.0f;
    /**
     * Subtracted inside the sine in radians and raised by 1.5 on each amplitude tick, which slides
     * the curves sideways.
     */
    private float phase = 0.0f;
    private boolean volumeActive = false;
    private float currentAmplitude = 1.0f;
    private float amplitude = 10.0f;
    private int step = 1;
    private float targetAmplitude = 1.0f;
    /**
     * How far in px the rectangle strip has scrolled; it grows by 6 per frame from 50.
     */
    private long scrollOffset = 50;
    private float rectWidth = 25;
    private float rectGap = 5;
    private float rectHeight = 4;
    /**
     * Zero means no tick yet, so the first updateAmplitude call ticks at once.
     */
    private long lastPhaseTime = 0;
    /**
     * Minimum milliseconds between phase and amplitude ticks in wave mode, even though frames are
     * drawn more often.
     */
    private int refreshInterval = 90;

    List<Path> wavePaths = null;
    private List<Rect> rectList;

    /**
     * Without attributes the mode stays at wave, so only the twenty paths are needed.
     */
    public VoiceLineView(Context context) {
        super(context);
        wavePaths = new ArrayList<>(20);
        for (int i = 0; i < 20; i++) {
            wavePaths.add(new Path());
        }
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        mode = typedArray.getInt(R.styleable.voiceView_voiceMode, 0);
        waveColor = typedArray.getColor(R.styleable.voiceView_waveColor, Color.BLACK);
        maxVolume = typedArray.getFloat(R.styleable.voiceView_maxVolume, 100);
        waveCount = typedArray.getInt(R.styleable.voiceView_waveCount, 4);
        if (mode == rectMode) {
            // getDimension converts the attribute values to px, but the defaults 25, 5 and 4 are
            // used as raw px.
            rectWidth = typedArray.getDimension(R.styleable.voiceView_rectWidth, 25);
            rectGap = typedArray.getDimension(R.styleable.voiceView_rectGap, 5);
            rectHeight = typedArray.getDimension(R.styleable.voiceView_rectHeight, 4);
        } else {
            // Wave-only settings, including the twenty reusable paths, are read or made only
            // outside rectangle mode.
            lineColor = typedArray.getColor(R.styleable.voiceView_lineColor, Color.BLACK);
            lineHeight = typedArray.getDimension(R.styleable.voiceView_middleLineHeight, 4);
            refreshInterval = typedArray.getInt(R.styleable.voiceView_refreshInterval, 90);
            step = typedArray.getInt(R.styleable.voiceView_step, 1);
            wavePaths = new ArrayList<>(20);
            for (int i = 0; i < 20; i++) {
                Path path = new Path();
                wavePaths.add(path);
            }
        }

        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode == rectMode) {
            drawRects(canvas);
        } else {
            drawLine(canvas);
            drawWave(canvas);
        }
        // Scheduling the next frame from inside onDraw forms the loop that drives the animation.
        refreshView();
    }

    private void drawLine(Canvas canvas) {
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(lineColor);
            linePaint.setAntiAlias(true);
        }
        canvas.save();
        // A bar lineHeight tall, centred vertically across the full width.
        canvas.drawRect(0, getHeight() / 2 - lineHeight / 2, getWidth(), getHeight() / 2 + lineHeight / 2, linePaint);
        canvas.restore();
    }

    private void drawWave(Canvas canvas) {
        // Phase and amplitude change at most once per refreshInterval; frames in between redraw
        // the same shape.
        updateAmplitude();
        if (wavePaint == null) {
            wavePaint = new Paint();
            wavePaint.setColor(waveColor);
            wavePaint.setAntiAlias(true);
            wavePaint.setStyle(Paint.Style.STROKE);
            wavePaint.setStrokeWidth(2);
        }
        canvas.save();
        int halfH = getHeight() / 2;
        for (int i = 0; i < wavePaths.size(); i++) {
            wavePaths.get(i).reset();
            // Every curve starts at the right edge at mid-height and is then extended leftward.
            wavePaths.get(i).moveTo(getWidth(), getHeight() / 2);
        }

        // Walks x from the right edge to 0 in steps of step px; a larger step gives coarser
        // curves.
        for (float i = getWidth() - 1; i >= 0; i -= step) {
            // The envelope amplitude*4*(x/W)*(1-x/W) is 0 at both edges and peaks at amplitude in
            // the middle; with W=400, x=200 gives the full amplitude and x=100 gives 0.75 of it.
            currentAmplitude = amplitude * 4 * i / getWidth() - amplitude * 4 * i * i / getWidth() / getWidth();
            for (int k = 1; k <= wavePaths.size(); k++) {
                // Curve k is shifted by 1.22^k degrees before the conversion to radians, which
                // fans the curves apart.
                float y = currentAmplitude * (float) Math.sin((i - Math.pow(1.22, k)) * Math.PI / 180 - phase);
                // The vertical scale is (2k-15)/n; with n=20, k=1 gives -0.65y (inverted), k=7
                // gives -0.05y, k=8 gives +0.05y and k=20 gives 1.25y.
                wavePaths.get(k - 1).lineTo(i, k * 2 * y / wavePaths.size() - 15 * y / wavePaths.size() + halfH);
            }
        }

        for (int i = 0; i < wavePaths.size(); i++) {
            if (i == wavePaths.size() - 1) {
                wavePaint.setAlpha(255);
            } else {
                // Alpha is i*130/n, so with 20 paths the first gets 0 and is skipped, the eleventh
                // gets 65 and the last is forced fully opaque.
                wavePaint.setAlpha(i * 130 / wavePaths.size());
            }
            if (wavePaint.getAlpha() > 0) {
                canvas.drawPath(wavePaths.get(i), wavePaint);
            }
        }
        canvas.restore();
    }

    private void drawRects(Canvas canvas) {
        if (wavePaint == null) {
            wavePaint = new Paint();
            wavePaint.setColor(waveColor);
            wavePaint.setAntiAlias(true);
            wavePaint.setStyle(Paint.Style.STROKE);
            wavePaint.setStrokeWidth(2);
        }
        if (rectList == null)
            rectList = new LinkedList<>();
        // scrollOffset grows by 6 per frame, so this test passes about once per rectGap+rectWidth
        // period; with period 30, offsets 62, 92, 122 add a rectangle, which is every fifth frame.
        if (scrollOffset % ((int) (rectGap + rectWidth)) < 6) {
            // Subtracting the whole periods scrolled places the new rectangle, after the
            // translate, just left of the visible area; its height is rectHeight plus amplitude,
            // except at the floor value of 10, which adds nothing.
            Rect rect = new Rect((int) (-rectWidth - 10 - scrollOffset + scrollOffset % ((int) (rectGap + rectWidth))),
                    (int) (getHeight() / 2 - rectHeight / 2 - (amplitude == 10 ? 0 : amplitude / 2)),
                    (int) (-10 - scrollOffset + scrollOffset % ((int) (rectGap + rectWidth))),
                    (int) (getHeight() / 2 + rectHeight / 2 + (amplitude == 10 ? 0 : amplitude / 2)));
            // Caps the list at about the number of rectangles that fit across plus two; the
            // oldest, already scrolled off the right, is dropped first.
            if (rectList.size() > (getWidth() / (rectGap + rectWidth) + 2))
                rectList.remove(0);
            rectList.add(rect);
        }
        // Translating by the total offset moves every stored rectangle right by the distance
        // scrolled since it was created.
        canvas.translate(scrollOffset, 0);
        for (int i = rectList.size() - 1; i >= 0; i--) {
            canvas.drawRect(rectList.get(i), wavePaint);
        }
        advanceScroll();
    }

    public void setVolume(int volume) {
        // Volumes at or below maxVolume*waveCount/25 are ignored; with the defaults 100 and 4 that
        // threshold is 16.
        if (volume > maxVolume * waveCount / 25) {
            volumeActive = true;
            // Maximum volume gives half the view height; for example, height 200 and volume 50
            // with max 100 gives 50.
            targetAmplitude = getHeight() * volume / 2 / maxVolume;
        }
    }

    /**
     * While volumeActive holds and amplitude is below target, it grows by height/30 per tick. Once
     * it reaches the target, volumeActive clears and amplitude falls by the same step, or by
     * height/60 when small, until it clamps at 10.
     */
    private void updateAmplitude() {
        if (lastPhaseTime == 0) {
            lastPhaseTime = System.currentTimeMillis();
            phase = (float) (phase + 1.5);
        } else if (System.currentTimeMillis() - lastPhaseTime > refreshInterval) {
            lastPhaseTime = System.currentTimeMillis();
            phase = (float) (phase + 1.5);
        } else return;
        if (amplitude < targetAmplitude && volumeActive) {
            amplitude += (float) (getHeight() / 30);
        } else {
            volumeActive = false;
            if (amplitude <= 10) {
                amplitude = 10;
            } else if (amplitude < getHeight() / 30) {
                amplitude -= (float) (getHeight() / 60);
            } else {
                amplitude -= (float) (getHeight() / 30);
            }
        }
    }

    /**
     * Uses the same amplitude rule as updateAmplitude, but runs on every frame rather than once
     * per refreshInterval.
     */
    private void advanceScroll() {
        scrollOffset += 6;
        if (amplitude < targetAmplitude && volumeActive) {
            amplitude += (float) (getHeight() / 30);
        } else {
            volumeActive = false;
            if (amplitude <= 10) {
                amplitude = 10;
            } else if (amplitude < getHeight() / 30) {
                amplitude -= (float) (getHeight() / 60);
            } else {
                amplitude -= (float) (getHeight() / 30);
            }
        }
    }

    public void refreshView() {
        if (mode == rectMode) {
            // The rectangle strip advances about every 30 ms, while the wave redraws as soon as
            // possible and relies on refreshInterval for pacing.
            postInvalidateDelayed(30);
        } else {
            invalidate();
        }
    }
}
