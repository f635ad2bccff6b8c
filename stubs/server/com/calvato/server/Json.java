package com.calvato.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * （服务端替身）应答的 JSON：与应用的 ResponseBase 同形，status 1 为成功，message 为提示，data 为内容
 */
public final class Json {

    public static final Gson GSON = new Gson();

    private Json() {
    }

    /**
     * 成功；data 为 null 时不带 data
     */
    public static JsonObject ok(Object data) {
        JsonObject answer = obj("status", 1, "message", "成功");
        if (data != null) {
            answer.add("data", GSON.toJsonTree(data));
        }
        return answer;
    }

    public static JsonObject fail(String message) {
        return obj("status", 0, "message", message);
    }

    /**
     * 由名字、值交替给出的对象，例如 obj("userId", id, "gradeStatus", 1)
     */
    public static JsonObject obj(Object... namesAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            object.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
        }
        return object;
    }
}
