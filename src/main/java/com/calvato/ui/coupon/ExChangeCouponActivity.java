/*
 * Lets the user type a coupon code and redeem it for the signed-in user. initData raises the
 * keyboard on the input. Text changes enable the button only for non-empty text, and a click sends
 * the code through exchangeCoupon. A success shows a centered custom toast, and any other status
 * shows the server's message. The screen stays open in both cases.
 */
package com.calvato.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.calvato.R;
import com.calvato.common.constant.UserManager;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.LogUtil;
import com.calvato.configs.App;
import com.calvato.model.response.ResultResponse;
import com.calvato.ui.coupon.bean.AddCouponRequest;
import com.calvato.ui.coupon.bean.CouponItemResponse;
import com.calvato.util.CustomToast;
import com.calvato.util.KeyboardUtils;
import com.calvato.util.ToastUtils;


import okhttp3.Call;

/**
 * 优惠券兑换
 */
public class ExChangeCouponActivity extends BaseActivity {

  @BindView(R.id.et_ex_change_coupon_code)
  EditText etCouponCode;
  @BindView(R.id.btn_ex_change_coupon_ok)
  Button btnExChange;

  public static void start(Context context) {
    Intent starter = new Intent(context, ExChangeCouponActivity.class);
    context.startActivity(starter);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_ex_change_coupon;
  }

  @Override protected void initData() {
    // Posting defers showing the keyboard until the input has been attached and laid out.
    etCouponCode.post(new Runnable() {
      @Override
      public void run() {
        KeyboardUtils.showKeyboard(etCouponCode);
      }
    });
  }

  @OnClick(R.id.btn_ex_change_coupon_ok)
  protected void clickEvent(View view) {
    // Only this button is bound to the handler, so the id check always passes for the bound click.
    if (view.getId() == R.id.btn_ex_change_coupon_ok) {
      String code = etCouponCode.getText().toString();
      exchangeCoupon(code);
    }
  }

  @OnTextChanged(value = R.id.et_ex_change_coupon_code,
      callback = OnTextChanged.Callback.TEXT_CHANGED)
  void onCodeTextChange(CharSequence text, int start, int before, int count) {
    String temp = text.toString();
    // TextUtils.isEmpty treats null and "" as empty. Spaces alone still enable the button.
    if (!TextUtils.isEmpty(temp)) {
      btnExChange.setEnabled(true);
    } else {
      btnExChange.setEnabled(false);
    }
  }

  protected void exchangeCoupon(String code) {
    // The code is sent exactly as typed, without trimming.
    AddCouponRequest request = new AddCouponRequest(UserManager.getUserId(), code);

    NetworkManager.getInstance(App.getInstance()).postJson(request, new ResponseCallback<ResultResponse<CouponItemResponse>>(ExChangeCouponActivity.this) {

      @Override public void onResponse(ResultResponse<CouponItemResponse> response, int id) {
        handleResponse(response, id);
      }

      @Override public void onError(Call call, Exception e, int id) {
        LogUtil.logError(e.getMessage());
        ToastUtils.showToast(ExChangeCouponActivity.this, "数据获取失败", Toast.LENGTH_SHORT);
      }

      public void handleResponse(ResultResponse<CouponItemResponse> response, int id) {
        // A null response is ignored with no message to the user.
        if (response != null) {
          try {
            // Status 1 means the coupon was added. Nothing on this screen is refreshed afterwards.
            if (response.getStatus() == 1) {
              CustomToast.getInstance()
                  .make(ExChangeCouponActivity.this, R.layout.toast_custom_view, "兑换成功",
                      Toast.LENGTH_SHORT)
                  .setGravity(Gravity.CENTER, 0, 0)
                  .show();
            } else {
              ToastUtils.showToast(ExChangeCouponActivity.this, response.getMessage(),
                  Toast.LENGTH_SHORT);
            }
          } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError(e.getMessage());
            ToastUtils.showToast(ExChangeCouponActivity.this, "获取数据失败", Toast.LENGTH_SHORT);
          }
        }
      }
    });
  }
}
