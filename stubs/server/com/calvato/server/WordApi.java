package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * （服务端替身）趣味记单词：按学段的教材、单元、单词（words.json），用户的学习进度、学完的单元、错词、收藏、我的记法（存在用户资料里）。
 * 单词的读音、例句音频是 stubs/data/audio/ 下的短音（/audio/<文件名>），记忆视频的地址也指向本服务。
 * 用户拥有单词包：其 myClass 里有单词包的 id，或其已开通的 VIP 卡含单词（classList 里 type 5）；
 * 没有时每本书只有第一个单元可学。
 */
public class WordApi implements StubServer.Area {

    private State state;
    private String url;
    private JsonObject words;
    private final Map<String, JsonObject> wordById = new LinkedHashMap<String, JsonObject>();

    /**
     * 一个用户的学习记录，存在用户资料里：学会的单词 wordStudied、学完的单元 wordUnits、错词 wordWrong、
     * 收藏 wordCollected（都是 id 的列表，按加入的顺序），我的记法 wordMemory（单词 id → 文字）
     */
    private static class Progress {
        final Ids studied;
        final Ids finishedUnits;
        final Ids wrong;
        final Ids collected;
        final JsonObject memory;

        Progress(JsonObject user) {
            studied = new Ids(user, "wordStudied");
            finishedUnits = new Ids(user, "wordUnits");
            wrong = new Ids(user, "wordWrong");
            collected = new Ids(user, "wordCollected");
            if (!user.has("wordMemory")) {
                user.add("wordMemory", new JsonObject());
            }
            memory = user.getAsJsonObject("wordMemory");
        }
    }

    /**
     * 用户资料里的一个 id 列表，没有重复
     */
    private static class Ids implements Iterable<String> {
        private final JsonArray array;

        Ids(JsonObject user, String name) {
            if (!user.has(name)) {
                user.add(name, new JsonArray());
            }
            array = user.getAsJsonArray(name);
        }

        boolean contains(String id) {
            return array.contains(new JsonPrimitive(id));
        }

        void add(String id) {
            if (!contains(id)) {
                array.add(id);
            }
        }

        void remove(String id) {
            array.remove(new JsonPrimitive(id));
        }

        @Override
        public Iterator<String> iterator() {
            List<String> ids = new ArrayList<String>();
            for (JsonElement id : array) {
                ids.add(id.getAsString());
            }
            return ids.iterator();
        }
    }

    /**
     * 一个用户的接口：没有该用户时失败
     */
    private abstract class UserHandler implements StubServer.Handler {

        @Override
        public Object answer(Request request) {
            JsonObject user = state.user(request.str("userId"));
            if (user == null) {
                return Json.fail("用户不存在");
            }
            return answer(request, user, new Progress(user));
        }

        abstract Object answer(Request request, JsonObject user, Progress progress);
    }

    @Override
    public void register(StubServer server) {
        state = server.state();
        url = server.url();
        words = state.data("words.json").getAsJsonObject();
        for (JsonElement word : words.getAsJsonArray("words")) {
            wordById.put(word.getAsJsonObject().get("id").getAsString(), word.getAsJsonObject());
        }
        server.route("/api/word/product/list/new", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                return books(user, progress);
            }
        });
        server.route("/api/word/unit/list", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                return units(request.str("productId"), user, progress);
            }
        });
        server.route("/api/word/list", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                return unitWords(request, user, progress);
            }
        });
        server.route("/api/word/review/list", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                JsonArray list = new JsonArray();
                for (String id : studiedOf(unit(request.str("id")), progress)) {
                    list.add(studyItem(id, progress));
                }
                return Json.ok(list);
            }
        });
        server.route("/api/word/review/count", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                return Json.ok(Json.obj("studyCount", studiedOf(unit(request.str("id")), progress).size()));
            }
        });
        server.route("/api/word/error/list", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                JsonArray list = new JsonArray();
                for (String id : request.num("type") == 2 ? progress.collected : progress.wrong) {
                    list.add(studyItem(id, progress));
                }
                return Json.ok(list);
            }
        });
        server.route("/api/word/study/save", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                return saveAnswer(request, progress);
            }
        });
        server.route("/api/word/study/result", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                JsonObject unit = unit(request.str("unitId"));
                if (unit == null) {
                    return Json.fail("单元不存在");
                }
                if (studiedOf(unit, progress).size() < unit.getAsJsonArray("words").size()) {
                    return Json.fail("还有单词没学完");
                }
                progress.finishedUnits.add(unit.get("id").getAsString());
                return Json.ok(null);
            }
        });
        server.route("/api/word/show", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                return detail(request.str("id"), progress);
            }
        });
        server.route("/api/word/collect", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                String id = request.str("detailId");
                if (!wordById.containsKey(id)) {
                    return Json.fail("单词不存在");
                }
                if (request.num("collectStatus") == 1) {
                    progress.collected.add(id);
                } else {
                    progress.collected.remove(id);
                }
                return Json.ok(null);
            }
        });
        server.route("/api/word/memory/edit", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                String id = request.str("id");
                String memory = request.str("mineMemory");
                if (!wordById.containsKey(id)) {
                    return Json.fail("单词不存在");
                }
                if (memory == null || memory.trim().isEmpty() || memory.length() > 200) {
                    return Json.fail("记法需为1到200个字");
                }
                progress.memory.addProperty(id, memory);
                return Json.ok(null);
            }
        });
        server.route("/api/word/memory/delete", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                return progress.memory.remove(String.valueOf(request.str("id"))) == null
                        ? Json.fail("没有可删除的记法") : Json.ok(null);
            }
        });
        server.route("/api/word/book/list", new UserHandler() {
            @Override
            Object answer(Request request, JsonObject user, Progress progress) {
                return Json.ok(Json.obj("errorList", statusList(progress.wrong, progress),
                        "collectList", statusList(progress.collected, progress)));
            }
        });
    }

    /**
     * WordBookRequest：单词包是否已买（payStatus 1）与价格，各学段的教材（studyStatus 2 已学完，1 在学）
     */
    private Object books(JsonObject user, Progress progress) {
        JsonArray stages = new JsonArray();
        for (JsonElement each : words.getAsJsonArray("stages")) {
            JsonArray products = new JsonArray();
            for (JsonElement bookEach : each.getAsJsonObject().getAsJsonArray("books")) {
                JsonObject book = bookEach.getAsJsonObject();
                int units = 0;
                int finished = 0;
                int studied = 0;
                for (JsonElement unit : book.getAsJsonArray("units")) {
                    units++;
                    finished += progress.finishedUnits.contains(unit.getAsJsonObject().get("id").getAsString()) ? 1 : 0;
                    studied += studiedOf(unit.getAsJsonObject(), progress).size();
                }
                products.add(Json.obj("id", book.get("id").getAsString(), "name", book.get("name").getAsString(),
                        "wordCount", wordCount(book), "studyStatus", finished == units ? 2 : studied > 0 ? 1 : 0));
            }
            stages.add(Json.obj("typeName", each.getAsJsonObject().get("typeName").getAsString(), "productList", products));
        }
        JsonObject pack = words.getAsJsonObject("package");
        return Json.ok(Json.obj("payStatus", owns(user) ? 1 : 0, "price", pack.get("price").getAsDouble(),
                "bookList", stages));
    }

    /**
     * WordBookListRequest{productId}：该书的单元，studyStatus 2 已学完、1 第一个没学完的、0 其余；
     * 没买单词包时除第一个单元外都锁着（lockStatus 1）
     */
    private Object units(String bookId, JsonObject user, Progress progress) {
        JsonObject book = book(bookId);
        if (book == null) {
            return Json.fail("教材不存在");
        }
        JsonArray list = new JsonArray();
        boolean current = false;
        for (JsonElement each : book.getAsJsonArray("units")) {
            JsonObject unit = each.getAsJsonObject();
            String id = unit.get("id").getAsString();
            int status = progress.finishedUnits.contains(id) ? 2 : current ? 0 : 1;
            current |= status == 1;
            list.add(Json.obj("id", id, "name", unit.get("name").getAsString(),
                    "studyCount", studiedOf(unit, progress).size(), "wordCount", unit.getAsJsonArray("words").size(),
                    "studyStatus", status, "productName", book.get("name").getAsString(),
                    "productWordCount", wordCount(book), "lockStatus", locked(unit, user) ? 1 : 0));
        }
        return Json.ok(list);
    }

    /**
     * WordListRequest{unitId, type}：type 1 为已学、未学两个列表；其他为学习用的单词（带四个选项），锁着的单元不给
     */
    private Object unitWords(Request request, JsonObject user, Progress progress) {
        JsonObject unit = unit(request.str("unitId"));
        if (unit == null) {
            return Json.fail("单元不存在");
        }
        if (request.num("type") == 1) {
            List<String> waiting = new ArrayList<String>();
            for (JsonElement id : unit.getAsJsonArray("words")) {
                if (!progress.studied.contains(id.getAsString())) {
                    waiting.add(id.getAsString());
                }
            }
            return Json.ok(Json.obj("finishList", statusList(studiedOf(unit, progress), progress),
                    "waitList", statusList(waiting, progress)));
        }
        if (locked(unit, user)) {
            return Json.fail("购买单词包后才能学习本单元");
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : unit.getAsJsonArray("words")) {
            list.add(studyItem(id.getAsString(), progress));
        }
        return Json.ok(list);
    }

    /**
     * WordChooseResultRequest{detailId, type, successStatus}：学习（type 1）答对即学会；答错（2）记入错词；
     * 复习错词本（type 3）答对则移出错词
     */
    private Object saveAnswer(Request request, Progress progress) {
        String id = request.str("detailId");
        if (!wordById.containsKey(id)) {
            return Json.fail("单词不存在");
        }
        if (request.num("successStatus") == 2) {
            progress.wrong.add(id);
        } else if (request.num("type") == 1) {
            progress.studied.add(id);
        } else if (request.num("type") == 3) {
            progress.wrong.remove(id);
        }
        return Json.ok(null);
    }

    /**
     * WordDetailRequest{id}：单词、音标、释义、例句、记忆法与视频，以及该用户的收藏和记法
     */
    private Object detail(String id, Progress progress) {
        JsonObject word = wordById.get(id);
        if (word == null) {
            return Json.fail("单词不存在");
        }
        JsonObject detail = word.deepCopy();
        for (JsonElement example : detail.getAsJsonArray("exampleList")) {
            JsonObject item = example.getAsJsonObject();
            item.addProperty("exampleAudio", url + item.get("exampleAudio").getAsString());
        }
        detail.addProperty("usAudio", url + word.get("usAudio").getAsString());
        if (word.has("memoryVideo")) {
            detail.addProperty("memoryVideo", url + word.get("memoryVideo").getAsString());
        }
        detail.addProperty("collectStatus", progress.collected.contains(id) ? 1 : 0);
        detail.add("mineMemory", progress.memory.get(id));
        return Json.ok(detail);
    }

    /**
     * 练习用的一个单词：读音、是否学过，四个释义选项（正确的 successStatus 1，位置随单词变，其余取后面几个单词的释义）
     */
    private JsonObject studyItem(String id, Progress progress) {
        JsonObject word = wordById.get(id);
        List<String> ids = new ArrayList<String>(wordById.keySet());
        int at = ids.indexOf(id);
        List<JsonObject> options = new ArrayList<JsonObject>();
        for (int i = 1; i <= 3; i++) {
            options.add(Json.obj("name", wordById.get(ids.get((at + i) % ids.size())).get("desc").getAsString(),
                    "successStatus", 0));
        }
        options.add(at % 4, Json.obj("name", word.get("desc").getAsString(), "successStatus", 1));
        return Json.obj("id", id, "name", word.get("name").getAsString(), "desc", word.get("desc").getAsString(),
                "usSymbol", word.get("usSymbol").getAsString(), "usAudio", url + word.get("usAudio").getAsString(),
                "studyStatus", progress.studied.contains(id) ? 1 : 0, "optionList", options);
    }

    private JsonArray statusList(Iterable<String> ids, Progress progress) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            list.add(Json.obj("id", id, "name", wordById.get(id).get("name").getAsString(),
                    "collectStatus", progress.collected.contains(id) ? 1 : 0));
        }
        return list;
    }

    /**
     * 单元里该用户学会了的单词，按单元中的顺序
     */
    private List<String> studiedOf(JsonObject unit, Progress progress) {
        List<String> studied = new ArrayList<String>();
        if (unit != null) {
            for (JsonElement id : unit.getAsJsonArray("words")) {
                if (progress.studied.contains(id.getAsString())) {
                    studied.add(id.getAsString());
                }
            }
        }
        return studied;
    }

    private boolean locked(JsonObject unit, JsonObject user) {
        for (JsonElement each : words.getAsJsonArray("stages")) {
            for (JsonElement book : each.getAsJsonObject().getAsJsonArray("books")) {
                if (book.getAsJsonObject().getAsJsonArray("units").get(0).equals(unit)) {
                    return false;
                }
            }
        }
        return !owns(user);
    }

    private boolean owns(JsonObject user) {
        if (user.has("myClass") && user.getAsJsonArray("myClass").contains(words.getAsJsonObject("package").get("id"))) {
            return true;
        }
        for (JsonElement vip : state.data("home.json").getAsJsonObject().getAsJsonArray("vips")) {
            if (user.has("vips") && user.getAsJsonArray("vips").contains(vip.getAsJsonObject().get("id"))) {
                for (JsonElement item : vip.getAsJsonObject().getAsJsonArray("classList")) {
                    if (item.getAsJsonObject().get("type").getAsInt() == 5) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private JsonObject book(String id) {
        for (JsonElement each : words.getAsJsonArray("stages")) {
            for (JsonElement book : each.getAsJsonObject().getAsJsonArray("books")) {
                if (book.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return book.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject unit(String id) {
        for (JsonElement each : words.getAsJsonArray("stages")) {
            for (JsonElement book : each.getAsJsonObject().getAsJsonArray("books")) {
                for (JsonElement unit : book.getAsJsonObject().getAsJsonArray("units")) {
                    if (unit.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return unit.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static int wordCount(JsonObject book) {
        int count = 0;
        for (JsonElement unit : book.getAsJsonArray("units")) {
            count += unit.getAsJsonObject().getAsJsonArray("words").size();
        }
        return count;
    }
}
