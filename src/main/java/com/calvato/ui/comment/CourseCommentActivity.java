/*
 * Lists a course's comments from the course detail fetched by CourseExperiencePresenter, which
 * reports back through showDetail and showLikeState because this activity is its view. initData
 * wires the ListView and asks for the detail with the COURSE_ID extra. showDetail refills the
 * shared comments list, updates the title count and the empty text, and redraws. Tapping a row's
 * like toggles the like in the CommentModel and in the row at once, then sends it through the
 * presenter.
 */
package com.calvato.ui.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.util.CacheKey;
import com.calvato.model.CommentModel;
import com.calvato.model.response.DetailResponse;
import com.calvato.ui.course.experience.CourseExperiencePresenter;
import com.calvato.ui.course.experience.CourseExperienceView;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.util.LoginUtils;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All comments of a course, opened from the trial course screen with COURSE_ID. The comments come
 * with the course detail, and likes go through the same presenter as on that screen.
 */
public class CourseCommentActivity extends BaseActivity implements CourseExperienceView {

    private ListView commentList;
    private TextView emptyView;
    private CourseExperiencePresenter presenter;
    /**
     * Shared by showDetail and the adapter; it is cleared and refilled in place, so the adapter
     * keeps reading the same list.
     */
    private List<CommentModel> comments = new ArrayList<>();
    private CommentListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_comment;
    }

    @Override
    protected void initData() {
        commentList = (ListView) findViewById(R.id.lv_course_comment);
        emptyView = (TextView) findViewById(R.id.tv_course_comment_empty);
        adapter = new CommentListAdapter();
        commentList.setAdapter(adapter);

        // The activity is passed for both constructor parameters; the presenter's answers come
        // back through showDetail and showLikeState.
        presenter = new CourseExperiencePresenter(this, this);
        presenter.requestCourseDetail(getIntent().getStringExtra(CacheKey.COURSE_ID.name()));
    }

    @Override
    public void showDetail(DetailResponse detailResponse) {
        // A null detail keeps the previous list and only shows a toast.
        if (detailResponse == null) {
            ToastUtils.show(this, "留言获取失败");
            return;
        }
        comments.clear();
        // A null comment list is treated as empty, so the title reads (0) and the empty text
        // shows.
        if (detailResponse.getData().getCommentList() != null) {
            comments.addAll(detailResponse.getData().getCommentList());
        }
        // Example: 12 comments give the title 课程留言 (12).
        titleBar.setTitle("课程留言 (" + comments.size() + ")");
        emptyView.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * As on the trial course screen, a failed like is not rolled back.
     */
    @Override
    public void showLikeState(boolean ok) {

    }

    /**
     * Rows use the trial course screen's comment row. The like state is kept in the model, since
     * rows are reused while scrolling.
     */
    private class CommentListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a new row is inflated; a reused row keeps its views, so every field and the
            // click listener are set again below for the current comment.
            if (convertView == null) {
                convertView = View.inflate(CourseCommentActivity.this, R.layout.layout_course_exp_comment_item, null);
            }
            final CommentModel comment = comments.get(position);
            final TextView goodView = (TextView) convertView.findViewById(R.id.tv_user_good);

            ImageLoaderManager.newConfigBuilder(getApplicationContext())
                    .load(comment.getUserImage())
                    .placeholder(R.color.place_holder_color)
                    .into((ImageView) convertView.findViewById(R.id.user_image));
            ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(comment.getUserName());
            ((TextView) convertView.findViewById(R.id.tv_comment)).setText(comment.getContent());
            ((TextView) convertView.findViewById(R.id.tv_course_name)).setText(comment.getUnitName() + " | " + comment.getClassName());
            ((TextView) convertView.findViewById(R.id.tv_course_time)).setText(comment.getCommentTime());
            // isClickGood is 1 when the user liked the comment; any other value shows as not
            // liked.
            goodView.setSelected(comment.getIsClickGood() == 1);
            goodView.setText(comment.getGoodNum() + "");
            goodView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in are sent to the welcome screen, and nothing
                    // changes.
                    if (!LoginUtils.isLogin()) {
                        WelcomeActivity.start(getApplicationContext());
                        return;
                    }
                    // Toggle: a liked comment with 8 likes becomes unliked with 7, and an unliked
                    // one with 7 becomes liked with 8. The model changes first, so a row rebound
                    // later shows the new state.
                    boolean select = comment.getIsClickGood() != 1;
                    comment.setIsClickGood(select ? 1 : 0);
                    comment.setGoodNum(comment.getGoodNum() + (select ? 1 : -1));
                    goodView.setSelected(select);
                    goodView.setText(comment.getGoodNum() + "");
                    // The request carries the new state: true to like, false to unlike.
                    presenter.likeComment(comment.getId(), select);
                }
            });
            return convertView;
        }
    }
}
