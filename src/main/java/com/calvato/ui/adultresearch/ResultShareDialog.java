/*
 * Shows the result of a practice in a dialog 80 percent of the screen wide, with a heading and tip
 * chosen from the correct rate, plus three share targets and a close icon. setResultData must be
 * called before showing, to supply the rate and the ShareListener. Each share tap passes the
 * tapped view to that listener and then dismisses; close only dismisses.
 */
package com.calvato.ui.adultresearch;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.util.ScreenUtil;

public class ResultShareDialog extends AppCompatDialogFragment {
    @BindView(R.id.tv_correct_rate)
    TextView tvCorrectRate;
    @BindView(R.id.textView38)
    TextView tv_tip;
    @BindView(R.id.imageView10)
    ImageView iv_show_tip;
    /**
     * A rate of -1 selects the plain finish message; any other value is shown as a percentage.
     */
    private int correctRate;
    private ShareListener shareListener;

    public void setResultData(int correctRate,ShareListener shareListener){
        this.correctRate = correctRate;
        this.shareListener = shareListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system restores has no rate or share listener, so it closes instead of
        // crashing on a share tap.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_practice_answer, container, false);
        ButterKnife.bind(this,root);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x0000));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a 1080-pixel-wide screen gives an 864-pixel dialog; the height wraps the
        // content.
        lp.width = (int) (ScreenUtil.getScreenWidth(getContext()) * 0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Rates above 80 get their own heading and tip. A rate of 80 or below, exactly 80
        // included, falls to the last branch, which also swaps in the poor-result image. Only that
        // branch changes the image, so -1 and high rates keep the layout's own image.
        if(correctRate == -1){
            tvCorrectRate.setText("完成练习");
            tv_tip.setText("分享给小伙伴，成长之路不孤单");
        }else if(correctRate>80){
            tvCorrectRate.setText("正确率高达 "+correctRate+"%");
            tv_tip.setText("分享给小伙伴炫耀一下吧");
        }else{
            tvCorrectRate.setText("正确率 "+correctRate+"%");
            tv_tip.setText("分享给小伙伴，成长之路不孤单");
            iv_show_tip.setImageResource(R.drawable.ic_finish_share_poor);
        }

    }

    @OnClick({R.id.iv_share_qq,R.id.iv_share_wechat_circle,R.id.iv_share_wechat,R.id.ic_dialog_close})
    void clickEvent(View view){
        switch (view.getId()){
            case R.id.iv_share_qq:
                shareListener.onShare(view);
                dismissAllowingStateLoss();
                break;
            case R.id.iv_share_wechat_circle:
                shareListener.onShare(view);
                dismissAllowingStateLoss();
                break;
            case R.id.iv_share_wechat:
                shareListener.onShare(view);
                dismissAllowingStateLoss();
                break;
            case R.id.ic_dialog_close:
                dismissAllowingStateLoss();
                break;
        }
    }
    /**
     * Implemented by the host to carry out the share for the icon it is given.
     */
    public interface ShareListener{
      void onShare(View view);
    }
}
