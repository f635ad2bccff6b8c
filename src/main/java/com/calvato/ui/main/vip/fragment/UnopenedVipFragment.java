/*
 * Shows the purchase page for a VIP card that is not yet open, built from an UnPayObjModel in the
 * fragment arguments. onCreateView binds the views and fills typeNames. Each onStart then calls
 * bindVipData, which writes the card name, price, duration and per-day price, colours the buy
 * button and lists the included class types in a two-column grid. UnopenedCardAdapter reads
 * typeNames for each card's label and payInfo's button colour for its arrow, so both must be set
 * before the list draws. Tapping a card opens the screen for its type code, and the buy button
 * starts the order page for the card id.
 */
package com.calvato.ui.main.vip.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import com.calvato.util.ScreenUtil;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.MainTopWinModel;
import com.calvato.model.UnPayClassModel;
import com.calvato.model.UnPayObjModel;
import com.calvato.ui.course.ancient.list.AncientListActivity;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.TextBookListActivity;
import com.calvato.ui.main.TopWinItemActivity;
import com.calvato.ui.main.vip.VipActivity;
import com.calvato.ui.order.pay.VipOrderPayActivity;

import java.util.LinkedHashMap;
import java.util.List;

public class UnopenedVipFragment extends BaseFragment {

    @BindView(R.id.recycle_content)
    RecyclerView recycle_content;
    @BindView(R.id.tv_buy)
    TextView tv_buy;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_cycle)
    TextView tv_cycle;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_four_vip_course)
    TextView tv_four_vip_course;

    UnopenedCardAdapter classAdapter;
    UnPayObjModel payInfo;
    /**
     * Maps a type code to its display label. Codes 1 to 5 are the same ones the card click handler
     * switches on.
     */
    private LinkedHashMap<Integer, String> typeNames;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = View.inflate(getContext(), R.layout.activity_unopened_vip, null);
        ButterKnife.bind(this, root);
        // Built here rather than in bindVipData so the map exists before any card is bound. A type
        // outside 1 to 5 gets a null label.
        typeNames = new LinkedHashMap<>();
        typeNames.put(1, "语文同步课");
        typeNames.put(2, "英语同步课");
        typeNames.put(3, "轻课");
        typeNames.put(4, "AI背古诗");
        typeNames.put(5, "趣味记单词");
        LogUtil.logInfo("mineFragment:onCreateView");
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.logInfo("mineFragment:onActivityCreated");
    }

    @Override
    public void onStart() {
        LogUtil.logInfo("mineFragment:onStart");
        super.onStart();

        bindVipData();
    }

    private void bindVipData() {
        Bundle bundle = getArguments();
        // The model, display name and card id all come from the arguments. Only a missing model
        // stops the bind.
        payInfo = (UnPayObjModel) bundle.getSerializable(VipActivity.cardDetailKey);
        String vipName = bundle.getString(VipActivity.cardNameKey);
        final String cardId = bundle.getString(VipActivity.cardIdKey);
        if (payInfo == null) {
            return;
        }
        tv_four_vip_course.setText(vipName);
        tv_price.setText(payInfo.getPrice());
        // The day count and price per day get their unit suffixes appended here; the values are
        // shown as the model holds them.
        tv_cycle.setText(payInfo.getVipDay() + "天");
        tv_tip.setText(payInfo.getPriceDay() + "元/天");
        setButtonColor(payInfo.getButtonColor());

        classAdapter = new UnopenedCardAdapter(getContext(), payInfo.getClassList(), true);
        classAdapter.setOnItemClickListener(new OnItemClickListener<UnPayClassModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, UnPayClassModel data, int position) {
                // The type code selects the target. Types 1 and 2 open TopWinItemActivity with a
                // Chinese or English course model and the code "C" or "E", and type 3 opens it for
                // light courses with no code. Type 4 opens the ancient-poem list, type 5 picks a
                // word-book screen, and any other code does nothing.
                if (data.getType() == 1) {
                    MainTopWinModel mainTopWinModel = new MainTopWinModel("小初高语文", "让孩子能够真正将记忆术应用到日常学习中", R.drawable.ic_item_course, 1);
                    TopWinItemActivity.start(getContext(), mainTopWinModel,"C");
                } else if (data.getType() == 2) {
                    MainTopWinModel mainTopWinModel = new MainTopWinModel("小初高英语", "让孩子能够真正将记忆术应用到日常学习中", R.drawable.ic_item_course, 1);
                    TopWinItemActivity.start(getContext(), mainTopWinModel,"E");
                } else if (data.getType() == 3) {
                    //轻课
                    MainTopWinModel mainTopWinModel = new MainTopWinModel("轻课", "精选课程、名师讲解、轻松学习、注重效率", R.drawable.ic_item_light_class, 0);
                    TopWinItemActivity.start(getContext(), mainTopWinModel, null);
                } else if (data.getType() == 4) {
                    //ai背古诗
                    startActivity(new Intent(App.getAppContext(), AncientListActivity.class));
                } else if (data.getType() == 5) {
                    //趣味记单词
                    final String bookId = (String) PrefsUtil.get(App.getAppContext(), CacheKey.BOOK_ID.name(), "");
                    // Follows the same rule as the opened-card page. With no stored book id the
                    // textbook list opens; otherwise the current book screen receives the id as
                    // COURSE_ID.
                    if (TextUtils.isEmpty(bookId)) {
                        Intent intent = new Intent(App.getAppContext(), TextBookListActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(App.getAppContext(), CurrStudyBookActivity.class);
                        intent.putExtra(CacheKey.COURSE_ID.name(), bookId);
                        startActivity(intent);
                    }
                }
            }
        });
        int spacing = (ScreenUtil.getScreenWidth(App.getAppContext()) - DensityUtil.dip2px(App.getAppContext(), 270.0F)) / 4;
        // Two cards per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(App.getAppContext(), 2);
        recycle_content.setLayoutManager(gridLayoutManager);
        recycle_content.setLayoutManager(gridLayoutManager);
        recycle_content.setAdapter(classAdapter);

        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the order page for the card id read from the arguments at bind time.
                VipOrderPayActivity.startByCourseId(getContext(), cardId);
            }
        });
    }

    /**
     * Card adapter over the model's class list. Each card is bound in convert using the layout
     * from getItemLayoutId.
     */
    class UnopenedCardAdapter extends CommonBaseAdapter<UnPayClassModel> {

        public UnopenedCardAdapter(Context context, List<UnPayClassModel> dates, boolean openLoadAnimation) {
            super(context, dates, openLoadAnimation);
        }

        @Override
        protected void convert(BaseViewHolder holder, UnPayClassModel item, int position) {
            ImageView iv_course_name = (ImageView) holder.getView(R.id.iv_course_name);
            TextView tv_course = (TextView) holder.getView(R.id.tv_course);
            TextView tv_desc = (TextView) holder.getView(R.id.tv_desc);
            Glide.with(App.getAppContext()).load(item.getImageUrl()).into(iv_course_name);
            tv_course.setText(typeNames.get(item.getType()));
            // Builds rich text from the price label followed by a large ">" in the card's button
            // colour. For example, price "99" and colour "#FF6600" give the label with an orange
            // arrow. It reads payInfo, which bindVipData sets before creating this adapter.
            tv_desc.setText(Html.fromHtml("价值￥" + item.getPrice() + "元" + "<font  color='"+ payInfo.getButtonColor() +"'><big> ></big></font>"));
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.gv_item_unopened_vip;
        }
    }

    /**
     * 给购买按钮设置圆角背景色
     */
    private void setButtonColor(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException otherwise, so the model's colour string must use such a form.
        int colInt = Color.parseColor(color);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colInt);
        // The 20dp rounded corners come from this drawable, which replaces the button's whole
        // background.
        drawable.setCornerRadius(DensityUtil.dip2px(App.getAppContext(), 20));
        tv_buy.setBackground(drawable);
    }
}
