/*
 * Fetches one course's detail from the server and reports the outcome to an AudioDetailView.
 * loadDetail builds a request from the stored user id and the given course id and posts it as
 * JSON. Every failure path reports null, and only a response with status 1 and data is passed on.
 */
package com.calvato.ui.audioplayer.detail;

import android.content.Context;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.request.AudioDetailRequest;
import com.calvato.model.response.AudioDetailResponse;

import okhttp3.Call;

public class AudioDetailLoader {
    private AudioDetailView callback;
    private Context context;
    public AudioDetailLoader( Context context,AudioDetailView callback) {
        this.callback = callback;
        this.context = context;
    }

    public void loadDetail(String id) {
        AudioDetailRequest audioDetailRequest = new AudioDetailRequest();
        // Falls back to an empty string when no user id is stored.
        audioDetailRequest.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(),""));
        audioDetailRequest.setId(id);
        NetworkManager.getInstance(App.getApp(context)).postJson(audioDetailRequest, new ResponseCallback<AudioDetailResponse>(context,"获取用户系列课课程内容"){
            @Override
            public void onResponse(AudioDetailResponse response, int id) {
                // The id passed here is the callback's own request id, not the course id given to
                // loadDetail.
                handleResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag,"发生错误了..."+e.getMessage());
                callback.showDetail(null);
            }

            public void handleResponse(AudioDetailResponse response, int id) {
                // Network errors, a missing response, a status other than 1 and missing data all
                // end in showDetail(null), so the view has one failure case.
                if (response == null || response.getStatus() != 1 || response.getData() == null) {
                    callback.showDetail(null);
                }else {
                    LogUtil.logError(tag,response.getMessage());
                    callback.showDetail(response);

                }
            }
        });


    }

}
