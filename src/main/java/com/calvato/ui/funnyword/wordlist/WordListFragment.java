/*
 * Displays one list of words, with a bookmark toggle and a detail link on each row. onCreateView
 * inflates the content view once and reuses it while the weak reference still holds it. It binds
 * the view, reads the course type and word list from the fragment arguments, and installs a
 * WordStatusAdapter with an empty view chosen by course type. Tapping a row's bookmark flips the
 * icon at once and calls collectWord, which sends the new status. Only a successful response
 * writes that status into the model; failures redraw the rows from the model. Tapping the detail
 * icon opens the word's detail screen with the word id.
 */
package com.calvato.ui.funnyword.wordlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class WordListFragment extends BaseFragment {
    @BindView(R.id.rv_word_list)
    RecyclerView mWordList;
    WordStatusAdapter adapter;
    /**
     * Held weakly so the view can be garbage-collected; once the reference is cleared, the next
     * onCreateView inflates a new view.
     */
    protected WeakReference<View> rootView;
    ArrayList<WordStatusModel> wordList;
    /**
     * Read from the arguments; 0 selects the studied empty view, and any other value selects the
     * unstudied one.
     */
    int courseType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A view is inflated on first creation or after the weak reference has been cleared;
        // otherwise the cached view is detached from its old parent and reused.
        if (rootView == null || rootView.get() == null) {
            View contentView = View.inflate(getContext(), R.layout.fragment_word_list, null);
            rootView = new WeakReference<View>(contentView);
            LogUtil.logError("新建View");
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.get().getParent();
            if (parent != null) {
                parent.removeView(rootView.get());
            }
            LogUtil.logError("复用View");
        }
        Bundle arguments = getArguments();
        // Binding runs on every call, including reuse, so mWordList refers to a list inside the
        // view returned below before it is configured.
        ButterKnife.bind(this, rootView.get());
        // The arguments must carry both keys: an int course type, and the word list as a
        // serialized ArrayList under the course-detail key.
        courseType = arguments.getInt(CacheKey.COURSE_TYPE.name());
        wordList = (ArrayList<WordStatusModel>) arguments.getSerializable(CacheKey.COURSE_DETAIL.name());

        //加载视图
        mWordList.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is built on every onCreateView call, so a reused view also gets rows from
        // the current arguments.
        adapter = new WordStatusAdapter(getContext(), wordList, true);
         /*设置自定义的空布局*/
        if (courseType == 0) {
            adapter.setEmptyView(RecyclerViewUtil.inflate(getActivity(), R.layout.layout_word_studied_emptyview, (ViewGroup) mWordList.getRootView(), false));
        } else {
            adapter.setEmptyView(RecyclerViewUtil.inflate(getActivity(), R.layout.layout_word_unstudy_emptyview, (ViewGroup) mWordList.getRootView(), false));
        }

        mWordList.setAdapter(adapter);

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
        LogUtil.logError("SyncCourseFragment View onDestroy");
    }

    /**
     * 收藏单词
     *
     * @param model
     * @param status
     */
    private void collectWord(final WordStatusModel model, final int status) {
        // Sends the user id, the word id and the requested status; the model's status is not
        // changed until the server answers.
        WordCollectRequest request = new WordCollectRequest();
        request.setUserId((String) PrefsUtil.get(getContext(), CacheKey.USER_ID.name(), ""));
        request.setDetailId(model.getId());
        request.setCollectStatus(status);

        NetworkManager.getInstance(App.getApp(getContext())).get(request, new ResponseCallback<ResponseBase>(getContext(), "收藏单词接口") {
            @Override
            public void onResponse(ResponseBase response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
                // 请求失败，恢复原来的收藏状态
                adapter.notifyDataSetChanged();
            }

            public void handleResponse(ResponseBase response, int id) {
                // A status other than 1 counts as failure; the rows are redrawn, so the icon
                // returns to the model's unchanged collectStatus.
                if (response == null || response.getStatus() != 1) {
                    adapter.notifyDataSetChanged();
                    ToastUtils.showToast(getContext(), "获取数据失败");
                    return;
                }
                LogUtil.logError(tag, response.getMessage());
                // Only here does the model take the new status, which is what convert reads on the
                // next redraw.
                model.setCollectStatus(status);

            }

        });
    }


    class WordStatusAdapter extends CommonBaseAdapter<WordStatusModel> {
        public WordStatusAdapter(Context context, ArrayList<WordStatusModel> arrayList, boolean isOpenLoadMore) {
            super(context, arrayList, isOpenLoadMore);


        }

        @Override
        protected void convert(BaseViewHolder holder, final WordStatusModel model, int position) {
            holder.setText(R.id.tv_word, model.getName());
            final ImageView collectView = (ImageView) holder.getView(R.id.iv_collect);
            // The icon is selected only when collectStatus, which a saved toggle updates, is exactly 1.
            collectView.setSelected(model.getCollectStatus() == 1);
            collectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon flips before the request is sent; both failure paths in collectWord
                    // redraw it from the model.
                    collectView.setSelected(!collectView.isSelected());
                    // The status is read after the flip: an unselected icon becomes selected and
                    // sends 1, and a selected one sends 0.
                    int status = collectView.isSelected() ? 1 : 0;
                    collectWord(model, status);
                }
            });
            holder.getView(R.id.iv_read_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WordDetailActivity.class);
                    // The detail screen receives this word's id under the COURSE_ID key.
                    intent.putExtra(CacheKey.COURSE_ID.name(), model.getId());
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
