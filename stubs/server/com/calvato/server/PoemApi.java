package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * （服务端替身）古诗区域：按朝代、年级筛选的列表、排行榜、视频、诗文（逐字带拼音）、上传背诵录音并打分、背诵结果。
 * 数据在 poems.json：古诗、排行榜上的其他同学（pupils，加进用户里）、已有的背诵成绩。
 * 打分：录音按 MP3 帧算出时长，每 secondsPerWord 秒算背出一个字，从头起背出的字数占全诗字数的百分比即得分，
 * 没背到的字标为错（status 2）。未购买（用户资料的 poetry 里没有商品，由支付区域记入）的用户背过 freeCount 首后列表锁定
 */
public class PoemApi implements StubServer.Area {

    private static final int[] KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] RATES = {44100, 48000, 32000};

    private final List<JsonObject> recitations = new ArrayList<JsonObject>();
    private State state;
    private JsonObject data;

    @Override
    public void register(StubServer server) {
        state = server.state();
        data = state.data("poems.json").getAsJsonObject();
        for (JsonElement pupil : data.getAsJsonArray("pupils")) {
            state.users.put(pupil.getAsJsonObject().get("userId").getAsString(), pupil.getAsJsonObject().deepCopy());
        }
        for (JsonElement seed : data.getAsJsonArray("recitations")) {
            keep(seed.getAsJsonObject().deepCopy());
        }
        server.route("/api/poetry/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return list(request);
            }
        });
        server.route("/api/poetry/rank/list", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return rank(request);
            }
        });
        server.route("/api/poetry/video/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                JsonObject poem = poem(request.str("id"));
                return poem == null ? Json.fail("古诗不存在") : Json.ok(Json.obj("poetryNameStr", text(poem, "name"),
                        "videoUrl", data.get("videoUrl").getAsString(), "imageUrl", data.get("imageUrl").getAsString()));
            }
        });
        server.route("/api/poetry/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                JsonObject poem = poem(request.str("id"));
                return poem == null ? Json.fail("古诗不存在") : Json.ok(verse(poem, -1));
            }
        });
        server.route("/api/poetry/record/upload", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return upload(request);
            }
        });
        server.route("/api/poetry/result/show", new StubServer.Handler() {
            @Override
            public Object answer(Request request) {
                return result(request);
            }
        });
    }

    /**
     * AncientListRequest{userId, dynasty, grade}：符合筛选的古诗，每首带该用户的最高分；poetryStatus 1 为已锁定
     */
    private Object list(Request request) {
        String userId = request.str("userId");
        JsonObject user = state.user(userId);
        if (user == null) {
            return Json.fail("用户不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement each : data.getAsJsonArray("poems")) {
            JsonObject poem = each.getAsJsonObject();
            if (matches(poem, "dynastyCode", request.str("dynasty")) && matches(poem, "grade", request.str("grade"))) {
                JsonObject item = Json.obj("id", poem.get("id").getAsString(), "poetryNameStr", text(poem, "name"),
                        "dynastyNameStr", text(poem, "dynasty"), "authorNameStr", text(poem, "author"));
                if (poem.has("subName")) {
                    item.addProperty("poetrySubNameStr", text(poem, "subName"));
                }
                Integer best = best(userId).get(poem.get("id").getAsString());
                if (best != null) {
                    item.addProperty("maxPoint", String.valueOf(best));
                }
                list.add(item);
            }
        }
        boolean paid = user.has("poetry") && user.getAsJsonArray("poetry").size() > 0;
        int freeCount = data.get("freeCount").getAsInt();
        return Json.ok(Json.obj("poetryStatus", !paid && best(userId).size() >= freeCount ? 1 : 0,
                "freeCount", freeCount, "poetryList", list));
    }

    /**
     * AncientRankRequest{userId}：按各首最高分之和排名的同学，及该用户自己的名次（没背过为"未上榜"）和积分
     */
    private Object rank(Request request) {
        final Map<String, Integer> totals = new LinkedHashMap<String, Integer>();
        synchronized (recitations) {
            for (JsonObject recitation : recitations) {
                String userId = recitation.get("userId").getAsString();
                if (!totals.containsKey(userId)) {
                    int total = 0;
                    for (int point : best(userId).values()) {
                        total += point;
                    }
                    totals.put(userId, total);
                }
            }
        }
        List<String> ranked = new ArrayList<String>(totals.keySet());
        Collections.sort(ranked, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return totals.get(b) - totals.get(a);
            }
        });
        JsonArray list = new JsonArray();
        for (int i = 0; i < ranked.size(); i++) {
            list.add(row(ranked.get(i), String.valueOf(i + 1), totals.get(ranked.get(i))));
        }
        String userId = request.str("userId");
        int at = ranked.indexOf(userId);
        JsonObject me = row(userId, at < 0 ? "未上榜" : String.valueOf(at + 1), at < 0 ? 0 : totals.get(userId));
        me.add("list", list);
        return Json.ok(me);
    }

    /**
     * AncientUploadRequest{userId, id} 和录音文件：存下录音、打分，返回这次背诵的 id
     */
    private Object upload(Request request) {
        String userId = request.str("userId");
        JsonObject poem = poem(request.str("id"));
        if (state.user(userId) == null || poem == null) {
            return Json.fail("古诗不存在");
        }
        double seconds = request.file == null ? 0 : seconds(request.file);
        if (seconds <= 0) {
            return Json.fail("录音无效");
        }
        int words = words(poem);
        int recited = Math.min(words, (int) (seconds / data.get("secondsPerWord").getAsDouble()));
        JsonObject recitation = Json.obj("userId", userId, "poetryId", poem.get("id").getAsString(),
                "point", Math.round(100f * recited / words));
        try {
            recitation.addProperty("reciteUrl", state.saveImage(request.file));
        } catch (IOException e) {
            return Json.fail("录音保存失败");
        }
        keep(recitation);
        return Json.ok(Json.obj("id", recitation.get("id").getAsString()));
    }

    /**
     * AncientResultRequest{userId, id}：该用户这次背诵的得分、录音、逐字对错，以及超过了多少比例的其他背过这首的同学
     */
    private Object result(Request request) {
        String userId = request.str("userId");
        JsonObject recitation = null;
        synchronized (recitations) {
            for (JsonObject each : recitations) {
                if (each.get("id").getAsString().equals(request.str("id")) && each.get("userId").getAsString().equals(userId)) {
                    recitation = each;
                }
            }
        }
        if (recitation == null) {
            return Json.fail("没有这次背诵");
        }
        JsonObject poem = poem(recitation.get("poetryId").getAsString());
        int point = recitation.get("point").getAsInt();
        int others = 0;
        int lower = 0;
        for (JsonObject user : state.users.values()) {
            String other = user.get("userId").getAsString();
            Integer best = best(other).get(poem.get("id").getAsString());
            if (!other.equals(userId) && best != null) {
                others++;
                lower += best < point ? 1 : 0;
            }
        }
        JsonObject result = verse(poem, Math.round(point * words(poem) / 100f));
        result.add("id", recitation.get("id"));
        result.add("poetryId", poem.get("id"));
        result.addProperty("resultPoint", point);
        result.add("reciteUrl", recitation.get("reciteUrl"));
        result.addProperty("overPeople", others == 0 ? 100 : 100 * lower / others);
        return Json.ok(result);
    }

    /**
     * 诗名、副标题、朝代、作者、诗文（按标点断行）的逐字列表；recited ≥ 0 时前 recited 个字标为对（1），其余为错（2）
     */
    private JsonObject verse(JsonObject poem, int recited) {
        JsonObject verse = Json.obj("poetryNameStr", text(poem, "name"), "poetryNameArr", fonts(poem, "name"),
                "dynastyNameArr", fonts(poem, "dynasty"), "authorNameArr", fonts(poem, "author"));
        if (poem.has("subName")) {
            verse.add("poetrySubNameArr", fonts(poem, "subName"));
        }
        JsonArray lines = new JsonArray();
        JsonArray line = new JsonArray();
        int index = 0;
        for (JsonElement each : fonts(poem, "text")) {
            JsonObject font = each.getAsJsonObject();
            line.add(font);
            if (font.get("type").getAsInt() == 1) {
                lines.add(line);
                line = new JsonArray();
            } else if (recited >= 0) {
                font.addProperty("status", index++ < recited ? 1 : 2);
            }
        }
        verse.add("contentArr", lines);
        return verse;
    }

    /**
     * 一项 [文字, 拼音] 的逐字列表：汉字配上依次的拼音，标点不带拼音、type 1
     */
    private static JsonArray fonts(JsonObject poem, String name) {
        JsonArray pair = poem.getAsJsonArray(name);
        String[] pinyin = pair.get(1).getAsString().split(" ");
        String text = pair.get(0).getAsString();
        JsonArray fonts = new JsonArray();
        int next = 0;
        for (int i = 0; i < text.length(); i++) {
            String glyph = text.substring(i, i + 1);
            if (Character.isIdeographic(glyph.codePointAt(0))) {
                fonts.add(Json.obj("name", glyph, "pinyin", pinyin[next++], "type", 0));
            } else {
                fonts.add(Json.obj("name", glyph, "type", 1));
            }
        }
        return fonts;
    }

    /**
     * 录音的秒数：逐个找 MPEG-1 Layer III 帧，每帧 1152 个采样
     */
    static double seconds(byte[] mp3) {
        double seconds = 0;
        int i = 0;
        while (i + 4 <= mp3.length) {
            int bitrate = (mp3[i + 2] & 0xFF) >> 4;
            int rate = (mp3[i + 2] >> 2) & 3;
            if ((mp3[i] & 0xFF) == 0xFF && (mp3[i + 1] & 0xFE) == 0xFA && bitrate > 0 && bitrate < 15 && rate < 3) {
                seconds += 1152.0 / RATES[rate];
                i += 144000 * KBPS[bitrate] / RATES[rate] + ((mp3[i + 2] >> 1) & 1);
            } else {
                i++;
            }
        }
        return seconds;
    }

    /**
     * 该用户背过的每首诗（id）的最高分
     */
    private Map<String, Integer> best(String userId) {
        Map<String, Integer> best = new LinkedHashMap<String, Integer>();
        synchronized (recitations) {
            for (JsonObject recitation : recitations) {
                if (recitation.get("userId").getAsString().equals(userId)) {
                    String poetryId = recitation.get("poetryId").getAsString();
                    int point = recitation.get("point").getAsInt();
                    if (!best.containsKey(poetryId) || best.get(poetryId) < point) {
                        best.put(poetryId, point);
                    }
                }
            }
        }
        return best;
    }

    private void keep(JsonObject recitation) {
        synchronized (recitations) {
            recitation.addProperty("id", String.valueOf(recitations.size() + 1));
            recitations.add(recitation);
        }
    }

    private JsonObject row(String userId, String rank, int score) {
        JsonObject user = state.user(userId);
        JsonObject row = Json.obj("rank", rank, "score", String.valueOf(score));
        for (String name : new String[]{"name", "userImage"}) {
            if (user != null && user.has(name)) {
                row.add(name, user.get(name));
            }
        }
        return row;
    }

    private JsonObject poem(String id) {
        for (JsonElement each : data.getAsJsonArray("poems")) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static int words(JsonObject poem) {
        return poem.getAsJsonArray("text").get(1).getAsString().split(" ").length;
    }

    private static String text(JsonObject poem, String name) {
        return poem.getAsJsonArray(name).get(0).getAsString();
    }

    private static boolean matches(JsonObject poem, String name, String wanted) {
        return wanted == null || wanted.isEmpty() || poem.get(name).getAsString().equals(wanted);
    }
}
