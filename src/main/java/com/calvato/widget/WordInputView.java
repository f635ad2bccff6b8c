/*
 * An EditText that hides its own text and cursor and draws the typed characters itself. The typed
 * characters sit centred, followed by one underline for each slot still empty up to
 * passwordLength. A LengthFilter caps the input, and configure sets both the length and the
 * expected answer that decides the text colour once the input is full. onTextChanged records the
 * text and, when it reaches passwordLength, hides the keyboard and reports the trimmed text to the
 * listener if one is set. onSizeChanged must run before drawing because it sets the widths, gap
 * and baseline the draw methods use.
 */
package com.calvato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.calvato.R;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.util.KeyboardUtils;

/**
 *
 * 输入密码
 *
 */
public class WordInputView extends AppCompatEditText {
    private int borderRadius = 10;
    private Paint textPaint,underlinePaint,borderPaint,bgPaint;
    private int charGap;
    private int charWidth;
    private int viewHeight;
    private float baseline;
    private int viewWidth;
    private float  charStartX;
    private int passwordLength = 6;
    private int underlineColor;
    private int textColor = Color.BLACK;
    private int borderColor = Color.GRAY;
    private int inactiveColor = Color.GRAY;
    private int activeColor = Color.BLUE;
    private RectF bounds = new RectF();
    private RectF tempRect = new RectF();
    private int displayMode = 0;
    private int textPadding = 0;
    private int cursorPosition=0;
    private PasswordCompleteListener passwordListener;
    private String correctPassword;
    private String currentText;
    private int cellWidth;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_ACTIVE = 1;

    private Context context;
    public WordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initAttributes(attrs);
        initPaints();
        setBackgroundColor(0);
        setCursorVisible(false);
        // The filter stops typing past passwordLength; configure replaces it when the length
        // changes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
    }

    //初始化属性
    private void initAttributes(AttributeSet attrs) {
        // Each attribute falls back to the field's current value, so attributes that are left out
        // keep the initial values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WordInputView);
        passwordLength = typedArray.getInt(R.styleable.WordInputView_passwordLength, passwordLength);
        underlineColor = typedArray.getColor(R.styleable.WordInputView_underlineColor, underlineColor);
        borderRadius = typedArray.getDimensionPixelOffset(R.styleable.WordInputView_borderRadius, borderRadius);
        charGap = typedArray.getDimensionPixelSize(R.styleable.WordInputView_charGap, charGap);
        inactiveColor = typedArray.getColor(R.styleable.WordInputView_inactiveColor, inactiveColor);
        displayMode =  typedArray.getInt(R.styleable.WordInputView_displayMode, displayMode);
        activeColor = typedArray.getColor(R.styleable.WordInputView_activeColor, activeColor);
        typedArray.recycle();
    }

    //初始化画笔
    private void initPaints() {
        textPaint = getCharPaint();
        underlinePaint = createPaint(2, Paint.Style.FILL, underlineColor);
        borderPaint = createPaint(3, Paint.Style.STROKE, borderColor);
        // The stroke width comes from charGap as read from attributes, before onSizeChanged
        // overwrites charGap.
        bgPaint = createPaint(charGap, Paint.Style.FILL, borderColor);
    }

    /**
     * tag becomes the slot count, and the filter is rebuilt so the new cap applies;
     * correctPassword is what drawChars compares against once the input is as long as it.
     */
    public void configure(int tag, String password){
        this.correctPassword = password;
        this.passwordLength = tag;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
    }

    private Paint getCharPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2.f);
        paint.setTextSize(DensityUtil.dp2px(context, 30));
        paint.setColor(getResources().getColor(R.color.grey_636));
        // Centre alignment makes each drawText x position the middle of the glyph, not its left
        // edge.
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    private Paint createPaint(int strokeWidth, Paint.Style style, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);
        paint.setAntiAlias(true);
        return paint;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        cellWidth = w / passwordLength;
        // These fixed 5dp and 15dp values replace whatever charGap the attributes gave.
        charGap = DensityUtil.dp2px(context, 5.0f);
        charWidth = DensityUtil.dp2px(context, 15.0f);
        // With charWidth 45, charGap 15, six slots and width 1080, the row starts at
        // (1080-270-75)/2 = 367.
        charStartX = (viewWidth - passwordLength * charWidth - (passwordLength - 1) * charGap) / 2;
        baseline = h / 2;
        bounds.set(0, 0, viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int firstCharNum=TextUtils.isEmpty(currentText)?0:currentText.length();
        Rect bounds = new Rect();
        textPaint.getTextBounds(currentText, 0, currentText.length(), bounds);
        // The measured width of the typed text replaces charWidth for the filled slots, so typed
        // text and the remaining underlines are centred together; with two characters 60 px wide
        // this gives (1080-60-180-75)/2 = 382.
        charStartX = (viewWidth - bounds.width()-(passwordLength-firstCharNum)*charWidth - (passwordLength - 1) * charGap) / 2;
        // drawChars must run first because it leaves charStartX just past the last typed
        // character, where the underlines begin.
        drawChars(canvas);
        drawUnderlines(canvas);
    }

    private void drawUnderlines(Canvas canvas) {
        int length = TextUtils.isEmpty(currentText) ? 0 : currentText.length();
        for (int i = length; i < passwordLength; i++) {
            // Underlines run along the bottom edge, one charWidth wide per empty slot, spaced by
            // charGap.
            float startX = charStartX + (i - length) * (charWidth + charGap);
            float stopY = viewHeight;
            float stopX = startX + charWidth;
            canvas.drawLine(startX, stopY, stopX, stopY, underlinePaint);
        }
    }

    private void drawChars(Canvas canvas) {
        if (TextUtils.isEmpty(currentText))
            return;
        //输入完毕时按是否与正确答案一致（忽略大小写）切换字体颜色。
        if(currentText.length()==correctPassword.length()) {
            if (currentText.toLowerCase().equals(correctPassword.toLowerCase())) {
                textPaint.setColor(getResources().getColor(R.color.green_7e));
            } else {
                textPaint.setColor(getResources().getColor(R.color.red_ef));
            }
        }else{
            textPaint.setColor(getResources().getColor(R.color.grey_636));
        }



        for (int i = 0; i < currentText.length(); i++) {
            Rect bounds = new Rect();
            String textChar  = currentText.charAt(i)+"";
            // Each character is measured on its own, so narrow and wide glyphs take only their own
            // width plus charGap.
            textPaint.getTextBounds(textChar, 0, textChar.length(), bounds);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // This is the baseline that centres the font vertically in the measured height; the
            // draw call then adds half the view height and subtracts 15dp.
            int baseline1 = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 -
                    fontMetrics.top;
            canvas.drawText(textChar, charStartX+(bounds.width()) / 2, baseline - DensityUtil.dp2px(context,15) + baseline1, textPaint);
            charStartX = charStartX + bounds.width() +charGap;
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // currentText feeds drawing and the completion check; the length filter means it cannot
        // grow past passwordLength.
        cursorPosition = start + lengthAfter;
        currentText = text.toString();
        LogUtil.logInfo("text:" +text.toString() + ", maxCount:" + passwordLength);
        // The listener fires on every change that leaves the text exactly passwordLength long, not
        // just the first time.
        if (passwordListener != null && currentText.length() == passwordLength) {
            KeyboardUtils.hideKeyboard(this);
            passwordListener.onComplete(getPasswordString());
        }
        invalidate();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // A collapsed cursor is pushed to the end, so edits only happen at the end of the text;
        // ranged selections are left alone.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }

    public String getPasswordString() {
        // Trimming drops spaces at either end from the reported value.
        return getText().toString().trim();
    }

    public void setComparePassword(PasswordCompleteListener CompleteListener) {
        this.passwordListener = CompleteListener;
    }

    public interface PasswordCompleteListener {
        void onComplete(String content);
    }

    public void clearText() {
        // Setting empty text triggers onTextChanged, which clears currentText and redraws all the
        // underlines.
        setText("");
    }
}
