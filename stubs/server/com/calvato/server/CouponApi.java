package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * （服务端替身）优惠券区域：可用与历史优惠券列表（下单时只列适用于该课程的）、兑换码兑换。
 * 用户的优惠券记在用户资料的 coupons 里（id、name、price、endDate、gradeType 0 不限/1 小学/2 初中/3 高中、
 * subject 不限时为空、couponStatus 0 可用/1 已使用/2 已过期），由 coupons.json 的 users 播种；
 * 兑换码在 coupons.json 的 codes，每个码只能兑换一次
 */
public class CouponApi implements StubServer.Area {

    private State state;
    private JsonObject codes;
    /**
     * 已兑换的码 → 兑换它的用户 id
     */
    private final Map<String, String> redeemed = new ConcurrentHashMap<String, String>();
    private int lastId;

    @Override
    public void register(StubServer server) {
        state = server.state();
        JsonObject seeds = state.data("coupons.json").getAsJsonObject();
        codes = seeds.getAsJsonObject("codes");
        JsonObject users = seeds.getAsJsonObject("users");
        for (String userId : users.keySet()) {
            JsonArray coupons = users.getAsJsonArray(userId).deepCopy();
            for (JsonElement coupon : coupons) {
                lastId = Math.max(lastId, coupon.getAsJsonObject().get("id").getAsInt());
            }
            state.user(userId).add("coupons", coupons);
        }
        server.route("/api/mine/coupon/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return list(request);
            }
        });
        server.route("/api/mine/coupon/add", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return add(request);
            }
        });
    }

    /**
     * CouponListRequest{userId, type 0 可用/1 历史, courseId}：带 courseId 时只列适用于该课程的可用券
     */
    private Object list(Request request) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("用户不存在");
        }
        boolean history = request.num("type") == 1;
        JsonObject course = PayApi.course(state, request.str("courseId"));
        JsonArray list = new JsonArray();
        for (JsonElement each : coupons(user)) {
            JsonObject coupon = each.getAsJsonObject();
            boolean usable = coupon.get("couponStatus").getAsInt() == 0;
            if (history ? !usable : usable && (request.str("courseId") == null || fits(coupon, course))) {
                list.add(coupon);
            }
        }
        return Json.ok(list);
    }

    /**
     * AddCouponRequest{userId, code}：认得且没兑换过的码给用户加一张可用券，有效期从今天起算
     */
    private Object add(Request request) {
        JsonObject user = state.user(request.str("userId"));
        String code = request.str("code");
        if (user == null) {
            return Json.fail("用户不存在");
        }
        if (code == null || code.trim().isEmpty()) {
            return Json.fail("请输入兑换码");
        }
        code = code.trim().toUpperCase();
        if (!codes.has(code)) {
            return Json.fail("兑换码不存在");
        }
        if (redeemed.putIfAbsent(code, user.get("userId").getAsString()) != null) {
            return Json.fail("兑换码已被使用");
        }
        JsonObject kind = codes.getAsJsonObject(code);
        JsonObject coupon = Json.obj("id", String.valueOf(newId()), "name", kind.get("name").getAsString(),
                "price", kind.get("price").getAsDouble(),
                "endDate", LocalDate.now().plusDays(kind.get("days").getAsInt()).toString(),
                "gradeType", kind.get("gradeType").getAsInt(), "subject", kind.get("subject").getAsString(),
                "couponStatus", 0);
        coupons(user).add(coupon);
        JsonArray added = new JsonArray();
        added.add(coupon);
        return Json.ok(added);
    }

    /**
     * 券是否适用于该课程：同步课，学段（课程 grade "00" 小学、"01" 初中、"02" 高中）与科目相符，不限的不比
     */
    static boolean fits(JsonObject coupon, JsonObject course) {
        if (course == null || !"sync".equals(course.get("label").getAsString())) {
            return false;
        }
        int gradeType = coupon.get("gradeType").getAsInt();
        String subject = coupon.has("subject") ? coupon.get("subject").getAsString() : "";
        return (gradeType == 0 || gradeType == Integer.parseInt(course.get("grade").getAsString()) + 1)
                && (subject.isEmpty() || subject.equals(course.get("subject").getAsString()));
    }

    /**
     * 用户的优惠券（没有时给用户添上空的）
     */
    static JsonArray coupons(JsonObject user) {
        if (!user.has("coupons")) {
            user.add("coupons", new JsonArray());
        }
        return user.getAsJsonArray("coupons");
    }

    private synchronized int newId() {
        return ++lastId;
    }
}
