/*
 * Shows one grid of palaces or question banks, chosen by the type argument, with an add tile kept
 * as the last cell. onActivityCreated reads the type, registers with EventBus, seeds the grid with
 * only the add tile and starts loadPalaces. Each successful list response replaces the grid data
 * with the server list plus a fresh add tile. Tapping the add tile opens a CustomAlertDialog whose
 * confirm callback calls submitPalace, which reloads the list and opens MyPalaceActivity for the
 * new id. An event of type 65537 also triggers a reload.
 */
package com.calvato.ui.memorypalace;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseFragment;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.constant.UserManager;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.AddPalaceModel;
import com.calvato.model.PalaceListModel;
import com.calvato.model.request.AddPalaceRequest;
import com.calvato.model.request.PalaceListRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.ui.comment.WebViewActivity;
import com.calvato.util.CustomToast;
import com.calvato.util.ToastUtils;
import com.calvato.util.event.EventMessage;
import com.calvato.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MpMainFragment extends BaseFragment {


    /**
     * Filled by MpMainFragment_ViewBinding when onCreateView binds the inflated layout.
     */
    @BindView(R.id.rv_grid)
    RecyclerView rvGrid;


    /**
     * Initial list given to the adapter; it holds only the add tile until showPalaces passes a new
     * list to setNewData.
     */
    private List<PalaceListModel> palaces = new ArrayList<>();
    private CustomAlertDialog addDialog;
    private PalaceGridAdapter gridAdapter;
    /**
     * Stays -1 until onActivityCreated reads the argument; loadPalaces and submitPalace pick their
     * endpoint from it.
     */
    private int palaceType = -1;//0：宫殿；1：题库


    /**
     * Keeps the type in the arguments, where it outlives fragment re-creation and where
     * MpMainActivity reads it back for its select action.
     */
    public static MpMainFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        MpMainFragment fragment = new MpMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mp_main_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Falls back to -1 when no type was supplied.
        palaceType = getArguments().getInt("type", -1);

        // The check stops a second registration if this runs again for the same instance, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // setupGrid has to run before loadPalaces, so that gridAdapter exists by the time a
        // response reaches showPalaces.
        setupGrid();

        loadPalaces();

    }

    private void setupGrid() {

        // Type 1 marks the add tile: convert draws it with the plus icon, and the click handler
        // opens the add dialog for it.
        PalaceListModel model = new PalaceListModel();
        model.setType(1);
        palaces.add(model);

        gridAdapter = new PalaceGridAdapter(getContext(), palaces, false);
        rvGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvGrid.setAdapter(gridAdapter);

        gridAdapter.setOnItemClickListener(new OnItemClickListener<PalaceListModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, final PalaceListModel model, int position) {

                // Type 1 is the add tile. Any other model is an existing entry and is opened in
                // MyPalaceActivity with its default status, the page type and its id.
                if (model.getType() == 1) {

                    addDialog = new CustomAlertDialog();
                    Bundle bundle = new Bundle();
                    // CustomAlertDialog reads argument 3 and the mode palaceType. Only text1 and
                    // text2 from its confirm callback are used, as the name and description.
                    bundle.putInt("type", 3);
                    addDialog.setArguments(bundle);
                    addDialog.setMode(palaceType);

                    addDialog.setListener(new CustomAlertDialog.ActionListener() {
                        @Override
                        protected void onConfirmEdit(String text1, String text2, String content) {

                            //提交
                            submitPalace(text1, text2);

                        }
                    });
                    addDialog.show(getChildFragmentManager(), "");

                } else {
                    MyPalaceActivity.start(getContext(), model.getDefaultStatus(), palaceType, model.getId());
                }


            }
        });


    }

    /**
     * Runs on the main thread, so the reload and the later grid update happen there; events of any
     * other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(EventMessage<String> event) {
        if (event.getType() == 65537) {
            //重新加载
            loadPalaces();
        }
    }

    /**
     * Posts the name and description to the add endpoint for palaceType. Status 1 reloads the list
     * and opens the new entry with default status 0. Any other status shows the server message,
     * and a thrown exception or a network error shows a retry toast.
     */
    private void submitPalace(String palaceName, String palaceDesc) {

        String url = "";

        if (palaceType == 0) {
            url = "https://api.example/mobileApi/api/palazzo/info/add";
        } else if (palaceType == 1) {
            url = "https://api.example/mobileApi/api/palazzo/question/add";
        }

        final AddPalaceRequest request = new AddPalaceRequest(palaceName, palaceDesc);

        NetworkManager.getInstance(App.getInstance()).postJsonToUrl(url, request, new ResponseCallback<CommonResponse<AddPalaceModel>>(getContext(), request.getUrl()) {

            // Called from onResponse. The try block turns failures such as a missing data object
            // into a toast instead of a crash.
            public void handleResponse(CommonResponse<AddPalaceModel> response, int id) {
                try {

                    if (response != null) {
                        if (response.getStatus() == 1) {

                            loadPalaces();
                            //添加完毕，直接进入宫殿详情
                            MyPalaceActivity.start(getContext(), 0, palaceType, response.getData().getId());

                        } else {
                            CustomToast.getInstance().makeText(App.getAppContext(), response.getMessage(), Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());
                    CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                }
            }

            @Override
            public void onResponse(CommonResponse<AddPalaceModel> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
            }

        });


    }

    /**
     * Posts the current user id to the list endpoint for palaceType. Status 1 hands the list to
     * showPalaces, other statuses toast the server message, and exceptions or transport errors
     * toast a failure text.
     */
    private void loadPalaces() {
        String url = "";
        if (palaceType == 0) {
            url = "https://api.example/mobileApi/api/palazzo/info/list";
        } else if (palaceType == 1) {
            url = "https://api.example/mobileApi/api/palazzo/question/list";
        }

        PalaceListRequest request = new PalaceListRequest(UserManager.getUserId());

        NetworkManager.getInstance(App.getInstance()).postJsonToUrl(url, request, new ResponseCallback<CommonResponse<List<PalaceListModel>>>(getContext(), url) {

            public void handleResponse(CommonResponse<List<PalaceListModel>> response, int id) {
                try {

                    if (response != null) {
                        if (response.getStatus() == 1) {

                            showPalaces(response.getData());

                        } else {
                            ToastUtils.show(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.logError(e.getMessage());

                    ToastUtils.show(getContext(), "获取数据失败", Toast.LENGTH_SHORT);

                }
            }

            @Override
            public void onResponse(CommonResponse<List<PalaceListModel>> response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
            }

        });

    }

    /**
     * Appends a new add tile so it is always the last cell, then hands the list to the adapter.
     * For example, a response with 2 palaces gives 3 cells, the third being the plus tile. A null
     * list throws here and is caught in loadPalaces' handler, which shows a toast.
     */
    private void showPalaces(List<PalaceListModel> data) {
        if (gridAdapter != null) {

            PalaceListModel model = new PalaceListModel();
            model.setType(1);
            data.add(model);

            gridAdapter.setNewData(data);
        }
    }


    /**
     * Wired by MpMainFragment_ViewBinding to the guide text; opens the guide page in
     * WebViewActivity.
     */
    @OnClick({R.id.tv_mp_main_guide})
    protected void clickEvent(View view) {


        int id = view.getId();

        if (id == R.id.tv_mp_main_guide) {

            //记忆宫殿攻略（宫殿的选择）
            WebViewActivity.start(getActivity(), "https://api.example/mobileApi/palazzo/select.html");

        }

    }

    /**
     * Unregisters so EventBus stops delivering reload events to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Draws each model by type: 0 becomes a titled tile with a count and an image or colour
     * background, and 1 becomes the plus tile with no text.
     */
    private class PalaceGridAdapter extends CommonBaseAdapter<PalaceListModel> {

        public PalaceGridAdapter(Context context, List<PalaceListModel> list, boolean useAnim) {
            super(context, list, useAnim);
        }

        /**
         * An empty list is left unchanged, because there is no plus tile to insert before.
         */
        public void addPalace(PalaceListModel model) {
            //在+号的上一个位置添加新的宫殿

            if (palaces.size() > 0) {
                palaces.add(palaces.size() - 1, model);
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.layout_mp_main_grid_item;
        }

        @Override
        protected void convert(BaseViewHolder holder, PalaceListModel model, int position) {

            TextView tvTitle = holder.getView(R.id.tv_mp_main_item_title);
            TextView tvNum = holder.getView(R.id.tv_mp_main_item_num);
            ImageView ivBg = holder.getView(R.id.mv_mp_main_item_bg);

            if (model.getType() == 0) {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(model.getName());

                tvNum.setVisibility(View.VISIBLE);
                // Appending an empty string turns the count into text, because setText with a bare
                // int would be taken as a resource id.
                tvNum.setText(model.getSpaceCount() + "");

                // An image URL takes precedence over a colour; the colour is used only when no
                // image is given.
                if (!TextUtils.isEmpty(model.getStyleImage())) {

                    Glide.with(getContext())
                            .load(model.getStyleImage())
                            .into(ivBg);

                } else if (!TextUtils.isEmpty(model.getStyleColor())) {

                    //解析颜色

                    Glide.clear(ivBg);
                    // The Glide.clear above cancels any image load still tied to this recycled
                    // view, so a late image cannot cover the colour; parseColor takes strings such
                    // as #RRGGBB.
                    ivBg.setBackgroundColor(Color.parseColor(model.getStyleColor()));
                }


            } else if (model.getType() == 1) {

                // The add tile shows only its icon, so both text views are removed from layout.
                tvTitle.setVisibility(View.GONE);
                tvNum.setVisibility(View.GONE);

                Glide.with(getActivity())
                        .load(R.drawable.ic_mp_main_item_add)
                        .into(ivBg);
            }


        }
    }
}
