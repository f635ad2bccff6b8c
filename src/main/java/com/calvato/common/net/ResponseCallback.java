/*
 * Base for network callbacks: subclasses implement onError and onResponse, and getResponseType
 * reads the subclass's generic superclass to find the type a response is parsed into. The type
 * argument can only be read at runtime when a subclass fixes it, which is why the usage shown
 * above creates an anonymous subclass.
 */
package com.calvato.common.net;

import android.content.Context;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * 网络请求回调（在主线程回调）；应答按类型参数解析，如 new ResponseCallback<CommonResponse<List<X>>>(ctx, tag) {}
 */
public abstract class ResponseCallback<T> {

    protected final String TAG = getClass().getName();
    protected String tag;
    private Context context;

    public ResponseCallback(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public ResponseCallback(Context context) {
        this(context, null);
        // The delegated call stores null, so the tag is then replaced with the runtime class name,
        // which is something like Outer$1 for an anonymous subclass.
        this.tag = TAG;
    }

    public Context getContext() {
        return context;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * 应答要解析成的类型：匿名子类写明的类型参数；没写类型参数时为 String（应答原文）
     */
    Type getResponseType() {
        // Only the direct superclass is examined: for new ResponseCallback<List<X>>(ctx){} it is
        // ResponseCallback<List<X>>, so index 0 gives List<X>. A raw anonymous subclass, or a
        // subclass whose direct parent is not parameterized, takes the String.class path.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return String.class;
    }
}
