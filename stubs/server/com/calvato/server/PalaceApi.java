/*
 * Serves every /api/palazzo/ route through one synchronized dispatcher. A question/ path prefix
 * switches from the user's palaces to the user's question banks. Both lists are copied from
 * palace.json into the user record on first use, and each space gets a fresh id from a shared
 * counter. Items that carry defaultStatus refuse edits and deletes. Trainings are kept only in an
 * in-memory map and are graded word by word in order, ignoring case and surrounding whitespace.
 */
package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * （服务端替身）记忆宫殿区域：宫殿（路径含 /info/）与题库（/question/）的列表、新建、改名、删除、排序，其空间的增删改、排序与图片；
 * 练习的难度、可选题目（用户的题库）、出题、看宫殿与交卷评分。
 * 种子在 palace.json：样式、难度、每个用户都有的默认宫殿与题库（defaultStatus 1，只读）和各用户自己的。
 * 用户第一次来时在其资料里得到自己的一份（palaces、questions：各项 id、name、styleColor/styleImage、spaces，
 * 空间点 id、name、imageUrl、smallImageUrl），此后的改动都存在那里
 */
public class PalaceApi implements StubServer.Area {

    private static final String[] PATHS = {"list", "add", "edit", "delete", "move", "show",
            "space/add", "space/edit", "space/delete", "space/move"};

    private State state;
    private JsonObject seed;
    /**
     * 练习 id → palaceId、name、words（依次要记的词）、spaceNames（每个词放在哪个空间）
     */
    private final Map<String, JsonObject> trainings = new HashMap<String, JsonObject>();
    private int lastId = 100;

    @Override
    public void register(StubServer server) {
        state = server.state();
        seed = state.data("palace.json").getAsJsonObject();
        StubServer.Handler handler = new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return PalaceApi.this.answer(request);
            }
        };
        for (String path : PATHS) {
            server.route("/api/palazzo/info/" + path, handler);
            server.route("/api/palazzo/question/" + path, handler);
        }
        for (String path : new String[]{"info/style/list", "info/space/image/upload", "info/space/image/delete",
                "training/level/list", "training/question/list", "training/add", "training/palazzo/show", "training/submit"}) {
            server.route("/api/palazzo/" + path, handler);
        }
    }

    private synchronized Object answer(Request request) {
        String op = request.path.substring("/api/palazzo/".length());
        int type = op.startsWith("question/") ? 1 : 0;
        op = op.replaceFirst("^(info|question)/", "");
        if (op.equals("style/list")) {
            return Json.ok(seed.get("styles"));
        }
        if (op.equals("training/level/list")) {
            return Json.ok(seed.get("levels"));
        }
        JsonArray list = list(request.str("userId"), type);
        if (list == null) {
            return Json.fail("用户不存在");
        }
        if (op.startsWith("training/")) {
            return training(op, request);
        }
        if (op.equals("list")) {
            JsonArray tiles = new JsonArray();
            for (JsonElement each : list) {
                JsonObject palace = each.getAsJsonObject();
                JsonObject tile = Json.obj("id", str(palace, "id"), "name", str(palace, "name"),
                        "defaultStatus", palace.has("defaultStatus") ? palace.get("defaultStatus").getAsInt() : 0,
                        "spaceCount", palace.getAsJsonArray("spaces").size());
                copy(palace, tile, "styleColor", "styleImage");
                tiles.add(tile);
            }
            return Json.ok(tiles);
        }
        if (op.equals("add")) {
            return addPalace(list, request);
        }
        if (op.endsWith("move")) {
            return move(op.equals("move") ? list : spacesOf(list, request.str("moveId")),
                    request.str("moveId"), request.str("beforeId"));
        }
        if (op.startsWith("space/")) {
            return space(op, list, request);
        }
        JsonObject palace = find(list, request.str("id"));
        if (palace == null) {
            return Json.fail(type == 0 ? "宫殿不存在" : "题库不存在");
        }
        if (op.equals("show")) {
            return Json.ok(Json.obj("name", str(palace, "name"), "spaceList", palace.get("spaces")));
        }
        if (palace.has("defaultStatus")) {
            return Json.fail(type == 0 ? "默认宫殿不能修改" : "默认题库不能修改");
        }
        if (op.equals("edit")) {
            if (isEmpty(request.str("name"))) {
                return Json.fail("请输入名称");
            }
            palace.addProperty("name", request.str("name"));
            return Json.ok(null);
        }
        list.remove(palace);
        return message(Json.ok(null), "删除成功");
    }

    /**
     * AddPalaceRequest{name, styleId}：新的宫殿或题库排在最后，带上所选样式的颜色（和图片）
     */
    private Object addPalace(JsonArray list, Request request) {
        String name = request.str("name");
        JsonObject style = find(seed.getAsJsonArray("styles"), request.str("styleId"));
        if (isEmpty(name) || name.length() > 18 || style == null) {
            return Json.fail(style == null ? "请选择颜色" : "名称为1到18个字");
        }
        JsonObject palace = Json.obj("id", next("p"), "name", name, "styleColor", str(style, "color"), "spaces", new JsonArray());
        if (style.has("imageUrl")) {
            palace.add("styleImage", style.get("imageUrl"));
        }
        list.add(palace);
        return Json.ok(Json.obj("id", str(palace, "id")));
    }

    /**
     * 空间的新建（palazzoId、name）、改名（id、name）、删除（id）与图片（id、imageStr 为 Base64 / 删除）；默认宫殿只读
     */
    private Object space(String op, JsonArray list, Request request) {
        JsonObject palace = find(list, request.str("palazzoId"));
        JsonObject space = null;
        if (!op.equals("space/add")) {
            JsonArray spaces = spacesOf(list, request.str("id"));
            space = spaces == null ? null : find(spaces, request.str("id"));
            palace = spaces == null ? null : owner(list, spaces);
        }
        if (palace == null || (space == null && !op.equals("space/add"))) {
            return Json.fail(palace == null ? "宫殿不存在" : "空间点不存在");
        }
        if (palace.has("defaultStatus")) {
            return Json.fail("默认宫殿不能修改");
        }
        String name = request.str("name");
        if (op.equals("space/delete")) {
            palace.getAsJsonArray("spaces").remove(space);
            return message(Json.ok(null), "删除成功");
        }
        if (op.equals("space/image/delete")) {
            space.remove("imageUrl");
            space.remove("smallImageUrl");
            return Json.ok(null);
        }
        if (op.equals("space/image/upload")) {
            try {
                String url = state.saveImage(Base64.getMimeDecoder().decode(request.str("imageStr")));
                space.addProperty("imageUrl", url);
                space.addProperty("smallImageUrl", url);
            } catch (IOException | RuntimeException e) {
                return Json.fail("图片上传失败");
            }
            return Json.ok(new JsonObject());
        }
        if (isEmpty(name)) {
            return Json.fail("请输入内容");
        }
        if (space == null) {
            space = Json.obj("id", next("s"), "name", name);
            palace.getAsJsonArray("spaces").add(space);
        }
        space.addProperty("name", name);
        return Json.ok(Json.obj("id", str(space, "id"), "name", name));
    }

    /**
     * MovePalaceRequest{moveId, beforeId}：moveId 挪到 beforeId 原来的位置（拖过几格时应用只送最后交换的一对，这样也排得对）
     */
    private Object move(JsonArray items, String moveId, String beforeId) {
        JsonObject moved = items == null ? null : find(items, moveId);
        JsonObject before = items == null ? null : find(items, beforeId);
        if (moved == null || before == null) {
            return Json.fail("移动失败");
        }
        int at = indexOf(items, before);
        items.remove(moved);
        JsonArray reordered = new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            if (i == at) {
                reordered.add(moved);
            }
            reordered.add(items.get(i));
        }
        if (at >= items.size()) {
            reordered.add(moved);
        }
        while (items.size() > 0) {
            items.remove(0);
        }
        items.addAll(reordered);
        return Json.ok(null);
    }

    /**
     * 练习：难度 M 表示一个空间点放 M 个词。可选题目是用户有词的题库，词数至多 空间点数×M；
     * 出题取题库前 maxCount 个词，依次每 M 个放进宫殿的一个空间点；交卷按顺序与这些词比对（不计大小写与首尾空白）
     */
    private Object training(String op, Request request) {
        String userId = request.str("userId");
        if (op.equals("training/palazzo/show") || op.equals("training/submit")) {
            JsonObject training = trainings.get(request.str(op.endsWith("show") ? "id" : "palazzoId"));
            if (training == null) {
                return Json.fail("练习不存在");
            }
            JsonArray words = training.getAsJsonArray("words");
            JsonArray given = request.params.has("answerList") ? request.params.getAsJsonArray("answerList") : new JsonArray();
            JsonArray mine = new JsonArray();
            JsonArray right = new JsonArray();
            int correct = 0;
            for (int i = 0; i < words.size(); i++) {
                String space = training.getAsJsonArray("spaceNames").get(i).getAsString();
                if (i == 0 || !space.equals(training.getAsJsonArray("spaceNames").get(i - 1).getAsString())) {
                    mine.add(Json.obj("palazzoSpaceName", space, "answerList", new JsonArray()));
                    right.add(Json.obj("palazzoSpaceName", space, "answerList", new JsonArray()));
                }
                String word = words.get(i).getAsString();
                String user = i < given.size() ? str(given.get(i).getAsJsonObject(), "userAnswer") : null;
                int status = user != null && user.trim().equalsIgnoreCase(word) ? 1 : 0;
                correct += status;
                JsonObject answer = Json.obj("userAnswer", user == null ? "" : user, "answer", word, "status", status);
                mine.get(mine.size() - 1).getAsJsonObject().getAsJsonArray("answerList").add(answer);
                right.get(right.size() - 1).getAsJsonObject().getAsJsonArray("answerList").add(answer.deepCopy());
            }
            if (op.endsWith("show")) {
                for (JsonElement group : right) {
                    JsonArray names = new JsonArray();
                    for (JsonElement answer : group.getAsJsonObject().getAsJsonArray("answerList")) {
                        names.add(Json.obj("name", str(answer.getAsJsonObject(), "answer")));
                    }
                    group.getAsJsonObject().remove("answerList");
                    group.getAsJsonObject().add("spaceName", group.getAsJsonObject().remove("palazzoSpaceName"));
                    group.getAsJsonObject().add("spaceList", names);
                }
                return Json.ok(right);
            }
            return Json.ok(Json.obj("palazzoId", str(training, "palaceId"), "percent", correct * 100 / words.size(),
                    "myAnswerList", mine, "rightAnswerList", right));
        }
        JsonObject palace = find(list(userId, 0), request.str("palazzoId"));
        JsonObject level = find(seed.getAsJsonArray("levels"), request.str("levelId"));
        if (palace == null || level == null) {
            return Json.fail(palace == null ? "宫殿不存在" : "难度不存在");
        }
        int perSpace = level.get("spaceCount").getAsInt();
        JsonArray spaces = palace.getAsJsonArray("spaces");
        int room = spaces.size() * perSpace;
        if (op.equals("training/question/list")) {
            JsonArray subjects = new JsonArray();
            for (JsonElement each : list(userId, 1)) {
                JsonObject bank = each.getAsJsonObject();
                int max = Math.min(room, bank.getAsJsonArray("spaces").size());
                if (max > 0) {
                    subjects.add(Json.obj("id", str(bank, "id"), "name", str(bank, "name"),
                            "spaceCount", String.valueOf((max + perSpace - 1) / perSpace),
                            "minCount", String.valueOf(Math.min(perSpace, max)), "maxCount", String.valueOf(max)));
                }
            }
            return Json.ok(subjects);
        }
        JsonObject bank = find(list(userId, 1), request.str("questionId"));
        int count = bank == null ? 0 : Math.min(request.num("maxCount"), Math.min(room, bank.getAsJsonArray("spaces").size()));
        if (count <= 0) {
            return Json.fail("题目不存在");
        }
        JsonObject training = Json.obj("id", next("t"), "palaceId", str(palace, "id"), "name", str(bank, "name"));
        JsonArray words = new JsonArray();
        JsonArray spaceNames = new JsonArray();
        JsonArray shown = new JsonArray();
        for (int i = 0; i < count; i++) {
            String word = str(bank.getAsJsonArray("spaces").get(i).getAsJsonObject(), "name");
            words.add(word);
            spaceNames.add(str(spaces.get(i / perSpace).getAsJsonObject(), "name"));
            shown.add(Json.obj("name", word));
        }
        training.add("words", words);
        training.add("spaceNames", spaceNames);
        trainings.put(str(training, "id"), training);
        return Json.ok(Json.obj("id", str(training, "id"), "name", str(training, "name"), "spaceList", shown));
    }

    /**
     * 该用户的宫殿（type 0）或题库（1）列表；第一次时由默认的与种子里该用户的复制而来，空间点编上 id
     */
    private JsonArray list(String userId, int type) {
        JsonObject user = state.user(userId);
        String name = type == 0 ? "palaces" : "questions";
        if (user != null && !user.has(name)) {
            JsonArray list = new JsonArray();
            JsonObject own = seed.getAsJsonObject("users").getAsJsonObject(userId);
            for (JsonArray from : new JsonArray[]{seed.getAsJsonArray(name), own == null ? null : own.getAsJsonArray(name)}) {
                for (int i = 0; from != null && i < from.size(); i++) {
                    JsonObject palace = from.get(i).getAsJsonObject().deepCopy();
                    for (JsonElement each : palace.getAsJsonArray("spaces")) {
                        JsonObject space = each.getAsJsonObject();
                        space.addProperty("id", next("s"));
                        if (space.has("imageUrl")) {
                            space.add("smallImageUrl", space.get("imageUrl"));
                        }
                    }
                    list.add(palace);
                }
            }
            user.add(name, list);
        }
        return user == null ? null : user.getAsJsonArray(name);
    }

    /**
     * 含该空间点的那个宫殿的空间点列表
     */
    private static JsonArray spacesOf(JsonArray list, String spaceId) {
        for (JsonElement palace : list) {
            JsonArray spaces = palace.getAsJsonObject().getAsJsonArray("spaces");
            if (find(spaces, spaceId) != null) {
                return spaces;
            }
        }
        return null;
    }

    private static JsonObject owner(JsonArray list, JsonArray spaces) {
        for (JsonElement palace : list) {
            if (palace.getAsJsonObject().getAsJsonArray("spaces") == spaces) {
                return palace.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement item : items) {
            if (id != null && id.equals(str(item.getAsJsonObject(), "id"))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static int indexOf(JsonArray items, JsonObject item) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) == item) {
                return i;
            }
        }
        return -1;
    }

    /**
     * from 里有的这些字段抄到 to
     */
    private static void copy(JsonObject from, JsonObject to, String... names) {
        for (String name : names) {
            if (from.has(name)) {
                to.add(name, from.get(name));
            }
        }
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JsonObject message(JsonObject answer, String message) {
        answer.addProperty("message", message);
        return answer;
    }

    private String next(String prefix) {
        return prefix + (++lastId);
    }
}
