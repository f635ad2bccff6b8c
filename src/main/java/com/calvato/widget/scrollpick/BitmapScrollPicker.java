/*
 * Draws each bitmap item of a scroll picker inside its slot in one of three modes and can scale
 * items by how far they are from the centre. FILL stretches the bitmap over the slot and FIXED
 * draws it in a fixed-size rectangle centred in the slot. FIT, the default, keeps the aspect ratio
 * inside a centred band. onSizeChanged, setDrawMode and setFixedSize set the cross-axis edges of
 * dstRect or fixedRect. drawItem then fills in the scroll-axis edges for each item, and applyScale
 * shrinks the copy held in drawRect.
 */
package com.calvato.widget.scrollpick;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.calvato.R;

import java.util.List;

public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {

    public static final int MODE_FIT = 2;
    public static final int MODE_FIXED = 3;
    public static final int MODE_FILL = 1;
    private int drawMode = MODE_FIT;
    /**
     * Factors applied to the item's rectangle; both at 1.0 turns scaling off.
     */
    private float minScale = 1.0f;
    private float maxScale = 1.0f;
    /**
     * -1 marks a size not given; readAttributes keeps -1 unless the layout sets a value.
     */
    private int fixedWidth = -1;
    private int fixedHeight = -1;
    /**
     * Only right and bottom are ever written, so the source is always the whole bitmap from its
     * top-left corner.
     */
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Rect fixedRect = new Rect();
    /**
     * The per-draw copy that applyScale changes, so dstRect and fixedRect keep their unscaled
     * edges across items.
     */
    private Rect drawRect = new Rect();
    private int viewWidth,viewHeight;

    public BitmapScrollPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * -1 means no fixed size was given. A missing width makes both sides fall back to the view
     * size, and a missing height alone makes the height fall back.
     */
    private void fixedSizeFromView() {
        if (fixedWidth==-1){
            fixedWidth=viewWidth;
            fixedHeight=viewHeight;
        }
        if (fixedHeight==-1){
            fixedHeight=viewHeight;
        }
        setFixedSize(fixedWidth,fixedHeight);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.BitmapScrollPicker);
            drawMode = array.getInt(R.styleable.BitmapScrollPicker_drawMode, drawMode);
            fixedWidth = array.getDimensionPixelOffset(R.styleable.BitmapScrollPicker_fixedWidth, fixedWidth);
            fixedHeight = array.getDimensionPixelOffset(R.styleable.BitmapScrollPicker_fixedHeight, fixedHeight);
            minScale = array.getFloat(R.styleable.BitmapScrollPicker_minScale, minScale);
            maxScale = array.getFloat(R.styleable.BitmapScrollPicker_maxScale, maxScale);
            array.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only cross-axis edges are set here; the scroll-axis edges depend on each item's offset
        // and are written in drawItem.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (drawMode==MODE_FILL){
            if (isHorizontal()){
                dstRect.top = 0;
                dstRect.bottom = viewHeight;
            }else{
                dstRect.left = 0;
                dstRect.right =viewWidth;
            }
        }else if (drawMode==MODE_FIXED){
            fixedSizeFromView();
        }else{
            // FIT uses a band as wide as the smaller of the cross-axis view size and the item
            // size, e.g. a horizontal picker 120 high with 200-wide items gives min 120 and a band
            // from 0 to 120. Integer halves lose a pixel for odd values: a min of 101 gives a band
            // 100 pixels wide.
            int min;
            if (isHorizontal()){
                min = Math.min(viewHeight, getItemWidth());
            }else{
                min = Math.min(viewWidth, getItemHeight());
            }
            if (isHorizontal()){
                dstRect.top = viewHeight/2-(min/2);
                dstRect.bottom = viewHeight/2+(min/2);
            }else{
                dstRect.left =  viewWidth/2-(min/2);
                dstRect.right  =viewWidth/2+(min/2);
            }
        }
    }

    @Override
    public void drawItem(Canvas canvas, List<Bitmap> data, int position, int nextPosition, float currOffset, float nextOffset) {
        // nextOffset is the slot's start along the scroll axis, and itemSize its length.
        int itemSize = getItemSize();
        Bitmap baseItem = data.get(position);
        srcRect.right =baseItem.getWidth();
        srcRect.bottom=baseItem.getHeight();
        if (drawMode==MODE_FILL){//FILL
            //adjust dst view rect
            if (isHorizontal()){
                dstRect.left =  0+(int)nextOffset;
                dstRect.right  =(int)(nextOffset + itemSize - 0);
            }else{
                dstRect.top = 0 + (int)nextOffset;
                dstRect.bottom = (int)(nextOffset + itemSize - 0);
            }
            drawRect.set(dstRect);
            applyScale(drawRect,nextPosition, itemSize, currOffset);
            canvas.drawBitmap(baseItem, srcRect,drawRect, null);
        }else if (drawMode==MODE_FIXED){//FIXED
            if (isHorizontal()){
                // Centres the fixed size in the slot, e.g. itemSize 200 and fixedWidth 120 give
                // left = 40 + offset, right = left + 120; a fixed size larger than the slot gives
                // a negative margin and spills over the neighbours.
                fixedRect.left =  ((itemSize-fixedWidth)/2)+(int)nextOffset;
                fixedRect.right = fixedRect.left+fixedWidth;
            }else{
                fixedRect.top = ((itemSize-fixedHeight)/2) + (int)nextOffset;
                fixedRect.bottom = fixedRect.top+fixedHeight;
            }
            drawRect.set(fixedRect);
            applyScale(drawRect,nextPosition, itemSize, currOffset);
            canvas.drawBitmap(baseItem, srcRect, drawRect, null);
        }else{//FIT
            int span ;
            if (isHorizontal()){
                // s makes the bitmap's cross-axis side fill dstRect, and span is half of what is
                // left of the slot after scaling the other side. E.g. band 120, a 60x60 bitmap and
                // itemSize 200 give s = 2 and span = 40, so it is drawn from offset+40 to
                // offset+160.
                float s = dstRect.height() * 1.0f / baseItem.getHeight();
                span = (int)((itemSize-baseItem.getWidth()*s)/2f);
            }else{
                float s = dstRect.width() * 1.0f / baseItem.getWidth();
                span = (int)((itemSize-baseItem.getHeight()*s)/2f);
            }
            //set offset
            if (isHorizontal()){
                dstRect.left =  (int)(nextOffset + span);
                dstRect.right  =(int)(nextOffset + itemSize - span);
            }else{
                dstRect.top = (int)(nextOffset + span);
                dstRect.bottom = (int)(nextOffset + itemSize - span);
            }
            drawRect.set(dstRect);
            applyScale(drawRect,nextPosition, itemSize, currOffset);
            canvas.drawBitmap(baseItem, srcRect, drawRect, null);
        }
    }

    private void applyScale(Rect drawRect, int nextPosition, int itemSize, float currOffset) {
        // Returns with the rectangle unchanged when both factors are 1.0; equal factors apply one
        // uniform scale to every item.
        if (minScale==1.0f&&maxScale==1.0f)return;
        float dx,dy;
        if (minScale==maxScale){
            // dx is half the width removed, e.g. width 100 with minScale 0.8 gives dx 10, shaving
            // 10 pixels off each side; the compound assignments truncate the float result to int.
            dx = (drawRect.width() - minScale * drawRect.width() )/ 2.0f;
            dy = (drawRect.height() - minScale * drawRect.height()) / 2.0f;
            drawRect.left +=dx;
            drawRect.right-=dx;
            drawRect.top+=dy;
            drawRect.bottom-=dy;
            return;
        }
        // Any nextPosition other than -1 or 1 lands here: 0 scales by currOffset, every other
        // value keeps minScale.
        if (nextPosition!=-1&&nextPosition!=1){
            if (nextPosition==0){//centre item: scale by distance from centre
                // v is 1 at currOffset 0 and 0 when |currOffset| reaches itemSize, so the scale
                // runs from maxScale down to minScale; e.g. itemSize 200, offset 50, range 0.6 to
                // 1.0 gives v 0.75 and scale 0.9.
                float v = (itemSize - Math.abs(currOffset)) / itemSize;
                dx = (drawRect.width() - (minScale+(maxScale-minScale)*v) * drawRect.width() )/ 2.0f;
                dy = (drawRect.height() - (minScale+(maxScale-minScale)*v) * drawRect.height()) / 2.0f;
            }else{
                dx = (drawRect.width() - minScale * drawRect.width() )/ 2.0f;
                dy = (drawRect.height() - minScale * drawRect.height()) / 2.0f;
            }
        }else if (nextPosition==-1&&currOffset<0||nextPosition==1&&currOffset>0){//moving away: keep min
            dx = (drawRect.width() - minScale * drawRect.width() )/ 2.0f;
            dy = (drawRect.height() - minScale * drawRect.height()) / 2.0f;
        }else{
            // The remaining ±1 cases grow from minScale at offset 0 to maxScale at |offset| =
            // itemSize; an offset of 100 with itemSize 200 gives the midpoint.
            float v = Math.abs(currOffset) / itemSize;
            dx = (drawRect.width() - (minScale+(maxScale-minScale)*v) * drawRect.width() )/ 2.0f;
            dy = (drawRect.height() - (minScale+(maxScale-minScale)*v) * drawRect.height()) / 2.0f;
        }
        drawRect.left +=dx;
        drawRect.right-=dx;
        drawRect.top+=dy;
        drawRect.bottom-=dy;
    }


    public void setDrawMode(int drawMode) {
        // min is computed before the mode changes. Before the first layout the view sizes are 0,
        // so the rectangles set here stay empty until onSizeChanged recomputes them.
        int min;
        if (isHorizontal()){
            min = Math.min(viewHeight, getItemWidth());
        }else{
            min = Math.min(viewWidth, getItemHeight());
        }
        this.drawMode = drawMode;
        if (this.drawMode==MODE_FILL){
            if (isHorizontal()){
                dstRect.top = 0;
                dstRect.bottom = viewHeight;
            }else{
                dstRect.left = 0;
                dstRect.right =viewWidth;
            }
        }else if (this.drawMode==MODE_FIXED){
            // Before layout, onSizeChanged sets the fixed rect.
            if (viewWidth>0&&viewHeight>0){
                fixedSizeFromView();
            }
        }else{
            if (isHorizontal()){
                dstRect.top = viewHeight/2-(min/2);
                dstRect.bottom = viewHeight/2+(min/2);
            }else{
                dstRect.left =  viewWidth/2-(min/2);
                dstRect.right  =viewWidth/2+(min/2);
            }
        }
        invalidate();
    }

    /**
     * Sets only the cross-axis edges of fixedRect, centred in the view, e.g. viewHeight 150 and
     * height 100 give top 25 and bottom 125; drawItem writes the scroll-axis edges.
     */
    public void setFixedSize(int width,int height){
        if (isHorizontal()){
            fixedRect.top = (viewHeight-height)/2;
            fixedRect.bottom = (viewHeight-height)/2+height;
        }else{
            fixedRect.left = (viewWidth-width)/2;
            fixedRect.right = (viewWidth-width)/2+width;
        }
        fixedWidth = width;
        fixedHeight = height;
        invalidate();
    }

    public int getDrawMode() {
        return drawMode;
    }

    /**
     * Takes effect on the next draw; the values are stored as given, without ordering them.
     */
    public void setScaleRange(float minScale,float maxScale){
        this.minScale = minScale;
        this.maxScale = maxScale;
        invalidate();
    }

    public float getMinScale() {
        return minScale;
    }

    public float getMaxScale() {
        return maxScale;
    }
}
