/*
 * Seeds each user's orders from orders.json into the user record at registration, then serves two
 * routes over those orders. The list route keeps only orders that have a payTime and returns them
 * in reverse of their stored order. The show route returns one order's code, fees, pay time and a
 * one-item product list.
 */
package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * （服务端替身）订单区域：我的订单（已支付的，新的在前）与订单详情。订单记在用户资料的 orders 里，由 orders.json 播种，
 * 下单、支付由 PayApi 完成（字段见 PayApi）
 */
public class OrderApi implements StubServer.Area {

    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        JsonObject seeds = state.data("orders.json").getAsJsonObject();
        for (String userId : seeds.keySet()) {
            state.user(userId).add("orders", seeds.getAsJsonArray(userId).deepCopy());
        }
        server.route("/api/mine/order/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return list(request);
            }
        });
        server.route("/api/mine/order/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return show(request);
            }
        });
    }

    /**
     * MyOrderRequest{userId}
     */
    private Object list(Request request) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement each : PayApi.orders(user)) {
            JsonObject order = each.getAsJsonObject();
            if (order.has("payTime")) {
                JsonObject row = Json.obj("id", order.get("id").getAsString(), "orderName", order.get("name").getAsString(),
                        "orderCover", order.get("cover").getAsString(), "orderTypeName", order.get("typeName").getAsString());
                row.add("feePay", order.get("feePay"));
                row.add("feeFull", order.get("feeFull"));
                list.add(row);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            newestFirst.add(list.get(i));
        }
        return Json.ok(newestFirst);
    }

    /**
     * OrderDetailRequest{id, userId}：价格、订单号、支付时间和所含商品
     */
    private Object show(Request request) {
        JsonObject user = state.user(request.str("userId"));
        JsonObject order = user == null ? null : PayApi.order(user, request.str("id"));
        if (order == null) {
            return Json.fail("订单不存在");
        }
        JsonObject detail = Json.obj("orderCode", order.get("orderCode").getAsString());
        detail.add("feeFull", order.get("feeFull"));
        detail.add("feePay", order.get("feePay"));
        detail.add("payTime", order.get("payTime"));
        JsonArray products = new JsonArray();
        products.add(Json.obj("name", order.get("name").getAsString(), "typeName", order.get("typeName").getAsString(),
                "cover", order.get("cover").getAsString()));
        detail.add("productList", products);
        return Json.ok(detail);
    }
}
