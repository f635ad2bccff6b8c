/*
 * Shows one tab of course cards whose content depends on the GRADE argument: -1 lists quick
 * classes, -2 uses fetchAdultCertList, and any other value lists sync courses of that grade and a
 * course type. onCreateView binds the list and reads the grade and the footer. onActivityCreated
 * then builds the presenter and the matching adapter and starts the fetch. The presenter answers
 * through onSyncCoursesLoaded or onQuickClassesLoaded, and a tap opens a screen chosen by the same
 * grade value.
 */
package com.calvato.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.util.CacheKey;
import com.calvato.model.QuickClassModel;
import com.calvato.model.SyncCourseModel;
import com.calvato.ui.adultresearch.AdultCourseListActivity;
import com.calvato.ui.audioplayer.detail.AudioDetailActivity;
import com.calvato.ui.course.experience.CourseExperienceActivity;

import java.util.ArrayList;
import java.util.List;

public class TopWinItemFragment extends BaseFragment implements CourseListCallback {
    @BindView(R.id.rv_audio_list)
    RecyclerView courseList;
    /**
     * Raw type, because it holds either adapter; the click handler casts items according to grade.
     */
    CommonBaseAdapter adapter;
    private int grade;
    private View footerView;
    List<String> titles;

    CourseListPresenter presenter;

    public static Fragment newInstance() {
        return new TopWinItemFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_wind, null);
        ButterKnife.bind(this, view);
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        courseList.setLayoutManager(mManager);
        titles = new ArrayList<>();
        // The arguments must be set; a missing GRADE key reads as 0, which selects the sync-course
        // mode.
        grade = getArguments().getInt(CacheKey.GRADE.name());
        // Inflated against courseList to get its layout params but not attached; the adapter adds
        // it as a footer later.
        footerView = inflater.inflate(R.layout.common_list_footer_end, courseList, false);
        TextView loadingText = (TextView) footerView.findViewById(R.id.loading_text);
        loadingText.setText("没有更多了，不要再拉啦~");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so grade and footerView are already set here.
        presenter = new CourseListPresenter(getActivity(), this);
        // Each branch assigns the adapter before the fetch, so a reply that comes through the
        // callbacks finds it in place.
        if (grade == -1) {
            adapter = new TopWinItemAdapter(getContext(), null, true);//有底部
            presenter.fetchQuickClasses();
        } else if (grade == -2) {
            adapter = new TopWinItemAdapter(getContext(), null, true);//有底部
            presenter.fetchAdultCertList();
        } else {
            adapter = new TopWinSyncCourseAdapter(getContext(), null, true);//有底部
            // COURSE_TYPE is read only in this branch; grade 5 is sent as "05" together with it.
            String courseType = getArguments().getString(CacheKey.COURSE_TYPE.name());
            presenter.fetchSyncCoursesBySubject("0" + grade, courseType);
        }
        adapter.addFooterView(footerView);//添加尾部"没有更多了，不要再拉啦~"
        courseList.setAdapter(adapter);
        // The listener is raw, so data arrives as an Object; the cast in each branch must match
        // the adapter chosen for the same grade, or a ClassCastException follows.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object data, int position) {
                if (grade == -1) {
                    Intent intent = new Intent(getContext(), AudioDetailActivity.class);
                    // Only the audio detail screen is asked for a translucent status bar.
                    intent.putExtra(CacheKey.IS_STATUS_TRANSLUCENT.name(), true);
                    intent.putExtra(CacheKey.COURSE_ID.name(), ((QuickClassModel) adapter.getItem(position)).getId());
                    startActivity(intent);
                } else if (grade == -2) {
                    Intent intent = new Intent(getActivity(), AdultCourseListActivity.class);
                    intent.putExtra(CacheKey.COURSE_ID.name(), ((QuickClassModel) adapter.getItem(position)).getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), CourseExperienceActivity.class);
                    intent.putExtra(CacheKey.COURSE_ID.name(), ((SyncCourseModel) adapter.getItem(position)).getId());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onSyncCoursesLoaded(List<SyncCourseModel> courses) {
        // A null list keeps the current rows.
        if (courses == null) {
            return;
        }
        adapter.setData(courses);
    }

    @Override
    public void onQuickClassesLoaded(List<QuickClassModel> classes) {
        if (classes == null) {
            return;
        }
        adapter.setData(classes);
    }

    /**
     * 同步课程适配器
     */
    class TopWinSyncCourseAdapter extends CommonBaseAdapter<SyncCourseModel> {
        public TopWinSyncCourseAdapter(Context context, List<SyncCourseModel> mDatas, boolean isShowLoadMore) {
            super(context, mDatas, isShowLoadMore);
        }

        @Override
        protected void convert(BaseViewHolder holder, SyncCourseModel data, int position) {
            ImageView imageView = holder.getView(R.id.img_order_detail_img);
            Glide.with(getActivity()).load(data.getCover()).into(imageView);
            holder.setText(R.id.tv_order_detail_title, data.getName());
            TextView textView = holder.getView(R.id.tv_order_detail_price);
            // Html.fromHtml colors only the price part: a price of 99 with 10 lessons shows
            // 99元/10课, with 99元 colored.
            textView.setText(Html.fromHtml("<font color='#24c791'>" + data.getPrice() + "元</font>/" + data.getClassNum() + "课"));
            holder.setText(R.id.tv_order_detail_count, data.getPayNum() + "人已购买");
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_top_wind_item;
        }
    }

    /**
     * Serves both the -1 and -2 modes and shares its row layout with the sync-course adapter.
     */
    public class TopWinItemAdapter extends CommonBaseAdapter<QuickClassModel> {

        Context context;

        public TopWinItemAdapter(Context context, List<QuickClassModel> datas, boolean isShowLoadMore) {
            super(context, datas, isShowLoadMore);
            this.context = context;
        }

        @Override
        protected void convert(BaseViewHolder holder, QuickClassModel data, int position) {
            ImageView imageView = holder.getView(R.id.img_order_detail_img);
            Glide.with(getActivity()).load(data.getCover()).into(imageView);
            holder.setText(R.id.tv_order_detail_title, data.getName());
            TextView textView = holder.getView(R.id.tv_order_detail_price);
            textView.setText(Html.fromHtml("<font color='#24c791'>" + data.getPrice() + "元</font>/" + data.getClassNum() + "课"));
            holder.setText(R.id.tv_order_detail_count, data.getPayNum() + "人已购买");//int ----->String 字符串拼接
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_top_wind_item;
        }
    }

}
