/*
 * Sends the user's sex and grade to the server and reports the outcome back to the view as one
 * boolean. updatePersonInfo builds the request, posts it as JSON through the shared NetworkManager
 * and returns at once. The result arrives later in the callback.
 */
package com.calvato.ui.personInfo;

import android.content.Context;

import com.calvato.common.net.NetworkManager;
import com.calvato.common.net.ResponseCallback;
import com.calvato.common.util.CacheKey;
import com.calvato.common.util.LogUtil;
import com.calvato.common.util.PrefsUtil;
import com.calvato.configs.App;
import com.calvato.model.request.PersonInfoRequest;
import com.calvato.model.response.PersonInfoResponse;

import okhttp3.Call;

public class PersonInfoPresenter {

    private PersonInfoView  view;
    private Context context;

    public PersonInfoPresenter(Context context, PersonInfoView view) {
        this.view = view;
        this.context = context;
    }

    /**
     * 更新个人信息
     */
    public void updatePersonInfo(int sex, String grade) {
        PersonInfoRequest request = new PersonInfoRequest();
        // The user id comes from preferences saved earlier under the USER_ID key.
        request.setUserId((String) PrefsUtil.get(context, CacheKey.USER_ID.name(), ""));
        request.setGrade(""+grade);
        request.setSex(sex);
        NetworkManager.getInstance(App.getApp(context)).postJson(request, new ResponseCallback<PersonInfoResponse>(context, "更新用户信息") {
            @Override
            public void onResponse(PersonInfoResponse response, int id) {
                handleResponse((PersonInfoResponse) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtil.logError(tag, e.getMessage());
                view.onSaveResult(false);
            }

            public void handleResponse(PersonInfoResponse response, int id) {
                // Success requires a non-null response with status 1. A null response, any other
                // status, or an error reaching onError all report false.
                if (response != null && response.getStatus() == 1) {
                    LogUtil.logError(tag, response.getMessage());
                    view.onSaveResult(true);
                } else {
                    view.onSaveResult(false);
                }
            }
        });
    }

}
