package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Base64;
import java.util.Locale;

/**
 * （服务端替身）首页区域：版本检查、学习页（资料、功能卡片、广告）、课程分类列表、我的课程、我的资料与头像上传、VIP 卡片。
 * 数据在 home.json；用户拥有的课程（myClass）、已开通的 VIP 卡（vips）和优惠券（coupons，couponStatus 0 为可用）
 * 记在用户资料里，启动时由 home.json 的 users（优惠券由 coupons.json）播种，别的区域（如支付）可以往里加
 */
public class HomeApi implements StubServer.Area {

    private State state;
    private JsonObject home;

    @Override
    public void register(StubServer server) {
        state = server.state();
        home = state.data("home.json").getAsJsonObject();
        JsonObject seeds = home.getAsJsonObject("users");
        for (String userId : seeds.keySet()) {
            JsonObject user = state.user(userId);
            for (String name : seeds.getAsJsonObject(userId).keySet()) {
                user.add(name, seeds.getAsJsonObject(userId).get(name).deepCopy());
            }
        }
        server.route("/api/other/version/check", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return version(request);
            }
        });
        server.route("/api/index/info", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return studyInfo(request);
            }
        });
        server.route("/api/other/banner/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return Json.ok(home.get("banners"));
            }
        });
        server.route("/api/index/label/magic", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return Json.ok(courses("magic", null, null));
            }
        });
        server.route("/api/index/label/adult", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return Json.ok(courses("adult", null, null));
            }
        });
        server.route("/api/index/label/sync", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return Json.ok(courses("sync", request.str("grade"), request.str("subject")));
            }
        });
        server.route("/api/index/my/class", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                JsonObject user = state.user(request.str("userId"));
                return user == null ? Json.fail("用户不存在") : Json.ok(myClasses(user));
            }
        });
        server.route("/api/mine/user/info", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return userInfo(request);
            }
        });
        server.route("/api/mine/user/image/upload", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return uploadImage(request);
            }
        });
        server.route("/api/vip/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return vipList(request);
            }
        });
    }

    /**
     * VersionCheckRequest{version, versionInt}：数据里的版本比应用送来的新时带上其提示等级（1 提示，3 强制），否则为 0
     */
    private Object version(Request request) {
        JsonObject latest = home.getAsJsonObject("version");
        boolean newer = latest.get("versionInt").getAsInt() > request.num("versionInt");
        return Json.ok(Json.obj("status", newer ? latest.get("status").getAsInt() : 0,
                "version", latest.get("version").getAsString(), "content", latest.get("content").getAsString()));
    }

    /**
     * StudyInfoRequest{userId}：用户的名字、手机号、头像、年级、课程，以及学习页的功能卡片
     */
    private Object studyInfo(Request request) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("用户不存在");
        }
        JsonObject data = pick(user, "name", "phone", "userImage", "grade");
        data.add("myClass", myClasses(user));
        data.add("trainingClass", home.get("trainingClass"));
        data.add("subAppClass", home.get("subAppClass"));
        return Json.ok(data);
    }

    /**
     * UserInfoRequest{userId}：资料与可用优惠券张数
     */
    private Object userInfo(Request request) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("用户不存在");
        }
        JsonObject data = pick(user, "name", "phone", "userImage", "sex", "grade");
        int coupons = 0;
        for (JsonElement coupon : array(user, "coupons")) {
            if (coupon.getAsJsonObject().get("couponStatus").getAsInt() == 0) {
                coupons++;
            }
        }
        data.addProperty("couponNum", coupons);
        return Json.ok(data);
    }

    /**
     * EditUserRequest{userId, userImageStr}：Base64 的图片存下来，成为用户的头像
     */
    private Object uploadImage(Request request) {
        JsonObject user = state.user(request.str("userId"));
        String image = request.str("userImageStr");
        if (user == null || image == null || image.isEmpty()) {
            return Json.fail("上传照片失败");
        }
        try {
            user.addProperty("userImage", state.saveImage(Base64.getDecoder().decode(image)));
        } catch (IOException | IllegalArgumentException e) {
            return Json.fail("上传照片失败");
        }
        return Json.ok(pick(user, "userImage"));
    }

    /**
     * VIPRequest{userId}：每张卡对该用户是否已开通；未开通给价格、天数、每天价格和所含课程类别，已开通给其中的课程
     */
    private Object vipList(Request request) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("用户不存在");
        }
        JsonArray cards = new JsonArray();
        for (JsonElement each : home.getAsJsonArray("vips")) {
            JsonObject vip = each.getAsJsonObject();
            JsonObject card = pick(vip, "id", "name", "imageUrl", "backgroundColor");
            boolean paid = array(user, "vips").contains(vip.get("id"));
            card.addProperty("payStatus", paid ? 1 : 0);
            if (paid) {
                JsonObject payObj = pick(vip, "buttonColor", "backgroundColor");
                payObj.add("chineseList", subjects(vip, "sync", "C"));
                payObj.add("englishList", subjects(vip, "sync", "E"));
                payObj.add("magicList", subjects(vip, "magic", null));
                payObj.add("subAppList", home.get("subAppClass"));
                card.add("payObj", payObj);
            } else {
                JsonObject unPayObj = pick(vip, "price", "vipDay", "buttonColor", "classList");
                unPayObj.addProperty("priceDay", String.format(Locale.ROOT, "%.2f",
                        vip.get("price").getAsDouble() / vip.get("vipDay").getAsInt()));
                card.add("unPayObj", unPayObj);
            }
            cards.add(card);
        }
        return Json.ok(cards);
    }

    /**
     * 某类课程（sync 同步课、magic 轻课、adult 职业考证），同步课可按学段、科目筛选
     */
    private JsonArray courses(String label, String grade, String subject) {
        JsonArray list = new JsonArray();
        for (JsonElement each : home.getAsJsonArray("courses")) {
            JsonObject course = each.getAsJsonObject();
            if (course.get("label").getAsString().equals(label) && matches(course, "grade", grade)
                    && matches(course, "subject", subject)) {
                list.add(course);
            }
        }
        return list;
    }

    /**
     * 用户拥有的课程：id、名字、封面、版本、正在学的单元和课时，type 为进入方式（0 课时列表，1 单元列表，其他为音频系列）
     */
    private JsonArray myClasses(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement id : array(user, "myClass")) {
            JsonObject course = course(id.getAsString());
            if (course != null) {
                JsonObject item = pick(course, "id", "name", "cover", "version");
                item.add("type", course.get("learnType"));
                // 正在学的单元和课时，由课程区域（CourseApi）记在用户的 study 里
                JsonObject study = user.has("study") ? user.getAsJsonObject("study").getAsJsonObject(id.getAsString()) : null;
                if (study != null) {
                    item.add("studyUnitName", study.get("studyUnitName"));
                    item.add("studyClassName", study.get("studyClassName"));
                }
                list.add(item);
            }
        }
        return list;
    }

    /**
     * VIP 卡所含某类（某科目）的课程
     */
    private JsonArray subjects(JsonObject vip, String label, String subject) {
        JsonArray list = new JsonArray();
        for (JsonElement id : vip.getAsJsonArray("courses")) {
            JsonObject course = course(id.getAsString());
            if (course.get("label").getAsString().equals(label) && matches(course, "subject", subject)) {
                list.add(pick(course, "id", "name", "cover"));
            }
        }
        return list;
    }

    private JsonObject course(String id) {
        for (JsonElement each : home.getAsJsonArray("courses")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject course, String name, String wanted) {
        return wanted == null || wanted.isEmpty() || course.has(name) && course.get(name).getAsString().equals(wanted);
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }

    /**
     * 对象中有的这几项
     */
    private static JsonObject pick(JsonObject from, String... names) {
        JsonObject picked = new JsonObject();
        for (String name : names) {
            if (from.has(name)) {
                picked.add(name, from.get(name));
            }
        }
        return picked;
    }
}
