/*
 * Shows the collected-words tab as a RecyclerView list and keeps it in step with collect changes
 * sent over EventBus. onCreateView builds or reuses the root view, registers with EventBus, and
 * reads the course type and the word list from the fragment arguments. That list is handed to
 * CollectListAdapter, so edits to words change what the adapter shows. Tapping a row's collect
 * icon sets the word's status to 0, sends the collect request and posts the word. updateUI
 * receives such posts, edits words and posts the whole list again.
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

public class ErrorCollecListFragment extends BaseFragment {
    @BindView(R.id.rv_word_list)
    RecyclerView mWordList;
    int courseType;
    ArrayList<WordStatusModel> words;
    CollectListAdapter adapter;
    /**
     * Weakly held root view. If it is still alive when onCreateView runs again, it is returned
     * instead of inflating a new one.
     */
    protected WeakReference<View> rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null reference means first creation. A cleared reference means the view was
        // garbage-collected. Both cases inflate a fresh layout.
        if (rootView == null || rootView.get() == null) {
            View view = View.inflate(getContext(), R.layout.fragment_collect_word_list, null);
            rootView = new WeakReference<>(view);
            LogUtil.logError("新建View");
        } else {
            // A View can have only one parent, and adding a view that is still attached elsewhere
            // throws IllegalStateException, so the reused view is detached first.
            ViewGroup parent = (ViewGroup) rootView.get().getParent();
            if (parent != null) {
                parent.removeView(rootView.get());
            }
            LogUtil.logError("复用View");
        }
        // onCreateView can run several times on one fragment instance, while unregister happens
        // only in onDestroy. EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The arguments must be present and carry COURSE_TYPE and COURSE_DETAIL; the calls below
        // read them without a null check.
        Bundle args = getArguments();
        // ButterKnife fills mWordList here, so binding has to come before any use of the
        // RecyclerView below.
        ButterKnife.bind(this, rootView.get());
        courseType = args.getInt(CacheKey.COURSE_TYPE.name());
        words = (ArrayList<WordStatusModel>) args.getSerializable(CacheKey.COURSE_DETAIL.name());
        //基础列表开始
        mWordList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built on the same words list object that updateUI later edits in place
        // before calling notifyDataSetChanged.
        adapter = new CollectListAdapter(getContext(), words, true);
        View emptyview = RecyclerViewUtil.inflate(getActivity(), R.layout.layout_word_studied_emptyview, (ViewGroup) mWordList.getRootView(), false);
        ((TextView) emptyview.findViewById(R.id.tv_empty_tip)).setText("空空如也，快去收藏单词吧！");
        adapter.setEmptyView(emptyview);
        adapter.addFooterView(RecyclerViewUtil.inflate(getContext(), R.layout.recycleview_error_word_bottom_tip));
        mWordList.setAdapter(adapter);
        //基础列表结束
        LogUtil.logDebug("StudyFragment", "Fragment 将要创建View " + this);
        return rootView.get();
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
     * 收藏操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object event) {
        // Only WordStatusModel events are handled here; the list this class posts is read by
        // the activity.
        if (event instanceof WordStatusModel) {
            final WordStatusModel item = (WordStatusModel) event;
            // Status 0 means the word was un-collected, so its entry is removed. Any other status
            // appends the posted item without a duplicate check, so the same word posted twice
            // with a non-zero status is listed twice.
            if (item.getCollectStatus() == 0) {
                //在收藏列表删除
                int p = -1;
                // Finds the first entry with the same id; TextUtils.equals also treats two null
                // ids as equal. Example: ids [a, b, c] and a posted id b give p = 1, and the list
                // becomes [a, c].
                for (int i = 0; i < words.size(); i++) {
                    if (TextUtils.equals(item.getId(), words.get(i).getId())) {
                        p = i;
                        break;
                    }
                }
                // When no id matches, the list is left as it is and nothing is posted.
                if (p != -1) {
                    words.remove(p);
                    // The changed list itself is posted, so that the activity refreshes the
                    // collect tab title (a plain Integer would be taken from any screen).
                    EventBus.getDefault().post(words);
                    adapter.notifyDataSetChanged();
                }
            } else {
                words.add(item);
                EventBus.getDefault().post(words);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 收藏操作
     */
    private void sendCollectRequest(WordStatusModel item) {
        // Sends the word's current collect status for its id, with the user id from preferences
        // (an empty string if none is stored). The outcome is only logged or shown as a toast; the
        // list edit already made through updateUI stays either way.
        WordCollectRequest request = new WordCollectRequest();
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
                    }

                    public void handleResponse(ResponseBase data, int id) {
                        // Only status 1 counts as success; a null body or any other status shows
                        // the failure toast.
                        if (data != null && data.getStatus() == 1) {
                            LogUtil.logError(tag, data.getMessage());
                        } else {
                            ToastUtils.show(getContext(), "获取数据失败");
                        }
                    }
                });
    }

    /**
     * Every row here is a collected word, so the icon is always drawn selected and a tap can only
     * un-collect.
     */
    class CollectListAdapter extends CommonBaseAdapter<WordStatusModel> {

        public CollectListAdapter(Context context, ArrayList<WordStatusModel> mDatas, boolean needFooter) {
            super(context, mDatas, needFooter);
        }

        @Override
        protected void convert(BaseViewHolder holder, final WordStatusModel item, int position) {
            holder.setText(R.id.tv_word, item.getName());
            final ImageView collectIcon = (ImageView) holder.getView(R.id.iv_collect);
            collectIcon.setSelected(true);
            collectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is set before the request so the request carries 0, and before
                    // the post so updateUI removes this word from the list.
                    item.setCollectStatus(0);
                    sendCollectRequest(item);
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
}
