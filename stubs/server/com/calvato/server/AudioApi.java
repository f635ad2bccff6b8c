package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;


/**
 * （服务端替身）音频系列课区域：课程详情（介绍、目录、是否已购）、课时列表、课时的音频地址与文稿。
 * 课程名、价格取自 home.json 的课程（201、202 轻课），课时在 audio.json；音频文件是 stubs/data/audio/ 下的短音，
 * 由本服务在 /audio/<文件名> 送出。用户拥有课程：在其 myClass 里，或在其已开通 VIP 卡所含的课程里。
 * 非试听课时只给拥有该课程的用户
 */
public class AudioApi implements StubServer.Area {

    private State state;
    private String url;
    private JsonObject home;
    private JsonObject courses;

    @Override
    public void register(StubServer server) {
        state = server.state();
        url = server.url();
        home = state.data("home.json").getAsJsonObject();
        courses = state.data("audio.json").getAsJsonObject().getAsJsonObject("courses");
        server.route("/api/radio/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return detail(request);
            }
        });
        server.route("/api/radio/class/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                JsonObject course = courses.getAsJsonObject(String.valueOf(request.str("id")));
                return course == null ? Json.fail("课程不存在") : Json.ok(lessons(course));
            }
        });
        server.route("/api/radio/class/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return lesson(request);
            }
        });
    }

    /**
     * AudioDetailRequest{userId, id}：名字、副标题、价格、封面、讲师介绍与图片、目录，payStatus 1 为该用户已拥有
     */
    private Object detail(Request request) {
        String id = String.valueOf(request.str("id"));
        JsonObject course = courses.getAsJsonObject(id);
        JsonObject info = homeCourse(id);
        if (course == null || info == null) {
            return Json.fail("课程不存在");
        }
        JsonObject data = Json.obj("name", info.get("name").getAsString(), "price", info.get("price").getAsDouble(),
                "payStatus", owns(request.str("userId"), id) ? 1 : 0);
        data.add("subName", course.get("subName"));
        data.add("coverWeight", course.get("cover"));
        data.add("teacherDesc", course.get("teacherDesc"));
        data.add("imageList", course.get("imageList"));
        data.add("classList", lessons(course));
        return Json.ok(data);
    }

    /**
     * AudioPathRequest{userId, id}：课时的 Music（音频地址、文稿、所属课程、上一课与下一课的 id）
     */
    private Object lesson(Request request) {
        String id = request.str("id");
        for (String courseId : courses.keySet()) {
            JsonObject course = courses.getAsJsonObject(courseId);
            JsonArray lessons = course.getAsJsonArray("lessons");
            for (int i = 0; i < lessons.size(); i++) {
                JsonObject lesson = lessons.get(i).getAsJsonObject();
                if (!lesson.get("id").getAsString().equals(id)) {
                    continue;
                }
                if (lesson.get("statusAudition").getAsInt() != 1 && !owns(request.str("userId"), courseId)) {
                    return Json.fail("请先购买该课程");
                }
                JsonObject music = Json.obj("id", id, "name", lesson.get("name").getAsString(),
                        "cover", course.get("cover").getAsString(), "type", course.get("type").getAsInt(),
                        "radioId", courseId, "infoName", homeCourse(courseId).get("name").getAsString(),
                        "radioUrl", url + "/audio/" + lesson.get("audio").getAsString(),
                        "docDesc", lesson.get("docDesc").getAsString(), "radioTime", lesson.get("radioTime").getAsString(),
                        "orderNum", i + 1, "statusAudition", lesson.get("statusAudition").getAsString());
                if (i > 0) {
                    music.add("beforeId", lessons.get(i - 1).getAsJsonObject().get("id"));
                }
                if (i < lessons.size() - 1) {
                    music.add("nextId", lessons.get(i + 1).getAsJsonObject().get("id"));
                }
                return Json.ok(music);
            }
        }
        return Json.fail("课时不存在");
    }

    /**
     * 目录的每一课：id、名字、是否试听、是否图文课件、类别、时长（分钟）
     */
    private static JsonArray lessons(JsonObject course) {
        JsonArray list = new JsonArray();
        for (JsonElement each : course.getAsJsonArray("lessons")) {
            JsonObject lesson = each.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String name : new String[]{"id", "name", "statusAudition", "statusMidea", "typeName", "radioTime"}) {
                item.add(name, lesson.get(name));
            }
            list.add(item);
        }
        return list;
    }

    private boolean owns(String userId, String courseId) {
        JsonObject user = state.user(userId);
        if (user == null) {
            return false;
        }
        JsonElement id = new JsonPrimitive(courseId);
        if (user.has("myClass") && user.getAsJsonArray("myClass").contains(id)) {
            return true;
        }
        for (JsonElement vip : home.getAsJsonArray("vips")) {
            if (user.has("vips") && user.getAsJsonArray("vips").contains(vip.getAsJsonObject().get("id"))
                    && vip.getAsJsonObject().getAsJsonArray("courses").contains(id)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject homeCourse(String id) {
        for (JsonElement each : home.getAsJsonArray("courses")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }
}
