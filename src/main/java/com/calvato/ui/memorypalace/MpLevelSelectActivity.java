/*
 * Lets the user pick one difficulty level from a three-column grid, then moves on to subject
 * selection with the chosen level id and the palace id. initData sets up the grid and its click
 * handling first, then requests the level list. showLevels stores the result, marks the first
 * level selected and fills the adapter. Selection state lives on the MpLevelModel objects and in
 * selectedLevelId: a tap flags the level whose id matches and clears the rest, updates the
 * difficulty title and subtitle, and rebinds the grid. The next button continues only when both a
 * level id and the palace id from the Intent are non-empty.
 */
package com.calvato.ui.memorypalace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.MpLevelModel;
import com.calvato.model.request.MpLevelRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.util.CustomToast;
import com.calvato.util.ScreenUtil;

import java.util.List;

import okhttp3.Call;

public class MpLevelSelectActivity extends BaseActivity {

    @BindView(R.id.rv_mp_level)
    RecyclerView rvLevel;
    @BindView(R.id.tv_level_title)
    TextView levelTitle;
    @BindView(R.id.tv_level_subTitle)
    TextView levelSubTitle;
    private LevelSelectAdapter levelAdapter;
    private List<MpLevelModel> levels;
    /**
     * Stays empty until levels load, so the next button does nothing until a level is known.
     */
    private String selectedLevelId = "";
    /**
     * Read from the Intent in loadLevels. clickEvent needs it to be non-empty.
     */
    private String palazzoId;

    public static void start(Context mContext, String paId) {
        Intent intent = new Intent(mContext, MpLevelSelectActivity.class);
        intent.putExtra("palazzoId",paId);
        mContext.startActivity(intent);
    }

    @Override
    protected void initData() {
        initLevelList();
        loadLevels();
    }

    private void initLevelList() {
        titleBar.setTitle("");
        titleBar.setBgColor(R.color.transparent);
        rvLevel.setLayoutManager(new GridLayoutManager(this,3));
        // The adapter is built before any levels exist. showLevels later hands it the loaded list
        // through setNewData.
        rvLevel.setAdapter(levelAdapter = new LevelSelectAdapter(this,levels,false));
        levelAdapter.setOnItemClickListener(new OnItemClickListener<MpLevelModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, MpLevelModel data, int position) {
                // Matches by id rather than by position, so every model whose id equals the tapped
                // one is selected and all others are cleared. selectedLevelId ends as the last
                // match.
                for (MpLevelModel levelModel:levels){
                    if (data.getId().equals(levelModel.getId())){
                        levelModel.setSelected(true);
                        selectedLevelId = levelModel.getId();
                    }else {
                        levelModel.setSelected(false);
                    }
                }
                // The title reads "current difficulty Lv.N" with the level number colored through
                // Html.fromHtml. The subtitle gives how many elements go in one space point; for
                // example, level 2 with spaceCount 3 gives "Lv2：1个空间点放3个元素".
                levelTitle.setText(Html.fromHtml("当前难度 <font color='#24c791'>Lv."+data.getLevel()+"</font>"));
                levelSubTitle.setText("Lv"+data.getLevel()+"：1个空间点放"+data.getSpaceCount()+"个元素");
                // The same list is handed back so the adapter rebinds every cell with the new
                // selected flags.
                levelAdapter.setNewData(levels);
            }
        });
    }

    private void loadLevels() {
        palazzoId = getIntent().getStringExtra("palazzoId");
        final MpLevelRequest mpLevelRequest = new MpLevelRequest();
        // The request carries no palace id. palazzoId is only used when moving on to subject
        // selection.
        NetworkManager.getInstance(App.getInstance()).execute(mpLevelRequest, new ResponseCallback<CommonResponse<List<MpLevelModel>>>(this, mpLevelRequest.getUrl()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(e.getMessage());
                CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT)
                        .setGravity(Gravity.CENTER, 0, 0).show();
            }

            @Override
            public void onResponse(CommonResponse<List<MpLevelModel>> response, int id) {
                try {
                    if (null != response) {
                        // Only status 1 counts as success. Other statuses toast the server
                        // message, and a null response does nothing.
                        if (response.getStatus() == 1) {
                            showLevels(response.getData());
                        } else {
                            CustomToast.getInstance().makeText(App.getAppContext(), response.getMessage(), Toast.LENGTH_SHORT)
                                    .setGravity(Gravity.CENTER, 0, 0).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT)
                            .setGravity(Gravity.CENTER, 0, 0).show();
                } finally {
                }
            }
        });
    }

    private void showLevels(List<MpLevelModel> data) {
        levels = data;
        // The first level returned is preselected, so the title, subtitle and selectedLevelId are
        // set before any tap. This matches what the click handler does for a tapped level.
        levels.get(0).setSelected(true);
        selectedLevelId = levels.get(0).getId();
        levelTitle.setText(Html.fromHtml("当前难度 <font color='#24c791'>Lv."+data.get(0).getLevel()+"</font>"));
        levelSubTitle.setText("Lv"+data.get(0).getLevel()+"：1个空间点放"+data.get(0).getSpaceCount()+"个元素");
        levelAdapter.setNewData(levels);
    }

    @OnClick({R.id.btn_mp_level_next})
    public void clickEvent(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_mp_level_next:
                    // Both ids must be non-empty; otherwise the tap does nothing and gives no
                    // feedback.
                    if (!TextUtils.isEmpty(selectedLevelId) && !TextUtils.isEmpty(palazzoId)){
                        MpSelectSubjectActivity.start(MpLevelSelectActivity.this,selectedLevelId,palazzoId);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mp_level_select;
    }


    private class LevelSelectAdapter extends CommonBaseAdapter<MpLevelModel> {

        public LevelSelectAdapter(Context context, List<MpLevelModel> list, boolean isScroll) {
            super(context, list, isScroll);
        }

        @Override
        protected void convert(BaseViewHolder holder, MpLevelModel data, int position) {
            TextView tvLevel = (TextView) holder.getView(R.id.tv_mp_level_1);
            CheckBox cbLevel = (CheckBox)holder.getView(R.id.cb_mp_level_1);

            // Cell height grows with the level: 80dp plus 20dp per level, each converted to px
            // separately. For example, level 3 gives dp2px(80) + dp2px(60).
            int bestHeight = ScreenUtil.dp2px(MpLevelSelectActivity.this, 80.0F) + ScreenUtil.dp2px(MpLevelSelectActivity.this, data.getLevel() * 20);
            tvLevel.getLayoutParams().height= bestHeight ;

            holder.setText(R.id.tv_level_name,data.getName());
            holder.setText(R.id.tv_mp_level_1,"Lv"+data.getLevel());
            // Selected cells enable the label, check the box and use white text. Unselected cells
            // disable the label, uncheck the box and use dark text.
            if (data.isSelected()){
                tvLevel.setEnabled(true);
                cbLevel.setChecked(true);
                tvLevel.setTextColor(Color.WHITE);
            }else {
                tvLevel.setEnabled(false);
                cbLevel.setChecked(false);
                tvLevel.setTextColor(Color.parseColor("#212121"));
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_mp_level_select;
        }
    }

}
