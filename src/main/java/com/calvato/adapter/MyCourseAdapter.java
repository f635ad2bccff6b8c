/*
 * Fills a course row with the course name and loads the course's cover URL into a MultiView
 * through ImageLoaderManager.
 */
package com.calvato.adapter;

import android.content.Context;

import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.ui.course.bean.LearningResponse;

import java.util.List;

public class MyCourseAdapter extends CommonBaseAdapter<LearningResponse> {

    public MyCourseAdapter(Context context, List<LearningResponse> data, boolean useAnimation) {
        super(context, data, useAnimation);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.fragment_my_course_item;
    }

    @Override
    protected void convert(BaseViewHolder holder, LearningResponse data, int position) {
        holder.setText(R.id.tv_course_name, data.getName());
        MultiView mv = holder.getView(R.id.iv_course_cover);
        // context is not declared here, so it is the field inherited from CommonBaseAdapter, which
        // receives it through the constructor.
        ImageLoaderManager.newConfigBuilder(context).url(data.getCover()).showInto(mv);
    }
}
