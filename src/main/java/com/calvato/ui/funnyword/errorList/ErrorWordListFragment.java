/*
 * Shows the wrong-words tab as a RecyclerView list in which each word can be collected or
 * un-collected in place. onCreateView reuses a weakly held root view while it is still alive,
 * registers with EventBus, and builds WordListAdapter2 over the word list from the arguments. A
 * tap on a row's collect icon flips the word's status and icon, sends the collect request and
 * posts the word. If the request fails, revertCollect flips the status back, redraws the list and
 * posts the word again. updateUI handles only posts with status 0 and marks the matching word here
 * as un-collected.
 */
package com.calvato.ui.funnyword.errorList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.common.util.RecyclerViewUtil;
import com.calvato.configs.App;
import com.calvato.model.WordStatusModel;
import com.calvato.model.base.ResponseBase;
import com.calvato.model.request.WordCollectRequest;
import com.calvato.ui.funnyword.WordDetailActivity;
import com.calvato.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ErrorWordListFragment extends BaseFragment {
    @BindView(R.id.rv_word_list)
    RecyclerView mWordList;
    int courseType;
    ArrayList<WordStatusModel> words;
    /**
     * Built over the same words list that updateUI changes before redrawing.
     */
    WordListAdapter2 adapter;
    protected WeakReference<View> rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // As in the collect tab, a live cached view is detached from its old parent before it is
        // returned again.
        if (rootView == null || rootView.get() == null) {
            View view = View.inflate(getContext(), R.layout.fragment_word_list, null);
            rootView = new WeakReference<>(view);
            LogUtil.logError("新建View");
        } else {
            ViewGroup parent = (ViewGroup) rootView.get().getParent();
            if (parent != null) {
                parent.removeView(rootView.get());
            }
            LogUtil.logError("复用View");
        }
        // onCreateView may run again on the same instance, and a second register would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The arguments must carry COURSE_TYPE and COURSE_DETAIL; they are read without a null
        // check.
        Bundle args = getArguments();
        ButterKnife.bind(this, rootView.get());
        courseType = args.getInt(CacheKey.COURSE_TYPE.name());
        words = (ArrayList<WordStatusModel>) args.getSerializable(CacheKey.COURSE_DETAIL.name());
        //基础列表开始
        mWordList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new WordListAdapter2(getContext(), words, true);
        View emptyView = RecyclerViewUtil.inflate(getActivity(), R.layout.layout_word_unstudy_emptyview, (ViewGroup) mWordList.getRootView(), false);
        ((TextView) emptyView.findViewById(R.id.tv_empty_tip)).setText("太棒了，一个错词都没有！");
        adapter.setEmptyView(emptyView);
        adapter.addFooterView(RecyclerViewUtil.inflate(getContext(),R.layout.recycleview_error_word_bottom_tip));
        mWordList.setAdapter(adapter);
        LogUtil.logDebug("StudyFragment", "Fragment 将要创建View " + this);
        return rootView.get();
    }

    /**
     * 收藏操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object event) {
        if (event instanceof WordStatusModel) {
            WordStatusModel item = (WordStatusModel) event;
            // Only un-collect posts are handled; status 1 leaves this list unchanged. This
            // fragment's own un-collect posts also arrive here and find the word already at 0. A
            // removal in the collect tab makes the matching row here show an unselected icon.
            if (item.getCollectStatus() == 0) {
                //在错词列表中取消收藏
                int p = -1;
                for (int i = 0; i < words.size(); i++) {
                    if (TextUtils.equals(item.getId(), words.get(i).getId())) {
                        p = i;
                        break;
                    }
                }
                if (p != -1) {
                    words.get(p).setCollectStatus(0);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.logError("SyncCourseFragment View onDestroy");
    }

    /**
     * Each row shows the word, a collect icon drawn selected only for status 1, and a button that
     * opens the word's details.
     */
    class WordListAdapter2 extends CommonBaseAdapter<WordStatusModel> {

        public WordListAdapter2(Context context, ArrayList<WordStatusModel> mDatas, boolean needFooter) {
            super(context, mDatas, needFooter);
        }


        @Override
        protected void convert(BaseViewHolder holder, final WordStatusModel item, int position) {
            holder.setText(R.id.tv_word, item.getName());
            final ImageView collectIcon = (ImageView) holder.getView(R.id.iv_collect);
            collectIcon.setSelected(item.getCollectStatus() == 1);
            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 1 becomes 0 and any other value becomes 1. The icon is toggled
                    // directly, so the row changes without a redraw. The status is updated before
                    // the request, so the request carries the new value.
                    item.setCollectStatus(item.getCollectStatus() == 1 ? 0 : 1);
                    collectIcon.setSelected(!collectIcon.isSelected());
                    sendCollectRequest(collectIcon, item);
                    // The collect tab adds the word when the status is 1 and removes it when the
                    // status is 0.
                    EventBus.getDefault().post(item);
                }
            });
            holder.getView(R.id.iv_read_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen, passing the word id under COURSE_ID.
                    Intent intent = new Intent(getActivity(), WordDetailActivity.class);
                    intent.putExtra(CacheKey.COURSE_ID.name(), item.getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.word_list_item;
        }

    }

    /**
     * Applies the same flip as a tap, so one call after a failed tap restores the earlier status.
     * notifyDataSetChanged redraws the icon from the model, and the post lets the collect tab undo
     * its add or removal.
     */
    private void revertCollect(WordStatusModel item) {
        item.setCollectStatus(item.getCollectStatus() == 1 ? 0 : 1);
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(item);
    }

    /**
     * 收藏单词操作
     */
    private void sendCollectRequest(final ImageView collectIcon, final WordStatusModel item) {
        // On failure the item's collect status is flipped back, the rows are redrawn from the
        // models and the reverted item is posted again.
        WordCollectRequest request = new WordCollectRequest();
        // The user id comes from preferences and is an empty string if none is stored.
        request.setUserId((String) PrefsUtil.get(getContext(), CacheKey.USER_ID.name(), ""));
        request.setDetailId(item.getId());
        request.setCollectStatus(item.getCollectStatus());
        NetworkManager.getInstance(App.getApp(getContext())).
                postJson(request, new ResponseCallback<ResponseBase>(getContext(), "收藏单词接口") {
                    @Override
                    public void onResponse(ResponseBase response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                        // Undo the collect toggle on a network error.
                        revertCollect(item);
                    }

                    public void handleResponse(ResponseBase data, int id) {
                        // Only status 1 counts as success and keeps the toggle.
                        if (data != null && data.getStatus() == 1) {
                            LogUtil.logError(tag, data.getMessage());
                        } else {
                            // Undo the collect toggle when the status is not 1 or there is no
                            // response.
                            revertCollect(item);
                            ToastUtils.show(getContext(), "获取数据失败");
                        }
                    }
                });
    }
}
