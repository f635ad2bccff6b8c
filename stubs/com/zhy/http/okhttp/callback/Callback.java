// Stand-in for okhttputils 2.6.2 (com.zhy.http.okhttp.callback.Callback): the answer to a request, on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Reads the answer off the network thread. A callback that reads no body gets null.
     */
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
