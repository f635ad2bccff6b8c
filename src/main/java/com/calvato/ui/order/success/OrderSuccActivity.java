/*
 * Shows the purchase result after payment. initData reads the order id from the intent and asks
 * OrderStatusPresenter for the payment status; showPaymentResult sets busy and shows a success
 * toast only when a status arrives. The course button then clears the activity stack down to
 * MainActivity and opens MyCourseActivity, while the home button works without waiting for the
 * status.
 */
package com.calvato.ui.order.success;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;
import com.calvato.common.base.BaseTitleBar;
import com.calvato.common.util.CacheKey;
import com.calvato.model.OrderStatusModel;
import com.calvato.ui.course.MyCourseActivity;
import com.calvato.ui.main.MainActivity;
import com.calvato.util.ActivityStack;
import com.calvato.util.ToastUtils;

/**
 * 订单成功界面
 */

public class OrderSuccActivity extends BaseActivity implements OrderSuccView {

    @BindView(R.id.titleBar)
    BaseTitleBar        mTitleBar;
    @BindView(R.id.tv_pay_result)
    TextView            mPayResult;
    OrderStatusPresenter presenter;

    @Override
    protected void initData() {

        mTitleBar.setTitle("购买结果");

        presenter = new OrderStatusPresenter(this, this);
        // Reads the PAY_ORDER extra as a plain string order id.
        String orderId = this.getIntent().getStringExtra(CacheKey.PAY_ORDER.name());
        presenter.loadPaymentStatus(orderId);

    }

    @OnClick({R.id.btn_cours_check, R.id.tv_back_home})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_cours_check:
                // Ignored until showPaymentResult has received a non-null status.
                if (!busy) {return;}
                ActivityStack.getInstance().finishAllExcept(MainActivity.class);
                openActivity(MyCourseActivity.class);
                break;

            case R.id.tv_back_home:
                // Opens MainActivity first, then finishes every other activity in the stack.
                openActivity(MainActivity.class);
                ActivityStack.getInstance().finishAllExcept(MainActivity.class);
                break;

        }
    }

    @Override
    public void showPaymentResult(OrderStatusModel model) {

        // A null result leaves busy unchanged and shows nothing.
        if (model != null) {
            busy = true;
            ToastUtils.show(this, "购买成功");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_succ;
    }

}
