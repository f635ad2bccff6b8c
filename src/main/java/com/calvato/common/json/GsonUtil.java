/*
 * Wraps Gson to turn objects into JSON text and back, behind a lazily created shared instance.
 * Every call builds a fresh Gson, so no parser state is kept between calls. Empty input or
 * malformed JSON never escapes as JsonSyntaxException: it is logged through LogUtil and becomes a
 * null result, so callers must null-check.
 */
package com.calvato.common.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calvato.common.util.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {
    private final String tag = "GsonUtil";
    private static GsonUtil instance;

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two racing threads from both constructing one.
     */
    public static GsonUtil getInstance() {
        if (null == instance) {
            synchronized (GsonUtil.class) {
                if (null == instance) {
                    instance = new GsonUtil();
                }
            }
        }
        return instance;
    }

    /**
     * A null object yields an empty string rather than "null". The JSON is logged at error level,
     * then serialized a second time for the return value.
     */
    public String toJson(Object obj) {
        if (null == obj){
            LogUtil.logInfo("请求对象为空");
            return "";
        }
        LogUtil.logError("--- getJsonString ----",new Gson().toJson(obj));
        return new Gson().toJson(obj);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            LogUtil.logError(clazz.getName(), "json 为空！");
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonSyntaxException E) {
            LogUtil.logError(clazz.getName(), "解析异常");
            return null;
        }
    }

    public <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            LogUtil.logError(type.toString(), "json 为空！");
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException E) {
            LogUtil.logError(type.toString(), "解析异常");
            return null;
        }
    }

    /**
     * The wildcard element type gives Gson no bean class, so elements come back in its generic
     * forms such as maps, lists, strings and doubles.
     */
    public List<?> fromJsonList(final String json) {
        if (TextUtils.isEmpty(json)) {
            LogUtil.logError(tag, "json 为空！");
            return null;
        }
        Type type = new TypeToken<List<?>>() {
        }.getType();
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException E) {
            LogUtil.logError("List fromJson", "解析异常");
            return null;
        }
    }
}
