/*
 * Lists the sync courses for one grade and opens a course's experience screen when a row is
 * tapped. The inflated view is kept through a weak reference and returned again by later
 * onCreateView calls while it still exists. Each of those calls rebinds it and builds a fresh
 * presenter and an empty adapter with a footer. onResume asks the presenter for the grade's
 * courses, and the presenter answers through onCoursesLoaded, which puts the list into the
 * adapter.
 */
package com.calvato.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.RecyclerViewUtil;
import com.calvato.model.SyncCourseModel;
import com.calvato.ui.course.experience.CourseExperienceActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SyncCourseFragment extends BaseFragment implements CourseListView {
    @BindView(R.id.rv_course_content)
    RecyclerView mCourseList;

    /**
     * Weak, so a reused view survives only while something else still holds it; once it has been
     * collected, a new one is inflated.
     */
    protected WeakReference<View> cachedView;//Fragment 缓存 View
    SyncCourseAdapter adapter;
    int grade;

    SyncCoursePresenter presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (cachedView == null || cachedView.get() == null) {
            View viewTmp = View.inflate(getContext(), R.layout.fragment_sync_course, null);
            cachedView = new WeakReference<>(viewTmp);
            LogUtil.logError("新建View");
        } else {
            // A reused view can still be attached to its former container, and adding a view that
            // already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) cachedView.get().getParent();
            if (parent != null) {
                parent.removeView(cachedView.get());
            }
            LogUtil.logError("复用View");
        }

        Bundle bundle = getArguments();
        ButterKnife.bind(this, cachedView.get());
        // The arguments must be set, or this throws; a missing GRADE key reads as 0.
        grade = bundle.getInt(CacheKey.GRADE.name());
        // Presenter and adapter are rebuilt even for a reused view, so the list starts empty until
        // the next load.
        presenter = new SyncCoursePresenter(getContext(), this);
        final LinearLayoutManager mManager = new LinearLayoutManager(getContext());
        mCourseList.setLayoutManager(mManager);//线性布局
        List<SyncCourseModel> datas = new ArrayList<>();
        adapter = new SyncCourseAdapter(getContext(), datas, true);
        View footer = RecyclerViewUtil.inflate(getContext(), R.layout.listview_bottom_tip);
        adapter.addFooterView(footer);
        mCourseList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<SyncCourseModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, SyncCourseModel data, int position) {
                Intent intent = new Intent(getContext(), CourseExperienceActivity.class);
                intent.putExtra(CacheKey.COURSE_ID.name(), adapter.getItem(position).getId());
                startActivity(intent);
            }
        });
        LogUtil.logDebug("StudyFragment", "Fragment 将要创建View " + this);
        return cachedView.get();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is fetched each time; the grade gets a leading 0, so 3
        // becomes "03" and 10 becomes "010".
        presenter.fetchSyncCourses("0" + grade);
    }

    @Override
    public void onCoursesLoaded(List<SyncCourseModel> courses) {
        // A null list leaves the current rows in place.
        if (courses == null) {
            return;
        }
        adapter.setData(courses);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logError("SyncCourseFragment View onDestroy");
    }

    class SyncCourseAdapter extends CommonBaseAdapter<SyncCourseModel> {

        public SyncCourseAdapter(Context context, List<SyncCourseModel> datas, boolean 是否显示底部加载更多) {
            super(context, datas, 是否显示底部加载更多);
        }

        @Override
        protected void convert(BaseViewHolder holder, SyncCourseModel data, int position) {
            // Each bind fills one row from its model; 4 units and 12 lessons, for example, show as
            // 共4单元丨12课时.
            ImageLoaderManager.newConfigBuilder(getContext()).load(data.getCover()).into(holder.getView(R.id.iv_course_cover));
            holder.setText(R.id.tv_course_name, data.getName());
            holder.setText(R.id.tv_course_version, "版本：" + data.getVersion());
            holder.setText(R.id.tv_course_unit, "共" + data.getUnitNum() + "单元丨" + data.getClassNum() + "课时");
            holder.setText(R.id.tv_paid_total, data.getPayNum() + "人已购买");
            holder.setText(R.id.tv_course_price, "￥" + data.getPrice());
            TextView tvFullPrice = holder.getView(R.id.tv_full_price);
            tvFullPrice.setText("￥" + data.getFullPrice());
            // setFlags adds strike-through to the paint's existing flags. It runs on every
            // bind, so recycled rows stay struck through.
            tvFullPrice.getPaint().setFlags(tvFullPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.sync_course_item;
        }
    }

}
