/*
 * Compound title bar that inflates the title_bar layout into itself at a fixed height and caches
 * its child views. The title text and the tab layout are mutually exclusive: showTitle shows the
 * text and hides the tabs, and showTabs does the reverse. Every right-side setter first makes the
 * right layout visible. The left area's listener is usually set by BaseActivity to close the
 * screen.
 */
package com.calvato.common.base;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvato.R;

import java.util.List;

public class BaseTitleBar extends LinearLayout {

    private View contentView;
    private View leftLayout;
    private View rightLayout;
    private ImageView leftImage;
    private Button rightButton;
    private TextView leftText;
    private TextView rightText;
    private ImageView rightImage;
    private TextView titleText;
    private TabLayout tabLayout;
    private View divider;


    public BaseTitleBar(Context context) {
        super(context);
        initViews();
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with a null parent drops the layout params from the XML root. The params on
        // the next line replace them with full width and a height from dimen_44.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.title_bar, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dimen_44));
        addView(contentView, params);

        leftLayout = contentView.findViewById(R.id.tool_left_lay);
        rightLayout = contentView.findViewById(R.id.tool_right_lay);
        leftImage = (ImageView) contentView.findViewById(R.id.tool_left_img);
        rightText = (TextView) contentView.findViewById(R.id.tool_right_txt);
        rightImage = (ImageView) contentView.findViewById(R.id.tool_right_img);
        rightButton = (Button) contentView.findViewById(R.id.tool_right_btn);
        leftText = (TextView) contentView.findViewById(R.id.tool_left_txt);
        titleText = (TextView) contentView.findViewById(R.id.title_bar_tv);
        tabLayout = (TabLayout) contentView.findViewById(R.id.tl_title_tab);
        divider = contentView.findViewById(R.id.v_divider);
    }

    public void setBgColor(int color){
        // The argument is taken as a resource id, not a colour value.
        contentView.setBackgroundResource(color);
    }

    public void setBgColor(String color){
        // Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for text it cannot parse.
        contentView.setBackgroundColor(Color.parseColor(color));
    }


    public void showTabs(List<String> titles) {
        // Only switches visibility. The tab layout itself is reached through getTabMenu.
        tabLayout.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
    }

    public void showDivider(){
        divider.setVisibility(View.VISIBLE);
    }

    public TabLayout getTabMenu() {
        return tabLayout;
    }


    public void setTitle(String title) {
        // Style 0 sets the text without touching its size, weight or colour.
        showTitle(title, 0);
    }


    /**
     * set title
     *
     * @param title
     * @param style 1: 18dp bold title
     */
    public void showTitle(String title, int style) {
        titleText.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.GONE);

        // A null or empty title becomes "", so the view is cleared rather than left unchanged.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }

        titleText.setText(title);
        // Only style 1 changes appearance, and nothing undoes it. A later call with style 0 keeps
        // the 18dp bold black text.
        if (style == 1) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleText.getPaint().setFakeBoldText(true);
            titleText.setTextColor(getResources().getColor(R.color.black_333));
        }
    }

    public TextView getTitleView(){
        return titleText;
    }

    public String getText() {
        return titleText.getText().toString();
    }


    public void setLeftTextVisible(boolean b) {
        if (b){
            leftText.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the text's space in the layout, unlike GONE.
            leftText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置左边按钮的图标
     *
     * @param resId
     */
    public void setLeftImg(int resId) {
        // Setting an icon also reveals the whole left layout.
        setLeftViewVisible(true);
        leftImage.setImageResource(resId);
    }

    /**
     * 设置右边边按钮的图标
     *
     * @param resId
     */
    public void setRightImg(int resId) {
        setRightImage(resId, null);
    }

    /**
     * 右边设置按钮图标
     *
     * @param resId
     * @param listener
     */
    public void setRightImage(int resId, View.OnClickListener listener) {
        setRightViewVisible(true);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(resId);
        // A null listener keeps whatever click listener was set before.
        if(listener!=null){
            rightImage.setOnClickListener(listener);
        }
    }


    public void setRightButton(String str, View.OnClickListener listener) {
        setRightViewVisible(true);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(str);
        if (listener != null) {
            rightButton.setOnClickListener(listener);
        }
    }


    public void setRightButton(String str, int color, View.OnClickListener listener) {
        setRightButton(str, listener);
        // color is a colour value, not a resource id.
        rightButton.setTextColor(color);
    }

    public ImageView getRightImgView() {
        return rightImage;
    }

    public void setRightText(String txt) {
        setRightViewVisible(true);
        rightText.setVisibility(View.VISIBLE);
        // Clears any background so only the text shows.
        rightText.setBackgroundResource(R.color.transparent);
        rightText.setText(txt);
    }


    public void setRightText(String txt, View.OnClickListener listener) {
        setRightText(txt);
        // Unlike the image and button setters, this also applies a null listener.
        rightText.setOnClickListener(listener);
    }

    /**
     * 设置右边按钮文字颜色
     *
     * @param title
     * @param color
     * @param listener
     */
    public void setRightTextColored(String title, int color,
                                       View.OnClickListener listener) {
        setRightText(title);
        rightText.setTextColor(color);
        rightText.setOnClickListener(listener);
    }


    /**
     * 设置左边布局是否显示
     *
     * @param flag
     */
    public void setLeftViewVisible(boolean flag) {
        // GONE removes the layout from measurement, so it takes no space.
        leftLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右边布局是否显示
     *
     * @param flag
     */
    public void setRightViewVisible(boolean flag) {
        rightLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置左边按钮的监听器
     *
     * @param listener
     */
    public void setLeftOnClickListener(View.OnClickListener listener) {
        // The listener goes on the whole left layout, so a tap on the icon or the text both
        // trigger it.
        leftLayout.setOnClickListener(listener);
    }

    /**
     * 设置右边按钮的监听器
     *
     * @param listener
     */
    public void setRightOnClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

}
