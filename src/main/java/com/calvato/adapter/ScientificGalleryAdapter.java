/*
 * Builds a gallery of method cards for a MultiViewPager and routes each card tap by the item's
 * status. instantiateItem inflates a card, adds it to the container and returns the view itself as
 * the page key. isViewFromObject compares that key by identity, and destroyItem removes the same
 * view. The status picks the cover image, the lock icon, the ring drawable and the sizing, and the
 * ring variant also depends on whether the card is the first, last or a middle one.
 */
package com.calvato.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.model.MethodIndexItemModel;
import com.calvato.ui.course.scientific.choose.PractiseChooseActivity;
import com.calvato.ui.course.scientific.subscribe.SubscribeActivity;
import com.calvato.util.ToastUtils;
import com.calvato.widget.MultiViewPager;

import java.util.List;

/**
 * 科学方法-陈列画廊
 */

public class ScientificGalleryAdapter extends PagerAdapter {
    private Context context;
    private List<MethodIndexItemModel> items;

    private MultiViewPager viewPager;

    public ScientificGalleryAdapter(Context c, MultiViewPager viewPager, List<MethodIndexItemModel> items) {
        this.context = c;
        this.items = items;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list gives an empty gallery.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.list_scientific_gallery_item, container, false);
        final ConstraintLayout coverLayout = view.findViewById(R.id.vg_cover);
        TextView textView = view.findViewById(R.id.tv_method_name);
        ImageView imageView = view.findViewById(R.id.iv_is_lock);
        ImageView mImageView = view.findViewById(R.id.iv_icon);
        ImageView mCircleImage = view.findViewById(R.id.circleImageView);
        ImageView mCircleImageselect = view.findViewById(R.id.circleImageView_select);
        // Declared final so the click listener reads the item this card was built for.
        final MethodIndexItemModel item = items.get(position);
        textView.setText(item.getName());
        textView.setTextColor(context.getResources().getColor(R.color.green_53));
        LogUtil.logInfo("instantiateItem: " + position);
        // The lock icon starts visible; only statuses 1 and 2 hide it, so -1 and any other value
        // keep it shown.
        imageView.setVisibility(View.VISIBLE);
        view.findViewById(R.id.vg_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logInfo("position：" + position);
                // The cover turns black on every tap, including taps that go no further.
                coverLayout.setBackgroundResource(R.color.black);

                //status：-1待订阅，0待解锁，1待开始，2已完成
                if (item.getStatus() == 0 || item.getStatus() == -1) {
                    if (item.getStatus() == 0) {
                        ToastUtils.show(context, "未解锁");
                    } else if (item.getStatus() == -1) {
                        Intent intent = new Intent(context, SubscribeActivity.class);
                        context.startActivity(intent);
                    }
                    return;
                }

                // Any other status, such as 1 or 2, opens PractiseChooseActivity with the item's
                // id under COURSE_ID.
                Intent intent = new Intent(context, PractiseChooseActivity.class);
                intent.putExtra(CacheKey.COURSE_ID.name(), items.get(position).getId());
                context.startActivity(intent);
            }
        });

        // Status 0 loads coverNo, 1 loads cover and enlarges the card, and 2 loads coverYes; other
        // statuses load no image and keep the layout defaults.
        if (item.getStatus() == 0) {
            mCircleImage.setVisibility(View.VISIBLE);
            mCircleImageselect.setVisibility(View.GONE);
            Glide.with(context).load(item.getCoverNo()).into(mImageView);

            // Position 0 takes the first-ring drawable even when the list has a single item,
            // because this check comes before the last-item check.
            if (position == 0) {
                mCircleImage.setImageDrawable(context.getDrawable(R.drawable.unselect_circle_first));
            } else if (position == (items.size() - 1)) {
                mCircleImage.setImageDrawable(context.getDrawable(R.drawable.unselect_circle_last));
            } else {
                mCircleImage.setImageDrawable(context.getDrawable(R.drawable.unselect_circle_middle));
            }

        } else if (item.getStatus() == 1) {
            textView.setTextColor(context.getResources().getColor(R.color.white));

            // The select ring view is hidden in every branch; the plain ring view carries all the
            // drawable variants.
            mCircleImageselect.setVisibility(View.GONE);
            mCircleImage.setVisibility(View.VISIBLE);

            Glide.with(context).load(item.getCover()).into(mImageView);
            // Resizes the ring to 198x129dp with 17dp side margins and the icon to 118dp square;
            // these layout params are set only for status 1.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCircleImage.getLayoutParams();
            params.height = DensityUtil.dp2px(context, 129f);
            params.width = DensityUtil.dp2px(context, 198f);
            params.leftMargin = DensityUtil.dp2px(context, 17f);
            params.rightMargin = DensityUtil.dp2px(context, 17f);
            mCircleImage.setLayoutParams(params);
            ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) mImageView.getLayoutParams();
            imageParams.height = DensityUtil.dp2px(context, 118f);
            imageParams.width = DensityUtil.dp2px(context, 118f);
            mImageView.setLayoutParams(imageParams);
            imageView.setVisibility(View.GONE);

            if (position == 0) {
                mCircleImage.setImageDrawable(context.getDrawable(R.drawable.select_circle_first));
            } else if (position == (items.size() - 1)) {
                mCircleImage.setImageDrawable(context.getDrawable(R.drawable.select_circle_last));
            } else {
                mCircleImage.setImageDrawable(context.getDrawable(R.drawable.select_circle_middle));
            }
        } else if (item.getStatus() == 2) {
            Glide.with(context).load(item.getCoverYes()).into(mImageView);
            mCircleImage.setVisibility(View.VISIBLE);
            mCircleImageselect.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            if (position == 0) {
                mCircleImage.setImageDrawable(context.getDrawable(R.drawable.complete_circle_first));
            } else if (position == (items.size() - 1)) {
                mCircleImage.setImageDrawable(context.getDrawable(R.drawable.complete_circle_lash));
            } else {
                mCircleImage.setImageDrawable(context.getDrawable(R.drawable.complete_circle_middle));
            }
        }
        // The page becomes visible only once it is added here; destroyItem later removes this same
        // view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
