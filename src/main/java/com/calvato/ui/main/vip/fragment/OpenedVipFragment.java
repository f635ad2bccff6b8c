/*
 * Shows the member area for a VIP card that is already open, built from a PayObjModel passed in
 * the fragment arguments. Each onStart calls bindVipData. It picks the Chinese or English subject
 * list for the title and the first grid, fills a second grid from the light-course list, and loads
 * cover images for the two fixed app entries by their type code. setupGridView sizes each GridView
 * as a single row whose width grows with the item count. Taps on grid items open course screens,
 * and taps on the two images reach clickEvent through the view binding class.
 */
package com.calvato.ui.main.vip.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.youth.banner.listener.OnBannerListener;
import com.calvato.R;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.common.imageLoader.utils.MultiView;
import com.calvato.configs.App;
import com.calvato.model.PayObjModel;
import com.calvato.model.VipSubjectModel;
import com.calvato.ui.audioplayer.detail.AudioDetailActivity;
import com.calvato.ui.course.UnitListActivity;
import com.calvato.ui.course.ancient.list.AncientListActivity;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.TextBookListActivity;
import com.calvato.ui.main.vip.VipActivity;

import java.util.List;

public class OpenedVipFragment extends BaseFragment implements OnBannerListener {

    @BindView(R.id.gv_duty_course)
    GridView gv_duty_course;
    @BindView(R.id.gv_light_course)
    GridView gv_light_course;
    @BindView(R.id.iv_ai_ancient)
    ImageView iv_ai_ancient;
    @BindView(R.id.iv_fun_word)
    ImageView iv_fun_word;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Card details read from the arguments on each bind. The light-course click handler reads its
     * list from here at click time rather than from a captured copy.
     */
    PayObjModel payObj;
    /**
     * Adapter for the first grid, replaced with a new instance on every bind.
     */
    OpenedVipCourseAdapter courseAdapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_* attributes are not resolved against the
        // container.
        View root = View.inflate(getContext(), R.layout.activity_opened_vip, null);
        // Fills the @BindView fields and wires clickEvent through the binding class. It must run
        // before onStart reads any of these views.
        ButterKnife.bind(this, root);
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

        // Runs on every start, not just the first, so returning to this screen rebuilds both grids
        // and their adapters from the arguments.
        bindVipData();
    }

    private void bindVipData() {
        Bundle bundle = getArguments();
        // Expects a PayObjModel under VipActivity.cardDetailKey. When no model is stored there,
        // the method returns before touching any view.
        payObj= (PayObjModel) bundle.getSerializable(VipActivity.cardDetailKey);
        bundle.getString(VipActivity.cardNameKey);
        bundle.getString(VipActivity.cardIdKey);
        if (payObj == null) {
            return;
        }
        // A non-null, non-empty Chinese list selects the Chinese title. Otherwise the English
        // title is shown, even when the English list is null or empty.
        if (payObj.getChineseList() != null && payObj.getChineseList().size() != 0) {
            tv_title.setText("小初高语文");
        } else {
            tv_title.setText("小初高英语");
        }
        List<VipSubjectModel> subjects = null;
        // Uses the same test as the title, so the grid always matches the heading. The English
        // list may be null here, and setupGridView and the adapter's getCount both treat that as
        // zero items.
        if (payObj.getChineseList() != null && payObj.getChineseList().size() != 0) {
            subjects = payObj.getChineseList();
        } else {
            subjects = payObj.getEnglishList();
        }

        setupGridView(gv_duty_course, subjects); //同步课列表
        courseAdapter = new OpenedVipCourseAdapter(getContext(), subjects);
        gv_duty_course.setAdapter(courseAdapter);
        // Copy the anonymous listener can capture. Position indexes this list directly because the
        // adapter shows it in the same order.
        final  List<VipSubjectModel> finalSubjects = subjects;
        gv_duty_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VipSubjectModel subject = finalSubjects.get(position);
                // Opens the unit list for the tapped subject by its id and name. The remaining
                // arguments are passed as fixed values.
                UnitListActivity.startForResult(getActivity(), subject.getId(), subject.getName(), "1", 0);
            }
        });

        setupGridView(gv_light_course, payObj.getMagicList()); //轻课列表
        OpenedVipCourseAdapter lightCourseAdapter = new OpenedVipCourseAdapter(getContext(), payObj.getMagicList());
        gv_light_course.setAdapter(lightCourseAdapter);
        gv_light_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intentData = new Intent(getContext(), AudioDetailActivity.class);
                intentData.putExtra(CacheKey.IS_STATUS_TRANSLUCENT.name(), true);
                // Re-reads the list from payObj when tapped; position lines up because the adapter
                // was built on the same list. The translucent-status flag and the course id are
                // the only extras.
                intentData.putExtra(CacheKey.COURSE_ID.name(), payObj.getMagicList().get(position).getId());
                startActivity(intentData);
            }
        });
        //绑定AI背古诗和趣味记单词图片
        List<VipSubjectModel> subApps = payObj.getSubAppList();
        if (subApps != null && subApps.size() != 0) {
            // An entry of type 4 supplies the ancient-poem image cover and type 5 the word-game
            // image cover; other types are ignored. A later entry of the same type loads into the
            // same view after the earlier one.
            for (VipSubjectModel subject : subApps) {
                if (subject.getType() == 4) {
                    // Loads with the application context, so the request follows the application's
                    // lifecycle rather than this fragment's.
                    Glide.with(App.getAppContext()).load(subject.getCover()).into(iv_ai_ancient);
                } else if (subject.getType() == 5) {
                    Glide.with(App.getAppContext()).load(subject.getCover()).into(iv_fun_word);
                }
            }
        }
    }

    @Override
    public void OnBannerClick(int position) {

    }

    /**
     * Handles both bound images. The binding class calls this through a debouncing click listener.
     */
    @OnClick({R.id.iv_ai_ancient, R.id.iv_fun_word})
    protected void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_ai_ancient: //ai背古诗
                startActivity(new Intent(App.getAppContext(), AncientListActivity.class));
                break;
            case R.id.iv_fun_word: //趣味记单词
                // The stored book id decides the target. When none is stored or it is empty, the
                // textbook list opens so a book can be chosen; otherwise the current-study screen
                // opens with that id as COURSE_ID.
                final String bookId = (String) PrefsUtil.get(App.getAppContext(), CacheKey.BOOK_ID.name(), "");
                if (TextUtils.isEmpty(bookId)) {
                    startActivity(new Intent(App.getAppContext(), TextBookListActivity.class));
                } else {
                    Intent intent = new Intent(App.getAppContext(), CurrStudyBookActivity.class);
                    intent.putExtra(CacheKey.COURSE_ID.name(), bookId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 宫格设置
     */
    private void setupGridView(GridView gridView, List<VipSubjectModel> list) {
        // Null and empty lists both give a size of zero columns, leaving only the side margin in
        // the width below.
        int size = 0;
        if (list == null || list.size() == 0) {
            size = 0;
        } else {
            size = list.size();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int model_size = 105 + 10;
        int model_space = 15;
        // Width in pixels is size × 115dp plus a 15dp margin, all scaled by density. For example,
        // 3 items at density 2.0 give 3×115×2 + 15×2 = 720px. Each 115dp slot equals the 90dp
        // column plus the 25dp spacing set below.
        int gridviewWidth = (int) (size * model_size * density + model_space * density); //GridView的总宽度
        // LinearLayout params, so this grid must sit in a LinearLayout; its height fills the
        // parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(DensityUtil.dip2px(App.getAppContext(), 90));
        gridView.setHorizontalSpacing(DensityUtil.dip2px(App.getAppContext(), 25.0F));
        // NO_STRETCH keeps columns at exactly 90dp so the computed total width stays accurate.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setScrollbarFadingEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        // One column per item puts every subject on a single row.
        gridView.setNumColumns(size); //设置列数
    }

    /**
     * Adapter shared by both grids, showing each subject's cover and name.
     */
    class OpenedVipCourseAdapter extends BaseAdapter {
        List<VipSubjectModel> subjects;
        Context context;

        @Override
        public Object getItem(int position) {
            return getSubject(position);
        }

        public OpenedVipCourseAdapter(Context context, List<VipSubjectModel> subs) {
            subjects = subs;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the grid shows nothing instead of failing.
            if (subjects == null) {
                return 0;
            }
            return subjects.size();
        }

        public VipSubjectModel getSubject(int position) {
            return subjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh item view on every call instead of reusing convertView, so no state
            // from an earlier row carries over.
            View itemView = LayoutInflater.from(context).inflate(R.layout.gv_item_opened_vip_course, null);
            VipSubjectModel subject = subjects.get(position);
            TextView tv_courseName = (TextView) itemView.findViewById(R.id.tv_course_name);
            MultiView img_courseImg = (MultiView) itemView.findViewById(R.id.img_course_img);
            Glide.with(context).load(subject.getCover()).into(img_courseImg);
            tv_courseName.setText(subject.getName());
            return itemView;
        }
    }
}
