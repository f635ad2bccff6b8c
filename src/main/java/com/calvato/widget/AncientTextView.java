/*
 * Draws rows of characters with pinyin above each one, taken from a map of row index to word list,
 * in place of plain text layout. Each word with pinyin gets a fixed 40dp cell, and the cells of a
 * row are centered across the view width. Words with empty pinyin take no cell and are drawn
 * beside a neighbouring cell. Measured height is the number of rows times one row pitch.
 * setContentText does not request layout or redraw, so new content appears on the next measure and
 * draw pass.
 */
package com.calvato.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.model.TypeFont;

import java.util.LinkedHashMap;
import java.util.List;

public class AncientTextView extends AppCompatTextView {

    private static final String TAG = "AncientTextView";

    private LinkedHashMap<String,List<TypeFont>> contentText = new LinkedHashMap<>();

    private int viewWidth;
    private int viewHeight;

    private TextPaint hanZiPaint = new TextPaint();
    private TextPaint pinyinPaint = new TextPaint();

    private int baseLine = 0;

    private int descent = 0;

    /**
     * Field initializers run after the superclass constructor, so getContext() is already valid
     * here; initPaints later replaces this value.
     */
    private int lineHeight = DensityUtil.dipToPx(getContext(), 15);

    private int linePadding = DensityUtil.dipToPx(getContext(), 10);

    private int hanZiTextSize = DensityUtil.dipToPx(getContext(), 16);

    private int boldTextSize = DensityUtil.dipToPx(getContext(), 18);

    public AncientTextView(Context context) {
        this(context, null);
    }

    public AncientTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AncientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        hanZiPaint.setAntiAlias(true);
        pinyinPaint.setAntiAlias(true);
        hanZiPaint.setTextSize(hanZiTextSize);
        pinyinPaint.setTextSize(DensityUtil.dipToPx(getContext(), 12));
        hanZiPaint.setColor(Color.BLACK);
        Paint.FontMetricsInt fontMetrics = hanZiPaint.getFontMetricsInt();
        // baseLine is the distance from the top of the glyphs to the baseline, and a row holds two
        // text lines (pinyin and character). For example, top -20 and descent 5 give baseLine 20
        // and lineHeight 2*20+2*5 = 50.
        baseLine = Math.abs(fontMetrics.top);
        descent = fontMetrics.descent;
        lineHeight =  2 * baseLine + 2 * descent;
        LogUtil.logInfo("lineHeight: " + lineHeight);
    }

    /**
     * Changes only the vertical start used by drawContent, not lineHeight. The constructor sets
     * baseLine, so a call made before it finishes is overwritten.
     */
    public void setBaseLine(int baseLine) {
        this.baseLine = baseLine;
    }

    /**
     * Width is the exact size when one is given. Under AT_MOST it is the smaller of 40dp and the
     * limit, and when unspecified it is 40dp. Height ignores the spec in every mode: for example,
     * 3 rows with lineHeight 50 px and linePadding 30 px give 240 px. Top padding is not added.
     */
    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int textViewMinWidth = DensityUtil.dipToPx(getContext(), 40);
        int textViewMinHeight = DensityUtil.dipToPx(getContext(), 40);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = textViewMinWidth;
        int height = heightSize;

        if (widthModel == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthModel == MeasureSpec.AT_MOST) {
             width = Math.min(textViewMinWidth, widthSize);
        }

        if (heightModel == MeasureSpec.EXACTLY) {
            height = (lineHeight + linePadding) * contentText.size();
        } else if (heightModel == MeasureSpec.AT_MOST) {
            height = (lineHeight + linePadding) * contentText.size();
        } else {
            height = (lineHeight + linePadding) * contentText.size();
        }

        // Stored for drawContent, which centers rows and decides wrapping from viewWidth.
        viewWidth = width;
        viewHeight = height;

        LogUtil.logInfo("viewHeight: " + viewHeight);

        setMeasuredDimension(width, height);
    }

    /**
     * Keeps the caller's map itself. Keys must be the strings "0", "1", … up to size-1, because
     * drawContent looks rows up by index text rather than iterating.
     */
    public void setContentText(LinkedHashMap<String, List<TypeFont>> contentText) {
        this.contentText = contentText;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returns after the superclass draw, so any ordinary TextView text is still painted.
        if (contentText == null || contentText.size() == 0) {
            return;
        }

        drawContent(canvas);

        LogUtil.logInfo("viewHeight: " + viewHeight);

    }


    private void drawContent(Canvas canvas) {
        int combineWidth = DensityUtil.dipToPx(getContext(), 40);
        for (int i = 0; i < contentText.size(); i++) {
            // Lookup ignores the map's insertion order, so row i is whatever list is stored under
            // key "i".
            List<TypeFont> words = contentText.get("" + i);
            int space = 0;
            for (int k = 0; k < words.size(); k++) {
                if (TextUtils.isEmpty(words.get(k).getPinyin())) {
                    //计算空格数量
                    space += 1;
                }
            }
            // Centers the cells. For example, viewWidth 400, combineWidth 80 and 5 words with 1
            // empty pinyin give (400 - 4*80 + paddingLeft)/2 = 40 + paddingLeft/2.
            int  initX = (viewWidth - (words.size() - space) * combineWidth + getPaddingLeft())/2 ;
            // This is the pinyin baseline of row i. The character line sits lineHeight/2 lower
            // when drawn.
            int initY = getPaddingTop() + baseLine + (linePadding + lineHeight)* i;

            LogUtil.logInfo("initX: " + initX + ", initY: " + initY + ", linePadding:" + linePadding);

            int startY = initY;
            int startX = initX;
            for (TypeFont word : words){
                Rect rect = new Rect();
                String text = word.getName();
                // Bounds are measured with the size and typeface the paint still holds from the
                // previous word, because those are set further down.
                hanZiPaint.getTextBounds(text, 0, text.length(), rect);
                int hanZiWidth = rect.right - rect.left;
                int hanZiCenterWidth = (combineWidth - hanZiWidth) / 2;

                //拼音居中
                String pinYin = word.getPinyin();
                if (!TextUtils.isEmpty(pinYin)) {
                    Rect pYRect = new Rect();
                    pinyinPaint.getTextBounds(pinYin, 0, pinYin.length(), pYRect);
                    int pinYinWidth = pYRect.right - pYRect.left;
                    int pinYinCenterWidth = (combineWidth - pinYinWidth)/2;

                    LogUtil.logInfo("hanZiCenterWidth: " + hanZiCenterWidth + ", pinYinCenterWidth: " + pinYinCenterWidth);


                    //判断是否错误，错误显示红色
                    if (word.getStatus() == 2) {
                        hanZiPaint.setColor(Color.RED);
                        pinyinPaint.setColor(Color.RED);
                    } else {
                        hanZiPaint.setColor(Color.BLACK);
                        pinyinPaint.setColor(Color.BLACK);
                    }

                    // If either text would reach the right edge, drawing moves down one row pitch
                    // and restarts at the row's initX.
                    if (pinYinWidth + startX >= viewWidth || startX + hanZiWidth >= viewWidth) {
                        LogUtil.logInfo("startX + pinYinWidth:" + (startX + pinYinWidth) + ",startX +  hanZiWidth:" +
                                (startX  + hanZiWidth) + ", viewWidth:" + viewWidth);
                        //超出一行，换行
                        startY = startY + lineHeight + linePadding;
                        startX = initX;
                    }
                    {
                        LogUtil.logInfo("pinyin: " + pinYin);
                        for (int p = 0; p < pinYin.length(); p++) {
                            LogUtil.logInfo("pinyin index " + p + " is: " + pinYin.charAt(p));
                        }

                        // Type 11 draws the character bold at 18dp with 12dp pinyin. Other types
                        // draw 16dp regular characters with 10dp pinyin.
                        if (word.getType() == 11) {
                            hanZiPaint.setTypeface(Typeface.DEFAULT_BOLD);
                            hanZiPaint.setTextSize(boldTextSize);
                            pinyinPaint.setTextSize(DensityUtil.dipToPx(getContext(), 12));
                        } else {
                            hanZiPaint.setTypeface(Typeface.DEFAULT);
                            hanZiPaint.setTextSize(hanZiTextSize);
                            pinyinPaint.setTextSize(DensityUtil.dipToPx(getContext(), 10));
                        }
                        canvas.drawText(pinYin, startX + pinYinCenterWidth, startY, pinyinPaint);
                        canvas.drawText(text, startX + hanZiCenterWidth, startY + lineHeight / 2, hanZiPaint);
                        // Only words with pinyin advance startX, so words without pinyin share the
                        // position of the next cell.
                        startX += combineWidth;
                    }

                } else {

                    // Reset so marks without pinyin always draw black and regular, whatever the
                    // previous word set.
                    hanZiPaint.setColor(Color.BLACK);
                    hanZiPaint.setTextSize(hanZiTextSize);
                    hanZiPaint.setTypeface(Typeface.DEFAULT);
                    LogUtil.logInfo("else startX :" + startX + ", combineWidth:"
                            + combineWidth + ", hanZiCenterWidth:" + hanZiCenterWidth);

                    // "[" is drawn 10 px into the current cell, ahead of the word that will occupy
                    // it.
                    if ("[".equals(word.getName())) {
                        canvas.drawText(text,startX + 10, startY + lineHeight / 2, hanZiPaint);
                    } else {
                        // indexOf returns the first equal element, so a repeated mark takes the
                        // position of its first occurrence. If the word before also lacks pinyin,
                        // the mark goes 10 px right; otherwise it goes 15 px left, back toward the
                        // previous character. Both offsets are raw pixels.
                        int index = words.indexOf(word);
                        if (index != -1 && index != 0) {
                            //取出前一个字符
                            TypeFont front = words.get(index -1);
                            if (TextUtils.isEmpty(front.getPinyin())) {
                                //如果为空，则画到字后
                                canvas.drawText(text,startX + 10, startY + lineHeight / 2, hanZiPaint);
                                continue;
                            }
                        }
                        canvas.drawText(text,startX - 15, startY + lineHeight / 2, hanZiPaint);
                    }
                }
            }

        }

    }

}
