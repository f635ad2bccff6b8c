package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.Base64;

/**
 * （服务端替身）科学方法区域：各学段（type 1 小学，2 初中，3 高中）的方法课及其状态、讲一讲/实训演示视频、课后测试（逐题出题、收答案）、
 * 老师的微信二维码，以及拍照上传图片。数据在 scientific.json。用户资料里记着：已购买的学段 funcTypes（支付区域付款成功后往里加）、
 * 已完成的课 funcDone、交过的答案 funcAnswers（funcTestId → {answer, answerSecond}）。
 * 课的状态：已完成 2；第一节未完成的课为当前课，学段已购买或该课免费时为 1，否则 -1（待订阅）；其后的课 0（未解锁）
 */
public class ScientificApi implements StubServer.Area {

    private State state;
    private JsonObject data;

    @Override
    public void register(StubServer server) {
        state = server.state();
        data = state.data("scientific.json").getAsJsonObject();
        JsonObject seeds = data.getAsJsonObject("users");
        for (String userId : seeds.keySet()) {
            for (String name : seeds.getAsJsonObject(userId).keySet()) {
                state.user(userId).add(name, seeds.getAsJsonObject(userId).get(name).deepCopy());
            }
        }
        server.route("/api/func/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return list(request);
            }
        });
        server.route("/api/func/say", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return video(request);
            }
        });
        server.route("/api/func/training", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return video(request);
            }
        });
        server.route("/api/func/test/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return showTest(request);
            }
        });
        server.route("/api/func/test/answer/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return answerTest(request);
            }
        });
        server.route("/api/func/teacher/image", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return state.user(request.str("userId")) == null ? Json.fail("用户不存在") : Json.ok(data.get("teacher"));
            }
        });
        server.route("/api/other/image/upload", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return upload(request);
            }
        });
    }

    /**
     * MethodHomePageRequest{userId, type}：该学段的课（带状态和封面）与是否已购买
     */
    private Object list(Request request) {
        JsonObject user = state.user(request.str("userId"));
        JsonArray lessons = data.getAsJsonObject("levels").getAsJsonArray(request.str("type"));
        if (user == null || lessons == null) {
            return Json.fail("获取数据失败");
        }
        JsonArray funcList = new JsonArray();
        for (JsonElement each : lessons) {
            JsonObject lesson = each.getAsJsonObject();
            JsonObject item = Json.obj("id", lesson.get("id"), "name", lesson.get("name"),
                    "status", status(user, request.num("type"), lesson.get("id").getAsString()));
            for (String name : data.getAsJsonObject("covers").keySet()) {
                item.add(name, data.getAsJsonObject("covers").get(name));
            }
            funcList.add(item);
        }
        return Json.ok(Json.obj("funcList", funcList, "payStatus", paid(user, request.num("type")) ? 1 : 0));
    }

    /**
     * MethodSayRequest{userId, funcId}（/api/func/say 讲一讲，/api/func/training 实训演示）：课名与两段视频的地址，没有的为空
     */
    private Object video(Request request) {
        JsonObject user = state.user(request.str("userId"));
        JsonObject lesson = lesson(request.str("funcId"));
        if (user == null || lesson == null || !open(user, lesson)) {
            return Json.fail("未解锁");
        }
        return Json.ok(Json.obj("name", lesson.get("name"), "sayVideo", lesson.get("sayVideo"),
                "trainingVideo", lesson.get("trainingVideo")));
    }

    /**
     * MethodTestRequest{userId, funcId, funcTestId}：没给题目 id 时为第一题，否则为该题
     */
    private Object showTest(Request request) {
        JsonObject user = state.user(request.str("userId"));
        JsonObject lesson = lesson(request.str("funcId"));
        if (user == null || lesson == null || !open(user, lesson)) {
            return Json.fail("未解锁");
        }
        String testId = request.str("funcTestId");
        int index = testId == null ? 1 : index(testId);
        if (index < 1 || index > lesson.getAsJsonArray("tests").size()) {
            return Json.fail("本课时无此环节");
        }
        return Json.ok(question(lesson, index));
    }

    /**
     * MethodTestAnswerRequest{userId, funcTestId, answer, answerSecond}：记下答案，给出下一题；
     * 最后一题答完给出 over，这节课记为完成
     */
    private Object answerTest(Request request) {
        JsonObject user = state.user(request.str("userId"));
        String testId = request.str("funcTestId");
        JsonObject lesson = testId == null ? null : lesson(testId.substring(0, Math.max(testId.lastIndexOf('-'), 0)));
        if (user == null || lesson == null || index(testId) < 1 || index(testId) > lesson.getAsJsonArray("tests").size()
                || request.str("answer") == null) {
            return Json.fail("提交失败");
        }
        if (!user.has("funcAnswers")) {
            user.add("funcAnswers", new JsonObject());
        }
        user.getAsJsonObject("funcAnswers").add(testId,
                Json.obj("answer", request.str("answer"), "answerSecond", request.str("answerSecond")));
        int total = lesson.getAsJsonArray("tests").size();
        if (index(testId) < total) {
            return Json.ok(question(lesson, index(testId) + 1));
        }
        if (!array(user, "funcDone").contains(lesson.get("id"))) {
            array(user, "funcDone").add(lesson.get("id"));
        }
        return Json.ok(Json.obj("over", true, "index", total, "total", total));
    }

    /**
     * ImageUploadRequest{userId, imageType, imageStr}：Base64 的图片存下来，给出其地址
     */
    private Object upload(Request request) {
        String image = request.str("imageStr");
        if (state.user(request.str("userId")) == null || image == null || image.isEmpty()) {
            return Json.fail("上传失败");
        }
        try {
            return Json.ok(Json.obj("imageUrl", state.saveImage(Base64.getDecoder().decode(image))));
        } catch (IOException | IllegalArgumentException e) {
            return Json.fail("上传失败");
        }
    }

    /**
     * 第 index 题（从 1 起）：题目 id 为 "<课 id>-<index>"
     */
    private static JsonObject question(JsonObject lesson, int index) {
        JsonObject question = lesson.getAsJsonArray("tests").get(index - 1).getAsJsonObject().deepCopy();
        question.addProperty("funcTestId", lesson.get("id").getAsString() + "-" + index);
        question.addProperty("index", index);
        question.addProperty("total", lesson.getAsJsonArray("tests").size());
        question.addProperty("over", false);
        return question;
    }

    private int status(JsonObject user, int type, String lessonId) {
        boolean current = true;
        for (JsonElement each : data.getAsJsonObject("levels").getAsJsonArray(String.valueOf(type))) {
            JsonObject lesson = each.getAsJsonObject();
            boolean done = array(user, "funcDone").contains(lesson.get("id"));
            if (lesson.get("id").getAsString().equals(lessonId)) {
                if (done) {
                    return 2;
                }
                if (!current) {
                    return 0;
                }
                return paid(user, type) || lesson.has("free") ? 1 : -1;
            }
            current = current && done;
        }
        return 0;
    }

    /**
     * 课可以上：当前课或已完成的课
     */
    private boolean open(JsonObject user, JsonObject lesson) {
        int status = status(user, lesson.get("type").getAsInt(), lesson.get("id").getAsString());
        return status == 1 || status == 2;
    }

    private boolean paid(JsonObject user, int type) {
        return array(user, "funcTypes").contains(new JsonPrimitive(type));
    }

    /**
     * 课（带上其学段 type），没有时为 null
     */
    private JsonObject lesson(String id) {
        JsonObject levels = data.getAsJsonObject("levels");
        for (String type : levels.keySet()) {
            for (JsonElement each : levels.getAsJsonArray(type)) {
                if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                    JsonObject lesson = each.getAsJsonObject();
                    lesson.addProperty("type", Integer.parseInt(type));
                    return lesson;
                }
            }
        }
        return null;
    }

    private static int index(String testId) {
        try {
            return Integer.parseInt(testId.substring(testId.lastIndexOf('-') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray array(JsonObject object, String name) {
        if (!object.has(name)) {
            object.add(name, new JsonArray());
        }
        return object.getAsJsonArray(name);
    }
}
