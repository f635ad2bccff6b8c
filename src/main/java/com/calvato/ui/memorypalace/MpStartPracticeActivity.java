/*
 * Shows the spaces of one practice subject and lets the user view the palace or start the
 * challenge. The question id, level id, palace id and item count come from the launching intent
 * and are posted to the server. A successful reply sets the screen title and fills a numbered list
 * of spaces. Both buttons are ignored until that reply has been stored. Starting the challenge
 * closes this screen and passes the practice id, the number of spaces and the name on.
 */
package com.calvato.ui.memorypalace;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.AddPracticeSubjectModel;
import com.calvato.model.request.AddPracticeSubjectRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MpStartPracticeActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView rvList;

    private String questionId;
    private String levelId;
    private String palazzoId;
    /**
     * Item count picked on the previous screen; 0 if the extra is absent.
     */
    private int maxCount;
    /**
     * Response data. It stays null until a successful reply, and clickEvent ignores both buttons
     * while it is null.
     */
    private AddPracticeSubjectModel practiceInfo;


    /**
     * Spaces shown in the list; the challenge is started with this list's size as its count.
     */
    List<AddPracticeSubjectModel.Space> spaces = new ArrayList<>();
    private SpaceAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mp_start_practice;
    }

    @Override
    protected void initData() {
        // The request goes out before the list exists; showSpaces skips the adapter while it is
        // still null.
        loadPracticeSubject();
        initSpaceList();
    }

    public static void start(Context context, String questionId, String levelId, String palazzoId, String maxCount) {
        Intent intent = new Intent(context, MpStartPracticeActivity.class);
        intent.putExtra("questionId", questionId);
        intent.putExtra("levelId", levelId);
        intent.putExtra("palazzoId", palazzoId);
        // The count text is parsed here, so non-numeric text throws NumberFormatException before
        // the activity is launched; loadPracticeSubject reads it back with getIntExtra.
        intent.putExtra("maxCount", Integer.valueOf(maxCount));
        context.startActivity(intent);
    }

    private void initSpaceList() {
        titleBar.setBgColor(R.color.transparent);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SpaceAdapter(this, spaces, false);
        rvList.setAdapter(adapter);
    }

    private void loadPracticeSubject() {
        questionId = getIntent().getStringExtra("questionId");
        levelId = getIntent().getStringExtra("levelId");
        palazzoId = getIntent().getStringExtra("palazzoId");
        maxCount = getIntent().getIntExtra("maxCount", 0);
        AddPracticeSubjectRequest addPracticeSubjectRequest = new AddPracticeSubjectRequest(questionId, levelId, palazzoId, maxCount);

        NetworkManager.getInstance(App.getInstance()).postJson(addPracticeSubjectRequest, new ResponseCallback<CommonResponse<AddPracticeSubjectModel>>(this, addPracticeSubjectRequest.getUrl()) {
            @Override
            public void onResponse(CommonResponse<AddPracticeSubjectModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
            }

            public void handleResponse(CommonResponse<AddPracticeSubjectModel> response, int id) {
                if (response != null) {
                    try {
                        // Status 1 is the only success value. Any failure in title or list setup
                        // falls to the catch below and shows the retry message.
                        if (response.getStatus() == 1) {
                            practiceInfo = response.getData();
                            titleBar.setTitle(practiceInfo.getName());
                            showSpaces(response.getData().getSpaceList());
                        } else {
                            CustomToast.getInstance().makeText(App.getAppContext(), response.getMessage(), Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logError(e.getMessage());
                        CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                    }
                }
            }
        });
    }

    private void showSpaces(List<AddPracticeSubjectModel.Space> data) {
        this.spaces = data;
        // The field is replaced first, so the challenge count uses the new list even before the
        // adapter has been refreshed.
        if (adapter != null) adapter.setData(spaces);
    }

    @OnClick({R.id.ibtn_look_palace, R.id.ibtn_start_challenge})
    void clickEvent(View view) {
        if (practiceInfo == null) return;
        switch (view.getId()) {
            case R.id.ibtn_look_palace:
                LookPalaceActivity.start(MpStartPracticeActivity.this, practiceInfo.getId());
                break;
            case R.id.ibtn_start_challenge:
                // finish() only marks this screen to close, so the start call below still runs
                // from this context.
                finish();
                StartChallengeActivity.start(MpStartPracticeActivity.this, practiceInfo.getId(), spaces.size(), practiceInfo.getName());
                break;
        }
    }


    private class SpaceAdapter extends CommonBaseAdapter<AddPracticeSubjectModel.Space> {

        public SpaceAdapter(Context mContext, List<AddPracticeSubjectModel.Space> mDatas, boolean mUseItemAnim) {
            super(mContext, mDatas, mUseItemAnim);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_mp_start_practice_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, AddPracticeSubjectModel.Space s, int pos) {
            holder.setViewState(R.id.tv_start_practice_title, View.VISIBLE);

            holder.setText(R.id.tv_start_practice_title, s.getName());
            // Positions start at 0, so the first space is numbered "1".
            holder.setText(R.id.tv_start_practice_num, (pos + 1)+"");
        }
    }
}
