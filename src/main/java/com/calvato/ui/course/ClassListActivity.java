/*
 * Shows the class list of one unit. initData reads the unit id, name and type from the launching
 * intent, posts a class-list request, and on success refills the shared `classes` list. It then
 * sends message 0 to a main-thread handler, which builds or refreshes the RecyclerView adapter.
 * Pull-to-refresh reuses the same request, and the `isFinish` flag keeps a second swipe from
 * starting another load while one runs. Tapping a class opens its detail screen with request code
 * 0; when that screen returns, this activity sets result 1 for its own caller and reloads.
 */
package com.calvato.ui.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jaeger.library.StatusBarUtil;
import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.adapter.recyclerviewAdapter.WrapContentLinearLayoutManager;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.course.bean.ClassListRequest;
import com.calvato.ui.course.bean.ClassListResponse;
import com.calvato.ui.course.detail.CourseDetailActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ClassListActivity extends BaseActivity {
    @BindView(R.id.rv_class_list)
    RecyclerView list;
    @BindView(R.id.sfl_class_refresh)
    SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    /**
     * True only while a swipe-started load is running. Every completion path of loadClasses sets
     * it back to false, and loads started from initData or onActivityResult never set it.
     */
    boolean isFinish;

    /**
     * Runs on the main looper, so the adapter and header are touched only on the UI thread even
     * when the message comes from a network callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // The first message builds the adapter around `classes` itself. Later loads only
                // need notifyDataSetChanged as long as handleResponse keeps refilling that same
                // list instance.
                if (adapter == null) {
                    adapter = new ClassListRecyclerViewAdapter(ClassListActivity.this, classes, true);
                    // Inflated against the list for its layout params but not attached to it
                    // (third argument false); the adapter receives it through addHeaderView.
                    View header = LayoutInflater.from(App.getAppContext()).inflate(R.layout.list_class_header, list, false);
                    countView = header.findViewById(R.id.tv_class_list_num);
                    adapter.addHeaderView(header);
                    adapter.setOnItemClickListener(new OnItemClickListener<ClassListResponse>() {
                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, ClassListResponse data, int position) {
                            Intent intent = new Intent(ClassListActivity.this, CourseDetailActivity.class);
                            intent.putExtra(CacheKey.COURSE_ID.name(), data.getId());
                            // The literal 00 is octal for 0, the request code that
                            // onActivityResult matches in case 0.
                            startActivityForResult(intent, 00);
                        }
                    });
                    list.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Rewritten on every message, so a refresh that shrinks the list from 12 to 9
                // classes also changes the header count to 9.
                if (countView != null)
                    countView.setText("共" + classes.size() + "课时");
            }
        }

    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_class_list;
    }

    @Override
    protected void initData() {
        // initViews must run first. It creates `classes` and reads the unit id and type from the
        // intent, and the request needs both.
        initViews();
        loadClasses();
    }

    private List<ClassListResponse> classes;
    private ClassListRecyclerViewAdapter adapter;
    private String unitId;
    private String unitName;
    private String type;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK because the caller may pass a non-Activity Context, which
     * Android requires to start activities in a new task. The extra keys must match those read in
     * initViews.
     */
    public static void launch(Context activity, String unitId, String unitName, String type) {
        Intent intent = new Intent(activity, ClassListActivity.class);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Same extras as launch, but started for a result, so the caller sees the setResult(1) sent
     * after a class detail screen returns.
     */
    public static void launchForResult(Activity activity, String unitId, String unitName, String type, int requestCode) {
        Intent intent = new Intent(activity, ClassListActivity.class);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Every call shows the spinner. Each outcome (success, non-1 status, exception, null response,
     * network error) must hide it again and clear isFinish.
     */
    private void loadClasses() {
        refreshLayout.setRefreshing(true);
        NetworkManager.getInstance(App.getInstance()).postJson(new ClassListRequest(UserManager.getUserId(), unitId, type),
                new ResponseCallback<ResultResponse<ClassListResponse>>(App.getAppContext(), "/api/play/class/list") {
                    @Override
                    public void onResponse(ResultResponse<ClassListResponse> response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtil.logInfo("请求课时列表数据出错了  " + e.getMessage());
                        refreshLayout.setRefreshing(false);
                        isFinish = false;
                        ToastUtils.show(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
                    }

                    public void handleResponse(ResultResponse<ClassListResponse> response, int id) {
                        // A null response skips the try block. The unbraced else covers only the
                        // spinner call; the isFinish reset below runs for both branches.
                        if (response != null) {
                            try {
                                if (response.getStatus() == 1) {
                                    // Clearing and refilling, rather than assigning a new list,
                                    // keeps the instance the adapter wraps. If getData returns
                                    // null, addAll throws and the catch branch reports the
                                    // failure.
                                    classes.clear();
                                    classes.addAll(response.getData());
                                    onDataLoaded();
                                } else {
                                    refreshLayout.setRefreshing(false);
                                    ToastUtils.show(ClassListActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                                }
                            } catch (Exception e) {
                                refreshLayout.setRefreshing(false);
                                e.printStackTrace();
                                LogUtil.logError(e.getMessage());
                                ToastUtils.show(ClassListActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                            } finally {
                                isFinish = false;
                            }
                        } else
                            refreshLayout.setRefreshing(false);
                        isFinish = false;
                    }
                });
    }

    private TextView countView;

    /**
     * Called before loadClasses because it creates `classes` before any response can fill it. It
     * also reads the intent extras into the fields the request uses.
     */
    private void initViews() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        classes = new ArrayList<>();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        refreshLayout.setOnRefreshListener(refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isFinish) {
                    isFinish = true;
                    loadClasses();
                }
            }
        });

        list.setLayoutManager(new WrapContentLinearLayoutManager(this));

        unitId = getIntent().getStringExtra("unit_id");
        unitName = getIntent().getStringExtra("unit_name");
        type = getIntent().getStringExtra("type");
        titleBar.setTitle(unitName);
        LogUtil.logError("ClassListActivity", "id:" + unitId + ", UnitName : " + unitName + ", type :" + type);
        titleBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * isFinish is cleared before the handler message. The spinner is hidden after a 400 ms delay
     * posted on the list, so on a fast response it stays visible briefly while the adapter
     * updates.
     */
    private void onDataLoaded() {
        isFinish = false;
        handler.sendEmptyMessage(0);
        list.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 400);
    }

    @Override
    public void onBackPressed() {
        // Leaves closing to ActivityStack instead of calling super.onBackPressed; the title bar's
        // back button routes here too.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any result from the detail screen, including a cancel, triggers setResult(1) and a
            // reload. MyCourseActivity reloads its own list only when it receives result 1.
            case 0:
                setResult(1);
                loadClasses();
                break;
        }
    }

    protected class ClassListRecyclerViewAdapter extends CommonBaseAdapter<ClassListResponse> {

        public ClassListRecyclerViewAdapter(Context context, List<ClassListResponse> datas, boolean loadMoreEnabled) {
            super(context, datas, loadMoreEnabled);
        }

        @Override
        protected void convert(BaseViewHolder holder, ClassListResponse info, int position) {
            // Concatenating with "" turns a non-String value into text, and a null into "null", so
            // setText always receives a String.
            holder.setText(R.id.tv_class_item_title, "" + info.getName());
            holder.setText(R.id.tv_class_item_content_01, "时长: " + info.getVideoTime() + "分钟丨");
            holder.setText(R.id.tv_class_item_content_02, "" + info.getGoodNum());
            TextView status = (TextView) holder.getView(R.id.tv_class_item_content_03);
            // Status 1 marks a class in progress and shows the green label; any other status shows
            // the grey start label. Both branches set text and color because rows are recycled.
            if (info.getStatus() == 1) {
                status.setText("正在学习");
                status.setTextColor(getResources().getColor(R.color.normal_green));
            } else {
                status.setText("开始学习");      //开始学习
                status.setTextColor(getResources().getColor(R.color.grey_999));
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_class_item;
        }

    }

}
