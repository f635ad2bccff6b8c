/*
 * Shows one memory palace as an expanded two-level list: each group header is a space name and its
 * children are the spaces in that group. initData reads the palace id from the Intent, starts the
 * network load, and sets up the RecyclerView with a PalaceGroupAdapter. When the response arrives
 * with status 1, showGroups turns each LookPalaceModel into a Group and hands the list to the
 * adapter. The activity's groups list and the adapter's childLists end up as the same object, and
 * both are read when binding rows. A network error, a non-1 status and an exception during
 * handling each show a centered toast.
 */
package com.calvato.ui.memorypalace;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.adapter.SecondaryListAdapter;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.LookPalaceModel;
import com.calvato.model.request.LookPalaceDetailRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class LookPalaceActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView list;
    private String palaceId;
    private PalaceGroupAdapter adapter;
    /**
     * Filled by showGroups and then shared with the adapter, which stores this same list. Header
     * and child binding read their titles from here.
     */
    private List<SecondaryListAdapter.Group<String,LookPalaceModel.Space>> groups = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_look_palace;
    }

    public static void start(Context context, String palaceId) {
        Intent intent = new Intent(context,LookPalaceActivity.class);
        intent.putExtra("id",palaceId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        titleBar.setBgColor(R.color.transparent);
        titleBar.setLeftImg(R.drawable.ic_look_palace_close);
        palaceId = getIntent().getStringExtra("id");
        // showGroups uses adapter, which is assigned a few lines below, so the response handler
        // needs to run after initData has returned.
        loadPalace();
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PalaceGroupAdapter(this);
        // Turned on before any data arrives. bindHeaderViewHolder reads expandAll to decide
        // whether the divider v_line is shown.
        adapter.setExpandAll(true);
        list.setAdapter(adapter);
    }

    private void loadPalace() {
        final LookPalaceDetailRequest request = new LookPalaceDetailRequest(palaceId);
        NetworkManager.getInstance(App.getInstance()).execute(request, new ResponseCallback<CommonResponse<List<LookPalaceModel>>>(this, request.getUrl()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT)
                        .setGravity(Gravity.CENTER, 0, 0).show();
            }

            @Override
            public void onResponse(CommonResponse<List<LookPalaceModel>> response, int id) {
                try {
                    if (null != response) {
                        // Only status 1 is treated as success. Other statuses show the server's
                        // message, and a null response is ignored without feedback.
                        if (response.getStatus() == 1) {
                            showGroups(response.getData());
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


    private class PalaceGroupAdapter extends SecondaryListAdapter<BaseViewHolder, BaseViewHolder> {
        private Context context;
        /**
         * Starts empty and is replaced by the activity's groups list in setGroups.
         */
        private List<Group<String, String>> childLists = new ArrayList<>();

        public PalaceGroupAdapter(Context context) {
            this.context = context;
        }

        public void setGroups(List<Group<String, LookPalaceModel.Space>> groups) {
            // The raw List cast lets a list of Group<String, Space> be stored in a field typed
            // Group<String, String>. No elements are converted, and the same list object is passed
            // on to setData.
            childLists = (List) groups;
            setData(childLists);
        }


        @Override
        public BaseViewHolder createHeaderViewHolder(ViewGroup parent) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_palace_group, parent, false);
            return new BaseViewHolder(headerView);
        }

        @Override
        public BaseViewHolder createChildViewHolder(ViewGroup parent) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_palace_child, parent, false);
            return new BaseViewHolder(itemView);
        }

        @Override
        public void onChildClick(BaseViewHolder footer, int groupPosition, int child) {
        }

        @Override
        public void bindHeaderViewHolder(BaseViewHolder viewHolder, int position) {
            // Titles come from the activity's groups list, which is the same object as childLists
            // after setGroups.
            viewHolder.setText(R.id.tv_look_palace_group_title, groups.get(position).getKey());
            viewHolder.setVisible(R.id.v_line, expandAll ? View.VISIBLE : View.GONE);
        }

        @Override
        public void bindChildViewHolder(BaseViewHolder viewHolder, int groupPosition, int position) {
            // The last child in a group gets ic_group_flag_2 and every other child gets
            // ic_group_flag_1. For example, in a group of 3 children, position 2 gets flag 2 and
            // positions 0 and 1 get flag 1.
            if (position == childLists.get(groupPosition).getItems().size() - 1) {
                viewHolder.setImageResource(R.id.iv_look_palace_child_flag, R.drawable.ic_group_flag_2);
            } else {
                viewHolder.setImageResource(R.id.iv_look_palace_child_flag, R.drawable.ic_group_flag_1);
            }
            viewHolder.setText(R.id.tv_look_palace_child_title, groups.get(groupPosition).getItems().get(position).getName());
        }

        @Override
        public void onHeaderToggled(Boolean show, BaseViewHolder viewHolder, int position) {
            // A true flag hides the divider line and a false flag shows it.
            viewHolder.setVisible(R.id.v_line, show ? View.GONE : View.VISIBLE);
        }
    }

    private void showGroups(List<LookPalaceModel> data) {
        // groups is appended to without being cleared, so a second response would add its groups
        // after the first before the whole list is handed to the adapter.
        for (LookPalaceModel model:data){
            groups.add(new SecondaryListAdapter.Group<String,LookPalaceModel.Space>(String.valueOf(model.getSpaceName()),model.getSpaceList()));
        }
        adapter.setGroups(groups);
    }

}
