package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * （服务端替身）编码训练区域：字母（type 1）与数字（type 2）编码表、单个编码的查看/还原/替换、练习题与测试题、成绩保存。
 * 编码表在 code.json；用户替换的编码记在用户资料的 codes（编码 id → name、desc、imageUrl），
 * 保存的成绩记在 codeResults（kind 为 training 或 test）
 */
public class CodeApi implements StubServer.Area {

    private final Random random = new Random();
    private State state;
    private JsonObject code;

    @Override
    public void register(StubServer server) {
        state = server.state();
        code = state.data("code.json").getAsJsonObject();
        server.route("/api/code/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return list(request);
            }
        });
        server.route("/api/code/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return show(request, false);
            }
        });
        server.route("/api/code/default", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return show(request, true);
            }
        });
        server.route("/api/code/user/save", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return save(request);
            }
        });
        server.route("/api/code/training/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return training(request);
            }
        });
        server.route("/api/code/training/save", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return result(request, "training");
            }
        });
        server.route("/api/code/test/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return test(request);
            }
        });
        server.route("/api/code/test/save", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return result(request, "test");
            }
        });
    }

    /**
     * CodeListRequest{userId, type}：该类编码表（用户替换过的按替换后的），每项 id、code、name、imageUrl
     */
    private Object list(Request request) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement each : table(request.num("type"))) {
            JsonObject item = entry(user, each.getAsJsonObject());
            item.remove("desc");
            list.add(item);
        }
        return Json.ok(list);
    }

    /**
     * CodeDetailRequest{userId, id}：一个编码的详情；restore 时先去掉用户的替换（还原默认编码）
     */
    private Object show(Request request, boolean restore) {
        JsonObject user = state.user(request.str("userId"));
        JsonObject entry = find(request.str("id"));
        if (user == null || entry == null) {
            return Json.fail(user == null ? "用户不存在" : "编码不存在");
        }
        if (restore) {
            codes(user).remove(entry.get("id").getAsString());
        }
        JsonObject answer = Json.ok(entry(user, entry));
        if (restore) {
            answer.addProperty("message", "已还原默认编码");
        }
        return answer;
    }

    /**
     * CodeEditRequest{userId, codeId, userName, userDesc, userImage（Base64）, userImageType}：存下用户的编码，
     * 没送图片时沿用之前的图片
     */
    private Object save(Request request) {
        JsonObject user = state.user(request.str("userId"));
        JsonObject entry = find(request.str("codeId"));
        if (user == null || entry == null) {
            return Json.fail(user == null ? "用户不存在" : "编码不存在");
        }
        JsonObject mine = entry(user, entry);
        mine.remove("id");
        mine.remove("code");
        mine.addProperty("name", request.str("userName"));
        mine.addProperty("desc", request.str("userDesc"));
        String image = request.str("userImage");
        if (image != null && !image.isEmpty()) {
            try {
                mine.addProperty("imageUrl", state.saveImage(Base64.getMimeDecoder().decode(image)));
            } catch (IOException | IllegalArgumentException e) {
                return Json.fail("图片保存失败");
            }
        }
        codes(user).add(entry.get("id").getAsString(), mine);
        return Json.ok(null);
    }

    /**
     * CodePracticeListRequest{userId, type, total}：total 道题（至多整张表），编码各不相同；
     * 每题随机为看图选编码（trainingType 1，选项为编码）或看编码选图（2，选项为图片地址），4 个选项含正确的一个
     */
    private Object training(Request request) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("用户不存在");
        }
        List<JsonObject> entries = shuffled(user, request.num("type"));
        JsonArray questions = new JsonArray();
        for (int i = 0; i < Math.min(request.num("total"), entries.size()); i++) {
            JsonObject question = entries.get(i).deepCopy();
            int trainingType = 1 + random.nextInt(2);
            String field = trainingType == 1 ? "code" : "imageUrl";
            List<JsonObject> others = new ArrayList<JsonObject>(entries);
            others.remove(i);
            Collections.shuffle(others, random);
            List<String> options = new ArrayList<String>();
            options.add(question.get(field).getAsString());
            for (JsonObject other : others.subList(0, Math.min(3, others.size()))) {
                options.add(other.get(field).getAsString());
            }
            Collections.shuffle(options, random);
            question.remove("id");
            question.addProperty("trainingType", trainingType);
            question.add("options", Json.GSON.toJsonTree(options));
            questions.add(question);
        }
        return Json.ok(questions);
    }

    /**
     * CodeTestListRequest{userId, type}：testSize 个随机编码（可重复），每项只有 code
     */
    private Object test(Request request) {
        JsonArray table = table(request.num("type"));
        JsonArray items = new JsonArray();
        for (int i = 0; i < code.get("testSize").getAsInt(); i++) {
            JsonObject entry = table.get(random.nextInt(table.size())).getAsJsonObject();
            items.add(Json.obj("code", entry.get("code").getAsString()));
        }
        return Json.ok(items);
    }

    /**
     * CodeSaveRequest{userId, type, rightNum, total}：记下一次练习或测试的成绩
     */
    private Object result(Request request, String kind) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("用户不存在");
        }
        if (!user.has("codeResults")) {
            user.add("codeResults", new JsonArray());
        }
        user.getAsJsonArray("codeResults").add(Json.obj("kind", kind, "type", request.num("type"),
                "rightNum", request.num("rightNum"), "total", request.num("total")));
        return Json.ok(null);
    }

    private JsonArray table(int type) {
        return code.getAsJsonArray(type == 1 ? "letters" : "digits");
    }

    private JsonObject find(String id) {
        for (String name : new String[]{"letters", "digits"}) {
            for (JsonElement each : code.getAsJsonArray(name)) {
                if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return each.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * 该用户看到的编码：默认编码加上用户替换的 name、desc、imageUrl
     */
    private JsonObject entry(JsonObject user, JsonObject entry) {
        JsonObject item = entry.deepCopy();
        JsonObject mine = codes(user).getAsJsonObject(entry.get("id").getAsString());
        if (mine != null) {
            for (String name : mine.keySet()) {
                item.add(name, mine.get(name));
            }
        }
        return item;
    }

    private List<JsonObject> shuffled(JsonObject user, int type) {
        List<JsonObject> entries = new ArrayList<JsonObject>();
        for (JsonElement each : table(type)) {
            entries.add(entry(user, each.getAsJsonObject()));
        }
        Collections.shuffle(entries, random);
        return entries;
    }

    private static JsonObject codes(JsonObject user) {
        if (!user.has("codes")) {
            user.add("codes", new JsonObject());
        }
        return user.getAsJsonObject("codes");
    }
}
