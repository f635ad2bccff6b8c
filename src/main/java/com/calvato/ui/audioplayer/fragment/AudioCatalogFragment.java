/*
 * Shows a course's lesson list and decides what tapping a lesson does. The list and purchase flag
 * start empty and are filled by AudioCatalogInfo events on the main thread. EventBus registration
 * comes after the adapter and list are built, so updateView never finds them null. A permitted tap
 * requests the lesson's media path from the server. A good reply either opens the draft viewer or
 * hands the Music to the shared AudioPlayer, whose callbacks redraw the list.
 */
package com.calvato.ui.audioplayer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvato.R;
import com.calvato.adapter.AudioCatalogAdapter;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.AudioClassModel;
import com.calvato.model.request.AudioPathRequest;
import com.calvato.model.response.AudioPathResponse;
import com.calvato.ui.audioplayer.LookDraftActivity;
import com.calvato.ui.audioplayer.model.AudioCatalogInfo;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.audioplayer.service.MusicPlayerListener;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.util.LoginUtils;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频目录
 */
public class AudioCatalogFragment extends Fragment {
    AudioCatalogAdapter adapter;
    /**
     * This is the instance handed to the adapter; updateView refills it in place rather than
     * assigning a new list.
     */
    List<AudioClassModel> classList;
    @BindView(R.id.rv_audio_list)
    RecyclerView mAudioRV;
    /**
     * Only 1 unlocks non-audition lessons, and it stays 0 until an AudioCatalogInfo event arrives.
     */
    private int payStatus = 0;//是否购买 0  未购买   1  已购买
    /**
     * Kept so that onDestroyView can remove the same instance it added to AudioPlayer.
     */
    private MusicPlayerListener playerListener;
    public static AudioCatalogFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        AudioCatalogFragment f = new AudioCatalogFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_audio_catalog, null);
        ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mAudioRV.setLayoutManager(layoutManager);
        classList = new ArrayList<>();
        adapter = new AudioCatalogAdapter(getContext(), classList, true);
        mAudioRV.setAdapter(adapter);
        // The check is needed because onCreateView runs again when the view is recreated, while
        // unregistering waits for onDestroy; EventBus throws on a second register of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Any track change or playback change redraws the whole list. Removed in onDestroyView.
        playerListener = new MusicPlayerListener() {
            @Override
            public void onMusicChanged(Music music) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onBufferingUpdate(int bufferPercent) {
            }

            @Override
            public void onPause() {
                // A pause also refreshes the host's audio controller. The null check skips that
                // once the fragment is detached, and the cast needs a BaseActivity host.
                adapter.notifyDataSetChanged();
                if (getActivity() != null)
                    ((BaseActivity) getActivity()).getAudioController().refreshContent();
            }

            @Override
            public void onPlayStart() {
                adapter.notifyDataSetChanged();
            }
        };
        AudioPlayer.getInstance().addListener(playerListener);
        adapter.setOnItemClickListener(new OnItemClickListener<AudioClassModel>() {
            @Override
            public void onItemClick(BaseViewHolder itemHolder, AudioClassModel data, int position) {
                // Audition lessons skip both the login and the purchase check. Example: with
                // payStatus 0, a lesson with statusAudition 1 loads, while one with 0 shows the
                // toast, or the login screen if the user is logged out.
                if (data.getStatusAudition() == 1) {//试听课
                    loadAudioPath(data);
                } else {//不是试听课
                    if (!LoginUtils.isLogin()) {//没有登陆
                        WelcomeActivity.start(getContext());
                        return;
                    }
                    if (payStatus ==1){//已经购买过
                        loadAudioPath(data);

                    }else {//未购买
                        ToastUtils.showToast(getContext(), "未购买只能听试听课");

                    }
                }

            }
        });
        return rootView;
    }

    /**
     * 获取 音频的播放路径
     */
    public void loadAudioPath(final AudioClassModel model) {
        // The user id comes from preferences, defaulting to an empty string when none is stored;
        // the lesson id picks which path the server returns.
        AudioPathRequest pathRequest = new AudioPathRequest();
        pathRequest.setUserId((String) PrefsUtil.get(getContext(), CacheKey.USER_ID.name(), ""));
        pathRequest.setId(model.getId());
        NetworkManager.getInstance(App.getApp(getContext())).postJson(pathRequest, new ResponseCallback<AudioPathResponse>(getContext(), "获取系列课课时详情数据") {
            @Override
            public void onError(Call call, Exception e, int id) {
               // Appending "" keeps the logged text a String even when the exception has no
               // message.
               LogUtil.logError(tag, e.getMessage() + "");
                ToastUtils.showToast(getContext(), getContext().getString(R.string.network_error));

            }

            @Override
            public void onResponse(AudioPathResponse response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(AudioPathResponse response, int id) {
                // All three conditions must hold; a reply with status 0, or with status 1 but no
                // data, ends in the error toast.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    // statusMidea 1 opens the same returned Music in the draft viewer instead of
                    // playing it, unless the user has left the screen.
                    if (model.getStatusMidea() == 1) {//图文课件
                        if (getActivity() != null)
                            LookDraftActivity.start(getActivity(), response.getData());
                    } else {//音频
                        // Any statusMidea other than 1, including 0, is treated as audio and
                        // played.
                        playMusic(response.getData());
                    }
                } else {
                    ToastUtils.showToast(getContext(), "获取音频出错，请重试!");
                }
            }
        });
    }

    /**
     * 播放音频
     */
    public void playMusic(Music music) {
        //设置数据
        AudioPlayer.getInstance().play(music);
    }

    /**
     * 更新课时数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(AudioCatalogInfo info) {
        // A null event leaves the current rows and payStatus untouched.
        if (info == null)
            return;
        payStatus = info.getPayStatus();
        // An event with an empty class list clears every row.
        classList.clear();
        classList.addAll(info.getClassMessage());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here stops player callbacks from redrawing an adapter whose view
        // is gone; a rebuilt view adds a fresh listener.
        AudioPlayer.getInstance().removeListener(playerListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregistering only here keeps events arriving while just the view is recreated.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
