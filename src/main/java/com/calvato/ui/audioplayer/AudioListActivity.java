/*
 * Lists the lessons of one course, fetched from the server, and lets the user pick one. start puts
 * the course id and an isFinish flag into the intent and launches for a result. initData builds
 * the list and its adapter, then requests the lessons; the response refills the shared
 * audioClasses list in place. Tapping a lesson whose statusMidea is 1 fetches its draft data and
 * opens LookDraftActivity. Any other lesson plays through the shared AudioPlayer, after which the
 * screen either closes with result 2 when isFinish is set or shows the audio controller. A player
 * listener added in initList and removed in onDestroy redraws the rows, so the playing lesson's
 * icon stays marked.
 */
package com.calvato.ui.audioplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.util.ToastUtils;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.configs.App;
import com.calvato.model.AudioClassModel;
import com.calvato.model.request.AudioListRequest;
import com.calvato.model.request.AudioPathRequest;
import com.calvato.model.response.AudioClassListResponse;
import com.calvato.model.response.AudioPathResponse;
import com.calvato.ui.audioplayer.model.Music;
import com.calvato.ui.audioplayer.service.AudioPlayer;
import com.calvato.ui.audioplayer.service.MusicPlayerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AudioListActivity extends BaseActivity {

    @BindView(R.id.rv_audio_list)
    RecyclerView list;
    private AudioListAdapter adapter;
    /**
     * This is the same list object the adapter renders, so the response handler clears and refills
     * it rather than assigning a new list.
     */
    private List<AudioClassModel> audioClasses;
    private int selectedPosition = -1;
    private MusicPlayerListener playerListener;

    /**
     * When true, picking a playable lesson closes this screen with result 2 instead of showing the
     * audio controller; it is read from the intent in initList.
     */
    boolean isFinish;
    private String courseId;

    /**
     * The context must be an Activity because of the cast below; the caller gets requestCode back,
     * as AudioPlayerActivity does with 1.
     */
    public static void start(Context context, int requestCode, String courseId, boolean isFinish) {
        Intent intent = new Intent(context, AudioListActivity.class);
        intent.putExtra(CacheKey.COURSE_ID.name(), courseId);
        intent.putExtra(CacheKey.IS_FINISH.name(), isFinish);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initData() {
        // Must run first: the course list callback writes into audioClasses and adapter, which
        // initList creates.
        initList();
        loadAudioList();
    }

    private void loadAudioList() {
        courseId = getIntent().getStringExtra(CacheKey.COURSE_ID.name());

        requestCourseList(courseId);
    }

    /**
     * 请求系列课的课时列表
     */
    private void requestCourseList(String courseId) {
        AudioListRequest request = new AudioListRequest();
        // The request carries the stored user id plus the course id taken from the intent.
        request.setUserId((String) PrefsUtil.get(this, CacheKey.USER_ID.name(), ""));
        request.setId(courseId);
        NetworkManager.getInstance(App.getInstance())
                .get(request, new ResponseCallback<AudioClassListResponse>(this, "获取用户系列课列表内容") {
                    @Override
                    public void onResponse(AudioClassListResponse response, int id) {
                        handleCourseList(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "发生错误了...");
                        // On a network error the list keeps its previous contents, and only a
                        // toast is shown.
                        ToastUtils.show(getContext(), getResources().getString(R.string.network_error));
                    }

                    public void handleCourseList(AudioClassListResponse response, int id) {
                        //填充list
                        audioClasses.clear();
                        // Because the list was cleared first, a response that is null, has a
                        // status other than 1 or has no data leaves the list empty, and the redraw
                        // below shows it empty.
                        if(response != null && response.getStatus() == 1 && response.getData() != null) {
                            LogUtil.logError(tag, response.getMessage());
                            audioClasses.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_list;
    }

    private void initList() {
        audioClasses = new ArrayList<>();

        isFinish = getIntent().getBooleanExtra(CacheKey.IS_FINISH.name(), false);

        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioListAdapter(this, audioClasses, true);
        adapter.setOnItemClickListener(new OnItemClickListener<AudioClassModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, AudioClassModel data, int position) {
                // Lessons with statusMidea 1 are opened as a draft through openAudioDraft instead
                // of being played.
                if(data.getStatusMidea() == 1) {
                    openAudioDraft(data.getId());
                } else
                {
                    AudioPlayer.getInstance().loadAndPlayById(data.getId());
                    if(isFinish) {
                        // Result code 2 tells AudioPlayerActivity, which launches this screen with
                        // request code 1, to redraw its current track.
                        setResult(2);
                        finish();
                    }else {
                        getAudioController().showIfNotClosed();
                    }
                }
            }
        });
        list.setAdapter(adapter);
        // Track changes, starts and pauses redraw the list, so the selected icon follows the
        // current track. Removed in onDestroy.
        playerListener = new MusicPlayerListener() {

            @Override
            public void onMusicChanged(Music music) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onPlayStart() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPause() {
                // A pause also resets selectedPosition to -1 before the rows redraw.
                selectedPosition = -1;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBufferingUpdate(int percent) {

            }
        };
        AudioPlayer.getInstance().addListener(playerListener);
    }

    @Override
    protected void onDestroy() {
        // Pairs with addListener in initList, so player callbacks stop reaching this activity once
        // it is destroyed.
        AudioPlayer.getInstance().removeListener(playerListener);
        super.onDestroy();
    }

    public void openAudioDraft(String questionId) {
        AudioPathRequest request = new AudioPathRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        request.setId(questionId);
        NetworkManager.getInstance(App.getApp(getApplicationContext())).get(request, new ResponseCallback<AudioPathResponse>(getApplicationContext(), "获取系列课课时详情数据") {
            @Override
            public void onResponse(AudioPathResponse response, int id) {
                handleAudioPath(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "" + e.getMessage());
                ToastUtils.show(getContext(), "获取音频出错，请重试!");
            }

            public void handleAudioPath(AudioPathResponse response, int id) {
                // Only status 1 with data opens the draft screen; every other reply shows the same
                // retry toast as a network error.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());

                    LookDraftActivity.start(AudioListActivity.this, response.getData());
                } else {
                    ToastUtils.show(getContext(), "获取音频出错，请重试!");
                }
            }
        });
    }

    /**
     * Non-static inner class, so convert can read the activity's context field and the shared
     * player state.
     */
    public class AudioListAdapter extends CommonBaseAdapter<AudioClassModel> {

        public AudioListAdapter(Context context, List<AudioClassModel> data, boolean isOpenLoadMore) {
            super(context, data, isOpenLoadMore);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_audio_catalog_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, AudioClassModel data, int position) {
            holder.setText(R.id.textView9, data.getName() + "");
            // With statusAudition 1 the audition tag shows and the type text loses its left
            // padding; otherwise the tag is hidden and the text is given 9 dp of padding,
            // converted to pixels.
            if(data.getStatusAudition() == 1)
            {
                holder.setVisibility(R.id.textView, View.VISIBLE);
                ((TextView) holder.getView(R.id.textView10)).setPadding(0, 0, 0, 0);
            } else {
                holder.setVisibility(R.id.textView, View.GONE);
                ((TextView) holder.getView(R.id.textView10)).setPadding(DensityUtil.dp2px(context, 9), 0, 0, 0);
            }

            // 正在播放的条目显示为选中状态
            ImageView ivItemIcon = (ImageView) holder.getView(R.id.iv_audio_list_item_icon);
            Music music = AudioPlayer.getInstance().getCurrentMusic();
            // The icon is selected only while the player is playing and its current track id
            // equals this row's id, so a paused track leaves every row unselected.
            if (AudioPlayer.getInstance().isPlaying() && TextUtils.equals(music.getId(), data.getId())) {
                ivItemIcon.setSelected(true);
            } else {
                ivItemIcon.setSelected(false);
            }
            // Joins the type name, the literal label and radioTime as minutes; for example, type
            // name "A" and radioTime "15" give "A丨时长:15分钟".
            holder.setText(R.id.textView10, data.getTypeName() + "丨时长:" + data.getRadioTime() + "分钟");
        }
    }
}
