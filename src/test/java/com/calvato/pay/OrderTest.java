/*
 * Drives the order screens as a given user: orders() opens the order list from the home screen,
 * and rows() and column() read what the list's rows currently show, which the tests compare
 * against the served orders. The first test adds an order to the server state, fires the list's
 * refresh listener, and checks that the new order appears before opening a row's detail. The
 * second checks the empty tip for a user with no orders. Rows are read from the RecyclerView's
 * laid-out children, so the counts are of rows on screen, not of the whole data set.
 */
package com.calvato.pay;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvato.R;
import com.calvato.server.Json;
import com.calvato.ui.order.MyOrderActivity;
import com.calvato.ui.order.OrderDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 我的订单与订单详情
 */
public class OrderTest extends PaySteps {

    @Test
    public void myOrdersListThePaidOrdersAndARowOpensItsDetail() throws Exception {
        final MyOrderActivity orders = orders("10001");
        // User 10001 starts with three paid orders, and the refresh below is expected to grow the
        // list to four.
        waitUntil(rows(orders, 3));
        assertEquals(Arrays.asList("英语VIP", "记忆力训练营", "小学语文同步课"), column(orders, R.id.tv_learn_title));
        assertEquals(Arrays.asList("￥299.0", "￥49.0", "￥89.0"), column(orders, R.id.tv_order_real_price));
        // Market price differs from real price only in the third row, 199.0 against 89.0, and the
        // detail screen is later checked for the same pair.
        assertEquals(Arrays.asList("￥299.0", "￥49.0", "￥199.0"), column(orders, R.id.tv_order_market_price));
        assertEquals("版本:部编版", column(orders, R.id.tv_order_version).get(2));

        // a refresh shows an order paid since
        server.state().user("10001").getAsJsonArray("orders").add(Json.obj("id", "1004", "kind", "course", "productId", "102",
                "name", "小学英语同步课", "cover", server.url() + "/img/home_course_sync.png", "typeName", "人教版", "feeFull", 199, "feePay", 99,
                "orderCode", "CV1004", "payTime", "2024-06-01 08:00:00"));
        // The order was added to the server state before this call, so the reload the listener
        // starts can return it; it is expected at the top, ahead of the older orders.
        pullToRefresh((SwipeRefreshLayout) orders.findViewById(R.id.sfl_my_order_refresh));
        waitUntil(rows(orders, 4));
        assertEquals("小学英语同步课", column(orders, R.id.tv_learn_title).get(0));

        // After the refresh the fourth child, index 3, is the order that was third before, paid at
        // 89.0 against 199.0, which the footer assertions below check.
        click(((ViewGroup) orders.findViewById(R.id.rv_my_order_list)).getChildAt(3));
        final OrderDetailActivity detail = (OrderDetailActivity) next();
        // The footer order code is filled in only once the detail has loaded, so a non-empty value
        // is the signal to read the rest of the footer.
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(detail, R.id.tv_order_detail_footer_id).length() > 0;
            }
        });
        assertEquals("￥199.0", text(detail, R.id.tv_order_detail_footer_full_price));
        assertEquals("￥89.0", text(detail, R.id.tv_order_detail_footer_price));
        assertEquals("CV202403021015001001", text(detail, R.id.tv_order_detail_footer_id));
        assertEquals("2024-03-02 10:15:32", text(detail, R.id.tv_order_detail_footer_time));
        assertTrue(texts(detail).containsAll(Arrays.asList("小学语文同步课", "部编版")));
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyView() throws Exception {
        final MyOrderActivity orders = orders("10002");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(orders).contains(orders.getString(R.string.order_empty_tip));
            }
        });
    }

    /**
     * Opens the list through the mine tab's order entry and returns the activity next in line; its
     * rows may not be loaded yet, so callers wait with rows().
     */
    private MyOrderActivity orders(String userId) throws Exception {
        click(home(userId).findViewById(R.id.tv_mine_my_order));
        return (MyOrderActivity) next();
    }

    /**
     * True when the title column has exactly count entries, so a list still showing its old rows
     * keeps the wait going.
     */
    private static Callable<Boolean> rows(final MyOrderActivity orders, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return column(orders, R.id.tv_learn_title).size() == count;
            }
        };
    }

    /**
     * Collects the text of view id from each row in child order; rows without that view are
     * skipped, so the result can be shorter than the row count.
     */
    private static List<String> column(MyOrderActivity orders, int id) {
        List<String> column = new ArrayList<>();
        ViewGroup rows = (ViewGroup) orders.findViewById(R.id.rv_my_order_list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView cell = (TextView) rows.getChildAt(i).findViewById(id);
            if (cell != null) {
                column.add(cell.getText().toString());
            }
        }
        return column;
    }
}
