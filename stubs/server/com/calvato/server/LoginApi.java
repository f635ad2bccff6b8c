package com.calvato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * （服务端替身）登录区域：短信验证码、手机号登录（可带待绑定的第三方 id）、第三方登录、游客登录、完善个人信息
 */
public class LoginApi implements StubServer.Area {

    private final Random random = new Random();
    /**
     * 第三方 id → 绑定了它的用户 id（播种自用户的 thirdIds）
     */
    private final Map<String, String> thirds = new ConcurrentHashMap<String, String>();
    /**
     * 还没绑定手机号的第三方账号：第三方 id → 它登录时送来的昵称、头像
     */
    private final Map<String, JsonObject> unbound = new ConcurrentHashMap<String, JsonObject>();
    /**
     * 安装 id（appId）→ 该安装的游客用户 id
     */
    private final Map<String, String> guests = new ConcurrentHashMap<String, String>();
    private State state;

    @Override
    public void register(StubServer server) {
        state = server.state();
        for (JsonObject user : state.users.values()) {
            if (user.has("thirdIds")) {
                for (JsonElement thirdId : user.getAsJsonArray("thirdIds")) {
                    thirds.put(thirdId.getAsString(), user.get("userId").getAsString());
                }
            }
        }
        server.route("/api/login/code", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return sendCode(request);
            }
        });
        server.route("/api/login/phone", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return phoneLogin(request);
            }
        });
        server.route("/api/login/third", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return thirdLogin(request);
            }
        });
        server.route("/api/login/guest", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return guestLogin(request);
            }
        });
        server.route("/api/mine/user/edit", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return editUser(request);
            }
        });
    }

    /**
     * GetCodeRequest{phone}：生成 6 位验证码并"发短信"（打印到标准输出）
     */
    private Object sendCode(Request request) {
        String phone = request.str("phone");
        if (phone == null || phone.isEmpty()) {
            return Json.fail("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        state.codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return Json.ok(null);
    }

    /**
     * LoginRequest{appId, phone, code, thirdId, phoneType}：验证码对上时登录（没有该手机号的用户就新建），
     * 带 thirdId 时把该第三方账号绑定到这个用户
     */
    private Object phoneLogin(Request request) {
        String phone = request.str("phone");
        String code = request.str("code");
        if (phone == null || code == null || !code.equals(state.codes.get(phone))) {
            return Json.fail("验证码错误");
        }
        state.codes.remove(phone);
        JsonObject user = null;
        for (JsonObject each : state.users.values()) {
            if (each.has("phone") && phone.equals(each.get("phone").getAsString())) {
                user = each;
            }
        }
        if (user == null) {
            user = state.newUser();
            user.addProperty("phone", phone);
        }
        String thirdId = request.str("thirdId");
        if (thirdId != null && !thirdId.isEmpty()) {
            thirds.put(thirdId, user.get("userId").getAsString());
            JsonObject account = unbound.remove(thirdId);
            if (account != null) {
                for (String name : new String[]{"name", "userImage"}) {
                    if (!user.has(name) && account.has(name)) {
                        user.add(name, account.get(name));
                    }
                }
            }
        }
        return Json.ok(session(user));
    }

    /**
     * LoginThirdRequest{name, userImage, thirdId, thirdType}：已绑定手机号时登录（phoneStatus 1），
     * 否则记下该账号等手机号登录来绑定（phoneStatus 0）
     */
    private Object thirdLogin(Request request) {
        String thirdId = request.str("thirdId");
        if (thirdId == null || thirdId.isEmpty()) {
            return Json.fail("第三方账号无效");
        }
        JsonObject user = state.user(thirds.get(thirdId));
        if (user == null) {
            unbound.put(thirdId, request.params);
            return Json.ok(Json.obj("phoneStatus", 0));
        }
        JsonObject data = session(user);
        data.addProperty("phoneStatus", 1);
        return Json.ok(data);
    }

    /**
     * VisitRequest{appId, appType}：游客登录，同一安装得到同一个游客用户
     */
    private Object guestLogin(Request request) {
        String appId = request.str("appId");
        JsonObject user = appId == null ? null : state.user(guests.get(appId));
        if (user == null) {
            user = state.newUser();
            user.addProperty("guest", true);
            if (appId != null) {
                guests.put(appId, user.get("userId").getAsString());
            }
        }
        return Json.ok(session(user));
    }

    /**
     * PersonInfoRequest{userId, grade, sex}（EditUserRequest 也发到这里）：把送来的各项存进该用户
     */
    private Object editUser(Request request) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("用户不存在");
        }
        for (String name : request.params.keySet()) {
            if (!name.equals("userId")) {
                user.add(name, request.params.get(name));
            }
        }
        return Json.ok(null);
    }

    /**
     * 新会话的登录数据：userId、userKey，以及 gradeStatus（已选年级为 1）
     */
    private JsonObject session(JsonObject user) {
        boolean graded = user.has("grade") && !user.get("grade").getAsString().isEmpty();
        return Json.obj("userId", user.get("userId").getAsString(), "userKey", state.newSession(user),
                "gradeStatus", graded ? 1 : 0);
    }
}
