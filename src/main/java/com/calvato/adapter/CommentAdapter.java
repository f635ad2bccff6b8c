/*
 * Feeds course comments to a ListView and recycles row views through a ViewHolder stored in each
 * row's tag. A tap on the like count toggles the comment's liked flag and count locally, then
 * reports the change to CourseDetailModel.likeComment. Rows are filled from the shared list
 * objects, so changes made in the click handler persist when the row is bound again.
 */
package com.calvato.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvato.R;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.CommentModel;
import com.calvato.ui.course.detail.CourseDetailModel;
import com.calvato.ui.login.WelcomeActivity;
import com.calvato.ui.widget.CircleImageView;
import com.calvato.util.LoginUtils;

import java.util.List;

/**
 * 评论
 */
public class CommentAdapter extends BaseAdapter {

    List<CommentModel> comments;
    CourseDetailModel listener;

    @Override
    public Object getItem(int i) {
        return getComment(i);
    }

    public CommentAdapter(List<CommentModel> comments, CourseDetailModel listener) {
        this.comments = comments;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; getComment itself does not check for null.
        return comments == null ? 0 : comments.size();
    }

    public CommentModel getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, while a new row is inflated
        // and tagged once, so the view lookups happen only when a row is created.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(App.getAppContext()).inflate(R.layout.layout_course_comment_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        }
        final CommentModel comment = getComment(position);
        holder.mCommentName.setText(comment.getUserName());
        holder.mLikeNum.setText("" + comment.getGoodNum());
        // The like view's selected state mirrors isClickGood == 1.
        holder.mLikeNum.setSelected(comment.getIsClickGood() == 1);
        holder.mCommentContent.setText(comment.getContent());
        holder.mCommentTime.setText(comment.getCommentTime());
        ImageLoaderManager.newConfigBuilder(App.getAppContext())
                .url(comment.getUserImage())
                .placeHolder(R.color.place_holder_color)
                .showInto(holder.mCommentHead);
        // A new listener is set on each bind, replacing the one left from the row's previous item.
        holder.mLikeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to the welcome screen and nothing else changes.
                if (!LoginUtils.isLogin()) {
                    WelcomeActivity.start(App.getAppContext());
                    return;
                }
                holder.mLikeNum.setSelected(!holder.mLikeNum.isSelected());
                // Example: with goodNum 5, isClickGood 0 and the view unselected, the tap selects
                // the view, the count becomes 6 and the flag 1. If isClickGood is 1 and the tap
                // unselects the view, the count drops by one; the other two cases keep the count.
                if (comment.getIsClickGood() == 1) {
                    if (holder.mLikeNum.isSelected()) {
                        comment.setGoodNum(comment.getGoodNum());
                    } else {
                        comment.setGoodNum(comment.getGoodNum() - 1);
                    }
                } else {
                    if (holder.mLikeNum.isSelected()) {
                        comment.setGoodNum(comment.getGoodNum() + 1);
                    } else {
                        comment.setGoodNum(comment.getGoodNum());
                    }
                }
                comment.setIsClickGood(holder.mLikeNum.isSelected() ? 1 : 0);
                holder.mLikeNum.setText("" + comment.getGoodNum());
                // Called after the local update, with the new selected state and the row position.
                listener.likeComment(comment.getId(), position, holder.mLikeNum.isSelected());
            }
        });
        LogUtil.logError("CommentAdapter", "CommentAdapter getView");
        return convertView;
    }

    public static class ViewHolder {
        @BindView(R.id.tv_like)
        TextView mLikeNum;
        @BindView(R.id.civ_comment_head)
        CircleImageView mCommentHead;
        @BindView(R.id.tv_comment_name)
        TextView mCommentName;
        @BindView(R.id.tv_comment_time)
        TextView mCommentTime;
        @BindView(R.id.tv_comment_content)
        TextView mCommentContent;

        /**
         * ButterKnife fills the annotated fields from the row view.
         */
        public ViewHolder(View mItemView) {
            ButterKnife.bind(this, mItemView);
        }

    }

}
