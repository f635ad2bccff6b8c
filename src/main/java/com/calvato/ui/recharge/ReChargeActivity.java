/*
 * Shows a recharge screen listing six fixed amounts in a three-column grid, with exactly one
 * amount highlighted at a time. initData fills payItems first and then builds the grid, handing
 * that same list to PayItemAdapter. A tap rewrites the selection flags in the shared list and asks
 * the adapter to redraw, and convert paints each cell from its flag. start opens the screen from
 * any Context.
 */
package com.calvato.ui.recharge;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvato.R;
import com.calvato.adapter.listener.OnItemClickListener;
import com.calvato.adapter.recyclerviewAdapter.BaseViewHolder;
import com.calvato.adapter.recyclerviewAdapter.CommonBaseAdapter;
import com.calvato.common.base.BaseActivity;
import com.calvato.ui.recharge.bean.PayItem;

import java.util.ArrayList;
import java.util.List;

public class ReChargeActivity extends BaseActivity {
    @BindView(R.id.rv_recharge_list)
    RecyclerView list;
    private PayItemAdapter adapter;
    List<PayItem> payItems;

    public static void start(Context context) {
        Intent intent = new Intent(context, ReChargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The list must be filled before initBase runs, because the adapter is built on payItems
        // and would otherwise get null.
        bindAudioService();
        initBase();
    }

    private void bindAudioService() {
        // Each entry uses the same string for both values; the first entry, "6", starts selected,
        // so one cell is highlighted before any tap.
        payItems = new ArrayList<>();
        payItems.add(new PayItem("6", "6", true));
        payItems.add(new PayItem("68", "68"));
        payItems.add(new PayItem("88", "88"));
        payItems.add(new PayItem("208", "208"));
        payItems.add(new PayItem("388", "388"));
        payItems.add(new PayItem("998", "998"));
    }

    private void initBase() {
        list.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PayItemAdapter(this, payItems, false);
        list.setAdapter(adapter);
        // only the tapped item stays selected
        adapter.setOnItemClickListener(new OnItemClickListener<PayItem>() {
            @Override
            public void onItemClick(BaseViewHolder holder, PayItem item, int position) {
                // Every flag is cleared except the tapped one, so tapping position 2 leaves only
                // "88" selected; notifyDataSetChanged then rebinds all cells so the old highlight
                // is repainted as unselected.
                for (int i = 0; i < payItems.size(); i++) {
                    if (position == i) {
                        payItems.get(i).setSeletor(true);
                    } else {
                        payItems.get(i).setSeletor(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_re_charge;
    }


    /**
     * Inner non-static class, so convert can read colours through the activity's getResources().
     */
    public class PayItemAdapter extends CommonBaseAdapter<PayItem> {
        public PayItemAdapter(Context context, List<PayItem> datas, boolean isResc) {
            super(context, datas, isResc);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_pay_type_list;
        }

        @Override
        protected void convert(BaseViewHolder holder, PayItem data, int position) {
            TextView tvCoin = holder.getView(R.id.tv_pay_coin);
            TextView tvRMB = holder.getView(R.id.tv_pay_rmb);
            // Both branches set the background and both text colours, since a recycled holder
            // keeps whatever the previous item painted.
            if (data.isSeletor()) {
                holder.itemView.setBackgroundResource(R.drawable.shape_pay_item_enable);
                tvCoin.setTextColor(getResources().getColor(R.color.white));
                tvRMB.setTextColor(getResources().getColor(R.color.white));
            } else {
                tvCoin.setTextColor(getResources().getColor(R.color.orange_FF6));
                tvRMB.setTextColor(getResources().getColor(R.color.grey_cf));
                holder.itemView.setBackgroundResource(R.drawable.shape_pay_item_unenable);
            }
            // The coin label shows magicValue and the second label shows value, each followed by
            // 元.
            holder.setText(R.id.tv_pay_coin, data.getMagicValue() + "元");
            holder.setText(R.id.tv_pay_rmb, data.getValue() + "元");
        }
    }
}
