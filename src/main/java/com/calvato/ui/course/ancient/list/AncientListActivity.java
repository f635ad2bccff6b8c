/*
 * Lists ancient poems, filtered by a dynasty and a grade chosen from popup menus. loadList turns
 * the selected labels into request codes and posts the request. On success it refills the shared
 * items list and calls showList, which builds a new adapter and shows or hides the lock bar from
 * the response's poetry status. A tapped poem opens AncientDetailActivity only while that status
 * is 0. EventBus events, registered in initData and unregistered in onDestroy, either reload the
 * list right away after an unlock or schedule a reload for the next onResume.
 */
package com.calvato.ui.course.ancient.list;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.adapter.recyclerviewAdapter.WrapContentLinearLayoutManager;
import com.calvato.util.ToastUtils;
import com.calvato.util.CenterToast;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.common.net.ResponseCallback;
import com.calvato.configs.App;
import com.calvato.model.AncientListItemModel;
import com.calvato.model.RefreshModel;
import com.calvato.model.request.AncientListRequest;
import com.calvato.model.response.AncientListResponse;
import com.calvato.model.response.ResultObjectResponse;
import com.calvato.ui.course.ancient.detail.AncientDetailActivity;
import com.calvato.ui.course.ancient.rank.AncientRankActivity;
import com.calvato.ui.order.pay.AncientOrderPayActivity;
import com.calvato.widget.popup.SelectPopupWindow;
import com.calvato.callback.EventCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.calvato.common.util.CacheKey;
import com.calvato.common.net.NetworkManager;

public class AncientListActivity extends BaseActivity {

    @BindView(R.id.ll_chooice)
    LinearLayout mChooiceLL;
    @BindView(R.id.ll_lock)
    LinearLayout lockLl;
    @BindView(R.id.recycle_content)
    RecyclerView mContentRV;
    @BindView(R.id.tv_grade)
    TextView gradeTv;
    @BindView(R.id.ll_grade)
    LinearLayout gradeLL;
    @BindView(R.id.tv_dynasty)
    TextView dynastyTv;
    @BindView(R.id.ll_dynasty)
    LinearLayout dynastyLL;
    private AncientListAdapter adapter;
    /**
     * The same list instance is given to every adapter, and loadList clears and refills it in
     * place.
     */
    private List<AncientListItemModel> items;
    /**
     * Both option lists are fixed-size views over string-array resources; a label's position in
     * them is what loadList turns into a request code.
     */
    List<String> dynastyOptions;
    List<String> gradeOptions;
    /**
     * Holds the last RefreshModel event received; onResume consumes and clears it when it asks for
     * a refresh.
     */
    private RefreshModel refreshModel;
    /**
     * The empty string set in initData means no filter until a popup selection replaces it.
     */
    private String selectedDynasty;
    private String selectedGrade;

    @Override
    protected void initData() {
        titleBar.setRightImg(R.drawable.icon_rank);
        titleBar.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AncientListActivity.this, AncientRankActivity.class);
                startActivity(intent);
            }
        });
        String[] gradeOptionsArray = getResources().getStringArray(R.array.ancient_grade);
        gradeOptions = Arrays.asList(gradeOptionsArray);

        String[] dynastyOptionsArray = getResources().getStringArray(R.array.dynasty);
        dynastyOptions = Arrays.asList(dynastyOptionsArray);

        items = new ArrayList<>();
        mContentRV.setLayoutManager(new WrapContentLinearLayoutManager(this));
        selectedDynasty = "";
        selectedGrade = "";
        loadList(selectedDynasty, selectedGrade);
        // Registration lasts until onDestroy, so events posted while another screen is in front
        // are still delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUI(Object object) {
        // Only the Integer 111 (paid) shows the unlock toast and reloads the list. Other integers,
        // and types other than Integer and RefreshModel, are ignored.
        if (object instanceof Integer) {
            int amount = (int) object;
            if (amount == 111) {
                loadList(selectedDynasty, selectedGrade);
                new CenterToast(this, R.layout.toast_center, "已解锁全部古诗\n开始背诵吧！\n").show();
            }
        } else if (object instanceof RefreshModel) {
            // The model is only stored here; the reload waits for onResume, so it runs when this
            // screen comes back to the front.
            refreshModel = (RefreshModel) object;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each RefreshModel reloads at most once because it is cleared right after; later resumes
        // do nothing until a new event with isNeedRefresh true arrives.
        if (null != refreshModel && refreshModel.isNeedRefresh()) {
            loadList(selectedDynasty, selectedGrade);
            refreshModel = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A fresh adapter is built on each successful load. Its click listener captures this response,
     * so the status and free count it checks are those of the latest load.
     */
    private void showList(AncientListResponse response) {
        adapter = new AncientListAdapter(this, items, true);
        adapter.setOnItemClickListener(new OnItemClickListener<AncientListItemModel>() {
            @Override
            public void onItemClick(BaseViewHolder viewHolder, AncientListItemModel item, int position) {
                // The check uses the list-wide status, not a per-item flag, so any non-zero status
                // blocks every row and shows the toast with the response's free count.
                int status = response.getPoetryStatus();
                if (0 == status) {
                    Intent intent = new Intent(AncientListActivity.this, AncientDetailActivity.class);
                    intent.putExtra(CacheKey.COURSE_ID.name(), item.getId());
                    startActivity(intent);
                } else {
                    new CenterToast(AncientListActivity.this, R.layout.toast_center, "免费体验已达" + response.getFreeCount() + "首上限\n快去解锁全部古诗吧").show();
                }
            }
        });
        mContentRV.setAdapter(adapter);
        // Only status 1 shows the lock bar; 0 and any other value hide it.
        if (1 == response.getPoetryStatus()) {
            lockLl.setVisibility(View.VISIBLE);
        } else {
            lockLl.setVisibility(View.GONE);
        }
    }

    /**
     * adapter is null until showList has run once.
     */
    private void refreshAdapter() {
        adapter.setData(items);
    }

    @OnClick({R.id.ll_lock, R.id.ll_grade, R.id.ll_dynasty})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_grade:
                // The header is marked selected while its popup is open. A pick writes the text
                // into the header, clears the selection and reloads with both current filters;
                // onEvent only clears the selection.
                gradeLL.setSelected(true);
                // The popup gets the header's current text, which is the current selection or the
                // header's initial label.
                SelectPopupWindow gradePopup = new SelectPopupWindow(this, gradeTv.getText().toString(),
                        new EventCallback() {

                            @Override
                            public void onEventWithData(int type, int position, String data) {
                                gradeTv.setText(data);
                                gradeLL.setSelected(false);
                                selectedGrade = gradeTv.getText().toString();
                                loadList(selectedDynasty, selectedGrade);
                            }

                            @Override
                            public void onEvent() {
                                gradeLL.setSelected(false);
                            }
                        });
                gradePopup.setItems(gradeOptions);
                if (!gradePopup.isShowing()) {
                    gradePopup.showAnchored(mChooiceLL);
                } else {
                    gradePopup.dismissNow();
                    gradeLL.setSelected(false);
                }
                break;
            case R.id.ll_dynasty:
                // Mirrors the grade case, but updates selectedDynasty and keeps the current grade
                // in the reload.
                dynastyLL.setSelected(true);
                SelectPopupWindow dynastyPopup = new SelectPopupWindow(this, dynastyTv.getText().toString(), new EventCallback() {

                    @Override
                    public void onEventWithData(int type, int position, String data) {
                        dynastyTv.setText(data);
                        dynastyLL.setSelected(false);
                        selectedDynasty = dynastyTv.getText().toString();
                        loadList(selectedDynasty, selectedGrade);
                    }

                    @Override
                    public void onEvent() {
                        dynastyLL.setSelected(false);
                    }
                });
                dynastyPopup.setItems(dynastyOptions);
                if (!dynastyPopup.isShowing()) {
                    dynastyPopup.showAnchored(mChooiceLL);
                } else {
                    dynastyPopup.dismissNow();
                    dynastyLL.setSelected(false);
                }
                break;
            case R.id.ll_lock:
                // The payment screen receives COURSE_TYPE 1.
                Intent intent = new Intent(this, AncientOrderPayActivity.class);
                intent.putExtra(CacheKey.COURSE_TYPE.name(), 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Unset filters are left out of the request. An empty label, the header's initial text ("朝代"
     * or "年级") or the "全部" option sends no dynasty or grade.
     */
    private void loadList(String dynast, String grade) {
        AncientListRequest request = new AncientListRequest();
        request.setUserId((String) PrefsUtil.get(getApplicationContext(), CacheKey.USER_ID.name(), ""));
        if (!TextUtils.isEmpty(dynast) && !"朝代".equals(dynast) && !"全部".equals(dynast)) {
            if ("其他".equals(dynast)) {
                // The "其他" option is sent as the fixed code 99 rather than as its position.
                request.setDynasty("99");
            } else {
                // Other dynasties send their position in dynastyOptions, with positions above 2
                // shifted up by one so no code is 3. Position 2 sends "2", position 3 sends "4"
                // and position 5 sends "6"; a label missing from the list gives -1 and sends "-1".
                int index = dynastyOptions.indexOf(dynast);
                index = index > 2 ? index + 1 : index;
                request.setDynasty(index + "");
            }
        }
        if (!TextUtils.isEmpty(grade) && !"年级".equals(grade) && !"全部".equals(grade)) {
            // The grade code is "0" followed by the label's position: position 3 gives "03",
            // position 12 gives "012", and a missing label gives "0-1".
            request.setGrade("0" + gradeOptions.indexOf(grade));
        }
        NetworkManager.getInstance(App.getApp(getApplicationContext())).postJson(request, new ResponseCallback<ResultObjectResponse<AncientListResponse>>(getApplicationContext(), "获取古诗列表") {
            @Override
            public void onResponse(ResultObjectResponse<AncientListResponse> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, so the list shown before stays on screen.
                LogUtil.logError(tag, "出错了!!!" + e.getMessage());
            }

            public void handleResponse(ResultObjectResponse<AncientListResponse> response, int id) {
                if (null == response || 1 != response.getStatus() || null == response.getData()) {
                    ToastUtils.show(getContext(), "获取数据失败");
                    return;
                }
                LogUtil.logError(tag, response.getMessage());
                // items is refilled in place before showList wraps it in the new adapter.
                items.clear();
                items.addAll(response.getData().getPoetryList());
                showList(response.getData());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ancient_list;
    }

    public class AncientListAdapter extends CommonBaseAdapter<AncientListItemModel> {

        public AncientListAdapter(Context context, List<AncientListItemModel> data, boolean openLoadAnimation) {
            super(context, data, openLoadAnimation);
        }

        /**
         * An empty max point shows a blank score rather than a bare unit. A subtitle is joined to
         * the name with a middle dot, and a dynasty name goes in brackets before the author, e.g.
         * dynasty "D" and author "A" give "[D] A".
         */
        @Override
        protected void convert(BaseViewHolder viewHolder, AncientListItemModel item, int position) {
            if (TextUtils.isEmpty(item.getMaxPoint())) {
                viewHolder.setText(R.id.tv_score, "");
            } else {
                viewHolder.setText(R.id.tv_score, item.getMaxPoint() + "分");
            }
            String name = item.getPoetryNameStr();
            viewHolder.setText(R.id.tv_name, TextUtils.isEmpty(item.getPoetrySubNameStr()) ? name : (name + "·" + item.getPoetrySubNameStr()));
            if (TextUtils.isEmpty(item.getDynastyNameStr())) {
                viewHolder.setText(R.id.tv_author, item.getAuthorNameStr());
            } else {
                viewHolder.setText(R.id.tv_author, "[" + item.getDynastyNameStr() + "] " + item.getAuthorNameStr());
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.rv_ancient_list_item;
        }
    }
}
