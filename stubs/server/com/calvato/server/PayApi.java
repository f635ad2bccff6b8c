/*
 * For each of six kinds, confirm adds an unpaid order to the user's orders, with an id one above
 * the largest id across all users (at least 1001). Prepay stores a random prepayId on that order
 * and returns WeChat-style parameters with an MD5 sign. The notify route finds the order by
 * prepayId, sets payTime only once, adds the product id to the user's list for that kind and marks
 * any coupon used. The status route reports whether an order is paid.
 */
package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Random;

/**
 * （服务端替身）支付区域：确认订单（建一张未支付的订单）、预下单（微信支付参数）、订单支付状态，以及微信支付的到账通知。
 * 六类商品，各有自己的确认与预下单接口 /api/pay/[<类>/]order/confirm、/prepay：
 * 课程 course（/api/pay/order，home.json 的课程，可用优惠券）、VIP vip（home.json 的 vips）、方法课 func（按 funcType）与
 * 古诗文 poetry（products.json）、趣味记单词 word（words.json 的 package）、成人考证 adult（home.json 中 label 为 adult 的课程）。
 * 订单记在用户资料的 orders 里：id、kind、productId、name、cover、typeName、feeFull、feePay、couponId、couponPrice、
 * orderCode、prepayId，支付后才有 payTime。
 * 没有微信时什么也不支付，订单保持未支付；只有微信支付的到账通知（POST /api/pay/notify {prepayId}，由微信的服务器、
 * 测试里由测试自己发来）把预下单过的订单记为已支付，并把商品 id 记到用户资料里：course、adult、word → myClass，
 * vip → vips，func → funcTypes（数字），poetry → poetry；课程用过的优惠券 couponStatus 记为 1
 */
public class PayApi implements StubServer.Area {

    private static final String[][] KINDS = {
            {"course", "/api/pay/order", "myClass"}, {"vip", "/api/pay/vip/order", "vips"},
            {"func", "/api/pay/func/order", "funcTypes"}, {"word", "/api/pay/word/order", "myClass"},
            {"poetry", "/api/pay/poetry/order", "poetry"}, {"adult", "/api/pay/adult/order", "myClass"}};
    private static final String APP_ID = "wx5c0a1e7d2b3f4a6c";
    private static final String PARTNER_ID = "1000000001";
    private static final String KEY = "stub-pay-key";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Random random = new Random();
    private State state;
    private JsonObject products;

    @Override
    public void register(StubServer server) {
        state = server.state();
        products = data("products.json");
        for (final String[] kind : KINDS) {
            server.route(kind[1] + "/confirm", new StubServer.Handler() {
                @Override
                public Object answer(Request request) {
                    return confirm(request, kind[0]);
                }
            });
            server.route(kind[1] + "/prepay", new StubServer.Handler() {
                @Override
                public Object answer(Request request) {
                    return prepay(request, kind[0]);
                }
            });
        }
        server.route("/api/pay/order/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return unsubmitted(request);
            }
        });
        server.route("/api/pay/order/status", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return status(request);
            }
        });
        server.route("/api/pay/notify", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return notifyPaid(request.str("prepayId"));
            }
        });
    }

    /**
     * UnSubmitOrderRequest{userId, id}：要买的课程及其现价、原价（没有原价的课程原价即现价）
     */
    private Object unsubmitted(Request request) {
        JsonObject course = course(state, request.str("id"));
        if (state.user(request.str("userId")) == null || course == null) {
            return Json.fail("课程不存在");
        }
        JsonObject data = Json.obj("id", course.get("id").getAsString(), "name", course.get("name").getAsString(),
                "cover", course.get("cover").getAsString(), "version", text(course, "version"),
                "price", course.get("price").getAsDouble(), "fullPrice", fullPrice(course));
        return Json.ok(data);
    }

    /**
     * 确认订单：按类取商品（课程可带优惠券），建一张未支付的订单；应答按请求类各自的应答类
     */
    private Object confirm(Request request, String kind) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("用户不存在");
        }
        JsonObject product = product(kind, request);
        if (product == null) {
            return Json.fail("商品不存在");
        }
        double price = product.get("price").getAsDouble();
        JsonObject coupon = null;
        String couponId = request.str("couponId");
        if (kind.equals("course") && couponId != null && !couponId.isEmpty()) {
            coupon = find(CouponApi.coupons(user), couponId);
            if (coupon == null || coupon.get("couponStatus").getAsInt() != 0 || !CouponApi.fits(coupon, product)) {
                return Json.fail("优惠券不可用");
            }
        }
        double couponPrice = coupon == null ? 0 : coupon.get("price").getAsDouble();
        JsonObject order = newOrder(user, kind, product);
        order.addProperty("feeFull", kind.equals("course") ? fullPrice(product) : price);
        order.addProperty("feePay", Math.max(0, price - couponPrice));
        order.addProperty("couponPrice", couponPrice);
        if (coupon != null) {
            order.addProperty("couponId", couponId);
        }
        String id = order.get("id").getAsString();
        double feePay = order.get("feePay").getAsDouble();
        if (kind.equals("course")) {
            return Json.ok(Json.obj("id", id, "price", feePay, "couponPrice", couponPrice,
                    "productName", order.get("name").getAsString(), "version", order.get("typeName").getAsString()));
        }
        if (kind.equals("poetry") || kind.equals("adult")) {
            return Json.ok(Json.obj("id", id, "price", feePay));
        }
        return Json.ok(Json.obj("id", id, "name", order.get("name").getAsString(), "price", feePay,
                "smallImage", order.get("cover").getAsString()));
    }

    /**
     * 预下单{userId, id 订单 id, payType}：只给本类、未支付的订单；记下 prepayId，给出拉起微信支付的参数
     */
    private Object prepay(Request request, String kind) {
        JsonObject user = state.user(request.str("userId"));
        JsonObject order = user == null ? null : order(user, request.str("id"));
        if (order == null || !order.get("kind").getAsString().equals(kind)) {
            return Json.fail("订单不存在");
        }
        if (order.has("payTime")) {
            return Json.fail("订单已支付");
        }
        String prepayId = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + hex(10);
        order.addProperty("prepayId", prepayId);
        order.addProperty("payType", request.num("payType") == 2 ? 2 : 1);
        String nonceStr = hex(32);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + APP_ID + "&noncestr=" + nonceStr + "&package=Sign=WXPay&partnerid=" + PARTNER_ID
                + "&prepayid=" + prepayId + "&timestamp=" + timeStamp + "&key=" + KEY);
        return Json.ok(Json.obj("appId", APP_ID, "partnerId", PARTNER_ID, "prepayId", prepayId,
                "packageValue", "Sign=WXPay", "nonceStr", nonceStr, "timeStamp", timeStamp, "sign", sign));
    }

    /**
     * OrderStatusRequest{userId, id}：已支付时给出订单 id 与支付时间，否则失败
     */
    private Object status(Request request) {
        JsonObject user = state.user(request.str("userId"));
        JsonObject order = user == null ? null : order(user, request.str("id"));
        if (order == null) {
            return Json.fail("订单不存在");
        }
        if (!order.has("payTime")) {
            return Json.fail("订单未支付");
        }
        return Json.ok(Json.obj("id", order.get("id").getAsString(), "payTime", order.get("payTime").getAsString()));
    }

    /**
     * 微信支付的到账通知：该预下单的订单记为已支付，商品归用户
     */
    private synchronized Object notifyPaid(String prepayId) {
        for (JsonObject user : state.users.values()) {
            for (JsonElement each : orders(user)) {
                JsonObject order = each.getAsJsonObject();
                if (prepayId != null && order.has("prepayId") && order.get("prepayId").getAsString().equals(prepayId)) {
                    if (!order.has("payTime")) {
                        order.addProperty("payTime", LocalDateTime.now().format(TIME));
                        grant(user, order);
                    }
                    return Json.ok(null);
                }
            }
        }
        return Json.fail("预支付交易单不存在");
    }

    private void grant(JsonObject user, JsonObject order) {
        String kind = order.get("kind").getAsString();
        for (String[] each : KINDS) {
            if (each[0].equals(kind)) {
                if (!user.has(each[2])) {
                    user.add(each[2], new JsonArray());
                }
                JsonElement id = kind.equals("func") ? new JsonPrimitive(order.get("productId").getAsInt()) : order.get("productId");
                if (!user.getAsJsonArray(each[2]).contains(id)) {
                    user.getAsJsonArray(each[2]).add(id);
                }
            }
        }
        if (order.has("couponId")) {
            find(CouponApi.coupons(user), order.get("couponId").getAsString()).addProperty("couponStatus", 1);
        }
    }

    /**
     * 该类中请求所指的商品：id、name、cover、price（课程另有 fullPrice、version），没有时为 null
     */
    private JsonObject product(String kind, Request request) {
        if (kind.equals("course")) {
            return course(state, request.str("productId"));
        }
        if (kind.equals("adult")) {
            JsonObject course = course(state, request.str("adultId"));
            return course != null && course.get("label").getAsString().equals("adult") ? course : null;
        }
        if (kind.equals("vip")) {
            JsonObject vip = find(home(state).getAsJsonArray("vips"), request.str("vipId"));
            return vip == null ? null : Json.obj("id", vip.get("id").getAsString(), "name", vip.get("name").getAsString(),
                    "cover", vip.get("imageUrl").getAsString(), "price", vip.get("price").getAsDouble());
        }
        if (kind.equals("word")) {
            JsonObject pack = data("words.json").getAsJsonObject("package").deepCopy();
            pack.add("cover", products.getAsJsonObject("word").get("cover"));
            return pack;
        }
        String id = kind.equals("func") ? String.valueOf(request.num("funcType")) : kind;
        JsonObject product = products.getAsJsonObject(kind).getAsJsonObject(id);
        if (product == null) {
            return null;
        }
        product = product.deepCopy();
        product.addProperty("id", id);
        return product;
    }

    private synchronized JsonObject newOrder(JsonObject user, String kind, JsonObject product) {
        int last = 1000;
        for (JsonObject each : state.users.values()) {
            for (JsonElement order : orders(each)) {
                last = Math.max(last, order.getAsJsonObject().get("id").getAsInt());
            }
        }
        String id = String.valueOf(last + 1);
        LocalDateTime now = LocalDateTime.now();
        JsonObject order = Json.obj("id", id, "kind", kind, "productId", product.get("id").getAsString(),
                "name", product.get("name").getAsString(), "cover", product.get("cover").getAsString(),
                "typeName", text(product, "version"),
                "orderCode", "CV" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm")) + String.format("%06d", last + 1));
        orders(user).add(order);
        return order;
    }

    /**
     * home.json 中的课程，没有时为 null
     */
    static JsonObject course(State state, String id) {
        return id == null ? null : find(home(state).getAsJsonArray("courses"), id);
    }

    /**
     * 用户的订单（没有时给用户添上空的）
     */
    static JsonArray orders(JsonObject user) {
        if (!user.has("orders")) {
            user.add("orders", new JsonArray());
        }
        return user.getAsJsonArray("orders");
    }

    static JsonObject order(JsonObject user, String id) {
        return id == null ? null : find(orders(user), id);
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement each : list) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject data(String name) {
        return state.data(name).getAsJsonObject();
    }

    private static JsonObject home(State state) {
        return state.data("home.json").getAsJsonObject();
    }

    private static double fullPrice(JsonObject course) {
        return (course.has("fullPrice") ? course.get("fullPrice") : course.get("price")).getAsDouble();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private String hex(int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(Integer.toHexString(random.nextInt(16)));
        }
        return text.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
