/*
 * Sends HTTP requests through one shared OkHttpClient. postJson sends a request object as a JSON
 * body, get turns its fields into query parameters, and uploadFileString sends them as a multipart
 * form with a file. Every address passes through resolve first. Responses are checked and parsed
 * on OkHttp's background thread, then onResponse or onError is posted to the main looper through
 * the shared handler.
 */
package com.calvato.common.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvato.common.constant.UserManager;
import com.calvato.model.base.RequestBase;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求管理：请求体为请求对象的 JSON，应答在主线程交给 ResponseCallback。
 * 相对地址（/api/...）接在应用主机后面；系统属性 api.host 设置时，所有请求都改发到该主机，路径不变。
 */
public class NetworkManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static NetworkManager instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    private NetworkManager() {
    }

    /**
     * Synchronised so two first calls cannot build two instances; every caller shares one client
     * and one main-thread handler.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    public void postJson(RequestBase request, ResponseCallback callback) {
        postJsonToUrl(request.getUrl(), request, callback);
    }

    public void execute(RequestBase request, ResponseCallback callback) {
        postJson(request, callback);
    }

    public void postJsonToUrl(String url, Object body, ResponseCallback callback) {
        // Gson writes the body object as JSON; by default Gson leaves out fields whose value is
        // null.
        Request request = new Request.Builder()
                .url(resolve(url))
                .post(RequestBody.create(JSON, gson.toJson(body)))
                .build();
        enqueue(request, callback);
    }

    /**
     * GET：请求对象的每个字段作为查询参数（非简单值写成 JSON 文本）
     */
    public void get(RequestBase request, ResponseCallback callback) {
        // The address is resolved before the fields are appended as query parameters; HttpUrl.get
        // throws on an address it cannot parse.
        HttpUrl.Builder url = HttpUrl.get(resolve(request.getUrl())).newBuilder();
        for (Map.Entry<String, JsonElement> field : fields(request)) {
            url.addQueryParameter(field.getKey(), text(field.getValue()));
        }
        enqueue(new Request.Builder().url(url.build()).get().build(), callback);
    }

    /**
     * 上传文件：multipart 表单，请求对象的字段加上文件（字段名 file），应答原文交给 StringCallback
     */
    public void uploadFileString(RequestBase request, File file, final StringCallback callback) {
        // Form fields come first, then the file part, sent as application/octet-stream under the
        // file's own name.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, JsonElement> field : fields(request)) {
            body.addFormDataPart(field.getKey(), text(field.getValue()));
        }
        body.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request httpRequest = new Request.Builder().url(resolve(request.getUrl())).post(body.build()).build();
        // Unlike enqueue, this hands the raw response to the callback's own parseNetworkResponse
        // on the OkHttp thread, and only onResponse runs on the main thread.
        client.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException, so it reaches onError just as a
                    // network failure does.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final String text = callback.parseNetworkResponse(response, 0);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(text, 0);
                        }
                    });
                } catch (Exception e) {
                    deliverError(call, e, callback);
                } finally {
                    // Closed in every case; parseNetworkResponse has finished with the response by
                    // then.
                    response.close();
                }
            }
        });
    }

    /**
     * Posted so that onError runs on the main thread, matching onResponse.
     */
    private void deliverError(final Call call, final Exception e, final StringCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }

    private void enqueue(Request request, final ResponseCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Object result;
                // The status check, body reading and parsing all happen on the background thread;
                // any failure among them goes to onError instead of onResponse.
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                    String text = response.body().string();
                    Type type = callback.getResponseType();
                    // A String response type gets the body text as it is. Any other type is parsed
                    // with Gson, and an empty body, which Gson turns into null, is reported as an
                    // error.
                    if (type == String.class) {
                        result = text;
                    } else {
                        result = gson.fromJson(text, type);
                        if (result == null) {
                            throw new JsonParseException("空的应答");
                        }
                    }
                } catch (Exception e) {
                    deliverError(call, e, callback);
                    return;
                } finally {
                    // Closing here is fine because the body has already been read into text.
                    response.close();
                }
                // Reached only on success; result is final so the posted Runnable can carry it.
                handler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        callback.onResponse(result, 0);
                    }
                });
            }
        });
    }

    private void deliverError(final Call call, final Exception e, final ResponseCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }

    private Iterable<Map.Entry<String, JsonElement>> fields(RequestBase request) {
        // Serialises the request with Gson and takes its top-level fields; null fields are left
        // out, as Gson does by default.
        return gson.toJsonTree(request).getAsJsonObject().entrySet();
    }

    private static String text(JsonElement value) {
        // A primitive gives its plain value, so a string has no quotes and 3 gives "3". Objects
        // and arrays give JSON text such as [1,2].
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * 相对地址接在应用主机后面，完整地址不变；api.host 设置时换成该主机（协议、主机、端口），路径与查询不变
     */
    static String resolve(String url) {
        HttpUrl full = url.startsWith("http://") || url.startsWith("https://")
                ? HttpUrl.get(url) : HttpUrl.get(UserManager.APP_API_HOST + url);
        // This is a system property, so it is read on every request and can change while the app
        // runs.
        String host = System.getProperty("api.host");
        if (TextUtils.isEmpty(host)) {
            return full.toString();
        }
        HttpUrl target = HttpUrl.get(host);
        // Only the scheme, host and port are swapped. When api.host gives no port, HttpUrl
        // supplies the scheme's default, such as 443 for https.
        return full.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
