package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * （服务端替身）职业考证区域：课程详情（课时按用户是否购买加锁）、课时观看记录、课时练习、图片练习提交、关键词默写判分
 * （练习图片由 ScientificApi 的 /api/other/image/upload 收下）。数据在 adult.json（课程名、价格取 home.json 里同 id 的课程）；
 * 用户看过的课时记在用户资料的 adultWatched，提交的图片练习记在课时的 imageResults，默写成绩记在课时的 scores
 */
public class AdultApi implements StubServer.Area {

    /**
     * 及格线：正确率不低于它的默写算通过
     */
    private static final int PASS = 80;

    private State state;
    private JsonObject adult;

    @Override
    public void register(StubServer server) {
        state = server.state();
        adult = state.data("adult.json").getAsJsonObject();
        server.route("/api/adult/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return detail(request);
            }
        });
        server.route("/api/adult/class/record", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return record(request);
            }
        });
        server.route("/api/adult/practice/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return practice(request);
            }
        });
        server.route("/api/adult/practice/image/save", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return saveImages(request);
            }
        });
        server.route("/api/adult/practice/keyword/result", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return keywordResult(request);
            }
        });
    }

    /**
     * AdultCertCourseDetailRequest{id, userId}：课程名、简介、价格、是否已购，以及课时列表。
     * classStatus：未购买且不是试听课为 0（锁住），看过为 2（完成），否则为 1
     */
    private Object detail(Request request) {
        String id = request.str("id");
        JsonObject course = id == null ? null : object(adult.getAsJsonObject("courses"), id);
        JsonObject home = homeCourse(id);
        if (course == null || home == null) {
            return Json.fail("课程不存在");
        }
        JsonObject user = state.user(request.str("userId"));
        boolean paid = user != null && array(user, "myClass").contains(home.get("id"));
        JsonArray watched = user == null ? new JsonArray() : array(user, "adultWatched");
        JsonArray classList = new JsonArray();
        for (JsonElement classId : course.getAsJsonArray("classes")) {
            JsonObject lesson = lesson(classId.getAsString());
            int audit = lesson.get("auditStatus").getAsInt();
            int status = !paid && audit != 1 ? 0 : watched.contains(classId) ? 2 : 1;
            classList.add(Json.obj("id", classId.getAsString(), "name", lesson.get("name").getAsString(),
                    "videoUrl", videoUrl(course, classId.getAsString()), "videoTime", lesson.get("videoTime").getAsString(),
                    "auditStatus", audit, "classStatus", status));
        }
        JsonObject data = Json.obj("name", home.get("name").getAsString(), "desc", course.get("desc").getAsString(),
                "price", home.get("price").getAsString(), "payStatus", paid ? 1 : 0,
                "videoUrl", course.get("videoUrl").getAsString());
        data.add("classList", classList);
        return Json.ok(data);
    }

    /**
     * AdultVideoRecordRequest{classId, userId}：记下该用户看过这节课；锁住的课时不记
     */
    private Object record(Request request) {
        JsonObject user = state.user(request.str("userId"));
        String classId = request.str("classId");
        if (user == null || classId == null || lesson(classId) == null) {
            return Json.fail("课时不存在");
        }
        JsonObject home = homeCourse(courseOf(classId));
        if (lesson(classId).get("auditStatus").getAsInt() != 1 && !array(user, "myClass").contains(home.get("id"))) {
            return Json.fail("请先购买课程");
        }
        if (!user.has("adultWatched")) {
            user.add("adultWatched", new JsonArray());
        }
        if (!user.getAsJsonArray("adultWatched").contains(request.params.get("classId"))) {
            user.getAsJsonArray("adultWatched").add(classId);
        }
        return Json.ok(null);
    }

    /**
     * AdultCertCoursePracRequest{classId}：练习名、配图、是否默写标题（titleStatus 1）和关键词个数
     */
    private Object practice(Request request) {
        String classId = request.str("classId");
        JsonObject lesson = classId == null ? null : lesson(classId);
        if (lesson == null) {
            return Json.fail("练习不存在");
        }
        return Json.ok(Json.obj("classId", classId, "name", lesson.get("name").getAsString(),
                "trainingImage", lesson.get("trainingImage").getAsString(), "titleStatus", lesson.has("title") ? 1 : 0,
                "keywordSize", lesson.getAsJsonArray("keywords").size()));
    }

    /**
     * AdultImgPracResultRequest{classId, imageList}：至少一张图片时记下这次提交
     */
    private Object saveImages(Request request) {
        String classId = request.str("classId");
        JsonObject lesson = classId == null ? null : lesson(classId);
        JsonElement images = request.params.get("imageList");
        if (lesson == null || images == null || !images.isJsonArray() || images.getAsJsonArray().size() == 0) {
            return Json.fail("请先上传图片");
        }
        if (!lesson.has("imageResults")) {
            lesson.add("imageResults", new JsonArray());
        }
        lesson.getAsJsonArray("imageResults").add(images);
        return Json.ok(null);
    }

    /**
     * AdultCertWordPracResultRequest{classId, userTitle, keywordList}（GET，keywordList 为 JSON 数组文字）：
     * 第 i 个答案对第 i 个关键词逐字比对。每项给正确答案、正确率，以及答案按对错分成的几段（status 0 为错）；
     * 总正确率为各项的平均，不低于及格线为通过（trainingStatus 1）；overPeople 为本课时已有成绩中低于它的百分比
     */
    private Object keywordResult(Request request) {
        String classId = request.str("classId");
        JsonObject lesson = classId == null ? null : lesson(classId);
        if (lesson == null) {
            return Json.fail("练习不存在");
        }
        String list = request.str("keywordList");
        JsonArray answers = list == null || list.isEmpty() ? new JsonArray() : JsonParser.parseString(list).getAsJsonArray();
        JsonArray keywords = lesson.getAsJsonArray("keywords");
        JsonArray results = new JsonArray();
        int total = 0;
        for (int i = 0; i < keywords.size(); i++) {
            String answer = i < answers.size() && !answers.get(i).isJsonNull() ? answers.get(i).getAsString() : "";
            JsonObject result = mark(keywords.get(i).getAsString(), answer);
            total += result.get("resultPercent").getAsInt();
            results.add(result);
        }
        JsonObject data = Json.obj("classId", classId);
        int items = keywords.size();
        if (lesson.has("title")) {
            String title = request.str("userTitle");
            JsonObject result = mark(lesson.get("title").getAsString(), title == null ? "" : title);
            total += result.get("resultPercent").getAsInt();
            items++;
            data.add("titleResult", result);
        }
        int percent = Math.round((float) total / items);
        if (!lesson.has("scores")) {
            lesson.add("scores", adult.getAsJsonArray("scores").deepCopy());
        }
        JsonArray scores = lesson.getAsJsonArray("scores");
        int lower = 0;
        for (JsonElement score : scores) {
            if (score.getAsInt() < percent) {
                lower++;
            }
        }
        data.addProperty("overPeople", scores.size() == 0 ? 0 : lower * 100 / scores.size());
        scores.add(percent);
        data.addProperty("resultPercent", percent);
        data.addProperty("trainingStatus", percent >= PASS ? 1 : 0);
        data.add("keywordResult", results);
        return Json.ok(data);
    }

    /**
     * 答案与正确答案逐字比对（最长公共子序列）：答案里落在公共子序列上的字为对，其余为错，连续同对错的字合成一段；
     * 正确率为对的字数占两者中较长者的百分比
     */
    private static JsonObject mark(String right, String answer) {
        int[][] common = new int[answer.length() + 1][right.length() + 1];
        for (int i = answer.length() - 1; i >= 0; i--) {
            for (int j = right.length() - 1; j >= 0; j--) {
                common[i][j] = answer.charAt(i) == right.charAt(j) ? common[i + 1][j + 1] + 1
                        : Math.max(common[i + 1][j], common[i][j + 1]);
            }
        }
        List<JsonObject> parts = new ArrayList<JsonObject>();
        StringBuilder part = new StringBuilder();
        int partStatus = -1;
        int i = 0;
        int j = 0;
        while (i < answer.length()) {
            int status;
            if (j < right.length() && answer.charAt(i) == right.charAt(j)) {
                status = 1;
                j++;
            } else if (j < right.length() && common[i][j + 1] >= common[i + 1][j]) {
                j++;
                continue;
            } else {
                status = 0;
            }
            if (status != partStatus && part.length() > 0) {
                parts.add(Json.obj("status", partStatus, "name", part.toString()));
                part.setLength(0);
            }
            partStatus = status;
            part.append(answer.charAt(i));
            i++;
        }
        if (part.length() > 0) {
            parts.add(Json.obj("status", partStatus, "name", part.toString()));
        }
        int longest = Math.max(right.length(), answer.length());
        JsonObject result = Json.obj("rightAnswer", right, "resultPercent", longest == 0 ? 0 : common[0][0] * 100 / longest);
        result.add("userAnswer", Json.GSON.toJsonTree(parts));
        return result;
    }

    private JsonObject lesson(String classId) {
        return object(adult.getAsJsonObject("classes"), classId);
    }

    private String courseOf(String classId) {
        for (String id : adult.getAsJsonObject("courses").keySet()) {
            if (adult.getAsJsonObject("courses").getAsJsonObject(id).getAsJsonArray("classes").contains(Json.GSON.toJsonTree(classId))) {
                return id;
            }
        }
        return null;
    }

    /**
     * 课时的视频：课程视频地址加上课时 id
     */
    private static String videoUrl(JsonObject course, String classId) {
        return course.get("videoUrl").getAsString().replace(".mp4", "_" + classId + ".mp4");
    }

    /**
     * home.json 里该 id 的职业考证课程
     */
    private JsonObject homeCourse(String id) {
        for (JsonElement each : state.data("home.json").getAsJsonObject().getAsJsonArray("courses")) {
            JsonObject course = each.getAsJsonObject();
            if (course.get("id").getAsString().equals(id) && course.get("label").getAsString().equals("adult")) {
                return course;
            }
        }
        return null;
    }

    private static JsonObject object(JsonObject from, String name) {
        return from.has(name) ? from.getAsJsonObject(name) : null;
    }

    private static JsonArray array(JsonObject object, String name) {
        return object.has(name) ? object.getAsJsonArray(name) : new JsonArray();
    }
}
