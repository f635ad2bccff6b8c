package com.calvato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * （服务端替身）服务的内存状态，各区域共用：用户（按 userId）、会话（userKey → userId）、发出的验证码、读进来的数据文件
 */
public class State {

    /**
     * 数据文件的目录，相对于项目根目录
     */
    static final File DATA = new File("stubs/data");

    /**
     * userId → 用户资料（phone、name、userImage、sex、grade...，存进来的字段原样保留）
     */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<String, JsonObject>();
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /**
     * 手机号 → 最近发出、还没用掉的验证码
     */
    public final Map<String, String> codes = new ConcurrentHashMap<String, String>();

    /**
     * 上传来的图片所在的临时目录，GET /img/<name> 也从这里送出
     */
    final File uploads = Files.createTempDirectory("stub-uploads").toFile();

    private final Map<String, JsonElement> data = new ConcurrentHashMap<String, JsonElement>();
    private final String url;
    private int lastUserId;

    State(String url) throws IOException {
        this.url = url;
        uploads.deleteOnExit();
        for (JsonElement user : data("users.json").getAsJsonArray()) {
            String userId = user.getAsJsonObject().get("userId").getAsString();
            users.put(userId, user.getAsJsonObject());
            lastUserId = Math.max(lastUserId, Integer.parseInt(userId));
        }
    }

    /**
     * 数据文件 stubs/data/<name> 的内容，只读一次，之后给出同一个（可改的）对象；
     * 其中以 "/img/" 开头的文字前面加上本服务的地址
     */
    public synchronized JsonElement data(String name) {
        JsonElement content = data.get(name);
        if (content == null) {
            String text;
            try {
                text = new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            content = absolute(JsonParser.parseString(text));
            data.put(name, content);
        }
        return content;
    }

    /**
     * 存下一张上传的图片，返回它在本服务上的地址
     */
    public String saveImage(byte[] content) throws IOException {
        File file = File.createTempFile("upload-", ".img", uploads);
        file.deleteOnExit();
        Files.write(file.toPath(), content);
        return url + "/img/" + file.getName();
    }

    public JsonObject user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    public synchronized JsonObject newUser() {
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(++lastUserId));
        users.put(user.get("userId").getAsString(), user);
        return user;
    }

    /**
     * 给用户开一个会话，返回其 userKey
     */
    public String newSession(JsonObject user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, user.get("userId").getAsString());
        return key;
    }

    private JsonElement absolute(JsonElement element) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("/img/")) {
            return new JsonPrimitive(url + element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i)));
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String name : new ArrayList<String>(object.keySet())) {
                object.add(name, absolute(object.get(name)));
            }
        }
        return element;
    }
}
