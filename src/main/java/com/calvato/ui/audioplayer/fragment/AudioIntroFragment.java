/*
 * Shows a lesson introduction: a teacher section and a column of images, filled only when an
 * AudioIntroMessage event is delivered on the main thread. onCreateView inflates the layout, binds
 * the image container and looks up the two teacher views before registering for events, so
 * updateView finds all three set. onDestroy unregisters.
 */
package com.calvato.ui.audioplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.configs.App;
import com.calvato.model.AudioIntroMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频介绍
 */
public class AudioIntroFragment extends Fragment {
    @BindView(R.id.images)
    LinearLayout mImages;
    TextView teacherTitle;
    TextView teacherInfo;
    List<String> imageUrls;

    public static AudioIntroFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        AudioIntroFragment f = new AudioIntroFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_audio_intro_list, null);
        ButterKnife.bind(this, view);
        teacherTitle = (TextView) view.findViewById(R.id.tv_teacher_title);
        teacherInfo = (TextView) view.findViewById(R.id.tv_teacher_info);
        // The check is needed because onCreateView can run again for a fragment that stays
        // registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(AudioIntroMessage message) {
        // TextUtils.isEmpty covers both null and zero-length text and hides the title together
        // with the body; otherwise both become visible again after an earlier hide.
        if (TextUtils.isEmpty(message.getTeacherInfo())) {
            teacherTitle.setVisibility(View.GONE);
            teacherInfo.setVisibility(View.GONE);
        } else {
            teacherTitle.setVisibility(View.VISIBLE);
            teacherInfo.setVisibility(View.VISIBLE);
            teacherInfo.setText(message.getTeacherInfo());
        }
        // Old images are removed first so that each event replaces the column instead of appending
        // to it.
        mImages.removeAllViews();
        for (String url : message.getImgs()) {
            View itemView = getLayoutInflater().inflate(R.layout.list_audio_intro_item, null);
            ImageView img = (ImageView) itemView.findViewById(R.id.iv_iamge);
            // Images load through the application context, so requests are not tied to this
            // fragment's lifecycle.
            Glide.with(App.getAppContext()).load(url).asBitmap().into(img);
            mImages.addView(itemView);
        }
    }
}
