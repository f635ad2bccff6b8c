/*
 * Shows the activity_ai_ancient layout, whose AncientTextView is bound to mAncientContent. Setup
 * only builds a local 7 by 7 grid of sample TypeFont entries in a map keyed by row number. A
 * separate request to the my-class endpoint with the user id reports only failures as toasts and
 * does not change the screen.
 */
package com.calvato.ui.course.ancient;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.TypeFont;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.course.bean.LearningRequest;
import com.calvato.ui.course.bean.LearningResponse;
import com.calvato.util.ToastUtils;
import com.calvato.widget.AncientTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class AIAncientActivity extends BaseActivity {

    @BindView(R.id.tv_ancient_content)
    AncientTextView mAncientContent;

    /**
     * Unlike UnitListActivity.start, this adds no NEW_TASK flag and passes no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AIAncientActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initData() {
        buildSampleTable();
    }

    private void loadMyCourses() {
        NetworkManager.getInstance(App.getInstance()).postJson(new LearningRequest(UserManager.getUserId()), new ResponseCallback<ResultResponse<LearningResponse>>(App.getAppContext(), "/api/index/my/class") {
            @Override
            public void onResponse(ResultResponse<LearningResponse> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors show the shared network_error string from resources.
                ToastUtils.show(App.getAppContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
            }

            public void handleResponse(ResultResponse<LearningResponse> response, int id) {
                try {
                    // Status 1 counts as success and does nothing; a null response is ignored.
                    if (response != null && response.getStatus() != 1) {
                        ToastUtils.show(AIAncientActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply is logged and shown as a generic
                    // failure toast.
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    ToastUtils.show(AIAncientActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void buildSampleTable() {
        // 构造 7x7 的示例字表（暂未显示）
        HashMap<String, List<TypeFont>> rows = new HashMap<>();
        for (int i = 0; i < 7; i++) {

            List<TypeFont> fonts = new ArrayList<>();
            for (int j = 0; j < 7; j++) {
                TypeFont font = new TypeFont();
                font.setName("爱");
                font.setPinyin("qióng");
                font.setStatus(2);
                // Columns alternate type 0 and 1: columns 0, 2, 4 and 6 get 0, and columns 1, 3
                // and 5 get 1.
                font.setType((j % 2));
                fonts.add(font);
            }
            // Rows are keyed by their index as a string, "0" through "6"; every entry has the same
            // name, pinyin and status 2.
            rows.put(i + "", fonts);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_ancient;
    }
}
