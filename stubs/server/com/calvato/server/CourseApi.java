package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * （服务端替身）课程区域：课程的单元与课时、课时视频与详情、体验课详情、点赞（课时、课程、留言）、留言、学习时长。
 * 数据在 course.json（课程 id 与 home.json 相同；同步课分单元，职业考证课直接是课时）。
 * 用户拥有的课程是其 myClass 加上已开通 VIP 卡所含的课程；未拥有的课程只有标了 free 的单元或课时能看。
 * 用户正在学的课时记在用户资料的 study 里（课程 id → studyUnitName、studyClassName、classId），
 * 报来的学习时长记在 studyTimes 里。点赞和留言接口 GET、POST 都收（应用两种都用）。
 */
public class CourseApi implements StubServer.Area {

    private State state;
    private String url;
    private JsonArray courses;
    /**
     * 被点赞的对象（课时、课程或留言的 id）→ 点了赞的用户
     */
    private final Map<String, Set<String>> likes = new ConcurrentHashMap<String, Set<String>>();
    private int lastCommentId;

    @Override
    public void register(StubServer server) {
        state = server.state();
        url = server.url();
        courses = state.data("course.json").getAsJsonObject().getAsJsonArray("courses");
        server.route("/api/play/unit/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return units(request);
            }
        });
        server.route("/api/play/class/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return lessons(request);
            }
        });
        server.route("/api/play/class/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return lesson(request);
            }
        });
        server.route("/api/play/course/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return course(request);
            }
        });
        StubServer.Handler like = new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return like(request);
            }
        };
        server.route("/api/play/class/good", like);
        server.route("/api/play/comment/good", like);
        server.route("/api/play/comment/add", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return addComment(request);
            }
        });
        server.route("/api/play/study/time", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return studyTime(request);
            }
        });
    }

    /**
     * UnitListRquest{userId, classId}：课程的单元，status 1 为能学（拥有该课程或单元免费）
     */
    private Object units(Request request) {
        JsonObject course = find(courses, request.str("classId"));
        if (course == null || !course.has("units")) {
            return Json.fail("课程不存在");
        }
        boolean owned = owns(state.user(request.str("userId")), course);
        JsonArray list = new JsonArray();
        for (JsonElement each : course.getAsJsonArray("units")) {
            JsonObject unit = each.getAsJsonObject();
            JsonObject item = Json.obj("id", unit.get("id"), "name", unit.get("name"), "cover", unit.get("cover"),
                    "classNum", unit.getAsJsonArray("lessons").size(), "studyNum", unit.get("studyNum"));
            item.addProperty("status", owned || flag(unit, "free") ? 1 : 0);
            list.add(item);
        }
        return Json.ok(list);
    }

    /**
     * ClassListRequest{userId, unitId, type}：type "0" 时 unitId 是课程 id（课程直接是课时），否则是单元 id；
     * status 1 为用户在该课程正在学的课时
     */
    private Object lessons(Request request) {
        JsonObject[] found = "0".equals(request.str("type")) ? courseLessons(request.str("unitId"))
                : unitLessons(request.str("unitId"));
        if (found == null) {
            return Json.fail("单元不存在");
        }
        JsonObject study = studying(state.user(request.str("userId")), found[0].get("id").getAsString());
        JsonArray list = new JsonArray();
        for (JsonElement each : found[1].getAsJsonArray("lessons")) {
            JsonObject lesson = each.getAsJsonObject();
            JsonObject item = Json.obj("id", lesson.get("id"), "name", lesson.get("name"), "videoTime", lesson.get("videoTime"),
                    "goodNum", goodNum(lesson), "status", study != null && study.get("classId").equals(lesson.get("id")) ? 1 : 0);
            list.add(item);
        }
        return Json.ok(list);
    }

    /**
     * ClassDetailRequest{userId, id}：课时的视频、讲解、思维导图、赞和留言；未拥有课程的非免费课时不给。
     * 登录用户看了就记为该课程正在学的课时
     */
    private Object lesson(Request request) {
        String userId = request.str("userId");
        JsonObject user = state.user(userId);
        JsonObject[] at = locate(request.str("id"));
        if (at == null) {
            return Json.fail("课时不存在");
        }
        JsonObject course = at[0];
        JsonObject unit = at[1];
        JsonObject lesson = at[2];
        if (!owns(user, course) && !flag(unit, "free") && !flag(lesson, "free")) {
            return Json.fail("购买课程后才能学习");
        }
        if (user != null) {
            JsonObject study = Json.obj("studyUnitName", unitName(course, unit),
                    "studyClassName", lesson.get("name").getAsString(), "classId", lesson.get("id").getAsString());
            child(user, "study").add(course.get("id").getAsString(), study);
        }
        JsonObject data = Json.obj("id", lesson.get("id"), "name", lesson.get("name"), "cover", url + "/img/course_lesson.png",
                "describe", lesson.get("describe"), "important", lesson.get("important"), "mindImage", lesson.get("mindImage"),
                "videoUrl", url + "/img/video/" + lesson.get("id").getAsString() + ".mp4", "videoSize", lesson.get("videoSize"));
        data.addProperty("goodNum", goodNum(lesson));
        data.addProperty("isClickGood", liked(lesson, userId));
        JsonArray comments = comments(lesson, unitName(course, unit), userId);
        data.addProperty("commentNum", comments.size());
        data.add("commentList", comments);
        return Json.ok(data);
    }

    /**
     * CourseDetailRequest{userId, id}：体验课的介绍、价格、是否已购、单元和全部留言
     */
    private Object course(Request request) {
        String userId = request.str("userId");
        JsonObject course = find(courses, request.str("id"));
        JsonObject listed = listed(request.str("id"));
        if (course == null || listed == null) {
            return Json.fail("课程不存在");
        }
        JsonObject data = Json.obj("id", course.get("id"), "price", listed.get("price"), "payNum", listed.get("payNum"),
                "coverWeight", course.get("coverWeight"), "videoUrl", course.get("videoUrl"),
                "contentTeacher", course.get("contentTeacher"), "contentSpecial", course.get("contentSpecial"),
                "contentGain", course.get("contentGain"), "contentPeople", course.get("contentPeople"));
        data.addProperty("payStatus", owns(state.user(userId), course) ? 1 : 0);
        JsonArray unitList = new JsonArray();
        if (course.has("units")) {
            for (JsonElement each : course.getAsJsonArray("units")) {
                JsonObject unit = each.getAsJsonObject();
                unitList.add(Json.obj("name", unit.get("name"), "classNum", unit.getAsJsonArray("lessons").size()));
            }
        }
        JsonArray comments = new JsonArray();
        List<JsonObject[]> lessons = lessonsOf(course);
        for (JsonObject[] at : lessons) {
            comments.addAll(comments(at[2], unitName(course, at[1]), userId));
        }
        data.addProperty("classNum", lessons.size());
        data.add("unitList", unitList);
        data.add("commentList", comments);
        return Json.ok(data);
    }

    /**
     * CourseLikeRequest / CommentLikeRequest{userId, id, status}：status 1 点赞，0 取消；要登录
     */
    private Object like(Request request) {
        String userId = request.str("userId");
        String id = request.str("id");
        if (state.user(userId) == null) {
            return Json.fail("请先登录");
        }
        if (id == null || locate(id) == null && find(courses, id) == null && comment(id) == null) {
            return Json.fail("点赞的内容不存在");
        }
        Set<String> users = likes.get(id);
        if (users == null) {
            users = ConcurrentHashMap.newKeySet();
            likes.put(id, users);
        }
        if (request.num("status") == 1) {
            users.add(userId);
        } else {
            users.remove(userId);
        }
        return Json.ok(null);
    }

    /**
     * CommitCommentRequest{userId, id, content}：给课时留言，1 到 200 个字；要登录
     */
    private Object addComment(Request request) {
        JsonObject user = state.user(request.str("userId"));
        String content = request.str("content");
        JsonObject[] at = locate(request.str("id"));
        if (user == null) {
            return Json.fail("请先登录");
        }
        if (at == null) {
            return Json.fail("课时不存在");
        }
        if (content == null || content.trim().isEmpty() || content.length() > 200) {
            return Json.fail("留言须为1到200个字");
        }
        JsonObject comment = Json.obj("id", "n" + (++lastCommentId), "userName", user.get("name"), "userImage", user.get("userImage"),
                "content", content, "commentTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()),
                "goodNum", 0);
        at[2].getAsJsonArray("comments").add(comment);
        return Json.ok(null);
    }

    /**
     * StudyTimeRequest{userId, id, studyStart, studyEnd, studyTime}：记进用户的 studyTimes；
     * 起止时间须为 yyyy-MM-dd HH:mm:ss 且不倒置
     */
    private Object studyTime(Request request) {
        JsonObject user = state.user(request.str("userId"));
        if (user == null) {
            return Json.fail("请先登录");
        }
        if (locate(request.str("id")) == null) {
            return Json.fail("课时不存在");
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            if (format.parse(request.str("studyEnd")).before(format.parse(request.str("studyStart")))) {
                return Json.fail("学习时间有误");
            }
        } catch (ParseException | NullPointerException e) {
            return Json.fail("学习时间有误");
        }
        if (!user.has("studyTimes")) {
            user.add("studyTimes", new JsonArray());
        }
        user.getAsJsonArray("studyTimes").add(Json.obj("id", request.str("id"), "studyStart", request.str("studyStart"),
                "studyEnd", request.str("studyEnd"), "studyTime", request.num("studyTime")));
        return Json.ok(null);
    }

    /**
     * 课时的留言（带上该用户是否点过赞、单元名和课时名）
     */
    private JsonArray comments(JsonObject lesson, String unitName, String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement each : lesson.getAsJsonArray("comments")) {
            JsonObject comment = each.getAsJsonObject().deepCopy();
            comment.addProperty("goodNum", goodNum(comment));
            comment.addProperty("isClickGood", liked(comment, userId));
            comment.addProperty("unitName", unitName);
            comment.addProperty("className", lesson.get("name").getAsString());
            list.add(comment);
        }
        return list;
    }

    /**
     * 数据里的赞数加上点过赞的用户数
     */
    private int goodNum(JsonObject item) {
        Set<String> users = likes.get(item.get("id").getAsString());
        return item.get("goodNum").getAsInt() + (users == null ? 0 : users.size());
    }

    private int liked(JsonObject item, String userId) {
        Set<String> users = likes.get(item.get("id").getAsString());
        return userId != null && users != null && users.contains(userId) ? 1 : 0;
    }

    /**
     * 用户拥有该课程：在其 myClass 里，或在其已开通的 VIP 卡里
     */
    private boolean owns(JsonObject user, JsonObject course) {
        if (user == null) {
            return false;
        }
        JsonElement id = course.get("id");
        if (user.has("myClass") && user.getAsJsonArray("myClass").contains(id)) {
            return true;
        }
        for (JsonElement vip : state.data("home.json").getAsJsonObject().getAsJsonArray("vips")) {
            if (user.has("vips") && user.getAsJsonArray("vips").contains(vip.getAsJsonObject().get("id"))
                    && vip.getAsJsonObject().getAsJsonArray("courses").contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 课时所在的 {课程, 单元（直接是课时的课程则为课程本身）, 课时}，没有时为 null
     */
    private JsonObject[] locate(String lessonId) {
        for (JsonElement course : courses) {
            for (JsonObject[] at : lessonsOf(course.getAsJsonObject())) {
                if (at[2].get("id").getAsString().equals(lessonId)) {
                    return at;
                }
            }
        }
        return null;
    }

    /**
     * 课程的每个课时：{课程, 单元（或课程本身）, 课时}
     */
    private static List<JsonObject[]> lessonsOf(JsonObject course) {
        List<JsonObject[]> all = new ArrayList<JsonObject[]>();
        Iterable<JsonElement> groups = course.has("units") ? course.getAsJsonArray("units")
                : Collections.<JsonElement>singletonList(course);
        for (JsonElement group : groups) {
            for (JsonElement lesson : group.getAsJsonObject().getAsJsonArray("lessons")) {
                all.add(new JsonObject[]{course, group.getAsJsonObject(), lesson.getAsJsonObject()});
            }
        }
        return all;
    }

    /**
     * 直接是课时的课程：{课程, 课程}
     */
    private JsonObject[] courseLessons(String courseId) {
        JsonObject course = find(courses, courseId);
        return course == null || !course.has("lessons") ? null : new JsonObject[]{course, course};
    }

    /**
     * 单元：{所在课程, 单元}
     */
    private JsonObject[] unitLessons(String unitId) {
        for (JsonElement each : courses) {
            JsonObject course = each.getAsJsonObject();
            JsonObject unit = course.has("units") ? find(course.getAsJsonArray("units"), unitId) : null;
            if (unit != null) {
                return new JsonObject[]{course, unit};
            }
        }
        return null;
    }

    private JsonObject comment(String id) {
        for (JsonElement course : courses) {
            for (JsonObject[] at : lessonsOf(course.getAsJsonObject())) {
                JsonObject comment = find(at[2].getAsJsonArray("comments"), id);
                if (comment != null) {
                    return comment;
                }
            }
        }
        return null;
    }

    private static String unitName(JsonObject course, JsonObject unit) {
        return unit == course ? "" : unit.get("name").getAsString();
    }

    /**
     * home.json 里列出的课程（名字、价格、购买人数）
     */
    private JsonObject listed(String id) {
        return find(state.data("home.json").getAsJsonObject().getAsJsonArray("courses"), id);
    }

    private static JsonObject studying(JsonObject user, String courseId) {
        return user == null || !user.has("study") ? null : user.getAsJsonObject("study").getAsJsonObject(courseId);
    }

    private static JsonObject child(JsonObject object, String name) {
        if (!object.has(name)) {
            object.add(name, new JsonObject());
        }
        return object.getAsJsonObject(name);
    }

    private static boolean flag(JsonObject object, String name) {
        return object.has(name) && object.get(name).getAsBoolean();
    }

    private static JsonObject find(JsonArray array, String id) {
        for (JsonElement each : array) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }
}
