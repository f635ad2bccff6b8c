/*
 * Shows a ranking screen: the current user's avatar, name, rank and score in a collapsing header,
 * with a list of ranked entries below it. initData sets up the toolbar and the app bar scroll
 * listener, then posts a rank request carrying the stored user id. The success callback passes the
 * decoded model to showRankData, which fills the header and builds a new list adapter over the
 * shared rankItems list. The header background is the user's avatar, scaled down and blurred once
 * it has loaded as a bitmap. When the header collapses past half its height, the toolbar switches
 * to the collapsed title and back icon.
 */
package com.calvato.ui.course.ancient.rank;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.adapter.recyclerviewAdapter.WrapContentLinearLayoutManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.common.net.ResponseCallback;
import com.calvato.configs.App;
import com.calvato.model.AncientRankItemModel;
import com.calvato.model.request.AncientRankRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.ui.widget.CircleImageView;
import com.calvato.util.ImageUtils;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class AncientRankActivity extends BaseActivity {
    /**
     * Shown in the collapsed toolbar only. While the header is expanded the title is set to an
     * empty string.
     */
    private static final String TITLE = "排行榜";
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;

    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.head_layout)
    RelativeLayout headLayout;

    @BindView(R.id.ci_user_head)
    CircleImageView userHead;

    @BindView(R.id.tv_user_name)
    TextView userName;

    @BindView(R.id.tv_rank)
    TextView rank;

    @BindView(R.id.tv_score)
    TextView score;

    @BindView(R.id.iv_bg)
    ImageView bgImg;

    @BindView(R.id.recycle_content)
    RecyclerView mContentRV;

    /**
     * Replaced on every successful load rather than reused, so it always wraps the current
     * rankItems.
     */
    private AncientRankAdapter rankAdapter;
    /**
     * Owned by the activity and passed to the adapter by reference. It is created once in initData
     * and refilled in place on each load.
     */
    private List<AncientRankItemModel> rankItems;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ancient_rank;
    }

    @Override
    protected void initData() {
        // The toolbar must be set up before the offset listener, because the listener swaps the
        // toolbar's navigation icon. rankItems must exist before loadRank, because showRankData
        // clears and refills it when the response arrives.
        initToolbar();
        setupAppBarListener(TITLE);
        rankItems = new ArrayList<>();
        // The list uses the project's wrapping layout manager, and its adapter is attached only
        // when data arrives, so the list stays empty until the first successful response.
        mContentRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        loadRank();
    }

    /**
     * The navigation click finishes the activity rather than going through the action bar's home
     * handling.
     */
    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 设置appBarLayout滑动监听
     */

    private void setupAppBarListener(final String title) {
        // The offset is 0 when the bar is fully expanded and grows more negative as it collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Example: a header 400 px tall gives a threshold of -200. Offsets of -200 or
                // below show the collapsed style, and -199 up to 0 show the expanded style. With
                // 401 px, integer division also gives -200.
                if (i <= -headLayout.getHeight() / 2) {
                    collapsingToolbarLayout.setTitle(title);
                    toolbar.setNavigationIcon(R.drawable.icon_back_grey);
                    // The expanded title is made transparent so that only the collapsed toolbar
                    // shows the text, not the header area.
                    collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
                } else {
                    collapsingToolbarLayout.setTitle("");
                    // Only the title and icon are reset here. The title colours set above stay as
                    // they are for later collapses.
                    toolbar.setNavigationIcon(R.drawable.icon_back_white);
                }
            }
        });
    }

    /**
     * 获取古诗排行榜榜数据
     */
    private void loadRank() {
        AncientRankRequest rankRequest = new AncientRankRequest();
        // An empty string is sent when no user id has been stored.
        rankRequest.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        // The callback uses the application context, so it does not hold the activity itself
        // through that argument.
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(rankRequest, new ResponseCallback<ResultObjectResponse<AncientRankItemModel>>(getApplicationContext(), "获取古诗排行榜") {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any network or parsing error ends here, with a log entry and the same failure
                // toast as a bad status.
                LogUtil.logError(tag, "出错了!!!");
                ToastUtils.show(getContext(), "获取数据失败");
            }

            @Override
            public void onResponse(ResultObjectResponse<AncientRankItemModel> response, int id) {
                // Only status 1 with non-null data counts as success. A null response, any other
                // status or missing data shows the failure toast, as do network errors.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    showRankData(response.getData());
                } else {
                    ToastUtils.show(getContext(), "获取数据失败");
                }

            }
        });
    }


    /**
     * 显示排行榜数据
     */
    private void showRankData(final AncientRankItemModel rankItemModel) {
        if (rankItemModel == null) {
            return;
        }
        // The avatar is loaded twice: once as a raw bitmap for the blurred background and once
        // straight into the round avatar view.
        Glide.with(this).load(rankItemModel.getUserImage()).asBitmap().into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The blurred copy replaces the background only after Glide delivers the bitmap,
                // so the previous background stays until then.
                Bitmap blurBmPBlur = ImageUtils.scaleDownAndBlur(resource, 1);
                bgImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bgImg.setImageBitmap(blurBmPBlur);
            }
        });
        // The placeholder shows until the avatar loads, and also when the image URL is empty.
        Glide.with(AncientRankActivity.this).load(rankItemModel.getUserImage())
                .placeholder(R.drawable.icon_rank_me_default).into(userHead);
        // Names that are null or empty fall back to a fixed generic label, both here and in each
        // list row.
        if (TextUtils.isEmpty(rankItemModel.getName())) {
            userName.setText("同学");
        } else {
            userName.setText(rankItemModel.getName());
        }
        rank.setText(rankItemModel.getRank());
        score.setText(rankItemModel.getScore());
        // Clearing and refilling keeps the same list object the adapter holds, but a fresh adapter
        // is still created and set below.
        rankItems.clear();
        rankItems.addAll(rankItemModel.getList());
        rankAdapter = new AncientRankAdapter(this, rankItems, false);
        mContentRV.setAdapter(rankAdapter);
    }

    /**
     * 排行榜列表Adapter
     */
    public class AncientRankAdapter extends CommonBaseAdapter<AncientRankItemModel> {

        /**
         * showLoadMore is passed as false, so the list has no load-more footer.
         */
        public AncientRankAdapter(Context context, List<AncientRankItemModel> data, boolean showLoadMore) {
            super(context, data, showLoadMore);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.rv_ancient_rank_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, AncientRankItemModel rankResponse, int position) {
            // The row's name uses the same fallback label as the header when the name is blank.
            if (TextUtils.isEmpty(rankResponse.getName())) {
                holder.setText(R.id.tv_name, "同学");
            } else {
                holder.setText(R.id.tv_name, rankResponse.getName());
            }
            holder.setText(R.id.tv_score, rankResponse.getScore());
            // Glide replaces any earlier request on this view, so recycled rows do not keep
            // showing a previous user's avatar once the new one loads.
            CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.ci_user_head);
            Glide.with(context).load(rankResponse.getUserImage()).asBitmap()
                    .placeholder(R.drawable.icon_rank_user_default).into(circleImageView);
            // The rank number comes from the list position, not from the model: position 0 shows 1
            // and position 4 shows 5. The server order therefore decides the ranking.
            holder.setText(R.id.tv_rank_no,(position+1)+"");

        }

    }

}
