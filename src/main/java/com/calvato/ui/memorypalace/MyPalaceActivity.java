/*
 * Shows one palace (type 0) or question set (type 1) as a list of named spaces. The user can
 * rename it, add, edit, delete and reorder spaces, attach a picture to a space, and share the list
 * as one image. Each change posts to a server endpoint chosen by type; success handlers update
 * spaceList and SpaceAdapter, and moves and picture changes re-run loadPalaceDetail so the list is
 * rebuilt from the server. Dialogs, pickers and the cropper report back through callbacks and
 * onActivityResult, and currentHolder and selectedSpaceId remember which row a result belongs to.
 * Sharing builds a second list with header and footer rows, captures it as shareBitmap, and hands
 * it to the UMeng share SDK or saves it.
 */
package com.calvato.ui.memorypalace;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.constant.UserManager;
import com.calvato.common.filter.LengthLimitFilter;
import com.calvato.common.imageLoader.callback.BitmapCallback;
import com.calvato.common.imageLoader.utils.Base64Utils;
import com.calvato.common.json.GsonUtil;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.AddPalaceSpaceModel;
import com.calvato.model.PalaceDetailModel;
import com.calvato.model.ShareModel;
import com.calvato.model.SpaceModel;
import com.calvato.model.UploadSpaceImgModel;
import com.calvato.model.request.AddPalaceSpaceRequest;
import com.calvato.model.request.DeletePalaceRequest;
import com.calvato.model.request.DeletePalaceSpaceImgRequest;
import com.calvato.model.request.EditPalaceRequest;
import com.calvato.model.request.MovePalaceRequest;
import com.calvato.model.request.PalaceDetailRequest;
import com.calvato.model.request.UploadSpaceImgRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.ui.memorypalace.callback.MyItemTouchHelperCallback;
import com.calvato.ui.memorypalace.listener.DragSwipeListener;
import com.calvato.util.AvatarUtils;
import com.calvato.util.BitmapHelper;
import com.calvato.util.CustomToast;
import com.calvato.util.ImageUtils2;
import com.calvato.util.KeyboardWatcher;
import com.calvato.util.ScreenUtil;
import com.calvato.util.SelectPopup;
import com.calvato.util.ToastUtils;
import com.calvato.util.event.EventMessage;
import com.calvato.widget.CustomAlertDialog;
import com.calvato.widget.MyPalaceEditDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

@RuntimePermissions
public class MyPalaceActivity extends BaseActivity implements HolderCallback {
    @BindView(R.id.rv_my_palace_list)
    RecyclerView rvPalace;

    @BindView(R.id.et_my_palace_name)
    EditText etPalaceName;

    @BindView(R.id.ll_my_palace_add)
    LinearLayout llAdd;

    @BindView(R.id.ll_my_palace_default_tip)
    RelativeLayout myPalaceDefaultTip;

    @BindView(R.id.ll_my_palace_practice)
    LinearLayout llPractice;

    @BindView(R.id.rv_share_list)
    RecyclerView rvShareList;

    private SpaceAdapter palaceAdapter;

    private LinearLayoutManager layoutManager;

    private ItemTouchHelper itemTouchHelper;

    private MyItemTouchHelperCallback touchCallback;

    private MyPalaceEditDialog editDialog;

    private CustomAlertDialog deleteDialog;

    /**
     * Mode from the launch intent. 0 uses the palace info endpoints and shows the practice bar, 1
     * uses the question endpoints, and any other value leaves every endpoint URL empty.
     */
    private int type;

    /**
     * Spaces shown in rvPalace. The edit, delete and add callbacks use positions in this list as
     * adapter positions, so its order must match the adapter's. showPalaceDetail replaces it with
     * the server list.
     */
    private List<SpaceModel> spaceList = new ArrayList<>();

    private String palaceId;

    private ShareAdapter shareAdapter;

    /**
     * Ids of the dragged item and of the last item it was swapped with. onItemMove fills them and
     * submitMove sends them; an empty string means there is no pending move.
     */
    private String movingFromId = "";

    private String movingToId = "";

    private SelectPopup imageManager;

    /**
     * Mode from the intent. 0 enables adding, drag handles and the item edit dialog. 1 hides the
     * add bar, makes the name field invisible, shows the default tip and draws coloured circles
     * instead of space pictures.
     */
    private int defaultType;

    private BitmapHelper bitmapHelper;

    /**
     * Picture of rvShareList that is handed to the share SDK or saved. buildShareList sets it to
     * null, and shareWithPermission captures it again on first use.
     */
    private Bitmap shareBitmap;

    /**
     * Id of the space whose icon was last tapped. The crop result in onActivityResult uploads the
     * picture for this id.
     */
    private String selectedSpaceId;

    /**
     * Row to repaint after a picture upload or picture delete. It is set by an icon tap, by an
     * item tap, or when the placeholder row is bound.
     */
    private BaseViewHolder currentHolder;

    /**
     * Five icons picked by position % 5. For example, position 7 gives index 2, the deep green
     * circle.
     */
    int[] circleIcons = new int[]{
            R.drawable.ic_circle_red,
            R.drawable.ic_circle_green,
            R.drawable.ic_circle_deep_green,
            R.drawable.ic_circle_grey,
            R.drawable.ic_circle_orange
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_palace;
    }

    /**
     * Launch helper. initData reads the three extras back under the same keys, and a missing int
     * extra falls back to -1 there.
     */
    public static void start(Context context, int defaultType, int type, String palaceId) {
        Intent intent = new Intent(context, MyPalaceActivity.class);
        intent.putExtra("defaultType", defaultType);
        intent.putExtra("type", type);
        intent.putExtra("palazzoOrquestionId", palaceId);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // Both modes are also written to PrefsUtil under the same key names as the extras.
        defaultType = getIntent().getIntExtra("defaultType", -1);
        PrefsUtil.put(this,"defaultType",defaultType);

        // Only 0 and 1 set a title. A -1 from a missing extra leaves the title bar unchanged.
        type = getIntent().getIntExtra("type", -1);
        if (type == 0) {
            titleBar.setTitle("我的宫殿");
        } else if (type == 1) {
            titleBar.setTitle("我的题库");
        }
        PrefsUtil.put(this,"type",type);

        // Identifies the palace or question set in the detail, rename, add and practice calls.
        palaceId = getIntent().getStringExtra("palazzoOrquestionId");

        // initViews replaces this helper with one whose callback stores shareBitmap.
        bitmapHelper = new BitmapHelper(this, null);

        // The detail request is issued before initViews has built the adapter. See
        // showPalaceDetail.
        loadPalaceDetail();

        initViews();
    }


    /**
     * SpaceAdapter calls this when a move handle is long-pressed. ItemTouchHelper then drags that
     * row, and the onDragEnd listener set in initViews calls submitMove when the drag ends.
     */
    @Override
    public void onBindHolder(BaseViewHolder holder) {
        itemTouchHelper.startDrag(holder);
    }


    /**
     * Adapter for rvPalace. Besides binding rows, it implements DragSwipeListener so
     * MyItemTouchHelperCallback can swap or drop entries in its data. It forwards drag starts to
     * the activity through dragListener.
     */
    private class SpaceAdapter extends CommonBaseAdapter<SpaceModel> implements DragSwipeListener {

        private HolderCallback dragListener;

        public SpaceAdapter(Context context, List<SpaceModel> items, boolean isHeaderHide, HolderCallback dragListener) {
            super(context, items, isHeaderHide);

            this.dragListener = dragListener;
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.list_my_palace_item;
        }

        /**
         * Binds one row. Listeners are set again on every bind because holders are reused, so each
         * listener captures the item and holder of the latest bind.
         */
        @Override
        protected void convert(BaseViewHolder holder, SpaceModel item, int position) {
            holder.setText(R.id.list_my_palace_item_title, item.getName());

            ImageView ivIcon = (ImageView) holder.getView(R.id.iv_my_palace_item_icon);

            // Only the last row shows the extra line image and gets the taller 48dp spacer. With 4
            // items that is position 3, while positions 0 to 2 get 32dp.
            holder.setVisibility(R.id.iv_my_palace_last_line, (position == getData().size() - 1) ? View.VISIBLE : View.GONE);

            View lastLine = holder.getView(R.id.v_my_palace_last_line);
            if (position == getData().size() - 1) {
                lastLine.getLayoutParams().height = ScreenUtil.dp2px(mContext, 48.0F);
            } else {
                lastLine.getLayoutParams().height = ScreenUtil.dp2px(mContext, 32.0F);
            }

            // "10000" marks the placeholder item that is being added
            if (item.getId().equals("10000")) {
                currentHolder = holder;
            }

            // Type 1, and type 0 with defaultType 1, show a coloured circle chosen by position.
            // Type 0 with any other defaultType shows the space picture and makes the icon open a
            // picture menu.
            if (type == 0) {
                if (defaultType == 1) {
                    Glide.with(MyPalaceActivity.this).load(circleIcons[position % 5]).placeholder(R.drawable.ic_circle_red).into(ivIcon);
                } else {
                    Glide.with(MyPalaceActivity.this).load(item.getSmallImageUrl()).placeholder(R.drawable.ic_my_palace_item_camera).into(ivIcon);

                    ivIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A space without a full-size image URL gets the menu for choosing a
                            // new picture. A space with one gets the view-large and delete
                            // choices.
                            if (TextUtils.isEmpty(item.getImageUrl())) {
                                imageManager.showPhotoMenu();
                            } else {
                                imageManager.showImageMenu(item.getId(), new SelectPopup.SelectListener() {
                                    @Override
                                    protected void onViewLarge() {
                                        // The whole list is serialised, not just this item, and
                                        // the tapped id is passed alongside it.
                                        String spaceJson = GsonUtil.getInstance().toJson(spaceList);

                                        if (!TextUtils.isEmpty(spaceJson)) {
                                            LookBigPicActivity.start(MyPalaceActivity.this, spaceJson, item.getId());
                                        }
                                    }

                                    @Override
                                    protected void onDelete(String spaceId) {
                                        // Type 4 and the space id are the arguments for this
                                        // confirmation. The listener set in initViews runs
                                        // deleteSpaceImage from onDeleteImage.
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("type", 4);
                                        bundle.putString("id", spaceId);
                                        deleteDialog.setArguments(bundle);
                                        deleteDialog.show(getSupportFragmentManager(), "deleteDialog");
                                    }
                                });
                            }
                            // These run when the icon is tapped, before the user picks anything in
                            // the menu. That way the later crop result and image delete know which
                            // row and space they belong to.
                            currentHolder = holder;

                            selectedSpaceId = item.getId();
                        }
                    });
                }
            } else if (type == 1) {
                Glide.with(MyPalaceActivity.this).load(circleIcons[position % 5]).placeholder(R.drawable.ic_circle_red).into(ivIcon);
            }

            ImageView move = (ImageView) holder.getView(R.id.iv_my_palace_item_move);

            // Drag handles appear only in editable mode. A tap only shows a hint; a long press
            // starts the drag.
            move.setVisibility(defaultType == 0 ? View.VISIBLE : View.GONE);

            if (defaultType == 0) {
                move.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning false leaves the long press unconsumed once the drag has been
                        // started.
                        dragListener.onBindHolder(holder);
                        return false;
                    }
                });

                move.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomToast.getInstance().makeText(MyPalaceActivity.this, "长按可以调整顺序呀", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                    }
                });
            }
        }

        public List<SpaceModel> getItems() {
            return getData();
        }

        /**
         * Swaps two entries and records their ids. Dragging A from 0 to 2 over A, B, C gives calls
         * (0,1) then (1,2). The list becomes B, A, C and then B, C, A, so movingFromId ends as A
         * and movingToId as C.
         */
        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            movingFromId = getData().get(fromPosition).getId();
            movingToId = getData().get(toPosition).getId();

            Collections.swap(getData(), fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        /**
         * Removes the row from the adapter data only; no server request is made here.
         */
        @Override
        public boolean onItemSwiped(int position) {
            getData().remove(position);
            notifyItemRemoved(position);
            return true;
        }
    }

    /**
     * Sets visibility by mode and wires the share button, the list with its drag support, the
     * dialogs and the name field. rvPalace starts hidden; showPalaceDetail or adding a space shows
     * it.
     */
    private void initViews() {
        if (type == 0) {
            llPractice.setVisibility(View.VISIBLE);
        } else {
            llPractice.setVisibility(View.GONE);
        }

        llAdd.setVisibility(defaultType == 0 ? View.VISIBLE : View.GONE);

        // Read-only mode zeroes the practice bar's margins.
        if (defaultType == 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llPractice.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
        }

        rvPalace.setVisibility(View.GONE);

        initEditDialog();

        titleBar.setBgColor(R.color.transparent);

        // Sharing needs at least one space. Each press rebuilds the share list from the adapter's
        // current items before showing the menu.
        titleBar.setRightTextColored("分享", getResources().getColor(R.color.colorAccent), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spaceList.size() > 0) {
                    buildShareList();

                    imageManager.showShareMenu(new SelectPopup.SelectListener() {
                        @Override
                        protected void onShareSelected(ShareModel shareModel) {
                            // The chosen entry goes through SharePermissionHelper, so
                            // shareWithPermission runs only once the write-storage permission is
                            // held.
                            SharePermissionHelper.shareWithPermission(MyPalaceActivity.this, MyPalaceActivity.this, shareModel);
                        }
                    });
                } else {
                    CustomToast.getInstance().makeText(MyPalaceActivity.this, "分享失败，至少添加1个空间点", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                }
            }
        });

        // The default tip replaces the name field. INVISIBLE keeps the field's space in the
        // layout.
        if (defaultType == 1) {
            myPalaceDefaultTip.setVisibility(View.VISIBLE);
            etPalaceName.setVisibility(View.INVISIBLE);
        }

        rvPalace.setLayoutManager(layoutManager = new LinearLayoutManager(this));

        // The adapter is created with a null list. Rows arrive through setNewData, from
        // showPalaceDetail or from the add and edit callbacks.
        rvPalace.setAdapter(palaceAdapter = new SpaceAdapter(this, null, false, this));


        // Tapping a row opens the edit dialog only in editable mode, with editor type 1; the add
        // button uses 0. The holder is kept so later updates can find the row.
        palaceAdapter.setOnItemClickListener(new OnItemClickListener<SpaceModel>() {
            @Override
            public void onItemClick(BaseViewHolder holder, SpaceModel item, int position) {
                if (defaultType == 0) {
                    currentHolder = holder;

                    showEditDialog(position, item.getName(), item.getId(), 1);
                }
            }
        });

        // The callback reports drag state here. Only the end of a drag is used, and it posts the
        // recorded move to the server.
        touchCallback = new MyItemTouchHelperCallback(this, palaceAdapter);

        touchCallback.setDragStateListener(new MyItemTouchHelperCallback.DragStateListener() {
            @Override
            public void onDragStart() {
            }

            @Override
            public void onDragEnd() {
                submitMove();
            }
        });

        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(rvPalace);

        imageManager = SelectPopup.create(this);

        deleteDialog = new CustomAlertDialog();

        // Handles answers from the delete confirmation. A space delete posts to the endpoint for
        // the current type; a picture delete goes to deleteSpaceImage.
        deleteDialog.setListener(new CustomAlertDialog.ActionListener() {

            @Override
            protected void onDeletePalace(int position, String spaceId, String questionId) {
                String url = "";

                if (type == 0) {
                    url = "https://api.palace.example/mobileApi/api/palazzo/info/space/delete";
                } else if (type == 1) {
                    url = "https://api.palace.example/mobileApi/api/palazzo/question/space/delete";
                }

                deleteSpace(url, position, spaceId, spaceId, new OperationCallback() {
                    @Override
                    protected void onDeleted(int position) {
                        try {
                            // On success, the row at the given position is removed from both the
                            // adapter and spaceList. The list is hidden once it is empty, and an
                            // EventMessage with code 65537 is posted, as after adding a space or
                            // renaming.
                            palaceAdapter.removeItem(position);
                            spaceList.remove(position);
                            rvPalace.setVisibility(spaceList.size() > 0 ? View.VISIBLE : View.GONE);
                            EventBus.getDefault().post(new EventMessage(65537));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            protected void onDeleteImage(String spaceId) {
                deleteSpaceImage(spaceId);
            }
        });

        // The IME send action hides the keyboard and submits a non-empty name. Other actions
        // return false and are left to default handling.
        etPalaceName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    if (!TextUtils.isEmpty(etPalaceName.getText())) {
                        editPalaceName(etPalaceName.getText().toString());
                    }

                    return true;
                }
                return false;
            }
        });

        // LengthLimitFilter caps the name at 18, measured as that filter defines it.
        etPalaceName.setFilters(new InputFilter[]{new LengthLimitFilter(this, 18)});

        // Replaces the helper made in initData. Its success callback stores the bitmap it produces
        // in shareBitmap.
        bitmapHelper = new BitmapHelper(this, new BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                shareBitmap = bitmap;
            }

            @Override
            public void onStart() {
            }
        });

        // Closing the keyboard also closes the edit dialog if it is showing. editDialog already
        // exists here because initEditDialog ran above.
        new KeyboardWatcher(getWindow().getDecorView(), MyPalaceActivity.this).setListener(new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardClosed() {
                if (editDialog.isVisible()) {
                    editDialog.dismiss();
                }
            }

            @Override
            public void onKeyboardOpened(int height) {
            }
        });
    }

    /**
     * Renames the palace. Type 1 posts to UserManager.PALAZZO_QUESTION_EDIT and other types post
     * to the request's own URL. The field is set to the new name, and the change broadcast, only
     * after a status of 1.
     */
    private void editPalaceName(final String name) {
        EditPalaceRequest request = new EditPalaceRequest(name, palaceId);

        NetworkManager.getInstance(App.getInstance()).postJsonToUrl(type == 1 ? UserManager.PALAZZO_QUESTION_EDIT : request.getUrl(), request, new ResponseCallback<CommonResponse<String>>(this, request.getUrl()) {
            @Override
            public void onResponse(CommonResponse<String> response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(CommonResponse<String> response, int id) {
                // A null response is ignored. Status 1 means success, any other status shows the
                // server's message, and exceptions while handling are logged and toasted. Every
                // request method below follows this pattern.
                if (response == null) return;
                try {
                    if (response.getStatus() == 1) {
                        etPalaceName.setText(name);

                        EventBus.getDefault().post(new EventMessage(65537));
                    } else {
                        CustomToast.getInstance().makeText(MyPalaceActivity.this, response.getMessage(), Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    LogUtil.logError(e.getMessage());

                    CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                }
            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
            }
        });
    }

    /**
     * Sends the last recorded drag to the server after a drag ends. Nothing is sent while either
     * id is empty, for example after a long press released without moving.
     */
    private void submitMove() {
        String url = "";

        if (type == 0) {
            url = "https://api.palace.example/mobileApi/api/palazzo/info/space/move";
        } else if (type == 1) {
            url = "https://api.palace.example/mobileApi/api/palazzo/question/space/move";
        }

        if (!TextUtils.isEmpty(movingToId) && !TextUtils.isEmpty(movingFromId)) {
            MovePalaceRequest request = new MovePalaceRequest(movingFromId, movingToId);

            NetworkManager.getInstance(App.getInstance()).postJsonToUrl(url, request, new ResponseCallback<CommonResponse<String>>(this, request.getUrl()) {
                @Override
                public void onResponse(CommonResponse<String> response, int id) {
                    handleResponse(response, id);
                }

                public void handleResponse(CommonResponse<String> response, int id) {
                    if (response == null) return;
                    try {
                        if (response.getStatus() == 1) {
                            // On success the list is reloaded, so its order comes from the server,
                            // and both ids are cleared for the next drag. On a failed status they
                            // stay set until the next drag overwrites them.
                            loadPalaceDetail();

                            movingToId = movingFromId = "";
                        } else {
                            CustomToast.getInstance().makeText(MyPalaceActivity.this, response.getMessage(), Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        LogUtil.logError(e.getMessage());

                        ToastUtils.showToast(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onError(Call call, Exception ex, int id) {
                    ToastUtils.showToast(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Every share result hook is empty, so success, failure and cancel all leave the screen
     * unchanged.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    /**
     * Wraps shareBitmap with SCALE compression and picks the target by the icon resource of the
     * chosen ShareModel. A null item does nothing, and unknown icons fall through to the default.
     */
    private void shareImage(ShareModel item) {
        UMImage image = new UMImage(this, shareBitmap);
        image.compressStyle = UMImage.CompressStyle.SCALE;

        if (item != null) {

            switch (item.getResid()) {
                case R.drawable.ic_share_moment:
                    new ShareAction(MyPalaceActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;

                case R.drawable.ic_share_wechat2:
                    // The WEIXIN share also gets a thumbnail made from the same bitmap.
                    UMImage thumb = new UMImage(this, shareBitmap);

                    thumb.compressStyle = UMImage.CompressStyle.SCALE;

                    image.setThumb(thumb);

                    new ShareAction(MyPalaceActivity.this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;

                case R.drawable.ic_share_qq2:
                    new ShareAction(MyPalaceActivity.this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withText("")
                            .withMedia(image)
                            .setCallback(shareListener)
                            .share();
                    break;

                // Save writes the bitmap under a file name that depends on type, shows a success
                // toast and closes the menu. A type other than 0 or 1 still shows the toast
                // without saving.
                case R.drawable.ic_share_save:
                    if (type == 0) {
                        bitmapHelper.saveBitmap(shareBitmap, "my_palace_share_pic.png");
                    } else if (type == 1) {
                        bitmapHelper.saveBitmap(shareBitmap, "practice_share_pic.png");
                    }

                    ToastUtils.showShort(this, "保存成功");

                    imageManager.dismiss();
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Builds the list that is captured for sharing: a header entry, one row per current space,
     * then a footer entry. Clearing shareBitmap first makes shareWithPermission capture this new
     * list.
     */
    private void buildShareList() {
        shareBitmap = null;
        rvShareList.setLayoutManager(new LinearLayoutManager(this));

        List<SpaceModel> items = new ArrayList<>();

        // ShareAdapter lays out entries whose getType() is 1 or 2 as the header and footer.
        items.add(new SpaceModel(1));

        items.addAll(palaceAdapter.getItems());

        items.add(new SpaceModel(2));

        shareAdapter = new ShareAdapter(this, items, false);

        LayoutInflater.from(this).inflate(R.layout.header_palace_share, rvShareList, false);

        rvShareList.setLayoutManager(new LinearLayoutManager(this));

        rvShareList.setAdapter(shareAdapter);
    }

    /**
     * Opens the edit dialog for a row and, 500ms later, scrolls the list toward that row.
     */
    private void showEditDialog(final int position, String oldSpace, String spaceId, int editorType) {
        // A fresh dialog is built each time, with its callbacks wired again, before its data is
        // set.
        initEditDialog();
        editDialog.setData(position, oldSpace, spaceId, editorType, spaceList, rvPalace, layoutManager);
        editDialog.show(getSupportFragmentManager(), "editAdapter");

        // scroll the edited item into view once the dialog is shown
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int first = layoutManager.findFirstCompletelyVisibleItemPosition();

                View start = layoutManager.findViewByPosition(first);

                // Rows are taken as 84dp tall. With first = 2 and position = 5 the offset is three
                // rows, so with row 2's top at 10px the scroll is 10px plus the pixel value of
                // 252dp.
                int deltaY = ScreenUtil.dp2px(MyPalaceActivity.this, (position - first) * 84);

                if (start != null) {
                    deltaY = start.getTop() + deltaY;

                    // When the edited row is the first fully visible one, the scroll is only that
                    // row's top. A row above it scrolls by that top minus one row height. If the
                    // first row's view is missing, only the row offset is used.
                    if (position == first) {
                        deltaY = start.getTop();
                    } else if (position < first) {
                        deltaY = start.getTop() - ScreenUtil.dp2px(MyPalaceActivity.this, 84.0F);
                    }

                    rvPalace.smoothScrollBy(0, deltaY);
                } else {
                    rvPalace.smoothScrollBy(0, deltaY);
                }
            }
        }, 500);
    }

    /**
     * Creates editDialog and wires all its callbacks. initViews calls it once up front, so
     * editDialog is non-null before the keyboard listener or any click can use it.
     */
    private void initEditDialog() {
        editDialog = new MyPalaceEditDialog();

        editDialog.setCallback(new MyPalaceEditDialog.EditCallback() {
            @Override
            public void onEdit(String question, String spaceId, int position) {
                // A position outside spaceList, such as -1, or one at or past the size after the
                // list shrank, drops the edit silently.
                if (position < 0 || position > spaceList.size() - 1) {
                    return;
                }

                String url = "";

                if (type == 0) {
                    url = "https://api.palace.example/mobileApi/api/palazzo/info/space/edit";
                } else if (type == 1) {
                    url = "https://api.palace.example/mobileApi/api/palazzo/question/space/edit";
                }

                // Edits reuse addSpace with the edit endpoint, the space id and the new text. The
                // returned id and name then replace those of the entry at that position.
                addSpace(url, spaceId, null, null, question, new OperationCallback() {
                    @Override
                    public void onSpaceChanged(SpaceModel model) {
                        SpaceModel space = spaceList.get(position);
                        space.setId(model.getId());
                        space.setName(model.getName());
                        palaceAdapter.setNewData(spaceList);
                    }
                });
            }

            @Override
            public void onDelete(int position, String spaceId, String questionId) {
                if (TextUtils.isEmpty(spaceId)) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("position", position);
                bundle.putString("id", spaceId);
                bundle.putString("content", questionId);
                deleteDialog.setArguments(bundle);
                deleteDialog.show(getSupportFragmentManager(), "deleteDialog");
            }

            @Override
            protected void onDismissAdd() {
                // Closing the dialog in add mode drops the last entry if it is still the
                // placeholder, then updates visibility and the adapter.
                SpaceModel deleteModel = spaceList.get(spaceList.size() - 1);
                if (deleteModel.getId().equals("10000")) {
                    spaceList.remove(deleteModel);
                }

                rvPalace.setVisibility(spaceList.size() > 0 ? View.VISIBLE : View.GONE);

                palaceAdapter.setNewData(spaceList);
            }

            // Adds a space to this palace. Empty text is ignored, and palaceId is sent as both the
            // palace and question id. The returned space is appended, shown and scrolled to.
            @Override
            public void onAdd(String content, String questionId, int position) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                String url = "";

                if (type == 0) {
                    url = "https://api.palace.example/mobileApi/api/palazzo/info/space/add";
                } else if (type == 1) {
                    url = "https://api.palace.example/mobileApi/api/palazzo/question/space/add";
                }

                addSpace(url, "", palaceId, palaceId, content, new OperationCallback() {
                    @Override
                    public void onSpaceChanged(SpaceModel addSpace) {
                        spaceList.add(addSpace);
                        palaceAdapter.setNewData(spaceList);

                        if (spaceList.size() > 0) {
                            rvPalace.setVisibility(View.VISIBLE);
                        }

                        rvPalace.scrollToPosition(spaceList.size() - 1);
                        EventBus.getDefault().post(new EventMessage(65537));
                    }
                });
            }
        });
    }

    /**
     * Posts an add or edit request to the given URL and builds a SpaceModel from the returned id
     * and name for callback.onSpaceChanged. Failures only show a toast.
     */
    private void addSpace(String url, String spaceId, String palaceId, String questionId, String infoName, final OperationCallback callback) {
        AddPalaceSpaceRequest request = new AddPalaceSpaceRequest(spaceId, palaceId, questionId, infoName);

        NetworkManager.getInstance(App.getInstance()).postJsonToUrl(url, request, new ResponseCallback<CommonResponse<AddPalaceSpaceModel>>(this, url) {
            @Override
            public void onResponse(CommonResponse<AddPalaceSpaceModel> response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(CommonResponse<AddPalaceSpaceModel> response, int id) {
                if (response == null) return;
                try {
                    if (response.getStatus() == 1) {
                        SpaceModel model = new SpaceModel();

                        model.setId(response.getData().getId());
                        model.setName(response.getData().getName());

                        callback.onSpaceChanged(model);
                    } else {
                        ToastUtils.showToast(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    LogUtil.logError(e.getMessage());

                    ToastUtils.showToast(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                ToastUtils.showToast(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The add button appends a placeholder and opens the dialog. The practice button opens level
     * selection only when at least one space exists.
     */
    @OnClick({R.id.iv_my_palace_add, R.id.iv_my_palace_practice})
    protected void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_my_palace_add:
                // The id 10000 is how convert and onDismissAdd recognise the unsaved placeholder
                // entry.
                SpaceModel addSpace = new SpaceModel();
                addSpace.setId("10000");
                addSpace.setName("请输入内容");

                spaceList.add(addSpace);

                palaceAdapter.setNewData(spaceList);

                rvPalace.setVisibility(View.VISIBLE);

                // The dialog opens 200ms later at the last position, which holds the placeholder,
                // with editor type 0 and empty text and id.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showEditDialog(spaceList.size() - 1, "", "", 0);
                    }
                }, 200);
                break;

            case R.id.iv_my_palace_practice:
                // An empty list shows a toast instead of opening practice.
                if (spaceList != null && spaceList.size() > 0) {
                    MpLevelSelectActivity.start(this, palaceId);
                } else {
                    CustomToast.getInstance().makeText(this, "练习失败，至少添加1个空间点", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Uploads a Base64 picture for one space. On status 1 the callback repaints the row first, and
     * then the detail is reloaded.
     */
    private void uploadSpaceImage(String image, String spaceId, final OperationCallback callback) {
        UploadSpaceImgRequest request = new UploadSpaceImgRequest(spaceId, image);

        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<CommonResponse<UploadSpaceImgModel>>(this, request.getUrl()) {
            @Override
            public void onResponse(CommonResponse<UploadSpaceImgModel> response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(CommonResponse<UploadSpaceImgModel> response, int id) {
                if (response == null) return;
                try {
                    if (response.getStatus() == 1) {
                        callback.onImageUploaded();

                        loadPalaceDetail();
                    } else {
                        ToastUtils.showToast(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    LogUtil.logError(e.getMessage());

                    ToastUtils.showToast(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                ToastUtils.showToast(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Posts a delete for one space and hands the original position back through onDeleted, so the
     * caller removes the row it asked about.
     */
    private void deleteSpace(String url, final int position, String spaceId, String questionId, final OperationCallback callback) {
        DeletePalaceRequest request = new DeletePalaceRequest(spaceId, questionId, "");

        NetworkManager.getInstance(App.getInstance()).postJsonToUrl(url, request, new ResponseCallback<CommonResponse<String>>(this, request.getUrl()) {
            @Override
            public void onResponse(CommonResponse<String> response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(CommonResponse<String> response, int id) {
                if (response == null) return;
                try {
                    if (response.getStatus() == 1) {
                        callback.onDeleted(position);
                    } else {
                        ToastUtils.showToast(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    LogUtil.logError(e.getMessage());

                    ToastUtils.showToast(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                ToastUtils.showToast(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Fetches the palace or question set by palaceId from the endpoint for the current type and
     * passes the data to showPalaceDetail. It runs at start, after a successful move and after
     * each picture change.
     */
    private void loadPalaceDetail() {
        String showPalace = "";

        if (type == 0) {
            showPalace = "https://api.palace.example/mobileApi/api/palazzo/info/show";
        } else if (type == 1) {
            showPalace = "https://api.palace.example/mobileApi/api/palazzo/question/show";
        }

        PalaceDetailRequest request = new PalaceDetailRequest(palaceId);

        NetworkManager.getInstance(App.getInstance()).postJsonToUrl(showPalace, request, new ResponseCallback<CommonResponse<PalaceDetailModel>>(this, request.getUrl()) {
            @Override
            public void onResponse(CommonResponse<PalaceDetailModel> response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(CommonResponse<PalaceDetailModel> response, int id) {
                if (response == null) return;
                try {
                    if (response.getStatus() == 1) {
                        showPalaceDetail(response.getData());
                    } else {
                        ToastUtils.showToast(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    LogUtil.logError(e.getMessage());

                    ToastUtils.showToast(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                ToastUtils.showToast(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
            }
        });
    }

    private void showPalaceDetail(PalaceDetailModel model) {
        // initData requests the detail before initViews creates the adapter. If the response is
        // handled while the adapter is still null, the items and name are skipped and only the
        // visibility below applies.
        if (palaceAdapter != null) {
            palaceAdapter.setNewData(model.getSpaceList());

            this.spaceList = model.getSpaceList();

            etPalaceName.setText(model.getName());
        }

        // The list is only shown here, never hidden, so an empty result keeps whatever visibility
        // rvPalace had.
        if (model.getSpaceList().size() > 0) {
            rvPalace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes a space's picture on the server. On success it reloads the detail and puts the
     * camera placeholder back on currentHolder's icon right away.
     */
    private void deleteSpaceImage(String spaceId) {
        DeletePalaceSpaceImgRequest request = new DeletePalaceSpaceImgRequest(spaceId);

        NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<CommonResponse<String>>(this, request.getUrl()) {
            @Override
            public void onResponse(CommonResponse<String> response, int id) {
                handleResponse(response, id);
            }

            public void handleResponse(CommonResponse<String> response, int id) {
                if (response == null) return;
                try {
                    if (response.getStatus() == 1) {
                        loadPalaceDetail();

                        ImageView ivIcon = (ImageView) currentHolder.getView(R.id.iv_my_palace_item_icon);

                        Glide.with(MyPalaceActivity.this).load(R.drawable.ic_my_palace_item_camera).into(ivIcon);
                    } else {
                        ToastUtils.showToast(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    LogUtil.logError(e.getMessage());

                    ToastUtils.showToast(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                ToastUtils.showToast(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Runs when the write-storage permission is refused for sharing; it only shows a hint toast.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void showPermissionDenied() {
        ToastUtils.showShort(MyPalaceActivity.this, "为保证功能完整，请允许相关权限");
    }

    /**
     * Request code 1 drives the picture flow: granted opens the photo menu, and refused falls back
     * to AvatarUtils.chooseAvatar. Every result, whatever its code, is then passed to
     * SharePermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageManager.showPhotoMenu();
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                AvatarUtils.chooseAvatar(MyPalaceActivity.this);
            }
        }

        SharePermissionHelper.handlePermissionResult(MyPalaceActivity.this, requestCode, grantResults);
    }

    /**
     * Runs once the permission is held. Nothing happens for a null or finishing activity, and an
     * existing shareBitmap is reused.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void shareWithPermission(Activity context, ShareModel shareModel) {
        if (context != null && !context.isFinishing()) {
            if (shareBitmap == null) {
                // The list is captured once each time the share menu opens (buildShareList drops the
                // old picture); the other choices in that menu reuse it.
                shareBitmap = BitmapHelper.captureRecyclerView(rvShareList);
            }

            shareImage(shareModel);
        }
    }

    /**
     * Picture pipeline. Codes 1 and 0 lead to AvatarUtils.cropImage, and code 2 uploads the
     * cropped file for selectedSpaceId. Any result other than RESULT_CANCELED is handled, and
     * errors are only printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Code 1 crops the file at AvatarUtils.photoUri when that Uri is set.
                case 1:
                    try {
                        if (AvatarUtils.photoUri != null) {
                            AvatarUtils.cropImage(this, AvatarUtils.photoUri);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Code 0 resolves the returned Uri to a file path and crops it only if that file
                // exists; otherwise a toast is shown.
                case 0:
                    try {
                        String picPath = ImageUtils2.getRealPathFromUri(this, data.getData());
                        File mFile = picPath == null ? null : new File(picPath);
                        if (mFile != null && mFile.exists()) {
                            AvatarUtils.cropImage(this, data.getData());
                        } else {
                            LogUtil.logInfo("file not exists");

                            Toast.makeText(MyPalaceActivity.this, "图片不存在", Toast.LENGTH_SHORT).show();

                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2: {
                    File mFile = null;

                    try {
                        // The cropped file comes from the returned Uri if there is one, else from
                        // AvatarUtils.cropFile. With neither, nothing is uploaded.
                        if (data != null && data.getData() != null) {
                            mFile = new File(ImageUtils2.getRealPathFromUri(this, data.getData()));
                        } else if (AvatarUtils.cropFile != null) {
                            mFile = AvatarUtils.cropFile;
                        }

                        if (mFile == null) return;

                        final File uploadFile = mFile;

                        // uploadFile is a final copy so the callback can load the local file into
                        // the row without waiting for the reload.
                        uploadSpaceImage(Base64Utils.fileToBase64(mFile), selectedSpaceId, new OperationCallback() {
                            @Override
                            protected void onImageUploaded() {
                                ImageView ivIcon = (ImageView) currentHolder.getView(R.id.iv_my_palace_item_icon);

                                Glide.with(MyPalaceActivity.this).load(uploadFile).into(ivIcon);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }


        // The base class sees the result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hooks for request results, each a no-op by default. addSpace calls onSpaceChanged,
     * deleteSpace calls onDeleted and uploadSpaceImage calls onImageUploaded, so callers override
     * only the hook they need.
     */
    public static abstract class OperationCallback {
        protected void onDeleted(int position) {
        }

        protected void onSpaceChanged(SpaceModel addSpace) {
        }

        protected void onImageUploaded() {
        }
    }

    /**
     * Adapter for the share picture list: header, space rows and footer, each with its own layout.
     */
    private class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SpaceModel> items;

        public ShareAdapter(Context context, List<SpaceModel> items, boolean isHeaderHide) {
            this.items = items;
        }

        /**
         * Replaces the contents of the held list in place and redraws every row.
         */
        public void replaceAll(List<SpaceModel> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * getType() values 1 and 2 map to the header and footer view types; anything else is a
         * space row (0).
         */
        @Override
        public int getItemViewType(int position) {
            if (items.get(position).getType() == 1) {
                return 1;
            } else if (items.get(position).getType() == 2) {
                return 2;
            }
            return 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only 0, 1 and 2 reach here, because getItemViewType returns nothing else.
            int layoutId = 0;

            if (viewType == 0) {
                layoutId = R.layout.list_my_palace_share_item;
            } else if (viewType == 1) {
                layoutId = R.layout.header_palace_share;
            } else if (viewType == 2) {
                layoutId = R.layout.footer_palace_share;
            }

            View view = LayoutInflater.from(MyPalaceActivity.this).inflate(layoutId, parent, false);

            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                BaseViewHolder baseViewHolder = (BaseViewHolder) holder;

                // The row just before the footer hides its divider. With 3 spaces the list holds 5
                // entries, and position 3 is the last space.
                baseViewHolder.setVisibility(R.id.v_bottom_divider, (position == items.size() - 2) ? View.GONE : View.VISIBLE);

                TextView tvTitle = (TextView) holder.itemView.findViewById(R.id.tv_palace_share_title);

                tvTitle.setText(items.get(position).getName());

                ImageView ivIcon = (ImageView) holder.itemView.findViewById(R.id.iv_palace_share_icon);

                // Icons use the list position, which counts the header, so the first space at
                // position 1 gets the green circle.
                Glide.with(MyPalaceActivity.this).load(circleIcons[position % 5]).placeholder(R.drawable.ic_circle_red).into(ivIcon);

            } else if (getItemViewType(position) == 1) {
                // The header shows the current text of the name field and a banner chosen by type.
                // Any type other than 0 gets the second banner.
                TextView tvTopTitle = (TextView) holder.itemView.findViewById(R.id.tv_palace_share_top_title);

                tvTopTitle.setText(etPalaceName.getText());

                ImageView ivBanner = (ImageView) holder.itemView.findViewById(R.id.iv_palace_share_top_bg);

                ivBanner.setBackgroundResource( type == 0 ? R.drawable.ic_palace_banner : R.drawable.ic_palace_banner_02);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Only passes the change on to the base class.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
