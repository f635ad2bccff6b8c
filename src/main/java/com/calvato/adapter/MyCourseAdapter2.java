/*
 * Supplies list rows for MyCourseModel items. Each row gets the course name, a type label derived
 * from the model's type, and a line joining the two. It also gets a cover image loaded from the
 * model's URL into a rounded image view. A new row is inflated on every getView call, and the
 * recycled view is not used.
 */
package com.calvato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.model.MyCourseModel;
import com.calvato.ui.widget.RoundImageView;

import java.util.List;

public class MyCourseAdapter2 extends BaseAdapter {

    List<MyCourseModel> models;
    Context context;

    @Override
    public Object getItem(int i) {
            return getModel(i);
    }

    public MyCourseAdapter2(Context context, List<MyCourseModel> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return models == null ? 0 : models.size();
    }

    public MyCourseModel getModel(int position){
        return  models.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_study_mycourse_list_item, null);
        TextView tvCourseName = (TextView)view.findViewById(R.id.tv_course_name);
        TextView tvCourseType = (TextView) view.findViewById(R.id.tv_course_type);
        TextView tvCourseGrade = (TextView) view.findViewById(R.id.tv_course_grade);
        RoundImageView ivCourseCover = (RoundImageView) view.findViewById(R.id.iv_course_cover);
        MyCourseModel model = models.get(i);
        int type = model.getType();
        // Type 1 gives 同步课 and every other value gives 试听课.
        String typeStr = type == 1 ? "同步课" : "试听课";
        tvCourseName.setText(model.getName());
        tvCourseType.setText(typeStr);
        // The name is followed by the label, so a course named 语文 of type 1 shows 语文同步课.
        tvCourseGrade.setText(model.getName() + typeStr);
        // Hands the cover URL and a placeholder colour to the project's image loader, targeting
        // the rounded view.
        ImageLoaderManager.newConfigBuilder(context)
                .url(model.getCover())
                .placeholder(R.color.place_holder_color)
                .into(ivCourseCover);
        return view;
    }
}
