/*
 * Builds the study home screen: onCreateView binds the views, sizes three cover cards once they
 * are measured, fills a fixed four-entry top grid and asks a StudyPresenter for study info and ad
 * banners. The presenter answers through the StudyCallback methods, which fill the course grid,
 * avatar, name, cached preferences, cover images and banner carousel. Events posted on the default
 * EventBus either trigger a reload or update the name and avatar. The fragment registers with the
 * bus in onCreateView and unregisters in onDestroy. Card taps, banner slides and grid items each
 * open an activity chosen by id or type.
 */
package com.calvato.ui.main.study;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.calvato.R;
import com.calvato.adapter.MainTopWinAdapter;
import com.calvato.adapter.MyCourseAdapter2;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.imageLoader.glide.ImageLoaderManager;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.ClickThrottle;
import com.calvato.common.util.DensityUtil;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.AdBannerModel;
import com.calvato.model.MainTopWinModel;
import com.calvato.model.MyCourseModel;
import com.calvato.model.RadioMagicModel;
import com.calvato.model.UserInfoPostModel;
import com.calvato.model.response.ResultResponse;
import com.calvato.model.response.SudyInfoResponse;
import com.calvato.ui.audioplayer.detail.AudioDetailActivity;
import com.calvato.ui.course.ClassListActivity;
import com.calvato.ui.course.MyCourseActivity;
import com.calvato.ui.course.UnitListActivity;
import com.calvato.ui.course.ancient.detail.AncientDetailActivity;
import com.calvato.ui.course.ancient.list.AncientListActivity;
import com.calvato.ui.course.code.CodeListActivity;
import com.calvato.ui.course.experience.CourseExperienceActivity;
import com.calvato.ui.course.scientific.list.ScientificListActivity;
import com.calvato.ui.funnyword.CurrStudyBookActivity;
import com.calvato.ui.funnyword.TextBookListActivity;
import com.calvato.ui.main.TopWinItemActivity;
import com.calvato.ui.memorypalace.MpMainActivity;
import com.calvato.ui.widget.CircleImageView;
import com.calvato.util.BannerImageLoader;
import com.calvato.util.LoginUtils;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener for the special-course slots, as the banner's click listener and
 * as the presenter's callback, so results and taps all come back into this instance.
 */
public class StudyFragment extends BaseFragment implements View.OnClickListener, OnBannerListener, StudyCallback {

    /**
     * Created in setupTopWindowGrid during onCreateView, before the presenter is asked for data;
     * onStudyInfoLoaded switches its mode.
     */
    private MainTopWinAdapter topWinAdapter;

    /**
     * Replaced by each study-info response; the course grid's adapter and item listener both read
     * this same list, so positions line up.
     */
    List<MyCourseModel> myCourses;

    /**
     * Filled in slot order by showSpecialCourses; onClick reads indexes 0 to 2 from it to find the
     * tapped course.
     */
    List<String> courseIds;

    /**
     * Argument key for the tab name; onCreateView reads the arguments Bundle without a null check,
     * so the fragment must be created with one.
     */
    public static final String INTENT_TAB_NAME_KEY = "intent_String_tabname";

    /**
     * Argument key for the tab index, read alongside the tab name in onCreateView.
     */
    public static final String INTENT_INDEX_KEY = "intent_int_index";

    private String tabName;

    private int index;

    /**
     * Created in onCreateView with this fragment as its callback.
     */
    StudyPresenter presenter;

    /**
     * Refreshed from preferences on every study-info response and used to decide which user name
     * is cached.
     */
    boolean loggedIn;

    /**
     * Holds the banner entries in the same order as the images given to the carousel, so
     * OnBannerClick can index it by slide position.
     */
    List<AdBannerModel> adBanners;


    /**
     * ButterKnife fills these bound views in onCreateView; they are null until bind has run.
     */
    @BindView(R.id.tv_my_course)
    TextView mMyCourseTotal;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.ll_special_course)
    LinearLayout mSpecialCourse;

    @BindView(R.id.tv_rank)
    TextView mUserRank;
    @BindView(R.id.civ_user_head)
    CircleImageView mUserHead;
    @BindView(R.id.iv_memory_class)
    ImageView mMemoryClass;
    @BindView(R.id.iv_memory_encode)
    ImageView mMemoryEncode;
    @BindView(R.id.iv_memory_palace)
    ImageView mMemoryPalace;
    @BindView(R.id.iv_easy_memory_course)
    ImageView measyMemoryCourse;
    @BindView(R.id.iv_ai_ancient)
    ImageView mAiAncient;
    @BindView(R.id.iv_fun_word)
    ImageView mFunWord;
    /**
     * Grid of the user's own courses, laid out as a single row by setupCourseGrid.
     */
    @BindView(R.id.gv_my_course)
    GridView gridView;
     /**
      * Grid of the four fixed top entries, laid out as a single row by setupTopWindowGrid.
      */
     @BindView(R.id.gv_top_window)
     GridView gvTopWindow;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        // Inflates without a parent, so the returned view takes its layout params from the
        // container the framework adds it to.
        View viewHead = View.inflate(getContext(),R.layout.fragment_study,null);
        Bundle bundle = getArguments();
        tabName = bundle.getString(INTENT_TAB_NAME_KEY);
        index = bundle.getInt(INTENT_INDEX_KEY);
        courseIds = new ArrayList<>();
        // Binding must come before adjustCardHeights and the grid setup, which all touch bound
        // views.
        ButterKnife.bind(this, viewHead);
        adBanners = new ArrayList<>();

        adjustCardHeights();
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber registers twice, so the check covers the view
            // being recreated on an instance that is still registered.
            EventBus.getDefault().register(this);
        }
        // The presenter reports back through onStudyInfoLoaded and onAdBannerLoaded on this
        // fragment.
        presenter = new StudyPresenter(getContext(), this);
        LogUtil.logInfo(className, "Fragment 将要创建View " + this);

        // Top windows are set up before the presenter loads, because onStudyInfoLoaded calls
        // topWinAdapter.setMode and needs the adapter to exist.
        loadTopWindows();
        presenter.loadStudyInfo();
        presenter.loadAdBanner();
        return viewHead;
    }


    /**
     * Posting the work queues it until after layout, so getWidth returns the measured width
     * instead of 0. The palace and encode cards get height = width × 80/168; for a 336 px width
     * that is 160 px. The class card is made two of those heights plus a 10 dp gap, so with 10 dp
     * at 20 px it is 340 px and spans both stacked cards.
     */
    private void adjustCardHeights() {
        //为了保证三个卡片宽高比相同，其内部有个公共的高度，根据宽度计算
        mMemoryPalace.post(new Runnable() {
            @Override
            public void run() {
                int width = mMemoryPalace.getWidth();
                float height = (width * 80f / 168f);
                LogUtil.logError("width:" + width + ", height:" + height);

                ViewGroup.LayoutParams layoutParams = mMemoryPalace.getLayoutParams();
                int layoutParamsHeight = (int) height;
                layoutParams.height = layoutParamsHeight;
                mMemoryPalace.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams2 = mMemoryEncode.getLayoutParams();
                layoutParams2.height = layoutParamsHeight;
                mMemoryEncode.setLayoutParams(layoutParams2);

                ViewGroup.LayoutParams layoutParams3 = mMemoryClass.getLayoutParams();
                // Doubles the small-card height and adds the 10 dp gap between the two stacked
                // cards so the tall card lines up with them.
                layoutParams3.height = (int) (height * 2 + DensityUtil.dip2px(getContext(), 10));
                mMemoryClass.setLayoutParams(layoutParams3);
            }
        });
    }
    /**加载顶部模块*/
    private List<MainTopWinModel> topWindows;

    /**
     * Adds four entries, each with a title, a description, an icon and its index 0 to 3, then
     * builds the grid from them.
     */
    private void loadTopWindows() {
        topWindows = new ArrayList<>();
        topWindows.add(new MainTopWinModel("轻课",
                "精选课程、名师讲解、轻松学习、注重效率", R.drawable.ic_item_light_class,0));
        topWindows.add(new MainTopWinModel("小初高",
                "让孩子能够真正将记忆术应用到日常学习中",R.drawable.ic_item_course,1));
        topWindows.add(new MainTopWinModel("职业考证",
                "职业考证大杀器，告别死记硬背，轻松应对考试",R.drawable.ic_item_exam,2));
        topWindows.add(new MainTopWinModel("直播","", R.drawable.ic_item_live_play,3));

        setupTopWindowGrid();
    }

    /**
     * Column width is the screen width minus 30 dp of outer margin and 15 dp for each gap between
     * items, divided by the item count. For a 1080 px screen at density 3 with 4 items, the
     * margins and gaps come to 30 + 3 × 15 = 75 dp, which is 225 px if dip2px scales exactly. That
     * leaves (1080 − 225) / 4 = 213 px per column.
     */
    private void setupTopWindowGrid() {
        int totalCount = topWindows == null || topWindows.size() == 0 ? 0 : topWindows.size();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;
        // (totalCount-1) * 15 为item之间的间距
        w_screen = w_screen - DensityUtil.dip2px(App.getInstance(), 30 + (totalCount - 1) * 15);
        //去除Item的边距和Item之间间距15后除以总数(item+间距)得到item宽度
        int columnWidth = w_screen / totalCount;

        // The existing layout params are read and set back unchanged, which re-applies them before
        // the column settings.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gvTopWindow.getLayoutParams();
        gvTopWindow.setLayoutParams(params);
        gvTopWindow.setColumnWidth(columnWidth);
        gvTopWindow.setHorizontalSpacing(DensityUtil.dip2px(App.getInstance(), 15));
        gvTopWindow.setStretchMode(GridView.NO_STRETCH);
        gvTopWindow.setScrollbarFadingEnabled(false);
        gvTopWindow.setHorizontalScrollBarEnabled(false);
        // Setting the column count to the item count with no stretching keeps every entry on one
        // row, each at the computed width.
        gvTopWindow.setNumColumns(totalCount);
        topWinAdapter = new MainTopWinAdapter(getContext(), topWindows);
        gvTopWindow.setAdapter(topWinAdapter);
        gvTopWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The live-stream entry is matched by its display title and only shows a toast;
                // every other entry opens TopWinItemActivity with its model.
                MainTopWinModel win = topWindows.get(position);
                if(win.getName().equals("直播")){
                    ToastUtils.show(getActivity(),"暂未开放");
                    return ;
                }
                TopWinItemActivity.start(getActivity(),win,null);
            }
        });
    }



    /**
     * The grid width is count × 115 dp plus 15 dp, using 100 dp columns and one column per course,
     * so all courses sit in a single row. For example, 3 courses at density 2 give 3 × 115 × 2 +
     * 15 × 2 = 720 px. A null or empty list gives a count of 0 and a grid 15 dp wide.
     */
    private void setupCourseGrid(){
        int totalCount = myCourses == null || myCourses.size() == 0 ? 0 : myCourses.size();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int gridWidth =(int)(totalCount*115*density+15*density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridWidth,
                ViewGroup.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth(DensityUtil.dip2px(getContext(), 100));
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setScrollbarFadingEnabled(false);
        gridView.setHorizontalScrollBarEnabled(false);
        gridView.setNumColumns(totalCount);
        MyCourseAdapter2 adapter =  new MyCourseAdapter2(getContext(),myCourses);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyCourseModel course = myCourses.get(position);
                // Course type 0 opens the class list and type 1 opens the unit list, each passing
                // the type as a string; other types do nothing on tap.
                if(course.getType() == 0){
                    ClassListActivity.launch(App.getAppContext(),course.getId(),course.getName(),course.getType()+"");
                }else if(course.getType() == 1){
                    UnitListActivity.start(App.getAppContext(),course.getId(),course.getName(),course.getType()+"");
                }
            }
        });
    }






    /**
     * Starts the given activity with an explicit intent built from the fragment's context.
     */
    private void openActivity(Class<?> cls) {
        Intent intent = new Intent(getContext(), cls);
        startActivity(intent);
    }

    /**
     * Because the parameter type is Object, EventBus delivers every event posted to the default
     * bus here on the main thread, and the instanceof checks pick the two kinds handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateView(Object obj) {
        if (obj instanceof Boolean) {
            //加载信息
            if ((Boolean) obj) {
                presenter.loadStudyInfo();
                presenter.loadAdBanner();
            }
        } else if (obj instanceof UserInfoPostModel) {
            UserInfoPostModel userInfoPostModel = (UserInfoPostModel) obj;
            // Type 1 carries new display text for the name field, and type 2 carries an image
            // address loaded into the avatar.
            if (userInfoPostModel.getType() == 1) {
                mUserRank.setText(userInfoPostModel.getData());
            } else if (userInfoPostModel.getType() == 2) {
                //更新头像
                LogUtil.logInfo("userImage:2," + userInfoPostModel.getData());
                ImageLoaderManager.newConfigBuilder(App.getAppContext())
                        .load(userInfoPostModel.getData())
                        .into(mUserHead);
            }
        }
    }

    /**
     * Unregisters in onDestroy rather than when the view is destroyed, which is why onCreateView
     * checks for an existing registration before registering.
     */
    @Override
    public void onDestroy() {
        // 最终释放事件总线
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        LogUtil.logInfo(className, "Fragment 所在的Activity onDestroy " + this);
    }

    /**
     * Does nothing when the response or its data is null. Otherwise it caches the user name and
     * grade in preferences, rebuilds the course grid, and loads the avatar and the card and
     * sub-app covers. It also switches the top adapter's mode.
     */
    @Override
    public void onStudyInfoLoaded(SudyInfoResponse response) {
        if (response == null || response.getData() == null) {
            LogUtil.logError("response 为空");
            return;
        }

        // The cached user name is set to empty when logged out or when the server sends no name;
        // otherwise it is set to the server name.
        loggedIn = (boolean) PrefsUtil.get(App.getAppContext(), CacheKey.IS_LOGIN.name(),false);
        if(!loggedIn){
            PrefsUtil.put(App.getAppContext(),CacheKey.USER_NAME.name(),"");
        }else{
            if(TextUtils.isEmpty(response.getData().getName())){
                PrefsUtil.put(App.getAppContext(),CacheKey.USER_NAME.name(),"");
            }else{
                PrefsUtil.put(App.getAppContext(),CacheKey.USER_NAME.name(),response.getData().getName());
            }
        }
        // The grid is rebuilt from the new list on each response, replacing the previous adapter.
        myCourses = response.getData().getMyClass();
        setupCourseGrid();
        //设置头像
        String userImage = response.getData().getUserImage();
        LogUtil.logInfo("userImage:" + userImage);
        // A failed avatar load shows the default head image. The name field then shows the name,
        // falls back to the phone number, and keeps its old text if both are empty.
        Glide.with(App.getAppContext())
                .load(userImage)
                .error(R.drawable.img_main_title_user_head)
                .into(mUserHead);
        //设置姓名
        if (!TextUtils.isEmpty(response.getData().getName()))
            mUserRank.setText(response.getData().getName());
        else if (!TextUtils.isEmpty(response.getData().getPhone()))
            mUserRank.setText(response.getData().getPhone());

        // An empty grade is cached as "00" so later reads of the grade key always find a value.
        String grade = response.getData().getGrade();
        if(TextUtils.isEmpty(grade)){
            //设置默认值
            PrefsUtil.put(getContext(), CacheKey.GRADE.name(),"00");
        }else{
            PrefsUtil.put(getContext(), CacheKey.GRADE.name(),grade);
        }

        // Training-class types 1, 2 and 3 load covers into the class, encode and palace cards.
        // Other types are skipped, and a later entry of the same type overrides an earlier one.
        List<SudyInfoResponse.TrainingClass> trainingClass = response.getData().getTrainingClass();
        if (trainingClass != null && trainingClass.size() != 0) {
            for (SudyInfoResponse.TrainingClass model : trainingClass) {
                switch (model.getType()) {
                    case 1:
                        Glide
                                .with(App.getAppContext())
                                .load(model.getCover())
                                .placeholder(R.drawable.img_main_big_default)
                                .into(mMemoryClass);
                        break;
                    case 2:
                        Glide
                                .with(App.getAppContext())
                                .load(model.getCover())
                                .placeholder(R.drawable.img_main_item_default)
                                .into(mMemoryEncode);
                        break;
                    case 3:
                        Glide
                                .with(App.getAppContext())
                                .load(model.getCover())
                                .placeholder(R.drawable.img_main_item_default)
                                .into(mMemoryPalace);
                        break;
                    default:
                        break;

                }
            }
        }

        // Runs only after a non-null response, so the top grid changes mode once study info has
        // arrived.
        topWinAdapter.setMode(1);


        // Sub-app types 4 and 5 load covers into the ancient-poem and word cards without
        // placeholders; other types are skipped.
        List<SudyInfoResponse.SubAppClass> subAppClass = response.getData().getSubAppClass();
        if (subAppClass != null && subAppClass.size() != 0) {
            for (SudyInfoResponse.SubAppClass model : subAppClass) {
                switch (model.getType()) {
                    case 4:
                        LogUtil.logInfo("ai背古诗：" + model.getCover());
                        Glide
                                .with(App.getAppContext())
                                .load(model.getCover())
                                .into(mAiAncient);
                        break;
                    case 5:
                        LogUtil.logInfo("趣味背单词：" + model.getCover());
                        Glide
                                .with(App.getAppContext())
                                .load(model.getCover())
                                .into(mFunWord);
                        break;

                    default:
                        break;

                }
            }
        }

    }

    /**
     * A non-empty response shows the banner, replaces adBanners and feeds the carousel the image
     * addresses in the same order as the entries. A null or empty response hides the banner and
     * keeps the previous entries.
     */
    @Override
    public void onAdBannerLoaded(ResultResponse<AdBannerModel> response) {
        if (response != null && response.getData() != null && response.getData().size() != 0) {
            banner.setVisibility(View.VISIBLE);
            adBanners.clear();
            adBanners = response.getData();
            List<String> images = new ArrayList<>();
            for (AdBannerModel model : adBanners) {
                images.add(model.getImageUrl());
            }
            banner
                    .setImages(images)
                    .setImageLoader(new BannerImageLoader())
                    .setOnBannerListener(this)
                    .start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }


    /**
     * A slide tap passes three gates in order: the login check, a non-null entry and the click
     * throttle. It then routes by data type. Type 2 opens the scientific list only when the id is
     * empty. Types 1 and 3 need an id, and type 3 adds the translucent status flag. Type 4 opens
     * the list without an id and the detail view with one. Type 5 opens the memory palace and type
     * 6 opens top entry index 2. Type 9 and every type not listed do nothing.
     */
    @Override
    public void OnBannerClick(int position) {
        if (!LoginUtils.checkLogin(getActivity())) return;
        AdBannerModel item = adBanners.get(position);
        if (item == null) return;
        if (ClickThrottle.isTooFrequent()) return;
        if (item.getDataType() == 2) {
            if (TextUtils.isEmpty(item.getDataId())) {
                openActivity(ScientificListActivity.class);
            }
        } else if (item.getDataType() == 1) {
            // 体验课程
            if (!TextUtils.isEmpty(item.getDataId())) {
                Intent intent = new Intent(getContext(), CourseExperienceActivity.class);
                intent.putExtra(CacheKey.COURSE_ID.name(), item.getDataId());
                startActivity(intent);
            }
        } else if (item.getDataType() == 3) {
            // 全套课程
            if (!TextUtils.isEmpty(item.getDataId())) {
                Intent intent = new Intent(getContext(), AudioDetailActivity.class);
                intent.putExtra(CacheKey.IS_STATUS_TRANSLUCENT.name(), true);
                intent.putExtra(CacheKey.COURSE_ID.name(), item.getDataId());
                startActivity(intent);
            }
        } else if (item.getDataType() == 4) {
            if (TextUtils.isEmpty(item.getDataId())) {
                startActivity(new Intent(getContext(), AncientListActivity.class));
            } else {
                Intent intent = new Intent(getContext(), AncientDetailActivity.class);
                intent.putExtra(CacheKey.COURSE_ID.name(), item.getDataId());
                startActivity(intent);
            }
        } else if (item.getDataType() == 5) {
            // 记忆宫殿
            MpMainActivity.start(getActivity());
        } else if (item.getDataType() == 9) {
            // 不做处理
        }else if (item.getDataType() == 6){
            // 打开职业考证模块
            MainTopWinModel win = topWindows.get(2);
            // Index 2 is the exam-certification entry built third in loadTopWindows.
            LogUtil.logInfo(win.getName() + "  " + win.getContent());
            TopWinItemActivity.start(getActivity(),win,null);
        }
    }

    /**
     * Returns early on a null or empty list and leaves any earlier views in place. Otherwise it
     * fills up to three slots from the first three items and hides any slot with no item or a null
     * item. Each filled slot appends its id to courseIds, and the price line reads like "12课/99元"
     * for 12 classes at price 99.
     */
    private void showSpecialCourses(List<RadioMagicModel> list) {
        if (list == null || list.size() == 0) {
            LogUtil.logError("RadioMagicModel 为空");
            return;
        }
        // Clears previously added views so repeated calls replace the block rather than stacking
        // copies.
        mSpecialCourse.removeAllViews();
        View view = LayoutInflater.from(App.getAppContext()).inflate(R.layout.layout_special_course, null);
        TextView sync = (TextView) view.findViewById(R.id.tv_sync_course);
        sync.setText(getString(R.string.magic_memory));
        LinearLayout oneLayout = (LinearLayout) view.findViewById(R.id.ll_course_one);
        ImageView cover1 = (ImageView) view.findViewById(R.id.iv_cover_one);
        TextView name1 = (TextView) view.findViewById(R.id.tv_course_name1);
        TextView price1 = (TextView) view.findViewById(R.id.tv_course_price1);
        TextView paid1 = (TextView) view.findViewById(R.id.tv_paid_total1);
        if (list.size() >= 1 && list.get(0) != null) {
            RadioMagicModel oneData = list.get(0);
            Glide
                    .with(App.getAppContext())
                    .load(oneData.getCover())
                    .into(cover1);
            name1.setText(oneData.getName());
            price1.setText(oneData.getAllClassNum() + "课/" + oneData.getPrice() + "元");
            paid1.setText(oneData.getPayNum() + "人已购买");
            courseIds.add(oneData.getId());
        } else {
            oneLayout.setVisibility(View.GONE);
        }
        LinearLayout twoLayout = (LinearLayout) view.findViewById(R.id.ll_course_two);
        ImageView cover2 = (ImageView) view.findViewById(R.id.iv_cover_two);
        TextView name2 = (TextView) view.findViewById(R.id.tv_course_name2);
        TextView price2 = (TextView) view.findViewById(R.id.tv_course_price2);
        TextView paid2 = (TextView) view.findViewById(R.id.tv_paid_total2);
        if (list.size() >= 2 && list.get(1) != null) {
            RadioMagicModel twoData = list.get(1);
            Glide
                    .with(App.getAppContext())
                    .load(twoData.getCover())
                    .into(cover2);
            name2.setText(twoData.getName());
            price2.setText(twoData.getAllClassNum() + "课/" + twoData.getPrice() + "元");
            paid2.setText(twoData.getPayNum() + "人已购买");
            courseIds.add(twoData.getId());
        } else {
            twoLayout.setVisibility(View.GONE);
        }
        LinearLayout threeLayout = (LinearLayout) view.findViewById(R.id.ll_course_three);
        ImageView cover3 = (ImageView) view.findViewById(R.id.iv_cover_three);
        TextView name3 = (TextView) view.findViewById(R.id.tv_course_name3);
        TextView price3 = (TextView) view.findViewById(R.id.tv_course_price3);
        TextView paid3 = (TextView) view.findViewById(R.id.tv_paid_total3);
        if (list.size() >= 3 && list.get(2) != null) {
            // The third slot is explicitly shown when filled, while the first two rely on their
            // layout's default visibility.
            threeLayout.setVisibility(View.VISIBLE);
            RadioMagicModel threeData = list.get(2);
            Glide
                    .with(App.getAppContext())
                    .load(threeData.getCover())
                    .into(cover3);
            name3.setText(threeData.getName());
            price3.setText(threeData.getAllClassNum() + "课/" + threeData.getPrice() + "元");
            paid3.setText(threeData.getPayNum() + "人已购买");
            courseIds.add(threeData.getId());
        } else {
            threeLayout.setVisibility(View.GONE);
        }
        // All three slot layouts route to onClick, which maps each slot to the matching index in
        // courseIds.
        view.findViewById(R.id.ll_course_one).setOnClickListener(this);
        view.findViewById(R.id.ll_course_two).setOnClickListener(this);
        view.findViewById(R.id.ll_course_three).setOnClickListener(this);
        mSpecialCourse.addView(view);
    }

    private void doNothing() {

    }

    /**
     * ButterKnife wires these ids to this method during bind, and every tap first requires a
     * login. The fun-word card opens the saved book when a book id is cached, and the textbook
     * list otherwise. The palace card only shows a toast.
     */
    @OnClick({R.id.iv_memory_class, R.id.iv_memory_encode, R.id.iv_memory_palace,
            R.id.iv_easy_memory_course, R.id.iv_ai_ancient, R.id.iv_fun_word,R.id.tv_see_all})
    protected void clickEvent(View v) {
        if (!LoginUtils.checkLogin(getActivity())) return;
        switch (v.getId()) {
            case R.id.iv_memory_class:
                openActivity(ScientificListActivity.class);
                break;
            case R.id.iv_memory_encode:
                openActivity(CodeListActivity.class);
                break;
            case R.id.iv_memory_palace:
                ToastUtils.show(App.getAppContext(),"暂未开放");
                break;
            case R.id.iv_easy_memory_course:
                MpMainActivity.start(getActivity());
                break;

            case R.id.iv_ai_ancient:
                startActivity(new Intent(App.getAppContext(), AncientListActivity.class));
                break;
            case R.id.iv_fun_word:
                String bookId = (String) PrefsUtil.get(App.getAppContext(), CacheKey.BOOK_ID.name(), "");
                if (TextUtils.isEmpty(bookId)) {
                    startActivity(new Intent(App.getAppContext(), TextBookListActivity.class));
                } else {
                    Intent intent = new Intent(App.getAppContext(), CurrStudyBookActivity.class);
                    intent.putExtra(CacheKey.COURSE_ID.name(), bookId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_see_all:
                startActivity(new Intent(App.getAppContext(),MyCourseActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Opens the audio detail screen with the translucent status flag and the course id stored for
     * the tapped slot. An unknown view id still starts the screen, but without a course id.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), AudioDetailActivity.class);
        intent.putExtra(CacheKey.IS_STATUS_TRANSLUCENT.name(), true);
        switch (v.getId()) {
            case R.id.ll_course_one:
                intent.putExtra(CacheKey.COURSE_ID.name(), courseIds.get(0));
                break;
            case R.id.ll_course_two:
                intent.putExtra(CacheKey.COURSE_ID.name(), courseIds.get(1));
                break;
            case R.id.ll_course_three:
                intent.putExtra(CacheKey.COURSE_ID.name(), courseIds.get(2));
                break;
            default:
                break;
        }
        startActivity(intent);
    }
}
