/*
 * Shows a bottom popup over an activity using one inflated layout with three panels: a text list
 * for photo source, avatar actions or gender; a non-cyclic wheel for grades; and a three-column
 * share grid. Each show method sets the mode field, fills displayItems where needed, calls
 * buildView with a panel index, installs the view through setPopupView and shows it at the bottom.
 * The list click handler reads the mode field at click time to choose its action, and
 * SelectListener callbacks report choices. The activity window is dimmed while the popup is open.
 */
package com.calvato.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.adapter.StringWheelAdapter;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.model.ShareModel;
import com.calvato.ui.WheelView.adapter.WheelAdapter;
import com.calvato.ui.WheelView.listener.OnItemSelectedListener;
import com.calvato.ui.WheelView.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择弹框
 */

public class SelectPopup {

    /**
     * 性别
     */
    private List<String> sexNames;
    /**
     * Gender codes run parallel to sexNames by index: position 0 has code 1 and position 1 has
     * code 2. sexByCode maps each code back to its name.
     */
    private List<Integer> sexKeys;
    private Map<Integer, String> sexByCode;
    /**
     * 年级
     */
    private List<String> gradeNames;
    /**
     * Grade keys run parallel to gradeNames by index, and gradeByKey maps each key back to its
     * name.
     */
    private List<String> gradeKeys;
    private Map<String, String> gradeByKey;


    /**
     * Needed for inflating views, checking permissions, reading resources and dimming the window,
     * so it must be set before initData runs.
     */
    private Activity activity;

    private final static int SELECT_GENDER = 1;//性别
    private final static int SELECT_GRADE = 2;// 年级
    private final static int SELECT_SHARE = 3;//分享
    private final static int SELECT_IMG = 0;// 选图
    /**
     * Holds one of the SELECT_ constants. It stays -1 until a show method runs, and then list
     * clicks only dismiss the popup. SELECT_SHARE is used both by the avatar menu and by the share
     * menu.
     */
    private int mode = -1;

    /**
     * Inflated once and then reused; buildView switches between panels by toggling their
     * visibility.
     */
    private View contentView;
    /**
     * Created on the first setPopupView call; later calls only swap its content view.
     */
    private PopupWindow popupWindow;
    private ListView listView;
    private TextView cancelButton;
    /**
     * 底部分享
     */
    private LinearLayout sharePanel;
    private TextView shareCancel;
    private RecyclerView shareList;
    /**
     * Rebuilt with the same four entries each time the share panel is built.
     */
    private List<ShareModel> shareModels;

    /**
     * Every callback has an empty default, so callers override only the ones their menu fires:
     * onItemSelected for the gender list and the grade wheel, onShareSelected for the grid, and
     * onViewLarge and onDelete for the avatar menu.
     */
    public abstract static class SelectListener {
        /**
         * @param which 位置
         */
        protected void onItemSelected(int which) {
        }

        /**
         * Called from a share grid click; the popup is not dismissed by that click.
         */
        protected void onShareSelected(ShareModel model) {
        }

        /**
         * Receives the imagePath stored by the most recent showImageMenu call.
         */
        protected void onDelete(String path) {
        }

        protected void onViewLarge() {

        }

        protected void onReset() {
        }
    }

    private LinearLayout listPanel;
    private WheelView gradeWheel;
    private List<String> menuItems;
    /**
     * Backing list of the list adapter. Each list menu copies its entries into it before building,
     * so the adapter shows whichever menu was opened last.
     */
    private List<String> displayItems = new ArrayList<>();
    /**
     * 查看头像的路径
     */
    private String imagePath;
    public int selectedIndex = 0;

    private SelectPopup() {
    }

    /**
     * The activity is assigned before initData because the grade names come from its resources.
     */
    private SelectPopup(Activity activity) {
        this.activity = activity;
        initData();
    }

    public static SelectPopup create(Activity activity) {
        return new SelectPopup(activity);
    }

    /**
     * Each block runs only while its lists are null, so calling it again keeps the existing data.
     */
    private void initData() {
        if (sexNames == null || sexKeys == null) {
            sexNames = new ArrayList<>();
            sexNames.add("男");
            sexNames.add("女");
            sexKeys = new ArrayList<>();
            sexKeys.add(1);
            sexKeys.add(2);
            sexByCode = new HashMap<>();
            for (int i = 0; i < sexNames.size(); i++) {
                sexByCode.put(sexKeys.get(i), sexNames.get(i));
            }
        }
        if (menuItems == null) {
            menuItems = new ArrayList<>();
            menuItems.add("拍照");
            menuItems.add("相册");
        }
        if (gradeNames == null || gradeKeys == null) {
            gradeNames = new ArrayList<>();
            // The order of the grade string array sets both the wheel order and the generated
            // keys.
            gradeNames.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.grade)));
            gradeKeys = new ArrayList<>();
            gradeByKey = new HashMap<>();
            for (int i = 0; i < gradeNames.size(); i++) {
                // The key is "0" joined with the index as a string, with no padding: index 3 gives
                // "03" and index 12 gives "012".
                gradeByKey.put("0" + i, gradeNames.get(i));
                gradeKeys.add("0" + i);
            }
        }
    }

    public Map<Integer, String> getSexByCode() {
        return sexByCode;
    }

    public Map<String, String> getGradeByKey() {
        return gradeByKey;
    }

    public List<String> getGradeNames() {
        return gradeNames;
    }

    public List<Integer> getSexKeys() {
        return sexKeys;
    }

    public List<String> getSexNames() {
        return sexNames;
    }

    /**
     * Returns this so a call can be chained straight into showAtBottom. It dims the activity at
     * once, so it should only be called when the popup is about to be shown.
     */
    public SelectPopup setPopupView(View view) {
        if (popupWindow == null)
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        else popupWindow.setContentView(view);
        //点击外部popueWindow消失
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A non-null background lets outside touches and the back key dismiss the window on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAnimationStyle(R.style.popWindowSelectorSex);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Dims the whole activity window to 40 percent opacity behind the popup.
        lp.alpha = 0.4f;
        activity.getWindow().setAttributes(lp);
        /*添加pop窗口关闭事件*/
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whenever the popup closes, whether through cancel, a
                // selection or an outside touch.
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        return this;
    }

    /**
     * 照片选择
     */
    public void showPhotoMenu() {
        // Both the camera and the storage permission must already be granted; otherwise both are
        // requested with request code 1, nothing is shown, and the caller has to call this method
        // again after the grant.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            this.mode = SELECT_IMG;
            // menuItems is refilled every time because showImageMenu replaces it with four
            // entries.
            menuItems.clear();
            menuItems.add("拍照");
            menuItems.add("相册");
            displayItems.clear();
            displayItems.addAll(menuItems);
            setPopupView(
                    buildView(0, null))
                    .showAtBottom();
        } else
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * 查看头像
     */
    public void showImageMenu(String imagePath, SelectListener selectListener) {
        // Uses the same permission gate as showPhotoMenu, so without both grants no avatar menu
        // appears.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            menuItems.clear();
            menuItems.add("查看大图");
            menuItems.add("拍照");
            menuItems.add("相册");
            menuItems.add("删除");
            // SELECT_SHARE sends list clicks to the avatar branch: 0 view large, 1 camera, 2
            // gallery, 3 delete.
            this.mode = SELECT_SHARE;
            this.imagePath = imagePath;
            displayItems.clear();
            displayItems.addAll(menuItems);
            setPopupView(
                    buildView(0, selectListener))
                    .showAtBottom();
        } else

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

    }

    /**
     * Needs no permission. The listener gets the list position, so position 0 means code 1 in
     * getSexKeys.
     */
    public void showSexMenu(final SelectListener selectListener) {
        this.mode = SELECT_GENDER;
        displayItems.clear();
        displayItems.addAll(sexNames);
        setPopupView(
                buildView(0, selectListener))
                .showAtBottom();
    }

    public void showGradeMenu(int currentItem, final SelectListener selectListener) {
        this.mode = SELECT_GRADE;
        displayItems.clear();
        displayItems.addAll(gradeNames);
        setPopupView(
                buildView(1, selectListener))
                .showAtBottom();
        // Set after buildView has installed the adapter, because the wheel needs its items before
        // an index can be selected. currentItem is an index into gradeNames.
        gradeWheel.setCurrentItem(currentItem);
    }

    /**
     * 分享
     *
     * @param selectListener
     */
    public void showShareMenu(final SelectListener selectListener) {
        // The share panel does not use the list, so the mode only matters if a list menu is opened
        // later without setting its own mode.
        this.mode = SELECT_SHARE;
        setPopupView(
                buildView(2, selectListener))
                .showAtBottom();
    }

    //当前展示的模式
    private View buildView(int mode, final SelectListener selectListener) {
        // The first call inflates the layout and looks up the shared panels. Later calls reuse
        // them, so listeners and adapters set here replace those from earlier menus.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.pop_select, null, false);
            listPanel = ((LinearLayout) contentView.findViewById(R.id.ll_pop_select_list));
            gradeWheel = ((WheelView) contentView.findViewById(R.id.wv_pop_select_grade));
            sharePanel = ((LinearLayout) contentView.findViewById(R.id.ll_share_pop));
            shareList = ((RecyclerView) contentView.findViewById(R.id.rv_list));
            shareCancel = ((TextView) contentView.findViewById(R.id.tv_share_cancel));
            gradeWheel.setCyclic(false);
        }
        // The parameter mode selects the panel (0 list, 1 wheel, 2 share) and hides the mode
        // field; the click handler below reads the field through SelectPopup.this.mode.
        switch (mode) {
            case 0: {
                if (listView == null) {
                    listView = ((ListView) contentView.findViewById(R.id.lv_select_list));
                    cancelButton = ((TextView) contentView.findViewById(R.id.tv_pop_select_cancel));
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
                // Only one panel is visible at a time, and the panel index decides which one.
                gradeWheel.setVisibility(View.GONE);
                listPanel.setVisibility(View.VISIBLE);
                sharePanel.setVisibility(View.GONE);
                // A new click listener is set on every build so that it captures the current
                // selectListener.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                        switch (SelectPopup.this.mode) {
                            case SELECT_IMG: {
                                if (which == 0) {
                                    AvatarUtils.openCamera(activity);
                                } else if (which == 1) {
                                    AvatarUtils.openGallery(activity);
                                }
                                break;
                            }
                            case SELECT_GENDER:
                                if (selectListener != null) {
                                    selectListener.onItemSelected(which);
                                }
                                break;
                            case SELECT_SHARE:
                                if (which == 0) {
                                    if (selectListener != null)
                                        selectListener.onViewLarge(); //查看大图
                                } else if (which == 1) {
                                    AvatarUtils.openCamera(activity); //拍照
                                } else if (which == 2) {
                                    AvatarUtils.openGallery(activity);//相册
                                } else if (which == 3) {
                                    if (selectListener != null)
                                        selectListener.onDelete(imagePath);
                                }
                                break;
                            default:
                                break;
                        }
                        // Every list click closes the popup after its action, even in the default
                        // branch.
                        dismiss();
                    }
                });
                // The adapter is created once and reads displayItems live, so later builds only
                // need notifyDataSetChanged to show the new entries.
                if (optionAdapter == null) {
                    optionAdapter = new BaseAdapter() {
                        @Override
                        public int getCount() {
                            return displayItems.size();
                        }

                        @Override
                        public Object getItem(int position) {
                            return displayItems.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // Item views are built in code at a fixed 65 dp height and recycled,
                            // so only the text is set on each call.
                            if (convertView == null) {
                                convertView = new TextView(activity);
                                convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ScreenUtil.dp2px(activity, 65f)));
                                ((TextView) convertView).setTextColor(activity.getResources().getColor(R.color.blue_067));
                                ((TextView) convertView).setTextSize(ScreenUtil.px2sp(activity, activity.getResources()
                                        .getDimension(R.dimen.dimen_text_18)));
                                ((TextView) convertView).setGravity(Gravity.CENTER);
                            }
                            ((TextView) convertView).setText((String) getItem(position));
                            return convertView;
                        }
                    };
                    listView.setAdapter(optionAdapter);
                } else optionAdapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                // Every wheel selection is reported straight to the listener without dismissing
                // the popup, so the caller decides when to close it.
                gradeWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        if (selectListener != null) {
                            selectListener.onItemSelected(index);
                        }
                    }
                });
                gradeWheel.setVisibility(View.VISIBLE);
                listPanel.setVisibility(View.GONE);
                sharePanel.setVisibility(View.GONE);
                // A new adapter over gradeNames is set on each build, resetting the wheel before
                // showGradeMenu selects the current item.
                StringWheelAdapter adapter = new StringWheelAdapter(gradeNames);
                gradeWheel.setAdapter(adapter);
                break;
            }
            case 2: {// 底部分享
                gradeWheel.setVisibility(View.GONE);
                listPanel.setVisibility(View.GONE);
                sharePanel.setVisibility(View.VISIBLE);
                // Three columns, so the four share targets fill one full row and put one item on a
                // second row.
                shareList.setLayoutManager(new GridLayoutManager(activity, 3, OrientationHelper.VERTICAL, false));

                shareModels = new ArrayList<>();
                ShareModel qq = new ShareModel(R.drawable.ic_share_qq2, "QQ好友");
                ShareModel weChat = new ShareModel(R.drawable.ic_share_wechat2, "微信");
                ShareModel moments = new ShareModel(R.drawable.ic_share_moment, "微信朋友圈");
                ShareModel saveToAlbum = new ShareModel(R.drawable.ic_share_save, "保存到相册");
                shareModels.add(qq);
                shareModels.add(weChat);
                shareModels.add(moments);
                shareModels.add(saveToAlbum);
                ShareAdapter adapter = new ShareAdapter(activity, shareModels, false);
                shareList.setAdapter(adapter);
                // The listener is attached after setAdapter; a grid click only reports the model
                // and leaves the popup open.
                adapter.setOnItemClickListener(new OnItemClickListener<ShareModel>() {
                    @Override
                    public void onItemClick(BaseViewHolder vh, ShareModel share, int position) {
                        if (selectListener != null) {
                            selectListener.onShareSelected(share);
                        }
                    }
                });
                // The share panel has its own cancel button, separate from the list panel's cancel
                // button.
                shareCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                break;
            }
            default:
                break;
        }
        return contentView;
    }

    /**
     * 分享适配器
     */
    private class ShareAdapter extends CommonBaseAdapter<ShareModel> {
        public ShareAdapter(Context context, List<ShareModel> list, boolean mUseAnimation) {
            super(context, list, mUseAnimation);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, ShareModel item, int position) {
            // Binds the icon resource and the label of each share target into grid_share_item.
            viewHolder.setImageResource(R.id.iv_share, item.getResid());
            viewHolder.setText(R.id.tv_share, item.getName());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.grid_share_item;
        }
    }


    /**
     * Anchors to the decor view so the popup sits at the bottom of the whole window.
     */
    public void showAtBottom() {
        showAt(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * Does nothing until setPopupView has created the window.
     */
    public void showAt(View parentView, int gravity, int x, int y) {
        if (popupWindow != null)
            popupWindow.showAtLocation(parentView, gravity, x, y);
    }

    /**
     * Safe to call before any popup exists; dismissing also fires the listener that restores the
     * window opacity.
     */
    public void dismiss() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * Created lazily by the first list build and reused for every later list menu.
     */
    private BaseAdapter optionAdapter;
    private WheelAdapter wheelCallback;
}
