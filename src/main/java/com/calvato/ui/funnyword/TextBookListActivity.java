/*
 * Shows the textbook catalogue grouped by category, with a strip of category labels kept in step
 * with a RecyclerView. loadBooks posts a WordBookRequest; on success it shows or hides the
 * purchase bar by payStatus and passes the books to showBooks. showBooks flattens every category
 * into two list rows and pools all products for TextBookListAdapter. Tapping a label scrolls to
 * row position*2, and scrolling selects label firstVisible/2. EventBus events either reload at
 * once (RefreshModel) or store a TextBookUpdateModel that onResume acts on once.
 */
package com.calvato.ui.funnyword;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.adapter.TextBookListAdapter;
import com.calvato.callback.ItemClickCallback;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.FunnyWordBook;
import com.calvato.model.RefreshModel;
import com.calvato.model.TextBookListModel;
import com.calvato.model.TextBookUpdateModel;
import com.calvato.model.request.WordBookRequest;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.model.response.WordBookListModel;
import com.calvato.model.response.WordBookModel;
import com.calvato.ui.order.pay.VipOrderPayActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;
import com.calvato.widget.TextBookStackLabel;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择教材
 */

public class TextBookListActivity extends BaseActivity {

    @BindView(R.id.title_bar_tv)
    TextView title_bar_tv;

    @BindView(R.id.recycle_content)
    RecyclerView recyclerView;

    @BindView(R.id.rl_bottom_buy)
    RelativeLayout rl_bottom_buy;
    @BindView(R.id.textbookLabel)
    TextBookStackLabel textbookLabel;

    /**
     * Holds exactly two rows per category, type 1 then type 2, so rows 2k and 2k+1 belong to
     * category k.
     */
    List<TextBookListModel> textBookList;
    @BindView(R.id.tv_price)
    TextView tv_price;
    /**
     * Products of all categories joined in category order.
     */
    List<FunnyWordBook> funnyWordBooks;
    TextBookListAdapter adapter;
    /**
     * Set by updateUI and cleared by onResume after the reload, so one update triggers only one
     * reload.
     */
    TextBookUpdateModel updateModel;
    /**
     * One label per category, in the same order as the row pairs in textBookList.
     */
    private List<String> categoryNames;

    @Override
    protected void initData() {
        title_bar_tv.setText("选择教材");
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        this.categoryNames = new ArrayList<>();
        this.textBookList = new ArrayList<>();
        funnyWordBooks = new ArrayList<>();
        loadBooks();
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber registers
        // twice, so initData must run only once per instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (updateModel != null && updateModel.isUpdate()) {
            loadBooks();
            updateModel = null;
        }
    }

    private void loadBooks() {
        WordBookRequest request = new WordBookRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request, new ResponseCallback<ResultObjectResponse<WordBookListModel>>(getApplicationContext(), "获取教材书籍数据") {
            @Override
            public void onResponse(ResultObjectResponse<WordBookListModel> result, int id) {
                handleResponse(result, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, "出错了!!!" + (e == null ? "" : e.getMessage()));
            }

            public void handleResponse(ResultObjectResponse<WordBookListModel> response, int id) {
                // On any failure the previous list and labels stay on screen and a toast is shown.
                if (response != null && response.getStatus() == 1 && response.getData() != null) {
                    LogUtil.logError(tag, response.getMessage());
                    WordBookListModel model = response.getData();
                    //payStatus  0 未支付 1 已支付
                    if (model.getPayStatus() == 0) {
                        rl_bottom_buy.setVisibility(View.VISIBLE);
                        // Appending "" turns the price into a string before it is set on the view.
                        tv_price.setText(model.getPrice() + "");
                    } else {
                        rl_bottom_buy.setVisibility(View.GONE);
                    }
                    showBooks(model.getBookList());
                } else {
                    ToastUtils.showToast(getContext(), "获取数据失败");
                }
            }
        });
    }

    /**
     * 填充教材书籍数据
     */
    private void showBooks(List<WordBookModel> bookList) {
        // Returns before clearing, so an empty or null response keeps the current rows.
        if (bookList == null || bookList.size() == 0) return;
        categoryNames.clear();
        funnyWordBooks.clear();
        textBookList.clear();
        for (WordBookModel entity : bookList) {
            categoryNames.add(entity.getTypeName());
            // With categories A (3 products) and B (none), the rows are [A/1 sub 0, A/2 sub 3, B/1
            // sub 0, B/2 sub 0] and funnyWordBooks holds A's 3 products.
            for (int i = 0; i < 2; i++) {
                TextBookListModel model = new TextBookListModel();
                model.setName(entity.getTypeName());
                model.setType(i + 1);
                if (i == 1 && entity.getProductList() != null) {
                    model.setSubNumber(entity.getProductList().size());
                } else {
                    model.setSubNumber(0);
                }
                textBookList.add(model);
            }
            if (entity.getProductList() != null) {
                funnyWordBooks.addAll(entity.getProductList());
            }
        }

        /*---------------------------------------更新顶部分类标签数据---------------------------------------*/
        textbookLabel.setLabels(categoryNames);

        /*---------------------------------------分类标签点击的回调---------------------------------------*/
        textbookLabel.setOnItemClickCallback(new ItemClickCallback() {
            @Override
            public void onItemClick(int position, View view, String content) {
                // Label 1 maps to row 2, the first row of category B.
                scrollToTab(position * 2);  /*  做了*2的处理,是view的position,记法列表0-1-2-3-4,view为0-2-4  */
            }
        });

        /*---------------------------------------更新书籍列表数据---------------------------------------*/
        adapter = new TextBookListAdapter(this, textBookList, funnyWordBooks);
        // Each showBooks call creates a new adapter over the cleared and refilled lists.
        recyclerView.setAdapter(adapter);
        /*---------------------------------------recyclerView滚动监听---------------------------------------*/
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Integer division maps both rows of a category to its label: first visible row 3
                // gives 3/2 = 1, category B.
                int firstItemPosition = (mLinearLayoutManager.findFirstVisibleItemPosition()) / 2;  /*  做了/2的处理,是view的position,记法列表0-1-2-3-4,view为0-2-4  *///获取所有子项第一项的位置
                LogUtil.logInfo("recyclerView.addOnScrollListener position:" + firstItemPosition);
                textbookLabel.setTextLabelSelect(firstItemPosition);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_text_book_list;
    }

    @OnClick({R.id.tool_left_img, R.id.tv_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tool_left_img:
                ActivityStack.getInstance().finishActivity(TextBookListActivity.this);
                break;
            case R.id.tv_buy:
                VipOrderPayActivity.startForWord(this);
                break;
        }
    }

    /**
     * MAIN mode lets the handler touch views and call loadBooks on the UI thread; events of other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object object) {
        if (object instanceof TextBookUpdateModel) {
            // Only stored here; the reload waits for onResume.
            this.updateModel = (TextBookUpdateModel) object;
        } else if (object instanceof RefreshModel) {
            if (((RefreshModel) object).isNeedRefresh()) {
                // A RefreshModel reloads at once, but only when isNeedRefresh is true.
                loadBooks();
            }
        }
    }

    /**
     * 滚动到指定位置
     */
    private void scrollToTab(int tabPosition) {
        // 将目标项滚动到列表顶部
        recyclerView.scrollToPosition(tabPosition);
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // scrollToPosition alone only brings the row into view; the zero offset pins it to the top
        // of the list.
        mLinearLayoutManager.scrollToPositionWithOffset(tabPosition, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in initData so EventBus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
