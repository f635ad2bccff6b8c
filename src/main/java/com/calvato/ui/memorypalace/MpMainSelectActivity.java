/*
 * Lists entries of one of two kinds in a three-column grid, chosen by the "type" extra: 0 uses the
 * info endpoints and 1 the question endpoints. initData builds the delete dialog and the grid,
 * then loads the list; every successful add or move reloads it through loadPalaces and updateList,
 * which appends an add tile to the end of the server list. Selection is kept on the models
 * themselves, and the delete button is enabled while any model is selected. A long-press drag
 * swaps tiles locally and records the ids of the latest swap, and submitMove sends that pair when
 * the drag ends.
 */
package com.calvato.ui.memorypalace;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.constant.UserManager;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.AddPalaceModel;
import com.calvato.model.PalaceListModel;
import com.calvato.model.request.AddPalaceRequest;
import com.calvato.model.request.DeletePalaceRequest;
import com.calvato.model.request.MovePalaceRequest;
import com.calvato.model.request.PalaceListRequest;
import com.calvato.model.response.CommonResponse;
import com.calvato.ui.memorypalace.callback.MyItemTouchHelperCallback;
import com.calvato.ui.memorypalace.listener.DragSwipeListener;
import com.calvato.util.CustomToast;
import com.calvato.util.ToastUtils;
import com.calvato.util.event.EventMessage;
import com.calvato.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class MpMainSelectActivity extends BaseActivity {

  /**
   * Callers pass 0 or 1. initData reads the value back with -1 as the default; any other value
   * leaves the title text unchanged and leaves the add, move and delete URLs empty.
   */
  public static void start(Context context, int type) {
    Intent intent = new Intent(context, MpMainSelectActivity.class);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  @BindView(R.id.rv_grid) RecyclerView rvGrid;
  @BindView(R.id.iv_my_palace_select_delete) Button delete;
  @BindView(R.id.tv_select_title) TextView tvTitle;
  /**
   * The adapter is built on this same list instance. The entry with type 1 is the add tile, which
   * initGrid and updateList always append last.
   */
  private List<PalaceListModel> palaces = new ArrayList<>();
  private PalaceGridAdapter gridAdapter;
  private MyItemTouchHelperCallback touchCallback;
  private ItemTouchHelper itemTouchHelper;
  /**
   * This is replaced with a new dialog each time the add tile opens one.
   */
  private CustomAlertDialog addDialog;
  private CustomAlertDialog deleteDialog;
  private int palaceType;
  /**
   * Both ids stay empty until the first drag swap. After that they hold the pair from the most
   * recent swap and are cleared when the move request is sent.
   */
  private String movedFromId = "";
  private String movedToId = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void initData() {
    palaceType = getIntent().getIntExtra("type", -1);
    if (palaceType == 0) {
      tvTitle.setText("长按移动可以调整宫殿位置呀~");
    } else if (palaceType == 1) {
      tvTitle.setText("长按移动可以调整题库调整呀~");
    }
    // The dialog is built once, with "type" 2. Its confirm callback ignores the position, id and
    // name it receives and deletes every selected entry instead.
    deleteDialog = new CustomAlertDialog();
    Bundle arguments = new Bundle();
    arguments.putInt("type", 2);
    deleteDialog.setArguments(arguments);
    deleteDialog.setListener(new CustomAlertDialog.ActionListener() {
      @Override protected void onDeletePalace(int position, String id, String name) {
        deleteSelected();
      }
    });
    StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent));
    StatusBarUtil.setLightMode(this);
    // initGrid must run before the first list load. updateList appends the add tile and refreshes
    // the grid only when gridAdapter already exists.
    initGrid();
    loadPalaces();
  }

  private void addPalace(String title, String content) {
    String url = "";
    if (palaceType == 0) {
      url = "https://api.example/mobileApi/api/palazzo/info/add";
    } else if (palaceType == 1) {
      url = "https://api.example/mobileApi/api/palazzo/question/add";
    }
    AddPalaceRequest request = new AddPalaceRequest(title, content);
    // The callback gets this activity and the request's own URL, but the post itself goes to the
    // url chosen above.
    NetworkManager.getInstance(App.getInstance()).postJsonToUrl(url, request, new ResponseCallback<CommonResponse<AddPalaceModel>>(MpMainSelectActivity.this, request.getUrl()) {

      @Override public void onResponse(CommonResponse<AddPalaceModel> response, int id) {
        if (response != null) {
          try {
            // A status of 1 means success in every response handler in this class.
            if (response.getStatus() == 1) {
              loadPalaces();
              // If getData() is null, this line throws. The catch block below then logs the error
              // and shows a toast, after the reload has already been started.
              MyPalaceActivity.start(getContext(), 0, palaceType, response.getData().getId());
            } else {
              ToastUtils.showToast(getContext(), response.getMessage(), Toast.LENGTH_SHORT);
            }
          } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(e.getMessage());
            ToastUtils.showToast(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
          }
        }
      }

      @Override public void onError(Call call, Exception e, int id) {
        ToastUtils.showToast(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
      }
    });
  }

  private void loadPalaces() {
    String url = "https://api.example/mobileApi/api/palazzo/info/list";
    // The default above already points at the info list, so this branch and a type of -1 both load
    // the info list.
    if (palaceType == 0) {
      url = "https://api.example/mobileApi/api/palazzo/info/list";
    } else if (palaceType == 1) {
      url = "https://api.example/mobileApi/api/palazzo/question/list";
    }
    PalaceListRequest request = new PalaceListRequest(UserManager.getUserId());
    NetworkManager.getInstance(App.getInstance()).postJsonToUrl(url, request, new ResponseCallback<CommonResponse<List<PalaceListModel>>>(MpMainSelectActivity.this, request.getUrl()) {

      @Override public void onResponse(CommonResponse<List<PalaceListModel>> response, int id) {
        // A null response is dropped silently, with no toast.
        if (response != null) {
          try {
            if (response.getStatus() == 1) {
              // If the data is null, updateList stores null and then throws on palaces.add. The
              // catch below turns that into the retry toast.
              updateList(response.getData());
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

      @Override public void onError(Call call, Exception e, int id) {
        CustomToast.getInstance().makeText(App.getAppContext(), "网络开小差，请重试", Toast.LENGTH_SHORT).setGravity(Gravity.CENTER, 0, 0).show();
      }
    });
  }

  /**
   * Seeds the list with only the add tile, so the grid shows that tile before the first load
   * returns.
   */
  private void initGrid() {
    PalaceListModel add = new PalaceListModel();
    add.setType(1);
    palaces.add(add);
    gridAdapter = new PalaceGridAdapter(this, palaces, false);
    rvGrid.setLayoutManager(new GridLayoutManager(this, 3));
    rvGrid.setAdapter(gridAdapter);
    // The callback receives gridAdapter, which as a DragSwipeListener supplies onItemMove and
    // onItemSwiped.
    touchCallback = new MyItemTouchHelperCallback(this, gridAdapter);
    touchCallback.setLongPressDragEnabled(true);
    touchCallback.setDragStateListener(new MyItemTouchHelperCallback.DragStateListener() {
      @Override public void onDragStart() {
      }

      // Only the end of a drag reaches the server, through submitMove and the ids the swaps have
      // recorded.
      @Override public void onDragEnd() {
        submitMove();
      }
    });
    itemTouchHelper = new ItemTouchHelper(touchCallback);
    itemTouchHelper.attachToRecyclerView(rvGrid);
    gridAdapter.setOnItemClickListener(new OnItemClickListener<PalaceListModel>() {
      @Override
      public void onItemClick(BaseViewHolder holder, PalaceListModel t, int position) {
        // Only type-0 entries whose default status is 0 toggle selection; other type-0 entries
        // ignore taps. The check mark is flipped on the holder directly instead of rebinding the
        // item.
        if (t.getType() == 0 && t.getDefaultStatus() == 0) {
          t.setSelected(!t.isSelected());
          holder.setVisibility(R.id.iv_mp_grid_selected, t.isSelected() ? View.VISIBLE : View.GONE);
          updateDeleteButton();
        } else if (t.getType() == 1) {
          // While anything is selected, tapping the add tile does nothing.
          if (!gridAdapter.hasSelected()) {
            addDialog = new CustomAlertDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 3);
            addDialog.setArguments(bundle);
            addDialog.setMode(palaceType);
            addDialog.setListener(new CustomAlertDialog.ActionListener() {
              @Override
              protected void onConfirmEdit(String title, String content, String tag) {
                addPalace(title, content);
              }
            });
            addDialog.show(getSupportFragmentManager(), "");
          }
        }
      }
    });
  }

  /**
   * Sends only the pair from the last swap of a drag. For example, dragging A across [A,B,C,add]
   * to the third slot swaps A with B and then A with C, so the request carries (A, C).
   */
  private void submitMove() {
    String url = "";
    if (palaceType == 0) {
      url = "https://api.example/mobileApi/api/palazzo/info/move";
    } else if (palaceType == 1) {
      url = "https://api.example/mobileApi/api/palazzo/question/move";
    }
    // A drag that never swapped leaves both ids empty and sends nothing. So does a drag that only
    // pushed against the add tile.
    if (TextUtils.isEmpty(movedToId) || TextUtils.isEmpty(movedFromId)) return;
    MovePalaceRequest request = new MovePalaceRequest(movedFromId, movedToId);
    // The ids are cleared before the request goes out, so the next drag starts fresh whether or
    // not this request succeeds.
    movedFromId = "";
    movedToId = "";
    NetworkManager.getInstance(App.getInstance()).postJsonToUrl(url, request, new ResponseCallback<CommonResponse<String>>(MpMainSelectActivity.this, request.getUrl()) {

      @Override public void onResponse(CommonResponse<String> response, int id) {
        if (response != null) {
          try {
            if (response.getStatus() == 1) {
              loadPalaces();
            } else {
              ToastUtils.showMessage(getContext(), response.getMessage());
            }
          } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(e.getMessage());
            ToastUtils.showToast(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
          }
        }
      }

      @Override public void onError(Call call, Exception e, int id) {
        ToastUtils.showToast(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
        // The list is reloaded after a failed request as well, so the grid returns to the server's
        // order.
        loadPalaces();
      }
    });
  }

  /**
   * The server's list becomes the backing list, and a new add tile is appended to it. The delete
   * button is then re-checked against the new models.
   */
  private void updateList(List<PalaceListModel> palaces) {
    this.palaces = palaces;
    if (gridAdapter != null) {
      PalaceListModel add = new PalaceListModel();
      add.setType(1);
      palaces.add(add);
      gridAdapter.setNewData(palaces);
      updateDeleteButton();
    }
    // The 65537 event is posted even when gridAdapter is still null.
    EventBus.getDefault().post(new EventMessage(65537));
  }

  private void updateDeleteButton() {
    delete.setEnabled(gridAdapter.hasSelected());
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_mp_main_select;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Clicks reach this method through the view binding. Complete closes the screen, and delete
   * opens the confirmation dialog.
   */
  @OnClick({ R.id.iv_my_palace_select_complete, R.id.iv_my_palace_select_delete })
  protected void clickEvent(View view) {
    switch (view.getId()) {
      case R.id.iv_my_palace_select_complete:
        finish();
        break;
      case R.id.iv_my_palace_select_delete:
        if (deleteDialog != null) {
          deleteDialog.show(getSupportFragmentManager(), "");
        }
        break;
      default:
        break;
    }
  }

  private void deleteSelected() {
    // Each qualifying entry gets its own request. The responses arrive independently and in any
    // order, and each one removes its own item.
    for (int i = 0; i < gridAdapter.getData().size(); i++) {
      PalaceListModel t = gridAdapter.getData().get(i);
      // Entries whose default status is not 0 are skipped even if they are selected.
      if (t.isSelected() && t.getDefaultStatus() == 0) {
        deletePalace(t);
      }
    }
    // Posted right away, before any delete response has arrived; each successful delete posts it
    // again, so the home grid ends up without the deleted palaces.
    EventBus.getDefault().post(new EventMessage(65537));
  }

  private void deletePalace(final PalaceListModel data) {
    String url = "";
    if (palaceType == 0) {
      url = "https://api.example/mobileApi/api/palazzo/info/delete";
    } else if (palaceType == 1) {
      url = "https://api.example/mobileApi/api/palazzo/question/delete";
    }
    // The entry's id is passed as both of the first two arguments.
    DeletePalaceRequest request = new DeletePalaceRequest(data.getId(), data.getId(), data.getName());
    NetworkManager.getInstance(App.getInstance()).postJsonToUrl(url, request, new ResponseCallback<CommonResponse>(MpMainSelectActivity.this, request.getUrl()) {

      @Override public void onResponse(CommonResponse response, int id) {
        if (response != null) {
          try {
            if (response.getStatus() == 1) {
              // look the item up again, earlier deletions may have shifted its position
              int index = gridAdapter.getData().indexOf(data);
              if (index >= 0) {
                gridAdapter.removeItem(index);
              }
              EventBus.getDefault().post(new EventMessage(65537));
            }
            // The server's message is shown whatever the status was.
            ToastUtils.showMessage(getContext(), response.getMessage());
          } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(e.getMessage());
            ToastUtils.showToast(getContext(), "获取数据失败", Toast.LENGTH_SHORT);
          }
        }
      }

      @Override public void onError(Call call, Exception e, int id) {
        ToastUtils.showToast(App.getAppContext(), "数据获取失败", Toast.LENGTH_SHORT);
      }
    });
  }

  /**
   * The inner class writes the activity's movedFromId and movedToId and calls its
   * updateDeleteButton, so it only works inside this activity.
   */
  private class PalaceGridAdapter extends CommonBaseAdapter<PalaceListModel> implements DragSwipeListener {
    public PalaceGridAdapter(Context context, List<PalaceListModel> data, boolean isLinear) {
      super(context, data, isLinear);
    }

    @Override protected int getItemLayoutId() {
      return R.layout.layout_mp_main_grid_item;
    }

    @Override protected void convert(BaseViewHolder holder, PalaceListModel item, int position) {
      TextView title = (TextView) holder.getView(R.id.tv_mp_main_item_title);
      TextView num = (TextView) holder.getView(R.id.tv_mp_main_item_num);
      ImageView bg = (ImageView) holder.getView(R.id.mv_mp_main_item_bg);
      // A type-0 entry shows its name, its space count and a background, using the style image if
      // there is one and the style color otherwise. Type 1 hides both texts and shows the add
      // icon.
      if (item.getType() == 0) {
        title.setVisibility(View.VISIBLE);
        title.setText(item.getName());
        num.setVisibility(View.VISIBLE);
        num.setText("" + item.getSpaceCount());
        // Clears any image Glide loaded earlier into this view before the view is reused for
        // another item.
        Glide.clear(bg);
        if (!TextUtils.isEmpty(item.getStyleImage())) {
          Glide.with(MpMainSelectActivity.this).load(item.getStyleImage()).into(bg);
        } else if (!TextUtils.isEmpty(item.getStyleColor())) {
          bg.setBackgroundColor(Color.parseColor(item.getStyleColor()));
        }
      } else if (item.getType() == 1) {
        title.setVisibility(View.GONE);
        num.setVisibility(View.GONE);
        Glide.with(MpMainSelectActivity.this).load(R.drawable.ic_mp_main_item_add).into(bg);
      }
      // The check mark is recomputed on every bind, so recycled holders follow each model's own
      // selected flag.
      holder.setVisibility(R.id.iv_mp_grid_selected, item.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override public List<PalaceListModel> getData() {
      return super.getData();
    }

    /**
     * Removes the item and redraws the whole grid. It then re-checks the delete button, because
     * the removed item may have been the last selected one. It always returns true.
     */
    public boolean removeItem(int position) {
      getData().remove(position);
      notifyDataSetChanged();
      updateDeleteButton();
      return true;
    }

    /**
     * Scans every item. The add tile is never selected, because only type-0 taps toggle selection.
     */
    public boolean hasSelected() {
      for (PalaceListModel palace : getData()) {
        if (palace.isSelected()) return true;
      }
      return false;
    }

    @Override public boolean onItemMove(int fromPosition, int toPosition) {
      // The last position holds the add tile. A move from or onto it is not applied, yet the
      // method still returns true.
      if (fromPosition != getData().size() - 1 && toPosition != getData().size() - 1) {
        // Ids are read before the swap, so from is the dragged entry and to is the one it
        // displaces.
        movedFromId = getData().get(fromPosition).getId();
        movedToId = getData().get(toPosition).getId();
        Collections.swap(getData(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
      }
      return true;
    }

    /**
     * This removes the entry locally only; no delete request is sent for it.
     */
    @Override public boolean onItemSwiped(int position) {
      getData().remove(position);
      notifyItemRemoved(position);
      return true;
    }
  }
}
