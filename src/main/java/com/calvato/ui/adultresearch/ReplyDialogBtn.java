/*
 * Shows a full-screen dialog that offers two ways to practise one course. The picture option opens
 * AdultPicPractiseActivity and the word option opens AdultWordPractiseActivity, each with the
 * course id as an extra, and each of the three choices closes the dialog. setCourseId has to be
 * called before showing, because the id is held only in a field and travels in each launch intent.
 * The layout is inflated and bound in onCreateView with a transparent window background, and
 * onResume stretches the window.
 */
package com.calvato.ui.adultresearch;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.util.ScreenUtil;

public class ReplyDialogBtn extends DialogFragment implements View.OnClickListener{
    @BindView(R.id.tv_pic_reply)
    TextView tv_pic_reply;
    @BindView(R.id.tv_word_reply)
    TextView tv_word_reply;
    @BindView(R.id.rl_root)
    RelativeLayout rl_root;
    /**
     * Null until setCourseId runs; passed unchanged into both practice intents.
     */
    private String courseId;

    public void setCourseId(String courseId){
        this.courseId = courseId;
    }


    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores has no course id, so it closes instead of opening a
        // practice without one.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_adult_course_choose, null);
        ButterKnife.bind(this,rootView);
        initWindow();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Applied on every resume, overriding the layout's own size: full screen width and full
        // height.
        lp.width = ScreenUtil.getScreenWidth(getContext());;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }
    private void initWindow() {
        // A colour of zero is fully transparent, so only the inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Returns without showing when the fragment manager is already destroyed, so a late call
        // after the host has gone does nothing.
        if (manager.isDestroyed()) {
            return;
        }
        super.show(manager, tag);
    }

    @OnClick({R.id.tv_pic_reply,R.id.tv_word_reply,R.id.iv_close})
    @Override
    public void onClick(View v) {
        // Taps too close to the last are dropped. Each choice dismisses with state loss allowed,
        // so closing still works after the host has saved its state.
        if (ClickThrottle.isTooFrequent()) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_pic_reply:
                Intent intent = new Intent(getActivity(), AdultPicPractiseActivity.class);
                intent.putExtra(CacheKey.COURSE_ID.name(),courseId);
                startActivity(intent);
                dismissAllowingStateLoss();
                break;
            case R.id.tv_word_reply:
                Intent wordIntent = new Intent(getActivity(), AdultWordPractiseActivity.class);
                wordIntent.putExtra(CacheKey.COURSE_ID.name(),courseId);
            startActivity(wordIntent);
            dismissAllowingStateLoss();
            break;
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
        }

    }
}
